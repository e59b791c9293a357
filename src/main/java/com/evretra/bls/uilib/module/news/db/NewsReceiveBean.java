/*
 * Row type for the xUtils table new_record: an integer id stored in the column key, a Long time,
 * the content text and a tag. It has plain accessors, and tag has a setter but no getter.
 */
package com.evretra.bls.uilib.module.news.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 接收到的数据库
 */
@Table(name = "new_record")
public class NewsReceiveBean {

    /**
     * isId makes this the primary key column, stored under the name key rather than id.
     */
    @Column(name = "key", isId = true)
    private int id;

    /**
     * Boxed Long, so a row can hold no time value, and toString then prints null.
     */
    @Column(name = "time")
    private Long timestamp;

    @Column(name = "content")
    private String content;

    //  标签
    @Column(name = "tag")
    private String tag;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "NewsReceiveBean{"
                + "id="
                + id
                + ", timestamp="
                + timestamp
                + ", content='"
                + content
                + '\''
                + ", tag="
                + tag
                + '}';
    }
}
