/*
 * Declares the model side of the market contract: one suspend call that returns the plates wrapped
 * in ReturnModel.
 */
package ct4.module.market.market

import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.MarketPlateBean

interface MarketContract {

    interface Model {
        /**
         * 获取所有板块及其已选分类
         */
        suspend fun m2pGetPlate(): ReturnModel<List<MarketPlateBean>>
    }

}
