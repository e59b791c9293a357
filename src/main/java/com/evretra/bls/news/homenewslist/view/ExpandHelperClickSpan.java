/*
 * Clickable span for the reference link in ExpandHelper's title. Taps go to the given listener,
 * and the text is drawn in font_9 without underline.
 */
package com.evretra.bls.news.homenewslist.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evretra.bls.news.R;
import com.galvenia.common.utils.ResourceUtils;

public class ExpandHelperClickSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ExpandHelperClickSpan(@NonNull View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so ClickableSpan's default link color and underline are replaced
        // entirely by the settings here.
        ds.setColor(ResourceUtils.getColor(R.color.font_9));
        ds.setUnderlineText(false);
    }
}
