/*
 * Base for market fragments; it makes onViewCreated final, so subclasses cannot override it and
 * only the parent setup runs.
 */
package ct4.module.market.market.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.mvp.CT4BaseMVPFragment

abstract class BaseMarketFragment<VB : ViewBinding> : CT4BaseMVPFragment<VB>(){

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
