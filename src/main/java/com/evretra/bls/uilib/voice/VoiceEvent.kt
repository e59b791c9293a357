package com.evretra.bls.uilib.voice

/** Speech playback of bean: type 0 shows the voice float view; text is what is spoken. */
class VoiceEvent(val type: Int, val text: String?, val bean: VoiceBean?)
