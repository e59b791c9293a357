/*
 * Serializable carrier of what to share, so it can be put in an Intent or Bundle as it is. The
 * type is fixed at construction unless setType changes it, and every other field stays null until
 * it is set. Nothing here checks that the fields fit the type.
 */
package com.evretra.bls.uilib.widget.share;

import java.io.Serializable;

/**
 * What to share: type 1 a link (title, content, image and link url), type 0 a local image
 * (imagePath). shareId names the shared item; shareValues carries extra values of a calendar share.
 */
public class ShareBean implements Serializable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LINK = 1;

    private int type;
    private String title;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private String imagePath;
    private String shareId;
    private String shareValues;

    /**
     * There is no no-argument constructor, so every bean starts with a type.
     */
    public ShareBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** True for an image share. */
    public boolean isImgShare() {
        // Any type but 0, including unknown numbers, counts as not an image share.
        return type == TYPE_IMAGE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareValues() {
        return shareValues;
    }

    public void setShareValues(String shareValues) {
        this.shareValues = shareValues;
    }
}
