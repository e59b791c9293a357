package app.lib.ui.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvenia.common.utils.ResourceUtils;

import ct4.lib.ui.R;
import ct4.lib.ui.databinding.CommonVerificationCodeViewBinding;
import ct4.lib.ui.widget.CT4EditText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Verification code field with a "send code" button that counts down 60 seconds after each
 * send.
 */
public class VerificationCodeEditText extends LinearLayout {

    public final CommonVerificationCodeViewBinding binding;

    /** A countdown is running; the send button ignores taps meanwhile. */
    public boolean counting;

    private boolean sendEnabled = true;
    private Function0<Unit> sendCodeListener;
    private ResendCountDownTimer timer;
    /** The button's label before the running countdown, shown again if no code went out. */
    private CharSequence labelBeforeCount;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = CommonVerificationCodeViewBinding.inflate(LayoutInflater.from(context), this);
        binding.editInput.setOnFocusChangeListener(new VerificationFocusListener(this));
        binding.tvEnd.setOnClickListener(v -> sendCode());
    }

    public CT4EditText getEditText() {
        return binding.editInput;
    }

    /** The send-code button. */
    public TextView getEnd() {
        return binding.tvEnd;
    }

    public boolean isCountingDown() {
        return counting;
    }

    public void setCountingDown(boolean countingDown) {
        counting = countingDown;
    }

    public void setOnSendCodeListener(Function0<Unit> listener) {
        sendCodeListener = listener;
    }

    public void setHint(CharSequence hint) {
        binding.editInput.setHint(hint);
    }

    public void setStartIconVisible(boolean visible) {
        binding.ivStart.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether a code can be sent now (for example once an account has been typed). */
    public void setEnable(boolean enable) {
        sendEnabled = enable;
        if (!counting) {
            binding.tvEnd.setEnabled(enable);
            binding.tvEnd.setTextColor(ResourceUtils.getColor(enable ? R.color.font_c6 : R.color.grey_g4));
        }
    }

    private void sendCode() {
        if (counting || !sendEnabled) return;
        counting = true;
        binding.tvEnd.setEnabled(false);
        labelBeforeCount = binding.tvEnd.getText();
        if (timer != null) timer.cancel();
        timer = new ResendCountDownTimer(this);
        timer.start();
        // The listener ends the countdown (stopCountDown) when no code goes out.
        if (sendCodeListener != null) {
            sendCodeListener.invoke();
        }
    }

    /** Ends the countdown, for a code that was not sent: the button can send again. */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            counting = false;
            setEnable(sendEnabled);
            binding.tvEnd.setText(labelBeforeCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }
}
