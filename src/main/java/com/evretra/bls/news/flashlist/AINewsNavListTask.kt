package com.evretra.bls.news.flashlist

/** The flash page's AI-news navigation entries, as last handed in (TaskRunnable kind 4). */
object AINewsNavListTask {

    @JvmStatic
    var navList: List<*> = emptyList<Any>()
        private set

    @JvmStatic
    fun updateNavList(list: List<*>) {
        navList = list
    }
}
