package com.galvenia.common.ui.dialog;

import android.os.Parcel;

import com.galvenia.common.ui.dialog.base.BaseController;

/**
 * The controller of a dialog shown as a DialogFragment (NormalDialog and its subclasses).
 */
public class DialogFragmentController extends BaseController {

    public DialogFragmentController() {
    }

    protected DialogFragmentController(Parcel in) {
        super(in);
    }

    public static final Creator<DialogFragmentController> CREATOR = new Creator<DialogFragmentController>() {
        @Override
        public DialogFragmentController createFromParcel(Parcel in) {
            return new DialogFragmentController(in);
        }

        @Override
        public DialogFragmentController[] newArray(int size) {
            return new DialogFragmentController[size];
        }
    };
}
