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
}
