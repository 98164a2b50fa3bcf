/*
 * Creates a Thread that runs block, applies any given settings and starts it unless start is
 * false.
 */
package util.thread

object ThreadUtils2 {
    fun createThread(
        start: Boolean = true,
        isDaemon: Boolean = false,
        contextClassLoader: ClassLoader? = null,
        name: String? = null,
        priority: Int = -1,
        block: () -> Unit
    ): Thread {
        val thread = object : Thread() {
            override fun run() {
                block()
            }
        }

        if (isDaemon) {
            thread.isDaemon = true
        }

        // The default of -1 leaves the inherited priority. Values above Thread.MAX_PRIORITY make
        // the setter throw.
        if (priority > 0) {
            thread.priority = priority
        }

        if (name != null) {
            thread.name = name
        }

        if (contextClassLoader != null) {
            thread.contextClassLoader = contextClassLoader
        }

        // The settings are applied first because the daemon flag cannot be changed once the thread
        // has started.
        if (start) {
            thread.start()
        }
        return thread
    }
}
