/*
 * Base for a chat-style text input with an expression panel. onViewBound looks up the input, send
 * button, expression button and action panel, and onViewCreated, which relies on those views,
 * loads the arguments and builds an InputKeyboardController with a hidden height-measuring popup.
 * It then either clicks the expression button or shows the keyboard, unless the fragment is an
 * EditCommentFragment. Expression taps insert their names within maxInputLength and are tracked in
 * expressions; deletes pop that list and send a backspace. closeKeyboard clears the text, moves
 * the panel away and resets the flags, and both it and the destroy callbacks need the
 * keyboardHelper that onViewCreated creates.
 */
package com.evretra.bls.uilib.widget.expression.chatinput.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evretra.bls.market.detail.comment.view.EditCommentFragment;
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener;
import com.evretra.bls.news.telsaro.view.CalendarCallbacks;
import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean;
import com.evretra.bls.uilib.widget.expression.view.EmojiFragment;
import com.galvenia.common.utils.ResourceUtils;

import ct4.module.news.calendar.detail.chart.ChartTouchListener;

import java.util.ArrayList;

import expression.ExpressionActionListener;

import expression.ExpressionCache;

import keyboard.InputKeyboardController;

import app.listener.CollectNewsCallback;
import app.listener.ClickDispatcher;

import popup.KeyboardHeightLayoutListener;
import popup.KeyboardHeightPopup;
import popup.PopupTask;

import presenter.InputPresenter;

import ct4.common.utils.ToastUtils;


public abstract class BaseInputFragment extends BaseFragment implements ExpressionActionListener {

    public EditText editText;
    public FrameLayout actionView;
    public ImageView expressionButton;
    public View sureButton;
    public EmojiFragment emojiFragment;

    /**
     * Looked up once, when the fragment is constructed, and shown whenever an expression would go
     * past the limit.
     */
    public String outLimitToast = ResourceUtils.getString3(R.string.uilib_toast_out_limit);
    /**
     * Beans in the order they were inserted; onDeleteClick drops the last one.
     */
    public final ArrayList<BlExpressionBean> expressions = new ArrayList<>();
    /**
     * Static, so changing it changes the limit for every instance of every subclass.
     */
    public static int maxInputLength = 300;

    public InputMethodManager inputMethodManager;

    public boolean emojiShown;

    public boolean clickExpression;

    public InputKeyboardController keyboardHelper;

    public final InputPresenter presenter2 = new InputPresenter(this);

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewBound(View rootView, Object containerView) {

        editText = rootView.findViewById(R.id.et_input);
        expressionButton = rootView.findViewById(R.id.iv_expression);
        sureButton = rootView.findViewById(R.id.bt_sure);
        actionView = rootView.findViewById(R.id.v_action);

        rootView.findViewById(R.id.v_top).setOnTouchListener(new ChartTouchListener(this, 1));

        sureButton.setOnClickListener(new CalendarDateClickListener(this, 25));

        expressionButton.setOnClickListener(new ClickDispatcher(this, 20));
    }

    /** Shows or hides the send button for what the input now holds. */
    public void notifyContentState() {
        updateSureButton(editText.getText());
    }

    public void updateSureButton(Editable s) {
        // Whitespace does not count: "  " trims to length 0 and hides the button, while " a" shows
        // it.
        sureButton.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void loadArguments() {
        if (getArguments() != null) {
            String text = getArguments().getString("action_tag");
            String editHint = getArguments().getString("editHint");
            editText.setHint(editHint);
            // A missing action_tag leaves the field empty; the hint is set either way, null
            // included.
            if (text != null) {
                editText.setText(text);
                editText.getLineHeight();
                editText.setText(ExpressionCache.getInstance().parseText(text));
                sureButton.setVisibility((text.trim().length() > 0) ? View.VISIBLE : View.GONE);
                // setSelection throws IndexOutOfBoundsException for an index past the field's
                // current end. The index comes from the raw text while the field holds the parsed
                // text, and the catch keeps setup going if their lengths differ.
                try {
                    editText.setSelection(text.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void clearInput() {
        getInputText();
        closeKeyboard();
    }

    public void onInputCleared() {
    }

    @Override
    public final void closeKeyboard() {
        // A detached fragment returns here, so neither the text nor any flag is reset.
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setText("");

        InputKeyboardController helper = keyboardHelper;
        // 0 is the state this method sets after moving the panel away, so the work is skipped when
        // the panel is already out of sight.
        if (helper.panelState != 0) {
            View panelView = helper.panelView;
            // Move the action panel out of sight again
            if (helper.keyboardShown) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panelView.getLayoutParams();
                // A negative bottom margin as large as the keyboard pushes the panel below the
                // screen edge: a keyboardHeight of 800 gives a margin of -800.
                layoutParams.bottomMargin = -helper.keyboardHeight;
                panelView.setLayoutParams(layoutParams);
                ((InputMethodManager) helper.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(helper.editView.getWindowToken(), 0);
                helper.panelState = 0;
            } else if (helper.emojiPanelShown) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panelView.getLayoutParams();
                layoutParams.bottomMargin = -helper.keyboardHeight;
                panelView.setLayoutParams(layoutParams);
                helper.panelState = 0;
            }
            helper.emojiPanelShown = false;
            // The cast requires callbacks.host to be a BaseInputFragment; onViewCreated builds
            // callbacks from this fragment.
            BaseInputFragment fragment = (BaseInputFragment) helper.callbacks.host;
            fragment.emojiShown = false;
            ImageView button = fragment.expressionButton;
            if (button != null) {
                button.setImageResource(R.drawable.ic_expression);
            }
        }

        clickExpression = false;
        emojiShown = false;
        // Runs last, after the text and flags are reset; subclasses may override it, and the base
        // does nothing.
        onInputCleared();
    }

    public void clickSure() {
        // Trimmed-empty input such as "   " shows a toast and stops before anything is closed.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.show(ResourceUtils.getString3(R.string.video_comment_empty));
            return;
        }
        presenter2.view.closeKeyboard();
    }

    public final void showKeyboard(View editView) {
        if (getActivity() == null) {
            return;
        }
        // The field takes focus before showSoftInput, which opens the keyboard for the view that
        // has focus; the manager is fetched once and then cached.
        editView.requestFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public final void onExpressionClick(BlExpressionBean bean) {
        ExpressionCache.getInstance();
        String expressionName = bean.getExpressionName();
        // A bean with no name is ignored without a toast.
        if (expressionName != null) {
            int length = editText.getText().toString().length();
            // The name's length counts against the limit: with 295 characters typed, a 5-character
            // name reaches exactly 300 and is inserted, while a 6-character one gives 301 and
            // shows the toast instead.
            if (expressionName.length() + length <= maxInputLength) {
                expressions.add(bean);
                editText.getEditableText().insert(editText.getSelectionEnd(), expressionName);
                return;
            }
            ToastUtils.show(outLimitToast);
        }
    }

    @Override
    public final void onDeleteClick() {
        if (!expressions.isEmpty()) {
            expressions.remove(expressions.size() - 1);
        }
        // Sent as a key-down for DEL so that the field deletes as the keyboard's backspace would,
        // whatever sits before the cursor.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onDestroyView() {
        // The popup belongs to this view; onViewCreated builds a new one when the view returns.
        KeyboardHeightPopup popup = keyboardHelper.heightPopup;
        // Clearing the listener first drops the popup's reference to the controller before the
        // popup is dismissed.
        popup.heightListener = null;
        popup.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        KeyboardHeightPopup popup = keyboardHelper.heightPopup;
        popup.heightListener = null;
        popup.dismiss();
        // Dropping the activity reference as well leaves the controller holding nothing from the
        // destroyed host.
        keyboardHelper.activity = null;
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views from onViewBound exist, since it writes to editText and sureButton.
        loadArguments();

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.addTextChangedListener(new InputTextWatcher(this, editText));

        InputKeyboardController helper = new InputKeyboardController();
        helper.activity = getActivity();
        helper.editView = editText;
        helper.panelView = actionView;

        // Invisible popup used to measure the soft keyboard height
        FragmentActivity activity = helper.activity;
        KeyboardHeightPopup popup = new KeyboardHeightPopup(activity);
        popup.activity = activity;
        View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.uilib_popwin_keyboard_height, null, false);
        popup.popupView = popupView;
        popup.setContentView(popupView);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        View parentView = popup.parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering anything. Full height with ADJUST_RESIZE lets
        // its layout shrink as the keyboard opens, and the global layout listener registered below
        // is notified of that change.
        popup.setWidth(0);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightLayoutListener(popup));
        helper.heightPopup = popup;
        popup.heightListener = new CalendarCallbacks(helper, 10);
        // Posted to the content view so that the task runs on the main thread after the current
        // setup finishes.
        parentView.post(new PopupTask(popup, 0));
        keyboardHelper = helper;

        keyboardHelper.callbacks = new CollectNewsCallback(this);

        // Defaults to false when there are no arguments or the key is absent.
        clickExpression = getArguments() != null && getArguments().getBoolean("isClickExpression", false);

        // EditCommentFragment opens neither the expression panel nor the keyboard here.
        if (this instanceof EditCommentFragment) {
            return;
        }

        if (clickExpression) {
            // Making the field unfocusable keeps the keyboard from opening while the expression
            // button is clicked; 100 ms later the field takes focus again.
            editText.setFocusable(false);
            expressionButton.performClick();
            editText.postDelayed(() -> {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }, 100);
        } else {
            showKeyboard(editText);
        }
    }
}
