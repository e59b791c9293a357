/*
 * Column-list presenter whose loading becomes a keyword search: loadColumns builds a request from
 * keyword and pageIndex2 and hands it to its own search model, which is constructed with this
 * presenter.
 */
package app.columnsearch.presenter;

import com.evretra.bls.news.column.columnsearch.model.ImpColumnSearchModel;
import com.evretra.bls.news.column.columnsearch.view.ColumnSearchFragment;
import com.evretra.bls.uilib.module.common.entity.SearchReqBean;

import app.column.list.ColumnListPresenter;
import app.columnsearch.contract.ColumnSearchContract;

public final class ColumnSearchPresenter extends ColumnListPresenter
    implements ColumnSearchContract {
  public final ImpColumnSearchModel model2;
  public final ColumnSearchFragment fragment;
  /** The search page, typed (hides the Object view of the base presenter). */
  public final ColumnSearchFragment view;

  public ColumnSearchPresenter(ColumnSearchFragment fragment) {
    super(fragment);
    model2 = new ImpColumnSearchModel(this);
    this.fragment = fragment;
    this.view = fragment;
  }

  public String keyword;
  /**
   * Page to request, starting at 1; loadColumns reads it but does not change it.
   */
  public int pageIndex2 = 1;

  @Override
  public void loadColumns() {
    SearchReqBean reqBean = new SearchReqBean();
    // Each request asks for a fixed page size of 20.
    reqBean.setPageSize(20);
    reqBean.setPageIndex(pageIndex2);
    reqBean.setKeyword(keyword);
    model2.m2pSearchColumn(reqBean);
  }
}
