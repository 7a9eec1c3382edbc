/*
 * Shows the brand-picker screen. Three image buttons start hidden, then bounce in one after
 * another. Tapping a button bounces it and opens GamelistActivity with that button's brand string
 * as the "brand" extra. Creating the screen also starts BackgroundSoundService, so the music is
 * already running when the game list opens.
 */
package com.caltator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask

// หน้าเลือกค่ายเกม
class BrandGameActivity : AppCompatActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        // The reversed slide animations mirror the forward transition used by the button clicks,
        // so going back slides this screen in from the left.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    // ฟังก์ชันสร้าง (onCreate) ถูกเรียกเมื่อ Activity ถูกสร้างขึ้น
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calling startService on a service that is already running does not build a second
        // player. It only delivers another onStartCommand, which calls start on the existing one.
        val backgroundSoundService = Intent(this, BackgroundSoundService::class.java)
        startService(backgroundSoundService)
        // ตั้งค่าเนื้อหาของหน้าจอเป็น layout ที่ R.layout.activity_brand
        setContentView(R.layout.activity_brand)


        findViewById<ImageButton>(R.id.btn_play_pg).visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.btn_play_naga).visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.btn_play_jili).visibility = View.INVISIBLE


        // Each button gets its own Animation instance set to 800 ms. That same instance is reused
        // when that button is tapped below, so the three buttons never share timing state.
        val bounce = AnimationUtils.loadAnimation(this, R.anim.bounce)
        bounce.duration = 800
        val bounce2 = AnimationUtils.loadAnimation(this, R.anim.bounce)
        bounce2.duration = 800
        val bounce3 = AnimationUtils.loadAnimation(this, R.anim.bounce)
        bounce3.duration = 800

        // สร้าง Timer ให้แต่ละปุ่มเริ่มเด้งดึ๋งตามลำดับ (0.5, 1 และ 1.5 วินาที)
        Timer().schedule(object : TimerTask() {
            // Runs on the Timer's own thread 500 ms after creation, followed by the second button
            // at 1000 ms and the third at 1500 ms; each animation starts on the UI thread.
            override fun run() {
                // ทำงานหลังจาก 0.5 วินาที
                runOnUiThread { findViewById<ImageButton>(R.id.btn_play_pg).startAnimation(bounce) }
            }
        }, 500)
        // Each schedule call creates a separate Timer with its own background thread. The delay
        // counts from when this line runs, not from when the previous timer fires, so the 500 ms
        // gaps come only from the delay values.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // ทำงานหลังจาก 1 วินาที
                runOnUiThread { findViewById<ImageButton>(R.id.btn_play_naga).startAnimation(bounce2) }
            }
        }, 1000)
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // ทำงานหลังจาก 1.5 วินาที
                runOnUiThread { findViewById<ImageButton>(R.id.btn_play_jili).startAnimation(bounce3) }
            }
        }, 1500)


        // ตั้งค่าการคลิกของปุ่ม
        findViewById<ImageButton>(R.id.btn_play_pg).setOnClickListener {
            // เมื่อมีการคลิกปุ่ม
            findViewById<ImageButton>(R.id.btn_play_pg).startAnimation(bounce)
            // The "brand" value must exactly match one of the strings tested by GamelistActivity's
            // when expressions. Any other value yields an empty agent code and empty play links
            // there.
            val intent = Intent(this, GamelistActivity::class.java)
            intent.putExtra("brand", "PG") // เพิ่มค่าที่ส่งไป
            startActivity(intent)
            // This is called right after startActivity, so the new screen slides in from the right
            // while this one slides out to the left.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        findViewById<ImageButton>(R.id.btn_play_naga).setOnClickListener {
            // เมื่อมีการคลิกปุ่ม
            findViewById<ImageButton>(R.id.btn_play_naga).startAnimation(bounce2)
            val intent = Intent(this, GamelistActivity::class.java)
            intent.putExtra("brand", "NAGA")
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        findViewById<ImageButton>(R.id.btn_play_jili).setOnClickListener {
            // เมื่อมีการคลิกปุ่ม
            findViewById<ImageButton>(R.id.btn_play_jili).startAnimation(bounce3)
            val intent = Intent(this, GamelistActivity::class.java)
            intent.putExtra("brand", "JILI")
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

}
