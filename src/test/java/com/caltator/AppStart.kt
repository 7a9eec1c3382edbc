package com.caltator

import android.app.Activity
import android.widget.ImageButton
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric, its host here: the launcher activity with its music service,
 * the stand-in game server (stubs/) behind both address settings, a tap on the brand given by
 * -Dbrand (PG, NAGA or JILI), and the grid that opens, printed tile by tile. Only the README's
 * start command runs it; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val stub = Host.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is read from the manifest's launch intent, so this run follows
        // whichever activity the manifest marks as launcher.
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val brandScreen = Robolectric.buildActivity(launcher, launch).setup().get()
        // Robolectric only records startService calls. This replays the brand screen's recorded
        // intent into a service built here.
        val music = Robolectric.buildService(BackgroundSoundService::class.java, shadowOf(app).nextStartedService)
        println("music playing: ${music.create().startCommand(0, 1).get().mediaPlayer!!.isPlaying}")

        // PG is the default. Any other value than PG, NAGA or JILI makes getValue throw.
        val brand = System.getProperty("brand", "PG")
        val button = mapOf("PG" to R.id.btn_play_pg, "NAGA" to R.id.btn_play_naga, "JILI" to R.id.btn_play_jili)
        val tapped = brandScreen.findViewById<ImageButton>(button.getValue(brand))
        // Buttons start invisible with no animation, so the tap waits until this button's
        // bounce-in has begun.
        Host.waitUntil { tapped.animation != null }
        tapped.performClick()
        val list = Robolectric.buildActivity(GamelistActivity::class.java, shadowOf(brandScreen).nextStartedActivity)
            .setup().get()
        val shown = { i: Int ->
            (list.gameRV.findViewHolderForAdapterPosition(i) as GameAdapter.GameViewHolder?)?.gameIV?.drawable != null
        }
        // Pictures load off the main thread, so this waits for a non-empty list and a drawable in
        // the first tile.
        Host.waitUntil { list.gameList.isNotEmpty() && shown(0) }
        println("$brand grid, ${list.gameList.size} tiles:")
        list.gameList.forEachIndexed { i, game ->
            println("  tile $i: picture ${game.gameImg} (shown: ${shown(i)}), link ${game.gameLink}")
        }
        // Nothing else shuts this server down here, since this class does not extend WithHost.
        stub.server.shutdown()
    }
}
