package com.evretra.bls.video.videolist.main.entity;

import java.io.Serializable;

/**
 * A video's detail page: the stream, its text, the member-only flag with the trial length in
 * seconds, counts and the guest.
 */
public class VideoDetailBean implements Serializable {
    private int videoId;
    private String name;
    private String introduction;
    private String image;
    private String url;
    private int langId;
    private boolean member;
    private int trialTime;
    private long publishTime;
    private long likeCount;
    private boolean liked;
    private boolean follow;
    private long playCount;
    private String label;
    private GuestBean guest;

    public int getVideoId() { return videoId; }
    public String getName() { return name; }
    public String getIntroduction() { return introduction; }
    public String getImage() { return image; }
    public String getUrl() { return url; }
    public int getLangId() { return langId; }
    /** Whether the video is for members only; others may watch the first trialTime seconds. */
    public boolean isMember() { return member; }
    public void setMember(boolean member) { this.member = member; }
    public int getTrialTime() { return trialTime; }
    public long getPublishTime() { return publishTime; }
    public long getLikeCount() { return likeCount; }
    public void setLikeCount(long likeCount) { this.likeCount = likeCount; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public boolean isFollow() { return follow; }
    public void setFollow(boolean follow) { this.follow = follow; }
    public long getPlayCount() { return playCount; }
    public String getLabel() { return label; }
    public GuestBean getGuest() { return guest; }
}
