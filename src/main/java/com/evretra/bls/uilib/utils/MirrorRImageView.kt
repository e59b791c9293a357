/*
 * Draws the image mirrored left to right when the view's layout direction is RTL; any other
 * direction draws it unchanged through RImageView.
 */
package com.evretra.bls.uilib.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.ruffian.library.widget.RImageView

/**
 * @Description:
 *
 * ImageView 镜像
 *
 * 在 RTL 布局方向下对图片做水平镜像
 */
class MirrorRImageView : RImageView {
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun onDraw(canvas: Canvas) {
    //镜像绘图
    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
      // Scaling x by -1 around the centre flips it: with a width of 100, a pixel at x=10 is drawn
      // at x=90.
      canvas.scale(-1f, 1f, width / 2f, height / 2f)
      super.onDraw(canvas)
    }else{
      super.onDraw(canvas)
    }
  }

}
