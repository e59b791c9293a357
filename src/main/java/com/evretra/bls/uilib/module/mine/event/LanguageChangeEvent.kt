package com.evretra.bls.uilib.module.mine.event

/** The app language changed. */
class LanguageChangeEvent
