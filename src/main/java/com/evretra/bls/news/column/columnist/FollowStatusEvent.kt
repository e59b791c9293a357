package com.evretra.bls.news.column.columnist

/**
 * Posted when a column was followed or unfollowed: [followStatus] 1 followed, 0 not.
 */
class FollowStatusEvent(val id: String, val followStatus: Int)
