package com.evretra.bls.uilib.base.statistics

/** Page-statistics fragment used by screens that are not lazy lists. */
abstract class StatisticsBaseFragment : StatisticsBaseLazyFragment()
