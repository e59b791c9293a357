/*
 * This is a plain holder for one banner slide, with a nested holder for its image. It has no
 * logic, so each value is whatever the caller last set. Unset strings stay null, and adHrefType
 * stays 0.
 */
package com.evretra.bls.uilib.utils.banner;

/**
 * One banner slide: its title, image, and where a tap leads (adHrefType with its data).
 */
public class BannerBean {
    private String adTitle;
    private ImageModelBean imageModel;
    /**
     * The meaning of each type value, and how adHrefData is read for it, is left to the code that
     * handles the tap.
     */
    private int adHrefType;
    private String adHrefData;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public ImageModelBean getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModelBean imageModel) {
        this.imageModel = imageModel;
    }

    public int getAdHrefType() {
        return adHrefType;
    }

    public void setAdHrefType(int adHrefType) {
        this.adHrefType = adHrefType;
    }

    public String getAdHrefData() {
        return adHrefData;
    }

    public void setAdHrefData(String adHrefData) {
        this.adHrefData = adHrefData;
    }

    /**
     * The image's URL and size.
     */
    public static class ImageModelBean {
        private String url;
        /**
         * Height and width are kept as strings, so a caller must parse them before using them as
         * numbers.
         */
        private String high;
        private String width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
