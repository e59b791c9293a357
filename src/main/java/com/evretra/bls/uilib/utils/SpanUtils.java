/*
 * Helpers that append clickable, link-coloured text to TextViews. The whole appended string gets
 * one click span that calls a SpanClickListener and one LinkColorSpan. LinkMovementMethod makes
 * the spans receive taps, and a transparent highlight hides the tap background. setMarqueeText
 * sets a TextView up to scroll one line sideways.
 */
package com.evretra.bls.uilib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import aop.advice2.AppUtils;

import app.callback.CallbackRouter;

import com.evretra.bls.uilib.widget.expression.util.BlExpressionTextView;

public final class SpanUtils {
    /**
     * TextView增加一个点击事件
     */
    public static void appendClickableText(TextView textView,String content,int startIndex, String clickStr, SpanClickListener listener) {
        SpannableString sp = new SpannableString(content);
        // Both spans cover the whole content. startIndex (the link colour) is passed only to LinkColorSpan.
        sp.setSpan(new ListenerClickableSpan(listener), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan( new LinkColorSpan(startIndex), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(AppUtils.getApplication().getResources().getColor(android.R.color.transparent));
        textView.append(sp);
        // clickStr is appended after the span as plain text, so it can't be clicked.
        textView.append(clickStr);
    }

    public static void appendExpressionClickable(BlExpressionTextView textView, String content, int startIndex, SpanClickListener listener) {
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new CallbackClickableSpan(listener), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new LinkColorSpan(startIndex), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(AppUtils.getApplication().getResources().getColor(android.R.color.transparent));
        textView.append(sp);
    }


    /**
     * 设置横向滚动
     */
    public static void setMarqueeText(TextView textView) {
        if(textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            // A marquee only runs while the view is selected or focused, which is why
            // setSelected(true) is paired with the focus flags; a null view is ignored.
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Callback with no arguments, because both click spans drop the clicked View before calling
     * it.
     */
    public interface SpanClickListener{
        void onClick();
    }
}
