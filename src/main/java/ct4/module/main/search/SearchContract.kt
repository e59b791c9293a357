/*
 * Defines the model side of search, which fetches hot keywords for a scene as a parsed list.
 */
package ct4.module.main.search

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.main.search.bean.SearchHotKeyBean

interface SearchContract {
    interface Model : IBaseModel {
        /**
         * 热词查询
         */
        suspend fun getHeatList(hotScenes: String): ReturnModel<List<SearchHotKeyBean>>
    }
}
