package com.evretra.bls.uilib.ad.core

import com.evretra.bls.uilib.module.mine.event.LanguageChangeEvent
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.utils.EventBusUtil

/**
 * Answer to the start-up ad request. Once the ad service has answered, AdManager (subscribed on
 * the event bus) is asked to load the ad list for the current language.
 */
class FetchAdCallback : CallBack {
    override fun onSuccess(returnModel: ReturnModel?) {
        EventBusUtil.post(LanguageChangeEvent())
    }

    override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {}
}
