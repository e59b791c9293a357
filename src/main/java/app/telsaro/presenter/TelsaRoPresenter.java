/*
 * Presenter that picks the filter list for a calendar screen: argument filters marked use-default
 * come first, then the model's persisted filters for the mode, then any argument filters.
 */
package app.telsaro.presenter;

import androidx.fragment.app.Fragment;

import com.evretra.bls.news.telsaro.entity.CalendarFilterInfo;
import com.evretra.bls.news.telsaro.entity.FilterInfo;
import com.evretra.bls.news.telsaro.model.ImpTelsaRoModel;
import com.evretra.bls.news.telsaro.view.TelsaRoFragment;

import app.mvp.BasePresenter2;
import app.news.base.NewsBaseContract;

import java.util.List;

public final class TelsaRoPresenter extends BasePresenter2 implements NewsBaseContract {
  public final ImpTelsaRoModel model;
  public final TelsaRoFragment fragment;

  public TelsaRoPresenter(TelsaRoFragment fragment) {
    super(fragment, 0);
    model = new ImpTelsaRoModel(this);
    this.fragment = fragment;
  }

  public List<FilterInfo> loadFilterInfo(int mode) {
    Fragment fragment = this.fragment;
    CalendarFilterInfo filterInfo;
    try {
      // A missing argument bundle or a parcel of another type is caught here and treated as no
      // filter info.
      filterInfo = (CalendarFilterInfo) fragment.getArguments().getParcelable("action_data");
    } catch (Exception e) {
      e.printStackTrace();
      filterInfo = null;
    }
    if (filterInfo != null && filterInfo.isUseDefault()) {
      return filterInfo.getFilterInfo();
    } else {
      List<FilterInfo> list = model.p2mGetPersistenceFilter(mode);
      if (list != null) return list;
      else if (filterInfo != null) return filterInfo.getFilterInfo();
    }
    // Reached when nothing is persisted and no filter info came in the arguments.
    return null;
  }
}
