/*
 * Presents the column home screen. It waits until banners, columns and analysts are all loaded,
 * fills empty banners from analyst columns, caches the merged rows as JSON and hands them to the
 * fragment's list view. Tap handlers route a column to the analyst, author or topic detail page.
 */
package app.column.main;

import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.news.column.columnmain.entity.ColumnMainRecyclerBean;
import com.evretra.bls.news.column.columnmain.model.ImpColumnMainModel;
import com.evretra.bls.news.column.columnmain.view.ColumnMainFragment;
import com.evretra.bls.uilib.module.common.db.CacheBean;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.utils.banner.BannerBean;

import app.mvp.BasePresenter2;
import cache.CacheBeanStore;
import contract.ColumnMainContract;
import json.JsonHelper;

import java.util.List;

public final class ColumnMainPresenter extends BasePresenter2 implements ColumnMainContract {

    public final ImpColumnMainModel model = new ImpColumnMainModel(this);
    /**
     * The three lists start null, and showColumns treats null as not yet loaded.
     */
    public List<BannerBean> bannerList;
    public List<ColumnBaseBean> columnList;
    public List<ColumnBaseBean> analystList;
    public final ColumnMainFragment view8;
    public boolean loaded = false;

    public final void jumpToColumn(ColumnBaseBean columnModel){
        // Type 2 opens a person's page, analyst or author depending on isAnalyst, and passes both
        // head and cover images; any other type opens the topic page with the head image only.
        if (columnModel.getType() == 2){
            if (columnModel.isAnalyst())
                PageJumpUtil.openNewsColumnAnalystDetailWithImages(columnModel.getId(), columnModel.getHeadImage(), columnModel.getCoverImage());
            else
                PageJumpUtil.openNewsColumnAuthorDetailWithImages(columnModel.getId(), columnModel.getHeadImage(), columnModel.getCoverImage());
        }else
            PageJumpUtil.openNewsColumnTopicDetail(columnModel.getId(), columnModel.getHeadImage());
    }

    /**
     * A topic row was tapped (its columnType is "1" by then): opens the topic's column page.
     */
    public final void onColumnClick(ColumnBaseBean columnModel) {
        jumpToColumn(columnModel);
    }

    /**
     * An author row was tapped (its columnType is "2" by then): opens the analyst's or author's
     * column page.
     */
    public final void onFollowClick(ColumnBaseBean columnModel) {
        // Skips the type check that jumpToColumn makes and always opens a person's page.
        if (columnModel.isAnalyst())
            PageJumpUtil.openNewsColumnAnalystDetailWithImages(columnModel.getId(), columnModel.getHeadImage(), columnModel.getCoverImage());
        else
            PageJumpUtil.openNewsColumnAuthorDetailWithImages(columnModel.getId(), columnModel.getHeadImage(), columnModel.getCoverImage());
    }

    public final void showColumns(){
        // Returns early until all three lists are set, so calling this after each load does
        // nothing until the last list has arrived.
        if (this.columnList == null || this.analystList == null || this.bannerList == null)
            return;

        // Without banners, build up to three from the analyst columns.
        if (this.bannerList.size() == 0) {
            // Walks the analysts in order, appending one banner each and stopping at three: with
            // five analysts only the first three become banners, and with two there are two.
            for (ColumnBaseBean analystModel : this.analystList) {
                BannerBean m = new BannerBean();
                m.setAdTitle(analystModel.getColumnName());
                BannerBean.ImageModelBean info = new BannerBean.ImageModelBean();
                info.setUrl(analystModel.getHeadImage().getUrl());
                info.setHigh(String.valueOf(analystModel.getHeadImage().getHigh()));
                info.setWidth(String.valueOf(analystModel.getHeadImage().getWidth()));
                m.setImageModel(info);
                // Link type 8, with the analyst column serialized by Gson as the link data.
                m.setAdHrefType(8);
                m.setAdHrefData(JsonHelper.Gson2.toJson(analystModel));
                this.bannerList.add(m);
                if (this.bannerList.size() == 3)
                    break;
            }
        }
        // The formatted rows are persisted under the column cache key before they are displayed.
        List<ColumnMainRecyclerBean> keyList = ColumnMainRecyclerBean.formatData(this.bannerList, this.columnList, this.analystList);
        String key = CacheBean.getColumnCacheKey();
        CacheBeanStore.save(new CacheBean(key, JsonHelper.Gson2.toJson(keyList)));

        this.view8.listDataView.setAutoShowEmpty(true);
        this.view8.listDataView.setFirstData(keyList);
    }

    public ColumnMainPresenter(ColumnMainFragment view8) {
        // The base presenter receives the fragment and 0; the fragment is also kept in view8 for
        // direct access to its list view.
        super(view8, 0);
        this.view8 = view8;
    }

}
