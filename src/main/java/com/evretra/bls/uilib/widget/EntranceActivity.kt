package com.evretra.bls.uilib.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.lib.ui.web.CommonH5Activity

/**
 * Entry for a link tapped in a notice or banner: web links open in the app's H5 page, any other
 * scheme is handed to the system. The screen itself shows nothing and closes at once.
 */
class EntranceActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(KEY_URL)
        if (!url.isNullOrBlank()) {
            open(this, url, intent.getBundleExtra(KEY_EXTRAS))
        }
        finish()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_EXTRAS = "extras"

        @JvmStatic
        fun startActivity(url: String?, context: Context, extras: Bundle?) {
            if (url.isNullOrBlank()) return
            val intent = Intent(context, EntranceActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_EXTRAS, extras)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun open(context: Activity, url: String, extras: Bundle?) {
            val scheme = Uri.parse(url).scheme?.lowercase()
            val intent = if (scheme == "http" || scheme == "https") {
                Intent(context, CommonH5Activity::class.java)
                    .putExtra("url", url)
                    .putExtra("showActionBar", true)
                    .putExtra("showProgressBar", true)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            extras?.let { intent.putExtras(it) }
            runCatching { context.startActivity(intent) }
        }
    }
}
