/*
 * Checks the bus's two delivery modes under Robolectric. A plain observer sees only the values
 * posted while it is subscribed, including one posted from another thread. A sticky observer that
 * subscribes late also gets the last value posted before it subscribed.
 */
package eventbus

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventBusTest {
    private val bus = EventBus.getInstance()

    @Test
    fun postedValueReachesObserversOnlyAfterTheySubscribe() {
        val seen = mutableListOf<Any?>()
        bus.post("plainKey", "before")
        val observer = Observer<Any> { seen += it }
        bus.observe("plainKey", observer)
        bus.post("plainKey", "after")
        Thread { bus.post("plainKey", "from another thread") }.apply { start(); join() }
        // Runs the work queued on the main looper before the observer is removed, so the other
        // thread's post is counted.
        shadowOf(Looper.getMainLooper()).idle()
        bus.removeObserver("plainKey", observer)
        bus.post("plainKey", "removed")
        assertEquals(listOf("after", "from another thread"), seen)
    }

    @Test
    fun stickyObserverGetsTheLastValueWhenLate() {
        val seen = mutableListOf<Any?>()
        bus.post("stickyKey", 1)
        bus.post("stickyKey", 2)
        bus.observeSticky("stickyKey", Observer<Any> { seen += it })
        bus.post("stickyKey", 3)
        // 2 replaced 1 before the subscription, so the late observer sees 2 and then 3.
        assertEquals(listOf<Any?>(2, 3), seen)
    }
}
