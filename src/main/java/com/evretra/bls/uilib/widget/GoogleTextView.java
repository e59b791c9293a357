package com.evretra.bls.uilib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the news screens; drawn without extra font padding so numbers line up in tables.
 */
public class GoogleTextView extends AppCompatTextView {
    public GoogleTextView(Context context) {
        this(context, null);
    }

    public GoogleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GoogleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }

    public void setTextResColor(int colorRes) {
        setTextColor(getContext().getColor(colorRes));
    }

    /** Switches between the bold and the normal style of the current typeface. */
    public void setBold(boolean bold) {
        setTypeface(android.graphics.Typeface.create(getTypeface(), bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL));
    }
}
