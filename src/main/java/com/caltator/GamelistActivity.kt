/*
 * Fetches the game list for the brand chosen on the previous screen and shows it in a three-column
 * grid. onCreate wires the RecyclerView, the GameAdapter and an empty gameList, then maps the
 * brand to an agent code. It posts a form to the server's GetGameList endpoint with OkHttp. The
 * callback parses the JSON array on the UI thread, builds a picture address and a brand-specific
 * play link per entry, appends GameModel items and refreshes the adapter. Music starts on create
 * and on resume, and stops on pause.
 */
package com.caltator

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException

// หน้ารายการเกมของค่ายที่เลือก
class GamelistActivity : AppCompatActivity() {
    companion object {
        // ที่อยู่ของเซิร์ฟเวอร์เกมและเซิร์ฟเวอร์รูปภาพ (การรันหรือเทสต์ชี้มาที่เครื่องนี้ได้)
        var gameServerUrl = "https://agame.nagagames.info"
        var pictureHostUrl = "https://picture.mgaservice.info"
    }

    lateinit var gameRV: RecyclerView
    /**
     * The adapter holds this same list object, so entries added in the response handler appear
     * once notifyDataSetChanged runs.
     */
    lateinit var gameList: ArrayList<GameModel>
    lateinit var gameRVAdapter: GameAdapter
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playgame)

        // This is null when the activity is started without the extra. Null matches no branch of
        // either when below, so it gives an empty agent value and empty links.
        val brand = intent.getStringExtra("brand")// get ค่าที่ส่งมา

        val backgroundSoundService = Intent(this, BackgroundSoundService::class.java)
        startService(backgroundSoundService)

        // เริ่มต้น recyclerview
        gameRV = findViewById(R.id.idRVGame)

        // เริ่มต้น arraylist
        gameList = ArrayList()

        // เตรียม layout manager
        val gameRVLayoutManager = GridLayoutManager(this, 3)

        gameRV.layoutManager = gameRVLayoutManager

        // เตรียม adapter
        gameRVAdapter = GameAdapter(gameList, this)

        // ตั้ง Adapter ให้ recyclerview
        gameRV.adapter = gameRVAdapter

        // Each brand maps to a fixed encoded agent string, which is sent exactly as written. A
        // missing or unknown brand sends an empty value.
        val gameagent = when (brand) {
            "JILI" -> "SklMSQ=="
            "PG" -> "cGdzbG90"
            "NAGA" -> "bmFnYWdhbWVz"
            else -> ""
        }

        // สร้าง OkHttpClient
        val client = OkHttpClient()
        // สร้าง RequestBody สำหรับข้อมูล post
        val requestBody: RequestBody = FormBody.Builder()
            .add("gametype", "c2xvdA==")
            .add("gamecount", "NTAw")
            .add("gameagent", gameagent)
            .add("membercode", "TkdHMDkyMTIzMTIzMQ==")
            .build()

        // สร้าง Request
        val request = Request.Builder()
            .url("$gameServerUrl/GetGameList") // กำหนด url และ Header
            .header("Content-Type", "application/x-www-form-urlencoded")
            .post(requestBody)
            .build()

        Log.d("Responsefal", "$requestBody") // เช็ค requestBody
        // ส่งคำขอ HTTP แบบ asynchronous

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            // onResponse: เป็นฟังก์ชันที่จะถูกเรียกเมื่อได้รับการตอบกลับ
            override fun onResponse(call: Call, response: Response) {
                // response.body!!.string() คือการดึงข้อมูลเนื้อหาของการตอบกลับจาก response
                val responseData = response.body!!.string()
                // gameList and the adapter are only touched on the UI thread, so the RecyclerView
                // never sees the list change in the middle of a layout pass.
                runOnUiThread { // runOnUiThread
                    try {
                        // สร้าง JSONArray
                        val jsonArray = JSONArray(responseData) // ถ้า response เป็น json array ใช้ JSONArray ในการรับค่า
                        for (i in 0 until jsonArray.length()) {
                            // Only indices 4 and up are kept. For example, an array of 10 entries
                            // yields 6 games, and an array of 4 or fewer yields none.
                            if (i > 3) { // ข้ามสี่รายการแรก
                                // ดึงข้อมูลจาก JSONObject แต่ละตัว
                                val jsonObject = jsonArray.getJSONObject(i)
                                // get throws JSONException if a key is missing. That ends the
                                // whole loop, but entries added before the failure stay in the
                                // list.
                                val gameId = jsonObject.get("gameId")
                                val gamePicFolder = jsonObject.get("gamePicFolder")
                                val gamePicPath = jsonObject.get("gamePicPath")
                                // The play link inserts the entry's gameCode into a template
                                // chosen by brand.
                                val gamelink = when (brand) {

                                    "NAGA" ->
                                        "https://${jsonObject.get("gameCode")}" +
                                            "-demo.nagagames.com/?isFun=true"
                                    "JILI" ->
                                        "https://jiligames.com/plusplayer/PlusTrial/${jsonObject.get("gameCode")}"
                                    "PG" ->
                                        "https://m.pg-redirect.net/${jsonObject.get("gameCode")}/" +
                                            "index.html?l=th&ot=YOUR_OPERATOR_TOKEN&btt=2&from=" +
                                            "null/&language=th-TH"
                                    else -> ""
                                } // สร้าง GameModel ใหม่และเพิ่มเข้าไปใน gameList

                                gameList.add(

                                    GameModel(
                                        "game",
                                        "$pictureHostUrl/gamepic/pic/ubc/games/$gamePicFolder/$gamePicPath",
                                        gamelink
                                    )
                                )

                            } // end เช็ค
                        }
                    } catch (e: JSONException) {
                        // A parse failure only prints the stack trace. notifyDataSetChanged still
                        // runs afterwards, so whatever was added before the error is shown.
                        e.printStackTrace()
                    }
                    // notify เพื่อให้ ปรับ
                    gameRVAdapter.notifyDataSetChanged()
                }// end runOnUiThread
            }// end override fun onResponse
        }) // end enqueue

    }// end on create

    override fun onPause() {
        super.onPause()
        val backgroundSoundService = Intent(this, BackgroundSoundService::class.java)
        // stopService stops the service no matter which screen started it. The service is
        // destroyed and its player released.
        stopService(backgroundSoundService)
    }

    override fun onResume() {
        super.onResume()
        val backgroundSoundService = Intent(this, BackgroundSoundService::class.java)
        // onResume starts the service again. After a pause this builds a fresh player that plays
        // from the beginning. On first show it follows the start in onCreate, so it only triggers
        // another onStartCommand.
        startService(backgroundSoundService)
    }

}
