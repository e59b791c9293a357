/*
 * A phone entry view with a country-code prefix. The constructor routes taps on the code text and
 * the arrow through one ClickDispatcher. It also gives the clear icon its own listener and hooks
 * focus and text changes to updateClear. On its first attach with a lifecycle owner available, it
 * subscribes a ChangeObserver to "LOGIN_AREA_CODE". That subscription is tied to the owner's
 * lifecycle. Area data, the picked country and the two callbacks are public fields that other code
 * fills and reads.
 */
package app.lib.ui.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.evretra.bls.news.analysis.ClickDispatcher;
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import ct4.common.entity.CountryBean;
import ct4.lib.ui.databinding.CommonPhoneInputViewBinding;
import ct4.lib.ui.widget.CT4EditText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Phone number field with the country code in front; tapping the code opens the area picker,
 * whose choice comes back on "LOGIN_AREA_CODE".
 */
public class PhoneInputView extends LinearLayout {

    public final CommonPhoneInputViewBinding binding;

    /** The areas the picker offers. */
    public List<CountryBean> countryList = new ArrayList<>();

    /**
     * Starts null; nothing in this class assigns it.
     */
    public CountryBean selectedCountry;

    /** Runs before the area picker opens. */
    public Function0<Unit> onCountryClick;

    /** Told the area the user picked. */
    public Function1<CountryBean, Unit> onCountrySelected;

    /**
     * Keeps the subscription to one per view, so detaching and attaching again does not add a
     * second observer.
     */
    private boolean observing;

    public PhoneInputView(Context context) {
        this(context, null);
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = CommonPhoneInputViewBinding.inflate(LayoutInflater.from(context), this);
        // One listener instance serves both the code and the arrow, so both taps act the same.
        ClickDispatcher pick = new ClickDispatcher(this, 7);
        binding.tvCountryCode.setOnClickListener(pick);
        binding.ivArrow.setOnClickListener(pick);
        binding.ivClear.setOnClickListener(new ClickDispatchListener(this, 5));
        // Focus changes update the activated look and re-check whether the clear icon should show.
        binding.editInput.setOnFocusChangeListener((v, hasFocus) -> {
            setActivated(hasFocus);
            binding.divider.setActivated(hasFocus);
            updateClear();
        });
        binding.editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setPhone, so the clear icon follows the text.
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClear() {
        // The clear icon shows only while the field both has focus and holds text.
        boolean show = binding.editInput.hasFocus() && !TextUtils.isEmpty(binding.editInput.getText());
        binding.ivClear.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observing) return;
        // Prefers the nearest owner set on the view tree and falls back to the Context when that
        // is an owner. With neither, observing stays false, so a later attach tries again.
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        if (owner == null && getContext() instanceof LifecycleOwner) {
            owner = (LifecycleOwner) getContext();
        }
        if (owner != null) {
            observing = true;
            // A lifecycle-bound observe delivers events only while the owner is active and drops
            // the observer when the owner is destroyed.
            LiveEventBus.<Object>get("LOGIN_AREA_CODE").observe(owner, new ChangeObserver(this, 0));
        }
    }

    public CT4EditText getEditInputView() {
        return binding.editInput;
    }

    public String getPhone() {
        CharSequence text = binding.editInput.getText();
        // Trimmed, so text that is only spaces reads as empty in getErrorMsg.
        return text == null ? "" : text.toString().trim();
    }

    /** "" when a phone number was typed; otherwise the message to show. */
    public String getErrorMsg() {
        return getPhone().isEmpty() ? getContext().getString(ct4.lib.ui.R.string.login_phone_required) : "";
    }

    public void setPhone(String phone) {
        binding.editInput.setText(phone);
        // For non-null text the cursor goes after the last character; null only clears the field.
        if (phone != null) binding.editInput.setSelection(phone.length());
    }

    /** Shows "+code"; [regionCode] is kept as the tag of the code view. */
    public void setCountryCode(Long code, String regionCode) {
        // For example, 86 shows "+86"; a null code shows empty text.
        binding.tvCountryCode.setText(code == null ? "" : "+" + code);
        // The region code is kept only as the view's tag, for reading back through getTag.
        binding.tvCountryCode.setTag(regionCode);
    }

    public void setOnChangeCountryListener(Function1<CountryBean, Unit> listener) {
        // Sets the same callback field as onCountrySelected.
        onCountrySelected = listener;
    }
}
