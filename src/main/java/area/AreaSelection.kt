/*
 * A Serializable holder for the current area detected from the IP and a country list, which works
 * out which country counts as selected.
 */
package area

import ct4.common.entity.CountryBean
import ct4.common.entity.IpSupportBean
import java.io.Serializable

data class AreaSelection(
    private val currentAreaInfo: IpSupportBean?,
    private val areaList: ArrayList<CountryBean>?,
) : Serializable {

    fun getAreaList(): List<CountryBean>? = areaList

    /**
     * 获取当前选中的地区列表和该地区信息
     */
    fun getSelectedArea(): Pair<List<CountryBean>, CountryBean?> {
        // A null or empty list becomes an empty list, so the Pair's first element is never null.
        val list = if (areaList.isNullOrEmpty()) emptyList() else areaList
        val selected = if (areaList.isNullOrEmpty()) null else areaList.firstOrNull()
        // When currentAreaInfo exists, it takes priority over the first list entry. A CountryBean
        // is built from its countryCode and areaCode, with every other field left empty.
        val area = currentAreaInfo?.run {
            CountryBean("", "", countryCode, "", areaCode)
        } ?: selected
        return Pair(list, area)
    }

    override fun toString() = "CountryBeanV2(currentAreaInfo=$currentAreaInfo, areaList=$areaList)"
}
