/*
 * Screen callbacks the presenter uses to show loaded tabs or an error.
 */
package com.evretra.bls.news.telsaro

import app.mvp.View2
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean

interface TelsaRoView: View2 {
    fun setupTabs(bean: CalendarFilterBean?)
    fun showError()
}
