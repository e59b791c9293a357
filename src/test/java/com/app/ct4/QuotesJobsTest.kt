package com.app.ct4

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import ct4.module.main.R as MainR
import ct4.module.market.market.list.SymbolListFragment
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuotesJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private fun waitFor(seconds: Int = 5, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            TestApp.idle()
            if (cond()) return true
            Thread.sleep(50)
        }
        TestApp.idle()
        return cond()
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        fun walk(f: Fragment) { out.add(f); f.childFragmentManager.fragments.forEach { walk(it) } }
        activity.supportFragmentManager.fragments.forEach { walk(it) }
        return out
    }

    private fun dump(v: View, depth: Int = 0) {
        val id = try { if (v.id > 0) v.resources.getResourceEntryName(v.id) else "" } catch (e: Exception) { "" }
        println("  ".repeat(depth) + v.javaClass.simpleName + " " + id + " vis=" + v.visibility + (if (v is android.widget.TextView) " '" + v.text + "'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    @Test
    fun quoteListByPlate() {
        val home = TestApp.startHome()
        home.findViewById<TabLayout>(MainR.id.nav_view).getTabAt(1)!!.select()
        TestApp.idle()
        val ok = waitFor(8) { fragments(home).filterIsInstance<SymbolListFragment>().any { it.binding.dataListView.adapter.items.isNotEmpty() } }
        fragments(home).forEach { println("FRAG " + it.javaClass.name + " " + it.isResumed) }
        dump(home.window.decorView)
        assertTrue(ok)
    }
}
