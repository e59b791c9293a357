/*
 * ClickableLinkSpan that keeps its parent's click handling but changes drawing only by turning the
 * underline off.
 */
package com.evretra.bls.news.homenewslist.view;

import android.text.TextPaint;
import android.view.View;

import com.evretra.bls.news.flashlist.view.ClickableLinkSpan;

public class NoUnderlineClickSpan extends ClickableLinkSpan {

    public NoUnderlineClickSpan(View.OnClickListener listener) {
        super(listener);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 去掉底线
        ds.setUnderlineText(false);
    }
}
