package standin

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.utils.context.AppContentProvider
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * What the GO2 and GO rigs share: the app prepared as MyApplication does it (MMKV, utilities, the
 * base sub-application), bus recording and running the main looper while background work finishes.
 */
abstract class Rig {
    val app: Application = RuntimeEnvironment.getApplication()
    private val observers = mutableListOf<Pair<String, Observer<Any?>>>()

    init {
        // The host's part: unbinding a service does not call the connection's
        // onServiceDisconnected on a phone (Robolectric does by default).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    /** MMKV opened, the utilities and the app context set, the base sub-application created. */
    protected fun prepareApp() {
        MMKV.initialize(File(app.filesDir, "mmkv").absolutePath)
        Utils.init(app)
        AppContentProvider.appContext = app
    }

    protected fun createBase() = attach(BaseApplication()).onCreate()

    protected fun <T : Application> attach(sub: T): T {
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

    protected fun stopRecording() =
        observers.forEach { (key, observer) -> EventBus.getInstance().removeObserver(key, observer) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until done() holds, while the app's background work and the stand-ins
     * (glasses answering on the looper, servers on their own threads) run beside it. The looper's
     * clock moves no faster than real time, so that background work keeps up with the app's own
     * timers. Fails only after timeoutMs of real time, and never sooner than [WAIT_MS]: the bound
     * is there for a test that hangs, not for a slow machine.
     */
    fun pump(timeoutMs: Long = WAIT_MS, done: () -> Boolean) {
        val bound = maxOf(timeoutMs, WAIT_MS)
        val end = System.nanoTime() + bound * 1_000_000
        while (true) {
            idle()
            if (done()) return
            check(System.nanoTime() - end < 0) { "timed out waiting (${bound / 1000} s)" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    companion object {
        /** The least that pump (and idleUntil) wait before calling a test hung. */
        const val WAIT_MS = 60_000L
    }
}
