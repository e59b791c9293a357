/*
 * Builds ShareBean objects for sharing news items, calendar entries and local images. The news
 * builders pick a link from the item's type and take the summary as the text, or an empty string
 * when it is missing. Where they need an image, they fall back to the flavor-specific logo URL
 * from defaultLogoUrl. The calendar builder joins labelled values into one line. Every value comes
 * from the arguments plus the app configuration and the resource base URL.
 */
package app.share;

import android.text.Html;
import android.text.TextUtils;

import app.util.AppHelper;

import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.evretra.bls.uilib.widget.share.ShareBean;
import com.evretra.commonlib.project.ProjectFlavorUtils;
import com.galvenia.common.utils.StringUtils;

import java.util.Objects;

import config.AppConfigHolder;

public final class ShareUtils2 {
    /**
     * Returns null for a null item; otherwise show types 5 and 2 get their own links, and every
     * other type gets a news-detail link.
     */
    public static ShareBean fromNewsBean(MarketNewsBean marketNewsBean) {
        if (marketNewsBean == null) {
            return null;
        }
        ShareBean shareBean = new ShareBean(1);
        shareBean.setTitle(marketNewsBean.getTitle());
        if (!TextUtils.isEmpty(marketNewsBean.getContent())) {
            Html.fromHtml(marketNewsBean.getContent()).toString();
        }
        String summary = marketNewsBean.getSummary();
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        shareBean.setContent(summary);
        // Example: show type 5 with news id 42 links to resourceBaseUrl() plus
        // /institution-article/42. It uses the item's image URL, or the default logo when that URL
        // is empty.
        if (marketNewsBean.getShowNewsType().intValue() == 5) {
            String newsId = marketNewsBean.getNewsId();
            shareBean.setLinkUrl(AppHelper.resourceBaseUrl() + "/institution-article/" + newsId);
            shareBean.setImageUrl(!TextUtils.isEmpty(marketNewsBean.getImageInfoModel().url) ? marketNewsBean.getImageInfoModel().url : defaultLogoUrl());
        } else if (marketNewsBean.getShowNewsType().intValue() == 2) {
            // Type 2 fills the configured article format with the news id and always uses the
            // default logo.
            shareBean.setLinkUrl(String.format(AppConfigHolder.getInstance().config.urls.articleFormat, new Object[]{marketNewsBean.getNewsId()}));
            shareBean.setImageUrl(defaultLogoUrl());
        } else {
            String newsId = marketNewsBean.getNewsId();
            shareBean.setLinkUrl(AppHelper.resourceBaseUrl() + "/news-detail/" + newsId);
            shareBean.setImageUrl(!TextUtils.isEmpty(marketNewsBean.getImageInfoModel().url) ? marketNewsBean.getImageInfoModel().url : defaultLogoUrl());
        }
        shareBean.setShareId(marketNewsBean.getNewsId());
        return shareBean;
    }

    /**
     * Content example: published 1.2, previous 1.0 and forecast 1.1 give the three localized
     * labels, each followed by a full-width colon and its value, joined by full-width commas.
     */
    public static ShareBean fromCalendar(String title, String calendarId, String publishedValue, String previousValue, String forecastValue, String shareValues) {
        ShareBean shareBean = new ShareBean(1);
        shareBean.setTitle(title);
        String publishedLabel = StringUtils.getStringSafe(R.string.common_published_value);
        String previousLabel = StringUtils.getStringSafe(R.string.news_previous_str);
        shareBean.setContent(publishedLabel + "：" + publishedValue + "，" + previousLabel + "：" + previousValue + "，" + StringUtils.getStringSafe(R.string.news_Estensus_str) + "：" + forecastValue);
        shareBean.setLinkUrl(AppHelper.resourceBaseUrl() + "/calendar-detail/" + calendarId);
        shareBean.setImageUrl(defaultLogoUrl());
        shareBean.setShareValues(shareValues);
        return shareBean;
    }

    public static ShareBean fromImagePath(String imagePath) {
        ShareBean shareBean = new ShareBean(0);
        shareBean.setImagePath(imagePath);
        return shareBean;
    }

    /**
     * Unlike fromNewsBean, this checks main type 108 first, which links to the web base URL plus
     * the item path. Show type 2 has no special case here.
     */
    public static ShareBean fromNewsBeanWithLink(MarketNewsBean marketNewsBean) {
        if (marketNewsBean == null) {
            return null;
        }
        ShareBean shareBean = new ShareBean(1);
        shareBean.setTitle(marketNewsBean.getTitle());
        if (!TextUtils.isEmpty(marketNewsBean.getContent())) {
            Html.fromHtml(marketNewsBean.getContent()).toString();
        }
        String summary = marketNewsBean.getSummary();
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        shareBean.setContent(summary);
        if (Objects.equals(marketNewsBean.getMainType(), "108")) {
            shareBean.setLinkUrl(AppConfigHolder.getInstance().config.urls.webBaseUrl() + "/" + marketNewsBean.getPath());
        } else if (marketNewsBean.getShowNewsType().intValue() == 5) {
            shareBean.setLinkUrl(AppHelper.resourceBaseUrl() + "/institution-article/" + marketNewsBean.getNewsId());
        } else {
            shareBean.setLinkUrl(AppHelper.resourceBaseUrl() + "/news-detail/" + marketNewsBean.getNewsId());
        }
        // The image URL is set only when both the image model and its URL are non-null; no default
        // logo is used here.
        if (!(marketNewsBean.getImageInfoModel() == null || marketNewsBean.getImageInfoModel().url == null)) {
            shareBean.setImageUrl(marketNewsBean.getImageInfoModel().url);
        }
        shareBean.setShareId(marketNewsBean.getNewsId());
        return shareBean;
    }

    /**
     * The FBCJ flavor gets logo_fbcj.png under the configured resources base URL; every other
     * flavor gets logo_fb.png.
     */
    public static String defaultLogoUrl() {
        if (ProjectFlavorUtils.isFBCJ()) {
            return AppConfigHolder.getInstance().config.resources.baseUrl + "/logo/logo_fbcj.png";
        }
        return AppConfigHolder.getInstance().config.resources.baseUrl + "/logo/logo_fb.png";
    }
}
