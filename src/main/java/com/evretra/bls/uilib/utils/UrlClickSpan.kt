/*
 * Link span that draws in a fixed colour with an underline. On click it sends the URL to the
 * callback if one is given; otherwise it falls back to URLSpan's default opening of the link.
 */
package com.evretra.bls.uilib.utils

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorInt
import com.evretra.bls.uilib.dialog.LinkJumpCallback

/**
 * @param linkJumpCallback URL 点击回调，如果不传就使用系统的跳转
 */
class UrlClickSpan(
  url: String,
  @ColorInt private val color: Int,
  private val linkJumpCallback: LinkJumpCallback?
) : URLSpan(url) {

  /**
   * super is not called, so the paint's default link colour is never applied; the colour comes
   * only from the color field.
   */
  override fun updateDrawState(ds: TextPaint) {
    ds.color = color
    ds.isUnderlineText = true
  }

  override fun onClick(widget: View) {
    if (linkJumpCallback != null) linkJumpCallback.invoke(url) else super.onClick(widget)
  }

}
