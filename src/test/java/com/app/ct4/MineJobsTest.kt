package com.app.ct4

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.module.mine.MineMainFragment
import ct4.module.main.R as MainR
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private fun openMineTab(home: ct4.module.main.home.HomeActivity): MineMainFragment {
        home.findViewById<ViewPager2>(MainR.id.fragment_container).setCurrentItem(home.indexOfTab(4), false)
        TestApp.idle()
        return home.supportFragmentManager.fragments.filterIsInstance<MineMainFragment>().first()
    }

    @Test
    fun mineTabShowsVisitorWhenSignedOut() {
        val home = TestApp.startHome()
        val mine = openMineTab(home)
        assertEquals(View.VISIBLE, mine.viewBinding!!.clUnLogin.visibility)
        assertEquals(View.GONE, mine.viewBinding!!.clLogin.visibility)
    }
}
