/*
 * Checks the game list against the test server. For each brand extra, including a missing one, the
 * POST form must carry the expected gameagent. The grid must hold that agent's games from index 4
 * on, with picture URLs built on pictureHostUrl and links built from each brand's pattern. A
 * second test covers a server that refuses connections and an answer whose seventh entry lacks
 * fields.
 */
package com.caltator

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamelistActivityTest : WithHost() {
    @Test
    fun eachBrandSendsItsAgentAndShowsItsGamesAfterTheFirstFour() {
        val agents = mapOf("NAGA" to "bmFnYWdhbWVz", "JILI" to "SklMSQ==", "PG" to "cGdzbG90", null to "")
        val links = mapOf<String?, (String) -> String>(
            "NAGA" to { "https://$it-demo.nagagames.com/?isFun=true" },
            "JILI" to { "https://jiligames.com/plusplayer/PlusTrial/$it" },
            "PG" to {
                "https://m.pg-redirect.net/$it/index.html?l=th&ot=YOUR_OPERATOR_TOKEN&btt=2&from=null/&language=th-TH"
            },
            null to { "" }
        )
        GamelistActivity.pictureHostUrl += "/pictures" // a picture host apart from the game server
        for ((brand, agent) in agents) {
            val activity = Host.openGameList(brand)
            // takeRequest blocks until a request arrives; the sequence skips picture GETs left
            // over from earlier brands and stops at the list POST.
            val post = generateSequence { stub.server.takeRequest() }.first { it.method == "POST" }
            // Prefixing a dummy URL lets okhttp parse the form-encoded body as a query string.
            val form = "http://form/?${post.body.readUtf8()}".toHttpUrl()
            assertEquals(agent, form.queryParameter("gameagent"))

            val games = stub.games.optJSONArray(agent)
            // The first four entries are skipped, so an agent with 6 games expects entries 4 and
            // 5, and one with four or fewer expects nothing.
            val expected = (4 until (games?.length() ?: 0)).map {
                val game = games!!.getJSONObject(it)
                GameModel(
                    "game",
                    "${GamelistActivity.pictureHostUrl}/gamepic/pic/ubc/games/" +
                        "${game.get("gamePicFolder")}/${game.get("gamePicPath")}",
                    links.getValue(brand)(game.getString("gameCode"))
                )
            }
            // Only the missing brand may yield no games, so every real agent needs more than four
            // entries in stubs/games.json.
            assertEquals(brand == null, expected.isEmpty())
            assertEquals(expected, activity.gameList)
        }
    }

    @Test
    fun failedCallLeavesGridEmptyAndMalformedEntryKeepsTheEntriesBeforeIt() {
        // Starting and then shutting down leaves a port nothing listens on, so the call fails and
        // the two-second wait ends with the list still empty.
        val closed = MockWebServer().apply { start(); shutdown() }
        GamelistActivity.gameServerUrl = closed.url("/").toString().trimEnd('/')
        assertTrue(Host.openGameList("PG", seconds = 2).gameList.isEmpty())

        val server = MockWebServer()
        val entry = { id: Int -> """{"gameId":$id,"gameCode":"g$id","gamePicFolder":"f","gamePicPath":"p$id.png"}""" }
        // Entries 1 to 6 are complete, 7 lacks its fields and 8 is complete; skipping four and
        // stopping at the bad entry leaves only p5 and p6.
        server.enqueue(MockResponse().setBody("[${(1..6).joinToString(",") { entry(it) }},{\"gameId\":7},${entry(8)}]"))
        server.start()
        GamelistActivity.gameServerUrl = server.url("/").toString().trimEnd('/')
        val games = Host.openGameList("JILI").gameList
        assertEquals(listOf("p5.png", "p6.png"), games.map { it.gameImg.substringAfterLast('/') })
        server.shutdown()
    }
}
