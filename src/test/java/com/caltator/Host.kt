package com.caltator

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.GameServerStub

/** What a device gives the app under Robolectric: Picasso's provider, the music file and the game server. */
object Host {
    fun start(): GameServerStub {
        // Picasso.get() takes its context from this provider, so it is set up before any screen
        // loads a picture.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // ShadowMediaPlayer accepts only data sources registered with media info. This registers
        // the file the music service plays.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://com.caltator/${R.raw.wallpaper}"),
            ShadowMediaPlayer.MediaInfo()
        )
        val stub = GameServerStub()
        val address = stub.start()
        // Both settings are static and persist across tests, so each start resets them to this
        // server.
        GamelistActivity.gameServerUrl = address
        GamelistActivity.pictureHostUrl = address
        return stub
    }

    /** Runs the main looper until [done] holds, for at most [seconds]; tells whether it held. */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!done()) {
            if (System.nanoTime() > end) return false
            // idleFor moves the paused main looper's clock ahead and runs tasks now due. The sleep
            // gives network threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return true
    }

    /** Opens the game list for [brand] and waits until its grid has taken the server's answer. */
    fun openGameList(brand: String?, seconds: Long = 10): GamelistActivity {
        // Only create() runs before the observer is added, so an answer delivered during start or
        // resume is not missed.
        val controller = Robolectric.buildActivity(
            GamelistActivity::class.java, Intent().putExtra("brand", brand)
        ).create()
        var answered = false
        controller.get().gameRVAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Only a whole-list change counts. Range notifications do not set this.
                answered = true
            }
        })
        controller.start().resume().visible()
        // The result is ignored, so on timeout the caller still gets the activity with whatever
        // list it holds.
        waitUntil(seconds) { answered }
        return controller.get()
    }
}

/** Tests whose app talks to the game server: each gets its own stand-in, stopped after it. */
abstract class WithHost {
    /**
     * A fresh server per test keeps requests recorded in one test out of the next test's
     * takeRequest calls.
     */
    lateinit var stub: GameServerStub

    @Before
    fun startHost() {
        stub = Host.start()
    }

    @After
    fun stopServer() = stub.server.shutdown()
}
