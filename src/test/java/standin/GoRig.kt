package standin

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import app.speech.translate.SpeechTranslateManager
import ble.BleManager
import com.lorlania.inmolife.module_gosdevice.GosApplication
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import eventbus.EventBus
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app side of a GO test as MyApplication sets it up (the base and GO sub-applications built
 * and attached, MMKV opened), with the GO glasses stand-in in range, the weather and company API
 * stand-ins installed, the phone at a known place and the app in the recent tasks (as it is while
 * the user has it open), plus helpers to run the main looper while background work finishes.
 */
class GoRig : Rig() {
    lateinit var glasses: GoGlasses
    lateinit var gos: GosApplication
    lateinit var weather: WeatherServer
    lateinit var company: CompanyServer
    lateinit var translator: TranslatorServer

    /** Where the phone is: longitude, latitude. */
    val longitude = 121.47
    val latitude = 31.23

    fun start(reachable: Boolean = true): GoRig {
        prepareApp()
        company = CompanyServer.start().install()
        weather = WeatherServer.start().install()
        translator = TranslatorServer.start().install()
        placePhone()
        inRecentTasks(true)
        // What the startup provider's ProcessLifecycleInitializer does on a phone (Robolectric
        // starts no providers): the process lifecycle follows the app's activities.
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process", Context::class.java).invoke(null, app)
        // The firmware downloader's provider, which the system creates on a phone, hands it the context.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        createBase()
        gos = attach(GosApplication())
        gos.onCreate()
        // as the AI service does once the reception service has bound it at the app's start
        SpeechTranslateManager.getInstance().attachContext(app)
        glasses = GoGlasses(app).also { it.reachable = reachable }.install()
        GosBleManager.getInstance().initBle(app)
        GosBleManager.getInstance().setAppContext(app)
        idle()
        return this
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

    /** Runs the main looper for ms of real time and at least ms of the looper's clock (whose
     * timers due in that span have then run, however slow the machine). */
    fun run(ms: Long) {
        val end = System.nanoTime() + ms * 1_000_000
        val looperEnd = SystemClock.uptimeMillis() + ms
        pump { System.nanoTime() - end >= 0 && SystemClock.uptimeMillis() >= looperEnd }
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
        stopRecording()
        // the double-mic link closes, as when the app cancels the glasses' connection
        SpeechTranslateManager.getInstance().resumeTranslate()
        GosBleManager.getInstance().stopScheduler()
        // ends the heartbeat while GosApplication still listens
        EventBus.getInstance().post("bind_status", "bindFailure")
        idle()
        BleManager.getInstance().release()
        terminate()
        idle()
        weather.stop()
        company.stop()
        translator.stop()
        // a late connect callback may have started the watchdog again
        GosBleManager.getInstance().stopScheduler()
    }
}
