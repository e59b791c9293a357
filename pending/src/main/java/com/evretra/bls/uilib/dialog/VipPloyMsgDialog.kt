/*
 * Supplies the content view for a BaseViewDialog by inflating its message layout; the kept binding
 * stays null until the base class calls createContentView.
 */
package com.evretra.bls.uilib.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import base.BaseViewDialog
import com.evretra.bls.uilib.databinding.UilibVipPloyDialogMsgBinding

class VipPloyMsgDialog(activity: Activity?, theme: Int) : BaseViewDialog(activity, theme) {
    private var binding: UilibVipPloyDialogMsgBinding? = null

    override fun createContentView(layoutInflater: LayoutInflater): View {

        binding = UilibVipPloyDialogMsgBinding.inflate(layoutInflater, null, false)
        return binding!!.root
    }

}
