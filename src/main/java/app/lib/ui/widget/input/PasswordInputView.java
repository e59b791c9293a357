/*
 * A password entry view that inflates its layout into itself. Typed text passes through
 * NoWhitespaceInputFilter and then a MAX_LENGTH cap. The constructor wires a text watcher, a focus
 * listener and click dispatchers for the clear and eye icons. The static handleClick and
 * setFocusState take the view as an argument and update the eye state, the input type, the
 * activation and the clear icon. getErrorMsg checks the current text against the length and
 * content rule.
 */
package app.lib.ui.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.click.ClickDispatcher4;
import app.click.ClickDispatcher2;
import ct4.lib.ui.R;
import ct4.lib.ui.databinding.CommonPasswordInputViewBinding;
import ct4.lib.ui.widget.CT4EditText;

/**
 * Password field with a clear button and a show/hide toggle.
 */
public class PasswordInputView extends LinearLayout {

    public final CommonPasswordInputViewBinding binding;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = CommonPasswordInputViewBinding.inflate(LayoutInflater.from(context), this);
        // Filters run in array order, so the length cap counts what is left after the first
        // filter.
        binding.editInput.setFilters(new InputFilter[]{new NoWhitespaceInputFilter(), new InputFilter.LengthFilter(MAX_LENGTH)});
        binding.editInput.addTextChangedListener(new InputTextWatcher(this, 0));
        binding.editInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        binding.ivClear.setOnClickListener(new ClickDispatcher4(this, 11));
        binding.ivEye.setOnClickListener(new ClickDispatcher2(this, 7));
    }

    /**
     * The same bounds drive both the input cap and the check in getErrorMsg.
     */
    public static final int MIN_LENGTH = 8;
    public static final int MAX_LENGTH = 16;

    public CT4EditText getEditText() {
        return binding.editInput;
    }

    public String getPassword() {
        CharSequence text = binding.editInput.getText();
        // A null Editable reads as "", so callers never get null.
        return text == null ? "" : text.toString();
    }

    public CharSequence getHint() {
        return binding.editInput.getHint();
    }

    public void setHint(CharSequence hint) {
        binding.editInput.setHint(hint);
    }

    /** Shows the clear button while the field has focus and text. */
    public void updateIconVisibility(boolean visible) {
        binding.ivClear.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * "" for a valid password: 8 to 16 characters holding both letters and digits; otherwise the
     * message to show.
     */
    public String getErrorMsg() {
        String pwd = getPassword();
        if (pwd.isEmpty()) {
            // Empty text gets its own message before the rule is checked.
            return getContext().getString(R.string.login_password_not_empty);
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Character.isLetter and isDigit accept any Unicode letter or digit. Other characters,
            // such as symbols, are allowed but count toward neither flag.
            if (Character.isLetter(c)) letter = true;
            else if (Character.isDigit(c)) digit = true;
        }
        // For example, "abcdefg1" (8 characters, letter and digit) returns "". "abcdefgh" fails
        // because it has no digit, and "abc123" fails because it is too short.
        if (pwd.length() < MIN_LENGTH || pwd.length() > MAX_LENGTH || !letter || !digit) {
            return getContext().getString(R.string.common_password_rule);
        }
        return "";
    }

    /** The eye toggles between hidden and plain text, keeping the cursor at the end. */
    public static void handleClick(PasswordInputView view) {
        // The eye's selected state records whether the text is shown; each call flips it.
        boolean show = !view.binding.ivEye.isSelected();
        view.binding.ivEye.setSelected(show);
        // A variation only applies together with TYPE_CLASS_TEXT. Changing the input type can move
        // the cursor, hence the setSelection that follows.
        view.binding.editInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        CharSequence text = view.binding.editInput.getText();
        view.binding.editInput.setSelection(text == null ? 0 : text.length());
    }

    public static void setFocusState(PasswordInputView view, boolean hasFocus) {
        // The activated state on the view and its divider lets their drawables restyle the focused
        // field.
        view.setActivated(hasFocus);
        view.binding.divider.setActivated(hasFocus);
        view.updateIconVisibility(hasFocus && !TextUtils.isEmpty(view.binding.editInput.getText()));
    }
}
