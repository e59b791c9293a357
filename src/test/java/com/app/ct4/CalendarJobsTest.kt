package com.app.ct4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.evretra.bls.news.telsaro.view.MainCalendarFragment
import ct4.module.news.NewsMainFragment
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalendarJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun explore() {
        val home = TestApp.startHome()
        val news = all(home.supportFragmentManager).filterIsInstance<NewsMainFragment>().first()
        news.view!!.findViewById<ViewPager2>(ct4.module.news.R.id.vp_news_main).currentItem = 2
        TestApp.idle()
        for (i in 0 until 60) { TestApp.idle(); Thread.sleep(50) }
        all(home.supportFragmentManager).forEach { println("FRAG " + it.javaClass.name + " " + it.arguments + " added=" + it.isAdded) }
        val cal = all(home.supportFragmentManager).filterIsInstance<MainCalendarFragment>().firstOrNull()
        assertNotNull(cal)
    }
}
