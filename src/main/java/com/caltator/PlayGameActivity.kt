/*
 * Shows a game page in a full-screen WebView that is built in onCreate, has JavaScript on and
 * loads the URL from the "urlgame" extra; going back slides the screen out to the right.
 */
package com.caltator

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

// หน้าเล่นเกม: เปิดลิงก์เกมที่ส่งมาจาก GameAdapter
class PlayGameActivity : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super, which finishes the activity, so this exit animation replaces the
        // default one.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // ลิงก์ในหน้าเกมเปิดต่อใน WebView นี้
        webView.webViewClient = WebViewClient()
        // A missing "urlgame" extra throws here, so every caller must supply one.
        webView.loadUrl(intent.getStringExtra("urlgame")!!)
    }
}
