package ct4.module.market.watchlist.holding.order

import ct4.module.trading.positions.positionslist.MarketOrderListAdapter

/** The holdings' open positions: the positions list's adapter, with its close and modify actions. */
typealias OrderListAdapter = MarketOrderListAdapter
