/*
 * Checks the music service under Robolectric. It must play the wallpaper resource in a loop, end
 * its player when destroyed and keep playing on an intent-less restart. The game list must stop it
 * on pause and start it again on resume. WithHost registers the wallpaper's media info before each
 * test, so ShadowMediaPlayer can play it.
 */
package com.caltator

import android.app.Service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BackgroundSoundServiceTest : WithHost() {
    @Test
    fun playsWallpaperInALoopAndReleasesThePlayerOnDestroy() {
        val service = Robolectric.buildService(BackgroundSoundService::class.java).create().startCommand(0, 1)
        val player = service.get().mediaPlayer!!
        assertEquals(
            DataSource.toDataSource("android.resource://com.caltator/${R.raw.wallpaper}"),
            shadowOf(player).dataSource
        )
        assertTrue(player.isPlaying)
        assertTrue(player.isLooping)

        service.destroy()
        // ShadowMediaPlayer reports END only after release, so destroy must release the player and
        // not merely stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun fourthStartAndStickyRestartWithoutIntentKeepPlaying() {
        val service = Robolectric.buildService(BackgroundSoundService::class.java).create().get()
        // A null intent with start id 4 mimics a sticky restart after earlier starts.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 4))
        assertTrue(service.mediaPlayer!!.isPlaying)
    }

    @Test
    fun gameListStopsMusicWhenPausedAndStartsItAgainWhenResumed() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(GamelistActivity::class.java).setup()
        // Setup already started the service once, and clearing that record means the started
        // service checked below comes from resume alone.
        app.clearStartedServices()

        controller.pause()
        assertEquals(BackgroundSoundService::class.java.name, app.nextStoppedService.component!!.className)
        controller.resume()
        assertEquals(BackgroundSoundService::class.java.name, app.nextStartedService.component!!.className)
    }
}
