package ct4.module.news.common.bean.flash

import com.evretra.bls.uilib.entity.FlashBean

/**
 * A page of flashes older than [timestamp].
 */
data class FlashPageBean(
    val timestamp: Long = 0,
    val pageSize: Int = 0,
    val pageData: List<FlashBean>? = null,
)
