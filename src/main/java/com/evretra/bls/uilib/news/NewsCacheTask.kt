package com.evretra.bls.uilib.news

import com.evretra.bls.uilib.module.news.NewsCacheBean
import db.DbManager
import logging.Logger
import org.xutils.db.sqlite.WhereBuilder

/**
 * Background work on the news detail cache. Kind 1 (run at start-up) drops cached details that
 * were stored more than [KEEP_DAYS] days ago.
 */
class NewsCacheTask(private val kind: Int) : Runnable {

    override fun run() {
        if (kind != 1) return
        try {
            val cutoff = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000
            DbManager.DbWhereBuilder(NewsCacheBean::class.java).db
                .delete(NewsCacheBean::class.java, WhereBuilder.b("updateTime", "<", cutoff))
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    companion object {
        const val KEEP_DAYS = 7
    }
}
