// Stand-in for XPopup (com.lxj.xpopup): the settings of one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public View atView;
    public PopupAnimation popupAnimation;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public int offsetX;
    public int offsetY;
    public boolean isDestroyOnDismiss;
    public boolean enableDrag = true;
    public boolean isRequestFocus = true;
    public boolean isCenterHorizontal;
    public int shadowBgColor = 0x7F000000;
    public XPopupCallback xPopupCallback;
}
