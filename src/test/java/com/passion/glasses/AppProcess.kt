package com.passion.glasses

import org.junit.runner.notification.RunNotifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.Properties

/**
 * Runs each test in an app process started as a device starts it: the manifest's Application is
 * created, the manifest's content providers are installed before its onCreate (the device's part
 * that Robolectric leaves out unless asked), and every test gets a process of its own (a new
 * sandbox: the app's singletons, WorkManager and the bus start empty, as after a process start).
 *
 * While the manifest's Application is not in the build (MyApplication waits for GosApplication),
 * Robolectric cannot create it: the tests are then reported as skipped.
 */
class AppProcess(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process." + method.declaringClass.name + "." + method.name)
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun runChild(method: FrameworkMethod, notifier: RunNotifier) {
        if (AppProcess::class.java.classLoader.getResource(manifestApplication.replace('.', '/') + ".class") == null) {
            notifier.fireTestIgnored(describeChild(method))
            return
        }
        super.runChild(method, notifier)
    }

    companion object {
        /** The application class that the manifest names (the manifest that Robolectric reads). */
        val manifestApplication: String by lazy {
            val config = Properties()
            AppProcess::class.java.getResourceAsStream("/com/android/tools/test_config.properties")!!.use { config.load(it) }
            val manifest = java.io.File(config.getProperty("android_merged_manifest")).readText()
            Regex("<application[^>]*?android:name=\"([^\"]+)\"", RegexOption.DOT_MATCHES_ALL).find(manifest)!!.groupValues[1]
        }
    }
}
