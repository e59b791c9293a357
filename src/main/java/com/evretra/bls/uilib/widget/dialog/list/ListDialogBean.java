package com.evretra.bls.uilib.widget.dialog.list;

import java.io.Serializable;

/** One row of a list dialog: its text and an optional icon with tint (0 for none). */
public class ListDialogBean implements Serializable {
    private String name;
    private int imgRes;
    private int imgTint;

    public ListDialogBean(String name) {
        this.name = name;
    }

    public ListDialogBean(String name, int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getImgRes() { return imgRes; }
    public void setImgRes(int imgRes) { this.imgRes = imgRes; }
    public int getImgTint() { return imgTint; }
    public void setImgTint(int imgTint) { this.imgTint = imgTint; }
}
