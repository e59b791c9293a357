/*
 * Holds a reminder method annotated with CheckLogin, a same-named $$AndroidAOP companion, and a
 * DialogDismissEvent handler annotated with threadMode MAIN.
 */
package com.evretra.bls.uilib.module.vip.dialog;

import com.evretra.bls.uilib.module.vip.event.DialogDismissEvent;

import ct4.common.utils.aspect.CheckLogin;

import dm.j_2;

import org.greenrobot.eventbus.ThreadMode;

public class GiveMemberDialog {

    @CheckLogin
    private void remindLogin() {
        throw null;
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void dialogDismissEvent(DialogDismissEvent event) {
    }

    public final void remindLogin$$44cde1073ec177ccd9d9257ec3c48cca$$AndroidAOP() {
        throw null;
    }
}
