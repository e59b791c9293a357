package com.evretra.bls.uilib.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The jump parameter of an ad that opens an item by id.
 */
public class IdInfo implements Serializable {
    private Object id;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }
}
