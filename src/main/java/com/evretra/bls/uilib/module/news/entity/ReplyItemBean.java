package com.evretra.bls.uilib.module.news.entity;

/**
 * A row of the reply list: 0 the comment, 1 the reply count title, 2 a reply.
 */
public interface ReplyItemBean {
    int getItemType();
}
