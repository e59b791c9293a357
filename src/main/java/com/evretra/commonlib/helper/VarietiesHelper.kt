/*
 * Keeps one shared map from chart id to the symbol that chart shows, reached through instance. A
 * lookup of an unseen id stores and returns DEFAULT_SYMBOL, and updateVarieties overwrites an
 * entry.
 */
package com.evretra.commonlib.helper

import java.util.HashMap

class VarietiesHelper private constructor() {
  private val hashMap = HashMap<String, String>(16)

  /**
   * 获取当前图表显示的品种
   * @param calendarId 图表id
   */
  fun getCurVarieties(calendarId: String): String {
    return if (hashMap.containsKey(calendarId)) {
      hashMap[calendarId]!!
    } else {
      // The default is stored, not just returned, so later lookups for this id return it until
      // updateVarieties replaces it.
      hashMap[calendarId] = DEFAULT_SYMBOL
      return DEFAULT_SYMBOL
    }
  }

  /**
   * 更新当前图表品种
   *
   * @param calendarId 当前图表id
   * @param symbol 品种代码
   */
  fun updateVarieties(calendarId: String, symbol: String) {
    hashMap[calendarId] = symbol
  }

  object Singleton {
    val helper: VarietiesHelper = VarietiesHelper()
  }

  companion object {
    /**
     * 默认品种
     */
    const val DEFAULT_SYMBOL: String = "XAUUSD"

    val instance: VarietiesHelper = Singleton.helper
  }
}
