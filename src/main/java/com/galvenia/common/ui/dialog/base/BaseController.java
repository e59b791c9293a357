package com.galvenia.common.ui.dialog.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a business dialog shows, passed to it as the Parcelable argument "arg_controller": title,
 * message (text size in sp, 0 for the layout's; gravity, 0 for the layout's), confirm and cancel
 * text, confirm text colour (0 for the layout's) and width in dp (0 for wrap).
 */
public class BaseController implements Parcelable {
    public String title;
    public String message;
    public int messageTextSize;
    public int messageGravity;
    public String confirmText;
    public int confirmTextColor;
    public String cancelText;
    public int width;

    public BaseController() {
    }

    protected BaseController(Parcel in) {
        title = in.readString();
        message = in.readString();
        messageTextSize = in.readInt();
        messageGravity = in.readInt();
        confirmText = in.readString();
        confirmTextColor = in.readInt();
        cancelText = in.readString();
        width = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(messageTextSize);
        dest.writeInt(messageGravity);
        dest.writeString(confirmText);
        dest.writeInt(confirmTextColor);
        dest.writeString(cancelText);
        dest.writeInt(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseController> CREATOR = new Creator<BaseController>() {
        @Override
        public BaseController createFromParcel(Parcel in) {
            return new BaseController(in);
        }

        @Override
        public BaseController[] newArray(int size) {
            return new BaseController[size];
        }
    };
}
