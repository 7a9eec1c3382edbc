/*
 * Plays one looping raw audio resource as a started service. onCreate builds and configures the
 * player once per service instance, each onStartCommand calls start on it, and onDestroy stops and
 * releases it, so a stop followed by a new start builds a fresh player.
 */
package com.caltator

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

class BackgroundSoundService : Service() {

    var mediaPlayer: MediaPlayer? = null

    override fun onCreate() {
        super.onCreate()
        // สร้างออบเจ็กต์ MediaPlayer
        mediaPlayer = MediaPlayer.create(this, R.raw.wallpaper)
        mediaPlayer!!.isLooping = true // ตั้งค่าให้เล่นวนซ้ำ
        // กำหนดปริมาณเสียง
        mediaPlayer!!.setVolume(100f, 100f) // เสียงซ้ายและขวาเต็มที่
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // เริ่มเล่นเพลง
        mediaPlayer!!.start()
        // START_STICKY asks the system to recreate the service if it is killed while started, so
        // the music can come back without an activity starting it again.
        return START_STICKY
    }

    override fun onDestroy() {
        // หยุดการเล่นเพลงเมื่อ Service ถูกทำลาย
        mediaPlayer!!.stop()
        mediaPlayer!!.release()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onLowMemory() {

    }

    override fun onStart(intent: Intent, startId: Int) {

    }
}
