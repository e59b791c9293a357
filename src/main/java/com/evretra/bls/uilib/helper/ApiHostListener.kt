package com.evretra.bls.uilib.helper

import host.HostConfig

/** Hands the front-service hosts to the API's own host config. */
class ApiHostListener(override val hostBase: HostConfig) : HostUpdateListener
