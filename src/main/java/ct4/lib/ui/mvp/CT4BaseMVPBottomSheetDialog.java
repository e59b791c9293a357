package ct4.lib.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ct4.base.mvp.dialog.BaseMVPBottomSheetDialog;

/**
 * Bottom sheet of the CT4 screens whose view is a ViewBinding. A subclass supplies the binding
 * (createBinding or createViewBinding) and sets up its views in initView, onViewCreated,
 * setupListeners and initData, called in that order once the view exists.
 *
 * @param <VB> the binding type
 */
public abstract class CT4BaseMVPBottomSheetDialog<VB extends ViewBinding> extends BaseMVPBottomSheetDialog {

    /** The binding while the view exists, else null. */
    protected ViewBinding mBinding;

    @SuppressWarnings("unchecked")
    public VB getBinding() {
        return (VB) mBinding;
    }

    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return createViewBinding(inflater, container);
    }

    protected ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        throw new IllegalStateException(getClass().getName() + " creates no binding");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = createBinding(inflater, container);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onViewCreated(view);
        setupListeners(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    protected void initView(View view) {
    }

    protected void onViewCreated(View view) {
    }

    protected void setupListeners(View view) {
    }

    protected void initData() {
    }

    /** Expands the sheet once it is laid out, then stops listening. */
    public static class SheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View sheet;
        private final BottomSheetBehavior<View> behavior;

        public SheetLayoutListener(View sheet, BottomSheetBehavior<View> behavior) {
            this.sheet = sheet;
            this.behavior = behavior;
        }

        @Override
        public void onGlobalLayout() {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
