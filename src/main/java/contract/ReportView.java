package contract;

import com.evretra.bls.uilib.entity.BaseStockBean;

import java.util.List;

/**
 * A calendar report page: the tab it opens on, and the related stocks once they are loaded.
 */
public interface ReportView {
    int getDefaultTab();

    void onStockListLoaded(List<BaseStockBean> list);
}
