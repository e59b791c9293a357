package ct4.lib.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * The app's text view: colours by resource id and a bold switch.
 */
public class CT4TextView extends AppCompatTextView {
    /** The typeface of the app's texts; the charts draw their labels in it too. */
    public static final Typeface typeface = Typeface.DEFAULT;

    /** The app typeface, as the chart label builders fetch it. */
    public static final java.util.function.Supplier<Typeface> typefaceProvider = Fonts::getTypeface;
    public static final java.util.function.Supplier<Typeface> typefaceHolder = Fonts::getTypeface;

    /** Hands out the app typeface. */
    public static final class Fonts {
        public static Typeface getTypeface() {
            return typeface;
        }
    }

    private boolean bold;

    public CT4TextView(Context context) {
        this(context, null);
    }

    public CT4TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CT4TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getTypeface();
        bold = typeface != null && typeface.isBold();
    }

    public void setTextResColor(@ColorRes int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Sets the font weight (100..900) keeping the italic part of [style]; weights of 600 and
     * above count as bold.
     */
    public void applyFontWeight(int weight, int style) {
        boolean italic = (style & Typeface.ITALIC) != 0;
        bold = weight >= 600;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            setTypeface(Typeface.create(getTypeface(), weight, italic));
        } else {
            setTypeface(Typeface.create(getTypeface(), (bold ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : 0)));
        }
    }
}
