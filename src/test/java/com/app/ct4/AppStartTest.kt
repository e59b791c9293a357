/*
 * Drives a first launch as a device would, under AppTestRunner. Building HomeActivity on first use
 * starts the guide instead, and a tap on its focus option followed by its confirm stores the quote
 * style, clears the first-use flag and starts home. Each started intent is read back from the
 * shadow application and the next activity is built from it. The second test checks that every
 * route class in StartupRoutes is in SimpleRouter's route map.
 */
package com.app.ct4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.simpleRouter.StartupRoutes
import ct4.module.main.R
import ct4.module.main.home.HomeActivity
import ct4.module.main.splash.NewGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.io.FileOutputStream

/**
 * The app's start as the host runs it: the manifest's Application and initializers, then the
 * launcher. On first use the guide comes first; its confirm stores the quote style and leads home.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * Reading TestApp.server before the class's first test puts whatever its initializer does
     * ahead of any app start; the value itself is not used.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    /** The app ends with the test, so that nothing of it runs on in the next one. */
    @After
    fun endProcess() = TestApp.endProcess()

    @Test
    fun firstUseGoesThroughTheGuideToHome() {
        val app = RuntimeEnvironment.getApplication()
        // The runner built the Application named in the manifest, so the app's own start-up code
        // ran.
        assertTrue(app is StartApplication)

        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // nextStartedActivity takes the oldest intent the app started, so each read consumes one
        // start.
        val guideIntent = shadowOf(app).nextStartedActivity
        assertEquals(NewGuideActivity::class.java.name, guideIntent.component!!.className)

        val guide = Robolectric.buildActivity(NewGuideActivity::class.java, guideIntent).setup().get()
        // The tap on layout_focus is the choice behind the quote style value 1 that is asserted
        // below.
        guide.findViewById<android.view.View>(R.id.layout_focus).performClick()
        // The confirm button drops taps within half a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        guide.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        // Runs the work the confirm posted, so the preferences and the next start exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The defaults 0 and true make both checks fail if nothing was written.
        assertEquals(1, app.getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE).getInt("quote_field_style", 0))
        assertFalse(app.getSharedPreferences("SP_BL", Context.MODE_PRIVATE).getBoolean("FIRST_USE_APP_KEY", true))
        val homeIntent = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, homeIntent.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = home.findViewById<TabLayout>(R.id.nav_view)
        assertEquals(4, tabs.tabCount)
        screenshot(home, "home")
    }

    @Test
    fun everyRouteOfTheTableIsRegistered() {
        // Loads each listed class by name and keeps its Route key; classes without the annotation
        // drop out through mapNotNull.
        val keys = StartupRoutes.classNames.mapNotNull { Class.forName(it).getAnnotation(Route::class.java)?.key }
        // The set difference must be empty. Extra keys in RouteMap do not matter, and a null
        // RouteMap fails at the !!.
        assertEquals(keys.toSet() - SimpleRouter.RouteMap!!.keys, emptySet<String>())
    }

    private fun screenshot(activity: android.app.Activity, name: String) {
        val root = activity.window.decorView
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates the folder when it is
        // missing.
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
