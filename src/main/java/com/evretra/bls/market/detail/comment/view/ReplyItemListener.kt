package com.evretra.bls.market.detail.comment.view

/**
 * The reply list's link to its comment dialog; kind 0 is the only one the dialog builds.
 */
class ReplyItemListener(target: Any, kind: Int) : CommentFragmentHolder(target, kind)
