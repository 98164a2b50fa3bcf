package state

/**
 * Process-wide flags that services, workers and screens share: whether the app is in the background,
 * whether a translation was started, and the state of the link to the map app's walking-guide service.
 * `holder` is the same object, for callers that reach it through an instance.
 */
object AppState {

    @Volatile
    private var active = false

    @Volatile
    private var translating = false

    /** true while the whole app is in the background (ProcessLifecycleOwner ON_STOP .. ON_START) */
    @Volatile
    private var background = false

    /** bindService to the map app's guide service succeeded and is not yet unbound */
    @Volatile
    private var baiduBound = false

    /** the map app's guide service is connected */
    @Volatile
    private var baiduConnected = false

    @JvmStatic
    val holder: AppState
        get() = this

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun isActive(): Boolean = active

    fun setTranslating(translating: Boolean) {
        this.translating = translating
    }

    fun isTranslating(): Boolean = translating

    /** Set by the process lifecycle observer: true when the app goes to the background. */
    fun setTranslateState(background: Boolean) {
        this.background = background
    }

    fun isTranslateState(): Boolean = background

    fun isBackground(): Boolean = background

    fun setBaiduBound(bound: Boolean) {
        baiduBound = bound
    }

    fun isBaiduBound(): Boolean = baiduBound

    fun setBaiduConnected(connected: Boolean) {
        baiduConnected = connected
    }

    fun isBaiduConnected(): Boolean = baiduConnected

    /** The map app counts as alive while its guide service is connected. */
    fun isBaiduMapAlive(): Boolean = baiduConnected

    /** While the map app's guide service is connected, the app is opened as it is (its guide is running). */
    fun shouldLaunchDirectly(): Boolean = baiduConnected

    fun setMapBinding(bound: Boolean) = setBaiduBound(bound)

    fun isMapBinding(): Boolean = isBaiduBound()

    fun setMapConnected(connected: Boolean) = setBaiduConnected(connected)

    fun isMapConnected(): Boolean = isBaiduConnected()
}
