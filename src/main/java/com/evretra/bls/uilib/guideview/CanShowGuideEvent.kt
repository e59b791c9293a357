package com.evretra.bls.uilib.guideview

/** The app's start-up dialogs are done, so feature guides may show now (sticky). */
class CanShowGuideEvent
