package ct4.module.mine.messageCenter.bean

/**
 * Messages whose state changes: [ids] to [status] (1 read).
 */
data class MsgInfoArrBean(
    val ids: List<Long> = emptyList(),
    val status: Int = 1
)
