/*
 * Opens a game list and waits until the first tile's picture has loaded from the test server. It
 * then checks the bitmap's size and that the picture's URL was requested. Finally it checks that
 * tapping the tile opens PlayGameActivity with that game's link.
 */
package com.caltator

import android.graphics.drawable.BitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameAdapterTest : WithHost() {
    @Test
    fun tileShowsItsPictureFromThePictureHostAndATapOpensItsGame() {
        val activity = Host.openGameList("NAGA")
        val game = activity.gameList[0]
        var tile: GameAdapter.GameViewHolder? = null
        assertTrue(Host.waitUntil {
            tile = activity.gameRV.findViewHolderForAdapterPosition(0) as GameAdapter.GameViewHolder?
            tile?.gameIV?.drawable != null
        })
        val picture = (tile!!.gameIV.drawable as BitmapDrawable).bitmap
        assertEquals(350 to 550, picture.width to picture.height)
        // requestCount covers every request so far, including the list POST, so taking that many
        // drains all recorded URLs in order.
        val asked = (1..stub.server.requestCount).map { stub.server.takeRequest().requestUrl.toString() }
        assertTrue(game.gameImg in asked)

        tile!!.gameIV.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PlayGameActivity::class.java.name, opened.component!!.className)
        assertEquals(game.gameLink, opened.getStringExtra("urlgame"))
    }
}
