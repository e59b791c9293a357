/*
 * Stores the comment switch from a network reply. A subCode of 1000000 saves true and 1000003
 * saves false. Any other code, a null result or an error keeps the stored value.
 */
package com.evretra.bls.video.videomain.view

import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack

import prefs.PreferenceStore

class CommentSwitchCallBack : SimpleCallBack() {
    override fun onSuccess(result: ReturnModel?) {
        val isCanUse = result?.subCode == "1000000"
        val sp = PreferenceStore.Holder.INSTANCE
        if (isCanUse) {
            sp.putBoolean("comment_switch_key", true)
        } else if (result?.subCode == "1000003") {
            sp.putBoolean("SP_BL", "comment_switch_key", false)
        }
    }

    // errors leave the stored switch unchanged
    override fun onError(isOnCallback: Boolean, errorEvent: Int, msg: String?) {
    }
}
