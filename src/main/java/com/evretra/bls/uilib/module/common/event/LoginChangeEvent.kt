package com.evretra.bls.uilib.module.common.event

/** The user logged in (true) or out (false). */
class LoginChangeEvent(val isLogin: Boolean)
