/*
 * Holds a list of SnapshotBean, empty by default, also exposed as snapshots.
 */
package market.quote

import ct4.common.entity.market.SnapshotBean

data class SnapshotArray(
    val snapshotArray: List<SnapshotBean> = emptyList()
) {
    val snapshots: List<SnapshotBean>
        get() = snapshotArray
}
