/*
 * NumericAxis subclass that adds no behavior and only passes the context through.
 */
package app.ixvevio

import android.content.Context
import com.ixvevio.charting.visuals.axes.NumericAxis

class CustomNumericAxis(context: Context?) : NumericAxis(context)
