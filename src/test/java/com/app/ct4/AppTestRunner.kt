package com.app.ct4

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, starting the app as a device does: the manifest's content
 * providers (androidx.startup's InitializationProvider with the app's initializers) are installed
 * before Application.onCreate. Robolectric has that switch but leaves it off by default.
 *
 * Each test is a new start of the app, as a new process would be: the initializers run again for
 * its new Application, so the static state that androidx.startup, WorkManager and
 * ProcessLifecycleOwner keep from an earlier test in the same sandbox is cleared first. (Each test
 * ends its app with TestApp.endProcess.)
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        clearStatic(sandbox, "androidx.startup.AppInitializer", "sInstance")
        clearStatic(sandbox, "androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", "sDefaultInstance")
        newProcessLifecycle(sandbox)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * ProcessLifecycleOwner as a new process has it: no activity counted, its lifecycle not yet
     * started and no observers, so the new app's first screen brings the process to the foreground.
     */
    private fun newProcessLifecycle(sandbox: Sandbox) {
        val loader = sandbox.robolectricClassLoader
        val owner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner").getMethod("get").invoke(null)
        val registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry")
            .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner)
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to registry)) {
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
    }

    private fun clearStatic(sandbox: Sandbox, className: String, vararg fields: String) {
        val cls = sandbox.robolectricClassLoader.loadClass(className)
        for (name in fields) cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}
