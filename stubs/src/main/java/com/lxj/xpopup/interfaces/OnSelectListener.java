// Stand-in for XPopup (com.lxj.xpopup): a list popup's item choice.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
