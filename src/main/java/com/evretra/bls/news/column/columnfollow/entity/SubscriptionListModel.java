package com.evretra.bls.news.column.columnfollow.entity;

import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;

import java.util.List;

/**
 * The followed columns: the authors' columns, or (when that list is null) the topic columns.
 */
public class SubscriptionListModel {
    public List<ColumnBaseBean> authorNewsColumnList;
    public List<ColumnBaseBean> topicNewsColumnList;
}
