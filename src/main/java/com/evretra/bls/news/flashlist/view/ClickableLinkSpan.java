/*
 * Clickable text span that forwards taps to an optional wrapped listener and draws its text in the
 * font_5 colour without an underline.
 */
package com.evretra.bls.news.flashlist.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evretra.bls.news.R;
import com.galvenia.common.utils.ResourceUtils;

public class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
    public final View.OnClickListener clickListener;

    public ClickableLinkSpan(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View widget) {
        // A null listener leaves the span styled as a link but with no tap effect.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResourceUtils.getColor(R.color.font_5));
        // ClickableSpan underlines its text by default; this turns that off.
        ds.setUnderlineText(false);
    }
}
