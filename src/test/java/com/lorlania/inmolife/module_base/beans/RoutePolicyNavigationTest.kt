/*
 * Calls the inmoNavigation extension on a plain AppCompatActivity with a route path. It then
 * checks which activity was started and that the caller finishes. ShadowRouteScan comes from
 * @Config, and ARouter is initialised before the caller is built.
 */
package com.lorlania.inmolife.module_base.beans

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import com.passion.glasses.HomeStandIn
import com.passion.glasses.ShadowRouteScan
import com.passion.glasses.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class RoutePolicyNavigationTest {

    @Test
    fun aRouteFoundByTheScanOpensItsScreenAndClosesTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        caller.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        caller.inmoNavigation("/appstarttest/home")
        // Waits for the caller to finish, then reads the next started activity, which also removes
        // it from the queue.
        idleUntil(what = "the route") { caller.isFinishing }
        assertEquals(HomeStandIn::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(caller.isFinishing)
    }
}
