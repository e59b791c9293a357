package com.evretra.bls.news.event

/**
 * Posted when a calendar reminder was added to or removed from the system calendar.
 */
class NewsSysAlarmChangeEvent
