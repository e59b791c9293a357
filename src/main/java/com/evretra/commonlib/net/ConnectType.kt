/*
 * Maps an integer connection code to one of three fixed objects. convert2Type gives None for any
 * code other than 0 or 1, such as -1 or 2.
 */
package com.evretra.commonlib.net

/**
 * 网络连接类型
 * 0:移动网络 1:wifi
 */
sealed class ConnectType(val value: Int) {
  object Mobile : ConnectType(0)
  object Wifi : ConnectType(1)

  /**
   * 未知或无网络
   */
  object None : ConnectType(-1)

  companion object {
    fun convert2Type(value: Int): ConnectType {
      return when {
        value == Mobile.value -> Mobile
        value == Wifi.value -> Wifi
        else -> None
      }
    }
  }
}
