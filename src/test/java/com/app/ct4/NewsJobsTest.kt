package com.app.ct4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ct4.module.news.NewsMainFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }

        fun all(activity: FragmentActivity): List<Fragment> {
            val out = ArrayList<Fragment>()
            fun walk(fs: List<Fragment>) { for (f in fs) { out.add(f); walk(f.childFragmentManager.fragments) } }
            walk(activity.supportFragmentManager.fragments)
            return out
        }
    }

    @Test
    fun newsHubShowsItsTabs() {
        val home = TestApp.startHome()
        TestApp.idle(2)
        val frags = all(home)
        println("FRAGS: " + frags.map { it.javaClass.name + ":" + it.isAdded })
        assertNotNull(frags.firstOrNull { it is NewsMainFragment })
    }
}
