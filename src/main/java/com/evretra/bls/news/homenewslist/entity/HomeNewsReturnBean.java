package com.evretra.bls.news.homenewslist.entity;

import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;

/**
 * A page of news items, as the news list and search answers carry them.
 */
public class HomeNewsReturnBean extends PageByIndexReturnBean<MarketNewsBean> {
}
