package com.evretra.bls.uilib.news

/** Asks the news page to build and share its image. */
class ShareImgEvent
