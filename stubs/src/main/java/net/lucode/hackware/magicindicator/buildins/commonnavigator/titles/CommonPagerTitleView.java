// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title made of any content view; state changes go to a listener.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    public interface ContentPositionDataProvider {
        int getContentLeft();

        int getContentTop();

        int getContentRight();

        int getContentBottom();
    }

    /**
     * Nothing in this stub assigns either field, so the four state callbacks reach no listener and
     * the content bounds are always the view's own bounds. The library sets them through
     * setOnPagerTitleChangeListener and setContentPositionDataProvider.
     */
    private OnPagerTitleChangeListener listener;
    private ContentPositionDataProvider positionProvider;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        setContentView(contentView, null);
    }

    public void setContentView(View contentView, LayoutParams lp) {
        removeAllViews();
        if (contentView == null) return;
        addView(contentView, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null), null);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) listener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) listener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) listener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) listener.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public int getContentLeft() {
        return positionProvider != null ? positionProvider.getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return positionProvider != null ? positionProvider.getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return positionProvider != null ? positionProvider.getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return positionProvider != null ? positionProvider.getContentBottom() : getBottom();
    }
}
