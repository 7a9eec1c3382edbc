/*
 * Drives the launcher screen. The launch intent must resolve to BrandGameActivity, and creating it
 * starts the music service. Each of the three buttons opens GamelistActivity with its brand extra
 * and a slide-in-from-right transition. A second test follows the buttons from hidden through
 * entry animations that begin one at a time and leave the buttons visible once they end.
 */
package com.caltator

import android.view.View
import android.widget.ImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrandGameActivityTest {
    @Test
    fun launcherOpensBrandScreenWhichStartsMusicAndOpensEachBrandsList() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage("com.caltator")!!
        assertEquals(BrandGameActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(BrandGameActivity::class.java, launch).setup().get()
        assertEquals(BackgroundSoundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        for ((button, brand) in listOf(R.id.btn_play_pg to "PG", R.id.btn_play_naga to "NAGA", R.id.btn_play_jili to "JILI")) {
            activity.findViewById<ImageButton>(button).performClick()
            // nextStartedActivity takes the recorded intents in order, so each loop turn sees only
            // the intent from its own click.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(GamelistActivity::class.java.name, opened.component!!.className)
            assertEquals(brand, opened.getStringExtra("brand"))
            assertEquals(R.anim.slide_in_right, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        }
    }

    @Test
    fun buttonsStartHiddenThenBounceInOneByOneAndStayShown() {
        val activity = Robolectric.buildActivity(BrandGameActivity::class.java).setup().get()
        val buttons = listOf(R.id.btn_play_pg, R.id.btn_play_naga, R.id.btn_play_jili).map {
            activity.findViewById<ImageButton>(it)
        }
        assertTrue(buttons.all { it.visibility == View.INVISIBLE && it.animation == null })
        for ((shown, button) in buttons.withIndex()) {
            // waitUntil idles the main looper in 50 ms steps, so the delayed animations get to
            // run; the check after it requires every later button to still have no animation at
            // all.
            assertTrue(Host.waitUntil { button.animation?.hasStarted() == true })
            assertTrue(buttons.drop(shown + 1).all { it.animation == null })
        }
        // fillAfter keeps the final frame, which is what leaves the buttons shown after their
        // animations end.
        assertTrue(Host.waitUntil { buttons.all { it.animation.hasEnded() && it.animation.fillAfter } })
    }
}
