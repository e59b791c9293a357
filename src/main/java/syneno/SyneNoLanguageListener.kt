/*
 * On a language change, asks every pooled H5ChartWebView to refresh with argument 0.
 */
package syneno

import ct4.common.language.Language
import ct4.common.language.LanguageHelper

class SyneNoLanguageListener : LanguageHelper.LanguageChangeListener {
    override fun onLanguageChanged(oldLanguage: Language?, newLanguage: Language?) {
        H5ChartWebViewPool.pool.forEach { it.refresh(0) }
    }
}
