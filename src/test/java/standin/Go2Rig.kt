package standin

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.utils.context.AppContentProvider
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app side of a GO2 test as MyApplication sets it up (the base and GO2 sub-applications built
 * and attached, MMKV opened), plus the glasses stand-in in range and helpers to run the main
 * looper while background work finishes.
 */
class Go2Rig {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var glasses: Go2Glasses
    lateinit var go2: Go2Application
    private val observers = mutableListOf<Pair<String, Observer<Any?>>>()

    fun start(reachable: Boolean = true): Go2Rig {
        MMKV.initialize(File(app.filesDir, "mmkv").absolutePath)
        Utils.init(app)
        AppContentProvider.appContext = app
        attach(BaseApplication()).onCreate()
        go2 = attach(Go2Application())
        go2.onCreate()
        glasses = Go2Glasses(app).also { it.reachable = reachable }.install()
        Go2BleManager.getInstance().initBle(app)
        Go2BleManager.getInstance().setAppContext(app)
        idle()
        return this
    }

    private fun <T : Application> attach(sub: T): T {
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        attach.isAccessible = true
        attach.invoke(sub, app.baseContext)
        return sub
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

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun connect() {
        Go2BleManager.getInstance().connect(0, glasses.mac, null)
    }

    /** Connects and waits until the link is ready (MTU, both notifications, state 3). */
    fun connectReady() {
        connect()
        pump { BleDataManager.getInstance().getState() == 3 }
    }

    /** Connects and waits until the glasses' answer to the authentication has been handled. */
    fun connectAuthenticated() {
        connectReady()
        pump { GlassesAuthenticationHelper.getInstance().canSendCommand() }
    }

    /** Types of the command frames the glasses got, in order. */
    fun commandTypes(): List<String> = glasses.commands.map { it.get("type").asString }

    private var terminated = false

    /** Go2Application.onTerminate, once. */
    fun terminate() {
        if (!terminated) {
            terminated = true
            go2.onTerminate()
        }
    }

    fun stop() {
        observers.forEach { (key, observer) -> EventBus.getInstance().removeObserver(key, observer) }
        Go2BleManager.getInstance().release()
        terminate()
        idle()
    }
}
