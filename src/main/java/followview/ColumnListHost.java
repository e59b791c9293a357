package followview;

import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;

import java.util.List;

/**
 * The followed-columns list screen, as its ColumnFollowPresenter and model report to it.
 */
public interface ColumnListHost {

    /** The followed columns; list is null when the request failed. */
    void showColumnList(HttpStatusBean requestResult, List<ColumnBaseBean> list);

    /** Drops the row at position (a column no longer followed). */
    void removeItem(int position);

    /** The cover image of the column about to be opened. */
    void showCoverImage(CoverImageBean visionDto);
}
