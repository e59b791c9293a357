package com.evretra.bls.uilib.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

/**
 * Colours the clickable part SpanUtils appends with the given colour and without the link
 * underline a ClickableSpan would draw.
 */
public final class LinkColorSpan extends CharacterStyle {

    public final int color;

    public LinkColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        tp.setColor(color);
        tp.setUnderlineText(false);
    }
}
