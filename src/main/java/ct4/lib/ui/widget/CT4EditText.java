package ct4.lib.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text.
 */
public class CT4EditText extends AppCompatEditText {
    public CT4EditText(Context context) {
        super(context);
    }

    public CT4EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CT4EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the owning input after each change: entered text is shown bold, the hint of an
     * empty field in the normal weight.
     */
    public void onAfterTextChanged() {
        boolean empty = getText() == null || getText().length() == 0;
        setTypeface(Typeface.create(getTypeface(), empty ? Typeface.NORMAL : Typeface.BOLD));
    }

    /**
     * Shows the clear button at the end while the field holds text, and hides it when empty; a tap
     * on the button empties the field.
     */
    public void refreshState() {
        boolean empty = getText() == null || getText().length() == 0;
        android.graphics.drawable.Drawable[] d = getCompoundDrawablesRelative();
        android.graphics.drawable.Drawable clear = empty ? null
                : androidx.core.content.ContextCompat.getDrawable(getContext(), ct4.lib.ui.R.drawable.common_ic_close);
        if (clear != null) clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        setCompoundDrawablesRelative(d[0], d[1], clear, d[3]);
        if (!clearTouchSet) {
            clearTouchSet = true;
            setOnTouchListener((v, event) -> {
                android.graphics.drawable.Drawable end = getCompoundDrawablesRelative()[2];
                if (end != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                    float x = event.getX();
                    boolean hit = rtl ? x <= getPaddingLeft() + end.getBounds().width()
                            : x >= getWidth() - getPaddingEnd() - end.getBounds().width();
                    if (hit) {
                        setText("");
                        return true;
                    }
                }
                return false;
            });
        }
    }

    private boolean clearTouchSet;
}
