package ct4.module.mine.trade.connect

import android.app.Dialog
import android.content.Context

/**
 * Dialog shown on the connect-account screen (the trading password hint); its content is set by
 * the code that opens it.
 */
class TradeConnectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
