package ct4.common.entity.market

import androidx.annotation.Keep

/** Body of quotes/symbol/getSnapshot: the symbol ids to quote. */
@Keep
data class SnapshotReqParam(val symbolIds: List<String>)
