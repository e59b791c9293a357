/*
 * Marks one row of a vertical RecyclerView with a time label. getItemOffsets opens a gap of
 * offsetTop above the row at timePosition. onDraw fills that gap with a dashed line across the
 * list, a tinted bubble at the row's leading edge and the text field inside the bubble. Callers
 * set the public timePosition and text fields, and until timePosition leaves -1 no row matches. In
 * Arabic the line and bubble are mirrored through the canvas, while the text position is mirrored
 * separately.
 */
package com.evretra.bls.news.mergeCalendarList.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.galvenia.common.utils.ResourceUtils;

import app.callback.LanguageUtils;

public class TimeCountItemDecoration extends RecyclerView.ItemDecoration {
    //画笔
    public final Paint linePaint;
    public final Paint textPaint;

    public final int bubbleWidth;
    /**
     * This value is both the height of the gap above the marked row and the height of the bubble
     * drawn in it.
     */
    public final int offsetTop;
    /**
     * The extra vertical shift is applied only when the marked row is the first adapter position.
     */
    public final int translateY;
    /**
     * The value -1 matches no adapter position, so no gap and no marker appear until a caller sets
     * a row.
     */
    public int timePosition;

    /**
     * The text starts empty so measuring and drawing always get a string, and it is measured again
     * on every draw.
     */
    public String text;

    /**
     * The drawable is tinted with the line color, and its bounds are reset on each draw to fill
     * the gap.
     */
    public final Drawable bgDrawable;

    public final android.graphics.Rect textBounds;

    /**
     * This inset is applied to the line ends, the bubble and the text start.
     */
    public final int lineInset;

    public TimeCountItemDecoration(Context context, int width, int fontSize, int offsetTop, int lineInset, int translateY) {
        int lineColor = ResourceUtils.getColor(R.color.main_c1);
        int txtColor = ResourceUtils.getColor(R.color.main_c5);
        bgDrawable = ContextCompat.getDrawable(context, R.drawable.news_bg_unpublish_time);
        DrawableCompat.setTint(bgDrawable, lineColor);
        timePosition = -1;
        bubbleWidth = width;
        this.offsetTop = offsetTop;
        this.translateY = translateY;

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        // The dash pattern is 10 px on and 10 px off, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(txtColor);
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);

        textBounds = new android.graphics.Rect();

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        text = "";
        this.lineInset = lineInset;
    }

    @Override
    public final void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Horizontal lists get no gap; any other layout manager falls through to the position
            // check.
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                return;
            }
        }
        int itemIndex = parent.getChildAdapterPosition(view);
        if (itemIndex == timePosition) {
            // Only the top offset changes, and onDraw assumes the gap above the row is exactly
            // offsetTop tall.
            outRect.set(0, offsetTop, 0, 0);
        }
    }


    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            int itemIndex = parent.getChildAdapterPosition(childAt);
            // Only visible children are checked, so once the marked row scrolls out of view
            // nothing is drawn.
            if (itemIndex == timePosition) {
                c.save();
                if (timePosition == 0) {
                    c.translate(0.0F, this.translateY);
                }
                c.save();
                // Scaling x by -1 and then shifting by the canvas width maps x to width minus x,
                // so the line and bubble drawn next appear flipped.
                if (LanguageUtils.isArabic()) {
                    c.scale(-1.0F, 1.0F);
                    c.translate(-c.getWidth(), 0.0F);
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int left = parent.getPaddingLeft() + childAt.getLeft() + this.lineInset;
                int right = parent.getWidth() - parent.getPaddingRight() - this.lineInset;
                int top = childAt.getTop() - layoutParams.topMargin - this.offsetTop + childAt.getTop() - layoutParams.topMargin;
                // The sum of the gap top and row top, halved, gives the gap's vertical middle.
                // With a row top of 200, no margin and offsetTop 40, the sum is 360 and y is 180,
                // midway between 160 and 200. The halving uses integer division.
                float y = top / 2;
                c.drawLine(left, y, right, y, this.linePaint);
                layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                left = parent.getPaddingLeft() + childAt.getLeft();
                top = childAt.getTop() - layoutParams.topMargin - this.offsetTop;
                right = left + this.bubbleWidth;
                // The bubble starts at the row's left plus the inset, spans bubbleWidth, and fills
                // the gap from top to the row's top.
                bgDrawable.setBounds(left + this.lineInset, top, right + this.lineInset, top + this.offsetTop);
                bgDrawable.draw(c);
                // This restore drops the mirror so the text is not drawn reversed; its position is
                // mirrored by hand below.
                c.restore();

                layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                left = parent.getPaddingLeft() + childAt.getLeft() + this.lineInset;
                int bottom = childAt.getTop() - layoutParams.topMargin;
                top = bottom - this.offsetTop;
                this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
                // The text is offset by a third of the spare width. With bubbleWidth 120, a text
                // width of 60 and left 16, x is 36.
                int x = (this.bubbleWidth - this.textBounds.width()) / 3 + left;
                // The baseline is half of the text height plus the gap height, measured down from
                // the gap top. A text height of 20, offsetTop 40 and top 160 give 190.
                int baseline = (this.textBounds.height() + (bottom - top)) / 2 + top;
                if (LanguageUtils.isArabic()) {
                    // On a 1080 wide canvas, x of 36 with a text width of 60 becomes 984, which
                    // puts the text under the mirrored bubble.
                    x = c.getWidth() - x - this.textBounds.width();
                }
                c.drawText(this.text, x, baseline, this.textPaint);
                // This restore undoes the save made at the start of this row, including the
                // translateY shift.
                c.restore();
            }
        }
    }
}
