package com.galvenia.any

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Headless fragment that SDK sign-in and share screens are started from, so their results come
 * back to [STLAnySDK.onActivityResult] whatever activity is on top.
 */
class SdkResultFragment : Fragment() {

    @Deprecated("Activity results of the SDK screens")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        STLAnySDK.Holder.INSTANCE.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "stl_sdk_result"

        /** The fragment attached to [activity], added (synchronously) when missing. */
        @JvmStatic
        fun of(activity: FragmentActivity): SdkResultFragment {
            val manager = activity.supportFragmentManager
            (manager.findFragmentByTag(TAG) as? SdkResultFragment)?.let { return it }
            val fragment = SdkResultFragment()
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
