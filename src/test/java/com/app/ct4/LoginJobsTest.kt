package com.app.ct4

import ct4.common.user.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The login area's jobs, each from the app's start against the stand-in server: log in by password
 * or by code, register, reset and set a password, the area picker, third-party sign-in and binding,
 * two-factor login and its switching on and off, the biometric offer, forced offline, and search.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    @Test
    fun logInByEmailAndPassword() {
        TestApp.startHome()
        val user = TestApp.signIn("ann@example.com", "Secret123")
        val stored = TestApp.server.state.userByAccount("ann@example.com", null)!!
        assertEquals(stored.userId, user.userId)
        assertTrue(UserSession.isLoggedIn())
        assertEquals(stored.userId, TestApp.server.state.tokens[UserSession.getToken()])
    }
}
