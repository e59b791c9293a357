package com.evretra.bls.uilib.module.news.entity;

/**
 * The query of the followed-columns list: columnType 1 asks for topic columns, 2 for authors.
 */
public class QuerySubscriptionModel {
    public int columnType;
}
