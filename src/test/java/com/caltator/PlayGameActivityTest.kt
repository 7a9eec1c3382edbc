/*
 * Starts PlayGameActivity with a link and checks that its WebView loaded exactly that URL, has
 * JavaScript on and keeps following links itself.
 */
package com.caltator

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayGameActivityTest {
    @Test
    fun showsTheGamePageItIsGivenAndKeepsItsLinksInside() {
        val link = "https://games.test/play/pg-5"
        val activity = Robolectric.buildActivity(PlayGameActivity::class.java, Intent().putExtra("urlgame", link)).setup().get()
        val page = shadowOf(activity.webView)
        assertEquals(link, page.lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        // False here means the WebView loads the next page itself instead of handing it to another
        // app.
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://games.test/next"))
    }
}
