/*
 * Fills a table of endpoint addresses from one host config. Each API address is the master host,
 * then "/bls", then a path. Two f10 detail paths hang directly off the master host, and the share
 * templates hang off the H5 host. The constructor and applyHost use one routine, so the table is
 * full as soon as a config is taken. setHostBase only swaps the stored config and rebuilds
 * nothing. Every URL is a plain mutable field that callers read when they build a request.
 */
package host;

import environment.Environment;

/**
 * The URL table of the news, video, calendar and ad APIs, built from a {@link HostConfig}. API
 * URLs hang off the master host, shared pages off the H5 host. {@link #applyHost(HostConfig)}
 * rebuilds every URL when the front service hands out other hosts.
 * Callers reach this table under several group names (urls, newsApi, links, ...); each of these
 * fields is this table itself.
 */
public class UrlConfig {
    public final Environment environment;
    /**
     * The config the URLs were last built from. After setHostBase it holds another config without
     * a rebuild, so it can then disagree with baseUrl, domain and every URL field.
     */
    public HostConfig hostConfig;

    /**
     * These are final initializers, so they are set before the constructor body runs applyHost and
     * are never null, even while the URLs are being built.
     */
    public final UrlConfig urls = this;
    public final UrlConfig urlConfig = this;
    public final UrlConfig apiUrls = this;
    public final UrlConfig newsApi = this;
    public final UrlConfig user = this;
    public final UrlConfig video = this;
    public final UrlConfig videoService = this;
    public final UrlConfig webConfig = this;
    public final UrlConfig links = this;
    public final UrlConfig blsNewUrl = this;
    public final UrlConfig uploadServer = this;
    public final UrlConfig favourUrls = this;
    public final UrlConfig userUrls = this;

    /** The master (API) host. */
    public String baseUrl;
    /** The H5 host, the domain of the pages the app shows and shares. */
    public String domain;

    // ads
    public String adListUrl;
    /**
     * adList and guanggaourl get a copy of adListUrl's value in applyHost; they are not linked to
     * it. Assigning adListUrl afterwards leaves them as they were until the next applyHost.
     */
    public String adList;
    public String guanggaourl;
    public String adStatisticsUrl;
    /**
     * Gets a copy of adStatisticsUrl's value in applyHost, so both hold the same address until one
     * of them is reassigned.
     */
    public String adStatisticUrl;
    public String actionUrl;
    // news and columns
    public String newsTagUrl;
    public String newsTagListUrl;
    public String newsCommentsUrl;
    public String commentReplies;
    public String commentSwitchUrl;
    /**
     * Holds the "/comment/add" endpoint under the /bls prefix.
     */
    public String bodyRequest;
    public String subscriptionColumnUrl;
    public String subscriptionListUrl;
    public String columnSearchUrl;
    public String searchNews;
    public String searchAnalyst;
    public String addUrl;
    public String cancelUrl;
    public String favourListUrl;
    public String uploadUrl;
    public String serverTimeUrl;
    // market
    public String announceDetailPath;
    public String ratingDetailPath;
    public String marketDataUrl;
    public String klineUrl;
    public String klineByRangeUrl;
    public String klineByBothwayUrl;
    public String hotSymbolListUrl;
    // calendar
    public String calendarList;
    public String calendarEventsUrl;
    public String unscrambleRecordsUrl;
    public String calendarUpDownUrl;
    public String countryUrl;
    /**
     * Despite its constant-style name, this is a mutable instance field that applyHost rebuilds
     * like the rest.
     */
    public String CALENDAR_SUB_CATE;
    public String ipoCalendarUrl;
    public String splitSharesUrl;
    public String reportListUrl;
    public String reportBidirectionalUrl;
    public String mergeCalendarListUrl;
    public String refCalendarListUrl;
    public String dividendCalendarUrl;
    public String splitCalendarUrl;
    public String eventStatisticUrl;
    public String flashSearchUrl;
    public String earningsDetailUrl;
    public String statementIncomeUrl;
    public String statementBalanceUrl;
    public String statementCashUrl;
    public String viStatementIncomeUrl;
    public String viStatementBalanceUrl;
    public String statementCashCommonUrl;
    public String dividendDetailUrl;
    public String financialShareBonusUrl;
    public String financialShareBonusCommonUrl;
    public String distShareBonusUrl;
    public String distShareBonusCommonUrl;
    public String economicsCategoryUrl;
    public String economicsAttributeUrl;
    public String columnTopicListUrl;
    public String columnAuthorListUrl;
    public String columnDetailUrl;
    public String columnNewsUrl;
    public String newsListByTimeUrl;
    public String headlineNewsUrl;
    public String hotNewsUrl;
    public String calendarEventDetailUrl;
    public String aiNewsByCalendarEventUrl;
    /**
     * A plain URL field rather than a method, despite the getter-like name; the same holds for the
     * next field.
     */
    public String getFinancialDataDownsUpsData;
    public String getFinancialReportDownsUpsData;
    // video and user
    public String seldeNoUrl;
    public String videoDetailUrl;
    public String shutUpUrl;
    public String videoMainUrl;
    public String videoListUrl;
    public String videoLikeUrl;
    public String guestDealUrl;
    public String videoCommentListUrl;
    public String videoCommentAddUrl;
    public String videoCommentLikeUrl;
    public String videoCommentDeleteUrl;
    public String videoReplyListUrl;
    public String videoNoticeUrl;
    public String minCommentDetails;
    public String expressionListUrl;
    // shared pages (String.format templates)
    public String articleFormat;
    public String newsDetailUrl;
    public String reportDetailUrl;
    public String videoShareUrl;

    /**
     * The environment is stored first, then applyHost sets hostConfig and every URL. A null
     * hostConfig throws a NullPointerException when applyHost reads host.masterHost.
     */
    public UrlConfig(Environment environment, HostConfig hostConfig) {
        this.environment = environment;
        applyHost(hostConfig);
    }

    /**
     * Gives the bare master host, without the "/bls" prefix that the API URLs carry.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Reads webHost from the stored config each time, so unlike the built URLs it follows a
     * setHostBase at once.
     */
    public String webBaseUrl() {
        return hostConfig.webHost;
    }

    public HostConfig getHostBase() {
        return hostConfig;
    }

    /**
     * Only replaces the stored config; call applyHost or applyHostBase to rebuild the URLs from
     * it.
     */
    public void setHostBase(HostConfig hostBase) {
        this.hostConfig = hostBase;
    }

    /**
     * Does exactly what applyHost does: it stores the config and rebuilds every URL.
     */
    public void applyHostBase(HostConfig hostBase) {
        applyHost(hostBase);
    }

    /**
     * Takes {@code host} as this table's hosts and rebuilds every URL from them.
     */
    public void applyHost(HostConfig host) {
        // The config is stored before the URLs are rebuilt. A null masterHost is not rejected:
        // string concatenation turns it into "null/bls/...".
        this.hostConfig = host;
        // Worked example: with master host "m", api is "m/bls" and adListUrl becomes
        // "m/bls/ad/list".
        String api = host.masterHost + "/bls";
        String h5 = host.h5Host;
        baseUrl = host.masterHost;
        domain = h5;

        adListUrl = api + "/ad/list";
        // The copies are taken after adListUrl is set, so all three hold the new address.
        adList = adListUrl;
        guanggaourl = adListUrl;
        adStatisticsUrl = api + "/ad/statistics";
        adStatisticUrl = adStatisticsUrl;
        actionUrl = api + "/app/action";

        newsTagUrl = api + "/news/tags";
        newsTagListUrl = api + "/news/tagList";
        newsCommentsUrl = api + "/news/comments";
        commentReplies = api + "/comment/replies";
        commentSwitchUrl = api + "/comment/switch";
        bodyRequest = api + "/comment/add";
        subscriptionColumnUrl = api + "/column/subscription";
        subscriptionListUrl = api + "/column/subscriptionList";
        columnSearchUrl = api + "/column/search";
        searchNews = api + "/search/news";
        searchAnalyst = api + "/search/analyst";
        addUrl = api + "/favour/add";
        cancelUrl = api + "/favour/cancel";
        favourListUrl = api + "/favour/list";
        uploadUrl = api + "/upload";
        serverTimeUrl = api + "/time";

        // Built from the raw master host: with master host "m" this gives "m/f10/announceDetail",
        // not "m/bls/f10/...".
        announceDetailPath = host.masterHost + "/f10/announceDetail";
        ratingDetailPath = host.masterHost + "/f10/ratingDetail";
        marketDataUrl = api + "/market/data";
        klineUrl = api + "/market/kline";
        klineByRangeUrl = api + "/market/klineByRange";
        klineByBothwayUrl = api + "/market/klineByBothway";
        hotSymbolListUrl = api + "/calendar/hotSymbols";

        calendarList = api + "/calendar/list";
        calendarEventsUrl = api + "/calendar/events";
        unscrambleRecordsUrl = api + "/calendar/unscrambleRecords";
        calendarUpDownUrl = api + "/calendar/upDown";
        countryUrl = api + "/calendar/countries";
        CALENDAR_SUB_CATE = api + "/calendar/subCategories";
        ipoCalendarUrl = api + "/calendar/ipo";
        splitSharesUrl = api + "/calendar/splitShares";
        reportListUrl = api + "/calendar/financialReports";
        reportBidirectionalUrl = api + "/calendar/financialReportsBidirectional";
        mergeCalendarListUrl = api + "/calendar/mergeList";
        refCalendarListUrl = api + "/calendar/refList";
        dividendCalendarUrl = api + "/calendar/dividends";
        splitCalendarUrl = api + "/calendar/splits";
        eventStatisticUrl = api + "/calendar/eventStatistics";
        flashSearchUrl = api + "/search/flash";
        earningsDetailUrl = api + "/calendar/earningsDetail";
        statementIncomeUrl = api + "/f10/statementIncome";
        statementBalanceUrl = api + "/f10/statementBalance";
        statementCashUrl = api + "/f10/statementCash";
        viStatementIncomeUrl = api + "/f10/viStatementIncome";
        viStatementBalanceUrl = api + "/f10/viStatementBalance";
        statementCashCommonUrl = api + "/f10/statementCashCommon";
        dividendDetailUrl = api + "/calendar/dividendDetail";
        financialShareBonusUrl = api + "/f10/financialShareBonus";
        financialShareBonusCommonUrl = api + "/f10/financialShareBonusCommon";
        distShareBonusUrl = api + "/f10/distShareBonus";
        distShareBonusCommonUrl = api + "/f10/distShareBonusCommon";
        economicsCategoryUrl = api + "/calendar/economicsCategory";
        economicsAttributeUrl = api + "/calendar/economicsAttribute";
        columnTopicListUrl = api + "/column/topics";
        columnAuthorListUrl = api + "/column/authors";
        columnDetailUrl = api + "/column/detail";
        columnNewsUrl = api + "/column/news";
        newsListByTimeUrl = api + "/news/listByTime";
        headlineNewsUrl = api + "/news/headlines";
        hotNewsUrl = api + "/news/hot";
        calendarEventDetailUrl = api + "/calendar/eventDetail";
        aiNewsByCalendarEventUrl = api + "/calendar/eventAiNews";
        getFinancialDataDownsUpsData = api + "/calendar/financialDataDownsUps";
        getFinancialReportDownsUpsData = api + "/calendar/financialReportDownsUps";

        seldeNoUrl = api + "/video/comments";
        videoDetailUrl = api + "/video/detail";
        shutUpUrl = api + "/user/shutUp";
        videoMainUrl = api + "/video/main";
        videoListUrl = api + "/video/list";
        videoLikeUrl = api + "/video/like";
        guestDealUrl = api + "/video/guestDeal";
        videoCommentListUrl = api + "/video/comment/list";
        videoCommentAddUrl = api + "/video/comment/add";
        videoCommentLikeUrl = api + "/video/comment/like";
        videoCommentDeleteUrl = api + "/video/comment/delete";
        videoReplyListUrl = api + "/video/comment/replies";
        expressionListUrl = api + "/comment/expressions";
        videoNoticeUrl = api + "/video/notices";
        minCommentDetails = api + "/video/comment/mine";

        // The templates use %s, so they accept any argument that format turns into text.
        articleFormat = h5 + "/article/%s";
        newsDetailUrl = h5 + "/news/%s";
        reportDetailUrl = h5 + "/report/%s";
        // This template uses %d, so it needs an integral number: String.format(videoShareUrl, 42)
        // gives "h/video/42", while a String argument throws IllegalFormatConversionException.
        videoShareUrl = h5 + "/video/%d";
    }
}
