/*
 * Clickable text span that hands taps to a listener and draws its text in font_9 with no
 * underline.
 */
package com.evretra.bls.news.homenewslist.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evretra.bls.news.R;
import com.galvenia.common.utils.ResourceUtils;

public class ColorClickSpan extends ClickableSpan {
    /**
     * Never checked for null, so it must be non-null by the time a click arrives.
     */
    private final View.OnClickListener listener;

    public ColorClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so ClickableSpan's default link color and underline never apply;
        // this method sets both color and underline itself.
        ds.setColor(ResourceUtils.getColor(R.color.font_9));
        // 去掉底线
        ds.setUnderlineText(false);
    }
}
