package ct4.common.param

import androidx.annotation.Keep

/** A request about one symbol. */
@Keep
data class SymbolIdParam(val symbolId: String)
