/*
 * Plain serializable record of one expression: three strings behind getters and setters, with no
 * checks, each null until its setter runs.
 */
package com.evretra.bls.uilib.widget.expression.entity;

import java.io.Serializable;

/**
 * One emoji or sticker: its code text and its image.
 */
public class BlExpressionBean implements Serializable {
    private String expressionId;
    private String expressionName;
    /**
     * The grid adapters hand this value to Glide as the picture shown in each cell.
     */
    private String expressionUrl;

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getExpressionUrl() {
        return expressionUrl;
    }

    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }
}
