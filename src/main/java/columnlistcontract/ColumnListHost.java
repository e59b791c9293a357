package columnlistcontract;

import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that lists columns (authors, analysts or topics) for a ColumnListPresenter. The
 * presenter's calls (showColumns, showLoadError, setCoverImage) come to the screen's
 * onDataLoaded and showPreviewImage.
 */
public interface ColumnListHost {

    /** A loaded page of columns; items is null when the request failed. */
    void onDataLoaded(HttpStatusBean status, List<ColumnBaseBean> items);

    /** The cover image of the column about to be opened. */
    default void showPreviewImage(CoverImageBean cover) {
    }

    @SuppressWarnings("unchecked")
    default void showColumns(HttpStatusBean status, ArrayList columns) {
        onDataLoaded(status, columns);
    }

    default void showLoadError(int errorCode) {
        onDataLoaded(new HttpStatusBean(false, String.valueOf(errorCode)), null);
    }

    default void setCoverImage(CoverImageBean cover) {
        showPreviewImage(cover);
    }

    /** A cover image event for the list (the column about to be opened); ignored by default. */
    default void onEvent(CoverImageBean bean) {
    }

    /** The list's load state changed (one of the BlsDataListView states); ignored by default. */
    default void onStateChanged(int state) {
    }

    /** The list became the selected page of its pager. */
    default void onPageSelected(int position) {
    }
}
