package com.evretra.bls.uilib.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad slot entry from the ad list: where it shows (positionId, type), when (startTime to endTime), what it shows
 * (cover, video, notice, popUpAd, openAd), where a tap leads (jumpType with jumpUrl or jumpParam) and who may close it
 * (closePrivilege: 1 everyone, 2 VIP only).
 */
public class AdInfo implements Serializable {
    private int id;
    private String positionId;
    private int type;
    private int priority;
    private long startTime;
    private long endTime;
    private String cover;
    private String video;
    private int jumpType;
    private String jumpUrl;
    private String jumpParam;
    private int closePrivilege;
    private NoticeBean notice;
    private PopUpAd popUpAd;
    private OpenAd openAd;
    private FlowsNewsAdParam flowsNewsAdParam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public int getClosePrivilege() {
        return closePrivilege;
    }

    public void setClosePrivilege(int closePrivilege) {
        this.closePrivilege = closePrivilege;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public PopUpAd getPopUpAd() {
        return popUpAd;
    }

    public void setPopUpAd(PopUpAd popUpAd) {
        this.popUpAd = popUpAd;
    }

    public OpenAd getOpenAd() {
        return openAd;
    }

    public void setOpenAd(OpenAd openAd) {
        this.openAd = openAd;
    }

    public FlowsNewsAdParam getFlowsNewsAdParam() {
        return flowsNewsAdParam;
    }

    public void setFlowsNewsAdParam(FlowsNewsAdParam flowsNewsAdParam) {
        this.flowsNewsAdParam = flowsNewsAdParam;
    }

    /** The text of an ad shown as a row in the flash news list. */
    public static class FlowsNewsAdParam implements Serializable {
        public String content;
    }

    /** Settings of an ad shown as a popup. */
    public static class PopUpAd implements Serializable {
        public int showTimes;
        public String cover;
    }

    /** The splash ad: its pictures and how long it shows (seconds). */
    public static class OpenAd implements Serializable {
        public List<Cover> covers;
        public int duration;
    }

    public static class Cover implements Serializable {
        public String cover;
    }
}
