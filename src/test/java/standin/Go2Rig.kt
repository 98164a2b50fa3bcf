package standin

import android.os.Looper
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app side of a GO2 test as MyApplication sets it up (the base and GO2 sub-applications built
 * and attached, MMKV opened), plus the glasses stand-in in range and helpers to run the main
 * looper while background work finishes.
 */
class Go2Rig : Rig() {
    lateinit var glasses: Go2Glasses
    lateinit var go2: Go2Application

    fun start(reachable: Boolean = true): Go2Rig {
        prepareApp()
        createBase()
        go2 = attach(Go2Application())
        go2.onCreate()
        glasses = Go2Glasses(app).also { it.reachable = reachable }.install()
        Go2BleManager.getInstance().initBle(app)
        Go2BleManager.getInstance().setAppContext(app)
        idle()
        return this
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
        stopRecording()
        Go2BleManager.getInstance().release()
        terminate()
        idle()
    }
}
