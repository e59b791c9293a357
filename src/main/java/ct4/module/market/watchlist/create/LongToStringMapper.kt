/*
 * A function object that turns a group id into its decimal text, e.g. 42L into "42".
 */
package ct4.module.market.watchlist.create

object LongToStringMapper : (Long) -> String {
    override fun invoke(groupId: Long): String = groupId.toString()
}
