package com.evretra.bls.uilib.voice

import java.io.Serializable

/** The item being read aloud: its id and the text spoken. */
class VoiceBean(var newsId: String? = null, var text: String? = null) : Serializable
