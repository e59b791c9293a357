package imageload

import android.widget.ImageView
import app.support.UiHelpers

/** Loads the picture at [url] with the banner placeholder; a null or blank url loads nothing. */
fun ImageView.loadBannerImage(url: String?) = UiHelpers.loadBannerImage(this, url)
