package com.lorlania.inmolife.module_go2device.activitys.container

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2DataBase
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Helper
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.LogUpdateUtils
import com.lorlania.inmolife.module_go2device.utils.bt.ProtocolVersionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.lorlania.inmolife.module_go2device.activitys.translate.intro.TranslateIntroActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.CompanyServer
import standin.Go2Rig

/**
 * The GO2 dashboard under test: the app as MyApplication wires it (Go2Rig), the glasses stand-in
 * in range, the company API stand-in, ARouter started.
 */
class Dashboard {
    companion object {
        const val SCREENS = "com.lorlania.inmolife.module_go2device.activitys"
    }

    val rig = Go2Rig()
    lateinit var server: CompanyServer
    lateinit var activity: Activity

    fun start(): Dashboard {
        server = CompanyServer.start().install()
        rig.start()
        DeviceInfo.clearDeviceCache()
        ARouter.init(rig.app)
        // One per process: each test starts with new ones, as a new process would.
        LogUpdateUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        TranslateIntroActivity.active = false
        return this
    }

    fun stop() {
        if (::server.isInitialized) {
            rig.stop()
            server.stop()
        }
    }

    /** Links the glasses and waits until their first reports are in (bond, protocol version, state). */
    fun connectGlasses() {
        rig.glasses.wifiState = 1
        rig.glasses.ringState = 1
        rig.glasses.speakerState = 1
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null && ProtocolVersionManager.getInstance().isVersion15OrAbove() }
    }

    /** Teleprompter scripts in the local database, an hour apart, the last newest; their ids. */
    fun scripts(vararg titles: String): List<Long> = runBlocking(Dispatchers.IO) {
        ZalvalixV2DataBase.database.clearAllTables()
        titles.mapIndexed { i, title ->
            val script = ZalvalixV2Helper.sharedInstance.createZalvalix(title, "$title text", 0, 0, 0, 2, 6, 5, 10)
            script.zalvalixId = 1_718_000_000_000L + 3_600_000L * i
            script.creationTime = script.zalvalixId
            ZalvalixV2Repository.instance.upsertAll(arrayOf(script))
            script.zalvalixId
        }
    }

    fun open(connectState: Int = 0): Activity {
        val intent = Intent(rig.app, Go2ContainerActivity::class.java).putExtra("connectState", connectState)
        activity = Robolectric.buildActivity(Go2ContainerActivity::class.java, intent).setup().get()
        rig.idle()
        return activity
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    private val lastTap = HashMap<View, Long>()

    /**
     * Taps a view (that forwards to [row], if given) more than a second after the last tap that
     * reached it: the dashboard's buttons drop taps within a second of the last (by the wall clock;
     * other timers run on the looper's clock, moved on here as well).
     */
    fun tap(id: Int, row: Int? = null) = tap(view<View>(id), row?.let { view<View>(it) })

    fun tap(view: View, row: View? = null) {
        val reached = listOfNotNull(view, row)
        val wait = reached.maxOf { (lastTap[it] ?: 0L) + 1050 - System.currentTimeMillis() }
        if (wait > 0) Thread.sleep(wait)
        rig.advance(1100)
        reached.forEach { lastTap[it] = System.currentTimeMillis() }
        view.performClick()
        rig.idle()
    }

    /** Every activity started since the last call, in order. */
    fun started(): List<Intent> {
        val all = mutableListOf<Intent>()
        while (true) all += shadowOf(rig.app).nextStartedActivity ?: return all.reversed()
    }

    /** Runs the frames of the next [ms]: animations that move views on drawing (a drawer
     * sliding) advance as they would on screen. */
    fun frames(ms: Long) {
        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        repeat((ms / 16).toInt()) {
            rig.advance(16)
            decor.draw(canvas)
        }
    }
}
