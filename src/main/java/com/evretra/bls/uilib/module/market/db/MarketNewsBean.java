/*
 * Holds one news or analysis item as plain private fields with getters and setters, plus the
 * nested ImageInfoModel and AuthorList types for its picture and authors. Only two members compute
 * anything: getImageUrl reads the url through the nested image model, and shareBuild fills a fresh
 * bean with the four values a share uses. Both nested types are Serializable as well, so an item
 * travels whole with its image and authors, while scrollY, being transient, is left behind and
 * comes back as 0.
 */
package com.evretra.bls.uilib.module.market.db;

import java.io.Serializable;
import java.util.List;

/**
 * One news or analysis item as the news lists and detail pages receive it (Gson) and pass it
 * between screens (Serializable).
 */
public class MarketNewsBean implements Serializable {
    /**
     * newsId and id are separate fields with separate accessors; nothing here copies one into the
     * other, so a caller must read the one its source filled.
     */
    private String newsId;
    private String id;
    private String title;
    private String summary;
    private String brief;
    private String content;
    /**
     * Kept as a long that reads 0 when never set; no unit is fixed by this class.
     */
    private long pubTime;
    private ImageInfoModel imageInfoModel;
    /**
     * Boxed Integer, so an item whose data carries no language keeps null here instead of 0;
     * callers unboxing it must handle null.
     */
    private Integer langId;
    /**
     * Primitive fields such as this one and the flags below read 0 or false until set, so an
     * absent value cannot be told from a real 0 or false.
     */
    private int favourStatus;
    private boolean read;
    private boolean oneDetail;
    private String optType;
    private String fromShare;
    private String fromShareLangId;
    private String mainType;
    private String stockId;
    /**
     * Boxed like langId: null means the value was never set, and getShowNewsType passes that null
     * on as is.
     */
    private Integer showNewsType;
    /**
     * May be null; authorName below is a separate field, and nothing here derives it from this
     * list or keeps the two in step.
     */
    private List<AuthorList> authorList;
    private String authorName;
    /**
     * An int kind field next to the boolean kind flags; nothing here ties type to any of those
     * flags.
     */
    private int type;
    private String path;
    private boolean subScribe;
    private boolean expand;
    private boolean analyst;
    private boolean financialNews;
    private boolean instPre;
    private boolean stockNews;
    private boolean announce;
    private boolean rating;
    private boolean transactionAnalysis;
    private String symbol;
    private String source;
    /** Members-only content (shows the VIP mark). */
    private boolean member;
    /** How far the item's page was scrolled when its view was last recycled (screen state only). */
    private transient int scrollY;

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    /**
     * Being transient, scrollY is skipped by Java serialization and, under Gson's default rules,
     * by JSON as well, so every received or passed item starts at 0.
     */
    public int getScrollY() {
        return scrollY;
    }

    /**
     * Any int is kept as given; no range is enforced here.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public ImageInfoModel getImageInfoModel() {
        return imageInfoModel;
    }

    public void setImageInfoModel(ImageInfoModel imageInfoModel) {
        this.imageInfoModel = imageInfoModel;
    }

    public Integer getLangId() {
        return langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public int getFavourStatus() {
        return favourStatus;
    }

    public void setFavourStatus(int favourStatus) {
        this.favourStatus = favourStatus;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isOneDetail() {
        return oneDetail;
    }

    /** The same flag under the getter name Kotlin callers assign through (oneDetail). */
    public boolean getOneDetail() {
        return oneDetail;
    }

    /**
     * isOneDetail and getOneDetail both read the field this sets, so either name sees the same
     * value.
     */
    public void setOneDetail(boolean oneDetail) {
        this.oneDetail = oneDetail;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getFromShare() {
        return fromShare;
    }

    public void setFromShare(String fromShare) {
        this.fromShare = fromShare;
    }

    public String getFromShareLangId() {
        return fromShareLangId;
    }

    public void setFromShareLangId(String fromShareLangId) {
        this.fromShareLangId = fromShareLangId;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public Integer getShowNewsType() {
        return showNewsType;
    }

    public void setShowNewsType(Integer showNewsType) {
        this.showNewsType = showNewsType;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in this item.
     */
    public List<AuthorList> getAuthorList() {
        return authorList;
    }

    public void setAuthorList(List<AuthorList> authorList) {
        this.authorList = authorList;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSubScribe() {
        return subScribe;
    }

    public void setSubScribe(boolean subScribe) {
        this.subScribe = subScribe;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isAnalyst() {
        return analyst;
    }

    /** Kinds of news the list preloads details for, besides analyst posts. */
    public boolean isFinancialNews() {
        return financialNews;
    }

    public void setFinancialNews(boolean financialNews) {
        this.financialNews = financialNews;
    }

    /** An institution preview. */
    public boolean isInstPre() {
        return instPre;
    }

    public void setInstPre(boolean instPre) {
        this.instPre = instPre;
    }

    public boolean isStockNews() {
        return stockNews;
    }

    public void setStockNews(boolean stockNews) {
        this.stockNews = stockNews;
    }

    /** A company announcement (opened in the announcement detail). */
    public boolean isAnnounce() {
        return announce;
    }

    public void setAnnounce(boolean announce) {
        this.announce = announce;
    }

    /** An analyst rating (opened in the rating detail). */
    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }

    /**
     * The setter of the analyst flag read by isAnalyst; it sits apart from its getter but writes
     * the same field.
     */
    public void setAnalyst(boolean analyst) {
        this.analyst = analyst;
    }

    public boolean isTransactionAnalysis() {
        return transactionAnalysis;
    }

    public void setTransactionAnalysis(boolean transactionAnalysis) {
        this.transactionAnalysis = transactionAnalysis;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The image url of the item, or null without an image. */
    public String getImageUrl() {
        // Null in two cases: no image model, or a model whose url is null, for example a bean from
        // shareBuild given a null imageUrl.
        return imageInfoModel == null ? null : imageInfoModel.url;
    }

    /** A bean holding just what a share needs. */
    public static MarketNewsBean shareBuild(String newsId, String title, String summary, String imageUrl) {
        // Sets the fields directly, not through setters; every other field keeps its default, so
        // the bean reads null, 0 or false for everything but these four values.
        MarketNewsBean bean = new MarketNewsBean();
        bean.newsId = newsId;
        bean.title = title;
        bean.summary = summary;
        // A model is always created, even for a null imageUrl, so getImageInfoModel never returns
        // null for a shared bean.
        bean.imageInfoModel = new ImageInfoModel();
        bean.imageInfoModel.url = imageUrl;
        return bean;
    }

    /**
     * Public fields, read directly by getImageUrl; width and high are held as given, with no check
     * or unit applied here.
     */
    public static class ImageInfoModel implements Serializable {
        public String url;
        public int width;
        public int high;
    }

    /** A column author of the item. */
    public static class AuthorList implements Serializable {
        /**
         * Same pattern as the item: private fields with plain accessors and no derived values;
         * subscriptionStatus reads 0 until set.
         */
        private String id;
        private String name;
        private String headImage;
        private int subscriptionStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        /**
         * The value is passed through as stored; no states are checked or mapped here.
         */
        public int getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public void setSubscriptionStatus(int subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }
    }
}
