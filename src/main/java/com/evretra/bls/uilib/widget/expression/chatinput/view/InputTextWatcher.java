package com.evretra.bls.uilib.widget.expression.chatinput.view;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import expression.ExpressionCache;

/**
 * Watches the comment input of a BaseInputFragment: typed or inserted expression names (such as
 * "[smile]") are shown as their pictures, and the send button follows whether there is text.
 */
public final class InputTextWatcher implements TextWatcher {

    private final BaseInputFragment fragment;
    private final EditText editText;

    private int changeStart;
    private int changeCount;
    private boolean changed;

    public InputTextWatcher(BaseInputFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
        changed = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changed) {
            // Only the lines touched by the change are parsed again, so earlier pictures stay.
            String text = s.toString();
            int from = Math.max(0, text.lastIndexOf('\n', Math.max(0, changeStart - 1)));
            int end = text.indexOf('\n', changeStart + changeCount);
            int to = end < 0 ? text.length() : end;
            CharSequence parsed = ExpressionCache.getInstance().parseText(text.substring(from, to));
            for (ImageSpan old : s.getSpans(from, to, ImageSpan.class)) {
                s.removeSpan(old);
            }
            if (parsed instanceof Spanned) {
                Spanned spanned = (Spanned) parsed;
                for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                    s.setSpan(span, from + spanned.getSpanStart(span), from + spanned.getSpanEnd(span),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            changeCount = 0;
            changed = false;
        }
        fragment.updateSureButton(editText.getText());
    }
}
