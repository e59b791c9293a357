/*
 * Plain mutable holder for a list dialog with an arrow: anchor rectangle, item and arrow
 * dimensions, gravity, maximum height, the dialog, its views and adapter, and a dismiss listener.
 * Each field is public and, except context, is also reachable through a getter and setter. No
 * accessor validates, copies or derives anything, so nulls and negative sizes are stored and
 * returned as given.
 */
package app.evritro.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.evritro.view.PeriodSelectListener;
import com.evretra.bls.uilib.widget.GoogleTextView;
import com.evretra.bls.uilib.widget.dialog.listwitharrow.ListWithArrowDialogAdapter;
import com.evretra.bls.uilib.widget.dialog.listwitharrow.MyDialog;

public final class ListDialogHolder {
    public Rect anchorRect;
    public int itemSpacing;
    public int itemPadding;
    public int itemWidth;
    public int itemHeight;
    public int gravity;
    public MyDialog dialog;
    /**
     * DialogDismissListener reads this on every dismissal; leaving it null means dismissals are
     * not forwarded.
     */
    public PeriodSelectListener impactDialog;
    public View view;
    /**
     * Has no accessor, so it can only be set through the public field.
     */
    public Context context;
    public RecyclerView recyclerView;
    public ListWithArrowDialogAdapter adapter;
    public GoogleTextView titleView;
    /**
     * Stored as given; nothing in this class applies it as a limit.
     */
    public int maxHeight;
    public int arrowWidth;
    public int arrowHeight;
    public int arrowOffset;

    /**
     * Returns the stored Rect object itself, so a caller's changes to it also change this holder's
     * anchor.
     */
    public Rect getAnchorRect() {
        return anchorRect;
    }

    /**
     * Keeps the caller's Rect reference, so later edits to that Rect show through getAnchorRect.
     */
    public void setAnchorRect(Rect value) {
        this.anchorRect = value;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int value) {
        this.itemSpacing = value;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(int value) {
        this.itemPadding = value;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int value) {
        this.itemWidth = value;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int value) {
        this.itemHeight = value;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int value) {
        this.gravity = value;
    }

    public MyDialog getDialog() {
        return dialog;
    }

    public void setDialog(MyDialog value) {
        this.dialog = value;
    }

    public PeriodSelectListener getImpactDialog() {
        return impactDialog;
    }

    public void setImpactDialog(PeriodSelectListener value) {
        this.impactDialog = value;
    }

    public View getView() {
        return view;
    }

    public void setView(View value) {
        this.view = value;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView value) {
        this.recyclerView = value;
    }

    public ListWithArrowDialogAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListWithArrowDialogAdapter value) {
        this.adapter = value;
    }

    /**
     * The title accessors read and write the titleView field.
     */
    public GoogleTextView getTitle() {
        return titleView;
    }

    /**
     * Replaces titleView; getTitle returns whatever was stored last, including null.
     */
    public void setTitle(GoogleTextView value) {
        this.titleView = value;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int value) {
        this.maxHeight = value;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowWidth(int value) {
        this.arrowWidth = value;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowHeight(int value) {
        this.arrowHeight = value;
    }

    public int getArrowOffset() {
        return arrowOffset;
    }

    public void setArrowOffset(int value) {
        this.arrowOffset = value;
    }
}
