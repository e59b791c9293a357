package com.evretra.bls.video.videodetail.main.entity

/**
 * Opens the reply panel for [commentBean], or closes it when [isOpen] is true (the panel is
 * open and asks to close).
 */
class OpenReplayListEvent(val commentBean: CommentEvent?, val isOpen: Boolean)
