/*
 * Callbacks the model uses to hand back a loaded filter bean or an error message.
 */
package com.evretra.bls.news.telsaro

import app.mvp.Presenter
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean

interface TelsaRoContainerPresenter: Presenter {
    fun onLoadSuccess(bean: CalendarFilterBean?)
    fun onLoadError(message: String?)
}
