/*
 * Holds one filter option as parsed from JSON: an id, a name, the server's default pick and
 * whether it is picked now.
 */
package com.evretra.bls.news.calendardateandproperty.entity;

/**
 * An option of the calendar category or attribute filter; defaultStatus 1 means picked by default.
 */
public class SelectBean {
    private int id;
    private String name;
    private int defaultStatus;
    /**
     * The current pick state, kept apart from defaultStatus so the user's choice can differ from
     * the server's default.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
