package ct4.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RTextViewHelper;

/**
 * CT4TextView used for tab titles and tags that carry their own shaped background, which its
 * helper draws.
 */
public class CT4RTextView extends CT4TextView {
    private final RTextViewHelper helper;

    public CT4RTextView(Context context) {
        this(context, null);
    }

    public CT4RTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CT4RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RTextViewHelper(context, this, attrs);
    }

    public RTextViewHelper getHelper() {
        return helper;
    }
}
