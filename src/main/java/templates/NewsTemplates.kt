package templates

import app.callback.LanguageUtils

/** The HTML templates news details are rendered with (read at start by NewsInitializer). */
object NewsTemplates {
    val newsTemplate: String
        get() = LanguageUtils.newsDetailTemplate

    val analystTemplate: String
        get() = LanguageUtils.analystNewsDetailTemplate
}
