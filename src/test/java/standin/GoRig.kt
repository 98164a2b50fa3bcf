package standin

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import ble.BleManager
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.utils.context.AppContentProvider
import com.lorlania.inmolife.module_gosdevice.GosApplication
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app side of a GO test as MyApplication sets it up (the base and GO sub-applications built
 * and attached, MMKV opened), with the GO glasses stand-in in range, the weather and company API
 * stand-ins installed, the phone at a known place and the app in the recent tasks (as it is while
 * the user has it open), plus helpers to run the main looper while background work finishes.
 */
class GoRig {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var glasses: GoGlasses
    lateinit var gos: GosApplication
    lateinit var weather: WeatherServer
    lateinit var company: CompanyServer
    private val observers = mutableListOf<Pair<String, Observer<Any?>>>()

    /** Where the phone is: longitude, latitude. */
    val longitude = 121.47
    val latitude = 31.23

    fun start(reachable: Boolean = true): GoRig {
        MMKV.initialize(File(app.filesDir, "mmkv").absolutePath)
        Utils.init(app)
        AppContentProvider.appContext = app
        company = CompanyServer.start().install()
        weather = WeatherServer.start().install()
        placePhone()
        inRecentTasks(true)
        // What the startup provider's ProcessLifecycleInitializer does on a phone (Robolectric
        // starts no providers): the process lifecycle follows the app's activities.
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process", Context::class.java).invoke(null, app)
        attach(BaseApplication()).onCreate()
        gos = attach(GosApplication())
        gos.onCreate()
        glasses = GoGlasses(app).also { it.reachable = reachable }.install()
        GosBleManager.getInstance().initBle(app)
        GosBleManager.getInstance().setAppContext(app)
        idle()
        return this
    }

    private fun <T : Application> attach(sub: T): T {
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        attach.isAccessible = true
        attach.invoke(sub, app.baseContext)
        return sub
    }

    private fun placePhone() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = this@GoRig.latitude
            longitude = this@GoRig.longitude
            time = System.currentTimeMillis()
        })
    }

    /** Whether the app's task is among the phone's recent tasks. */
    fun inRecentTasks(present: Boolean) {
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = if (present) listOf(ActivityManager.RecentTaskInfo().apply {
            baseActivity = ComponentName(app.packageName, "com.lorlania.inmolens.SplashActivity")
        }) else emptyList()
        shadowOf(manager).setRecentTasks(tasks)
    }

    /** Everything the bus delivers under key, in order. */
    fun record(key: String): MutableList<Any?> {
        val seen = java.util.Collections.synchronizedList(mutableListOf<Any?>())
        val observer = Observer<Any?> { seen += it }
        EventBus.getInstance().observe(key, observer)
        observers += key to observer
        idle()
        return seen
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, its clock moving no faster than real time (so that background work
     * keeps up with the app's timers), until done() or timeout. */
    fun pump(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for ms of real time. */
    fun run(ms: Long) {
        val end = System.currentTimeMillis() + ms
        pump(ms + 1_000) { System.currentTimeMillis() >= end }
    }

    /** Connects as the app does on a reconnect (GosBleManager.connectDevice) and waits for the link. */
    fun connect() {
        GosBleManager.getInstance().connectDevice(0, glasses.mac, null)
        pump { glasses.isConnected && GosBleManager.getInstance().connectedDevice != null }
    }

    /** Connects and waits until the post-connect setup has asked the glasses its first queries. */
    fun connectAndSetUp() {
        connect()
        pump { glasses.frames.any { it.channel == GoGlasses.CHANNEL_STATE && it.command == 0x14 } }
    }

    /** The (channel, command) pairs of the frames the glasses got, in order. */
    fun frameKinds(): List<Pair<Int, Int>> = glasses.frames.map { it.channel to it.command }

    private var terminated = false

    /** GosApplication.onTerminate, once. */
    fun terminate() {
        if (!terminated) {
            terminated = true
            gos.onTerminate()
        }
    }

    fun stop() {
        observers.forEach { (key, observer) -> EventBus.getInstance().removeObserver(key, observer) }
        GosBleManager.getInstance().stopScheduler()
        // ends the heartbeat while GosApplication still listens
        EventBus.getInstance().post("bind_status", "bindFailure")
        idle()
        BleManager.getInstance().release()
        terminate()
        idle()
        weather.stop()
        company.stop()
        // a late connect callback may have started the watchdog again
        GosBleManager.getInstance().stopScheduler()
    }
}
