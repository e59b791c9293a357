package com.evretra.bls.uilib.entity;

import java.io.Serializable;

/** The cover picture of a news column. */
public class CoverImageBean implements Serializable {
    private String imageUrl;
    private int width;
    private int high;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /** The cover picture, as the analyst detail page takes it. */
    public String getCoverImageUrl() { return imageUrl; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHigh() { return high; }
    public void setHigh(int high) { this.high = high; }
}
