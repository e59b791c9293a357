/*
 * Decides whether implicit purchase logging is on. It returns true only when both the r_2.g and
 * m0_2.B checks are false and a service located from the application context exists. The lookup
 * result is kept in ChartHolder.serviceAvailable, so locate runs only while that field is null.
 * Any caught Throwable gives false.
 */
package analytics

import android.content.Context
import androidx.annotation.RestrictTo
import com.facebook.internal.m0_2
import com.facebook.r_2
import crash.guard.CrashGuard

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ImplicitPurchaseGate
{
	@JvmField
	val eventNames = setOf("fb_mobile_purchase", "StartTrial", "Subscribe")

	@JvmStatic
	fun isImplicitPurchaseLoggingEnabled(): Boolean
	{
		if (CrashGuard.isIgnored(ImplicitPurchaseGate::class.java)) return false
		try
		{
			var enabled = false
			if (!r_2.g(r_2.b()) && !m0_2.B())
			{
				var serviceAvailable = false
				if (!CrashGuard.isIgnored(ChartHolder::class.java))
				{
					try
					{
						// Once set, the stored answer is reused and the service is not located
						// again.
						if (ChartHolder.serviceAvailable == null)
						{
							val context: Context = r_2.b()
							ChartHolder.serviceAvailable = ChartHolder.ServiceLocator.locate(context) != null
						}
						serviceAvailable = ChartHolder.serviceAvailable ?: false
					}
					catch (throwable: Throwable)
					{
						CrashGuard.ignoreCrash(throwable, ChartHolder::class.java)
						serviceAvailable = false
					}
				}
				if (serviceAvailable) enabled = true
			}
			return enabled
		}
		catch (throwable: Throwable)
		{
			CrashGuard.ignoreCrash(throwable, ImplicitPurchaseGate::class.java);
			return false
		}
	}
}
