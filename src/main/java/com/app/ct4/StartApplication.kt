/*
 * Sets up the application through the BaseApplication hooks. It registers AdManager on the event
 * bus, sends the ad request to the configured guanggaourl with FetchAdCallback, and installs the
 * default SmartRefreshLayout header and footer.
 */
package com.app.ct4

import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.ad.core.FetchAdCallback
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.utils.EventBusUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.evretra.bls.uilib.widget.listdataview.BlsRefreshHeader
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.common.BaseApplication

class StartApplication :BaseApplication(){


    override fun initServices() {
        EventBusUtil.register(AdManager)
        RequestUtils.request(HttpRequestParam(AppConfigHolder.get().config.url.guanggaourl, 2), null, FetchAdCallback())
    }

    override fun initRefreshLayouts() {
        // The base setup runs first, so the two static default creators set after it replace any
        // defaults it set.
        super.initRefreshLayouts()
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> BlsRefreshHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
