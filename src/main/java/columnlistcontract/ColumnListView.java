package columnlistcontract;

import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;

import java.util.ArrayList;

/**
 * The presenter side of a column list, as the list's model reports to it.
 */
public interface ColumnListView {

    /** A loaded page of columns; columns is null when the request failed. */
    void onColumnsLoaded(HttpStatusBean status, ArrayList columns);

    void onRequestError(int errorCode);
}
