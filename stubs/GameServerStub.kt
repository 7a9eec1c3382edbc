// Stand-in for the game server and the picture host, which are outside servers that can't be
// reached from here. It runs on okhttp's MockWebServer on this machine. POST /GetGameList answers
// the list that stubs/games.json keeps under the form field gameagent, a key used exactly as the
// app sends it (an unknown agent gets an empty array). A GET under /gamepic/pic/ubc/games/
// answers the placeholder picture stubs/tile.png.
package stubs

import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class GameServerStub {
    val server = MockWebServer()
    val games = JSONObject(File("stubs/games.json").readText())

    /** Starts the server and returns its address, for both of the app's address settings. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                return when {
                    request.method == "POST" && path == "/GetGameList" -> {
                        val form = "http://form/?${request.body.clone().readUtf8()}".toHttpUrl()
                        val agent = form.queryParameter("gameagent") ?: ""
                        MockResponse().setBody((games.optJSONArray(agent) ?: JSONArray()).toString())
                    }
                    request.method == "GET" && path.startsWith("/gamepic/pic/ubc/games/") ->
                        MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(Buffer().write(File("stubs/tile.png").readBytes()))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        return server.url("/").toString().trimEnd('/')
    }
}
