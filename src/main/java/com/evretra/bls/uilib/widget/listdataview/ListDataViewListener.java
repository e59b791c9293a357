package com.evretra.bls.uilib.widget.listdataview;

/** ListDataListener under the name some owners implement. */
public interface ListDataViewListener extends ListDataListener {
}
