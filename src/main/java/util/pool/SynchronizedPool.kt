/*
 * A SimplePool whose acquire and release run under one private lock, so only one thread at a time
 * changes the pool.
 */
package util.pool

open class SynchronizedPool(maxPoolSize:Int): SimplePool(maxPoolSize) {
    private val lock: Any = Any()
    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
