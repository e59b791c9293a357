package com.evretra.bls.uilib.widget.share.image.entity

/** Result of making a share image; failed when it could not be made. */
class GetShareImgUrlEvent(val failed: Boolean)
