/*
 * Holds a picture's address and pixel size as a serializable bean, set and read only through its
 * getters and setters.
 */
package com.evretra.bls.uilib.entity;

import java.io.Serializable;

/** A picture given by its url and size. */
public class ImageUrlInfo implements Serializable {
    private String url;
    private int width;
    /**
     * The height, kept under this name by its getter and setter too.
     */
    private int high;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHigh() { return high; }
    public void setHigh(int high) { this.high = high; }
}
