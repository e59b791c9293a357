package com.evretra.bls.uilib.voice.floatview

import com.evretra.bls.uilib.voice.VoiceBean

/** The voice float view was tapped while playing voiceBean. */
class VoiceFloatViewClickEvent(val voiceBean: VoiceBean?)
