/*
 * Presenter for the news or report detail screen. The model delivers a ChoiceDetailBean to
 * renderDetail, which stores it and builds an HTML page: it reads a template from assets, fills it
 * with the detail as JSON plus screen width, language, time offset and web domain, and loads the
 * result into the activity's web view. It then shows or hides the member lock. The stored detail
 * is reused by the VIP event handler and by the share action. The activity must set mode, newsId
 * and reportId before it asks the model for data.
 */
package com.evretra.bls.market.choicenewsdetail.presenter;

import android.view.View;

import com.evretra.bls.market.choicenewsdetail.entity.ChoiceDetailBean;
import com.evretra.bls.market.choicenewsdetail.model.ImpNewsDetailModel;
import com.evretra.bls.market.choicenewsdetail.view.ChoiceNewsDetailActivity;
import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.entity.MarketNewsH5Bean;
import com.evretra.bls.uilib.module.vip.event.VipStatusEvent;
import com.evretra.bls.uilib.utils.AndroidShareUtils;
import com.evretra.bls.uilib.utils.TimeSyncManager;
import com.evretra.bls.uilib.widget.share.ShareBean;
import com.evretra.bls.uilib.widget.statelayout.StateLayout;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.ResourceUtils;

import app.callback.LanguageUtils;
import config.AppConfigHolder;
import com.evretra.bls.market.choicenewsdetail.interfaces.INewsDetailPresenter;
import org.greenrobot.eventbus.Subscribe;
import json.JsonHelper;
import ct4.common.user.UserSession;
import app.mvp.EventBusPresenter;
import app.share.ShareUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.ThreadMode;

public class ImpNewsDetailPresenter extends EventBusPresenter implements INewsDetailPresenter {

    /**
     * The model is built with this presenter, so its results come back to renderDetail.
     */
    public final ImpNewsDetailModel model = new ImpNewsDetailModel(this);
    public final ChoiceNewsDetailActivity activity;
    //新闻详情的新闻id
    public String newsId;
    //研报的id
    public int reportId;
    //0、新闻   1、研报
    public int mode;
    /**
     * Null until the first renderDetail; onVipStatusChange and v2pOnClickShare return early while
     * it is null.
     */
    public ChoiceDetailBean detail;

    public ImpNewsDetailPresenter(ChoiceNewsDetailActivity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    public final void renderDetail(ChoiceDetailBean detail) {
        // When the view is detached the detail is not stored either, so later VIP events and
        // shares still see the old value.
        if (!isAttached()) {
            return;
        }
        this.detail = detail;
        ChoiceNewsDetailActivity newsDetailActivity = this.activity;
        String content = detail.getContent();
        // With null content the template and content state are skipped, but the lock check below
        // still runs.
        if (content != null) {
            newsDetailActivity.stateLayout.showState(StateLayout.STATE_CONTENT);

            StringBuilder sb = null;
            try {
                // readLine drops line breaks, so the template is joined into one line; if opening
                // or reading throws, the trace is printed and rendering goes on.
                InputStream in = newsDetailActivity.getAssets().open("news/newsdetail.html");
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader buffReader = new BufferedReader(inputStreamReader);
                sb = new StringBuilder();
                String line;
                while ((line = buffReader.readLine()) != null) {
                    sb.append(line);
                }
                buffReader.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String newsDetailContent = String.valueOf(sb);
            //设置内容
            String reportType = newsDetailActivity.actionMode == 0 ? "" : String.valueOf(detail.getReportType());
            MarketNewsH5Bean marketNewsH5Bean = new MarketNewsH5Bean(
                    detail.getTitle(),
                    Long.valueOf(detail.getAddTime()),
                    "",
                    "",
                    detail.getContent(),
                    String.valueOf(detail.getTemplateId()),
                    reportType,
                    detail.getCategory(),
                    String.valueOf(detail.getSelectionStatus())

            );

            String marketH5BeanJson = JsonHelper.gson.toJson(marketNewsH5Bean);
            int languageId = LanguageUtils.getLanguageId();
            // The offset's sign is flipped before it goes to the page, so an offset of -480 is
            // sent as 480.
            int time = -TimeSyncManager.getInstance().timeZoneOffset;
            // The domain is wrapped in double quotes, so the template receives it as a quoted
            // string.
            String domain = "\"" + AppConfigHolder.getConfig().urls.webConfig.domain + "\"";

            // Twelve arguments fill the template's format specifiers in order, starting with the
            // screen width converted from px to dp; String.format throws if a specifier has no
            // matching argument.
            newsDetailContent = String.format(newsDetailContent, ScreenUtil.px2dp(ScreenUtil.getWidth()) + "", marketH5BeanJson, "2", languageId,
                    time, false, domain, null, null, null, null, null);

            // The asset news folder is the base URL, so relative paths in the template resolve to
            // files there.
            newsDetailActivity.webView.loadDataWithBaseURL("file:///android_asset/news/", newsDetailContent, "text/html", "UTF-8", null);
        }

        // Selection status 1 marks member-only content: with status 1 and no active membership the
        // content is flagged hidden and vipGroup becomes visible; any other status shows the
        // content.
        final int newsSelectionStatus = this.detail.getSelectionStatus();
        boolean showNewsContent = newsSelectionStatus != 1 || UserSession.isMemberActive();
        newsDetailActivity.contentVisible = showNewsContent;
        newsDetailActivity.vipGroup.setVisibility(showNewsContent ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs on the main thread because it changes views, and applies the same lock rule when
     * membership changes after rendering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChange(VipStatusEvent event) {
        if (!isAttached() || detail == null) {
            return;
        }
        boolean showNewsContent = detail.getSelectionStatus() != 1 || UserSession.isMemberActive();
        activity.contentVisible = showNewsContent;
        activity.vipGroup.setVisibility(showNewsContent ? View.GONE : View.VISIBLE);
    }

    @BLFastClickLimit
    @Override
    public void v2pOnClickShare() {
        ChoiceDetailBean detail = this.detail;
        if (detail == null) {
            return;
        }

        // Mode 0 shares a news link built from the detail's own news id; the report branch uses
        // the presenter's reportId field instead.
        if (mode == 0) {
            String title = detail.getTitle();
            Object[] args = new Object[]{this.detail.getNewsId()};
            ShareBean shareBean = new ShareBean(1);
            shareBean.setTitle(ResourceUtils.getString(R.string.uilib_share_news_detail));
            shareBean.setContent(title);
            shareBean.setLinkUrl(String.format(AppConfigHolder.getConfig().urls.links.newsDetailUrl, args));
            shareBean.setImageUrl(ShareUtils2.defaultLogoUrl());

            // Both branches build a type 1 share with a string-resource title, the headline as
            // text and the default logo.
            AndroidShareUtils.shareWithoutView(shareBean.getType(), shareBean);

        } else {
            String title = detail.getTitle();
            Object[] args = new Object[]{String.valueOf(reportId)};
            ShareBean shareBean = new ShareBean(1);
            shareBean.setTitle(ResourceUtils.getString(R.string.uilib_share_report_detail));
            shareBean.setContent(title);
            shareBean.setLinkUrl(String.format(AppConfigHolder.getConfig().urls.links.reportDetailUrl, args));
            shareBean.setImageUrl(ShareUtils2.defaultLogoUrl());

            AndroidShareUtils.shareWithoutView(shareBean.getType(), shareBean);

        }
    }
}
