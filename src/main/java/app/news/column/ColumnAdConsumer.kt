package app.news.column

import com.evretra.bls.uilib.ad.bean.AdInfo

/**
 * Told the column ad (null when the ad list has none) each time the ad list changes.
 */
fun interface ColumnAdConsumer {
    operator fun invoke(adInfo: AdInfo?)
}
