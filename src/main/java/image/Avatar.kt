package image

import android.widget.ImageView
import app.support.UiHelpers

/** Loads the avatar at url into this view (UiHelpers.loadAvatar). */
fun ImageView.loadAvatar(url: String?) = UiHelpers.loadAvatar(this, url)
