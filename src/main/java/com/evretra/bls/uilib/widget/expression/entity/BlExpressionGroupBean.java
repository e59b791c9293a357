package com.evretra.bls.uilib.widget.expression.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of expressions; small groups (emoji) are inserted into the text, others are sent as
 * stickers.
 */
public class BlExpressionGroupBean implements Serializable {
    private String groupName;
    private String groupIcon;
    private boolean small;
    private List<BlExpressionBean> expressionDetails = new ArrayList<>();

    public BlExpressionGroupBean() {
    }

    /** A group of just these expressions (for example the recently used ones). */
    public BlExpressionGroupBean(List<BlExpressionBean> expressionDetails) {
        this.expressionDetails = new ArrayList<>(expressionDetails);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public List<BlExpressionBean> getExpressionDetails() {
        return expressionDetails;
    }

    public void setExpressionDetails(List<BlExpressionBean> expressionDetails) {
        this.expressionDetails = expressionDetails;
    }
}
