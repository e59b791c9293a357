package com.evretra.bls.uilib.helper

import host.HostConfig

/** Receives the hosts the front-service list names; they are written into [hostBase]. */
interface HostUpdateListener {
    val hostBase: HostConfig
}
