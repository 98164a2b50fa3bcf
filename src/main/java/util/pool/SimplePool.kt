package util.pool

/**
 * Fixed-capacity LIFO pool. The last instance released is the first one acquired.
 */
open class SimplePool(maxPoolSize:Int): Pool<Any> {
    init {
        require(maxPoolSize > 0){"The max pool size must be > 0"}
    }
    private val pool:Array<Any?> = arrayOfNulls(maxPoolSize)

    private var size = 0

    /**
     * Returns whether the given object is currently in the pool.
     *
     * @param instance The instance.
     * @return Whether the object is in the pool.
     */
    fun isInPool(instance: Any): Boolean {
        // Identity comparison over filled slots only, so the cost grows with size.
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }

        return false
    }

    override fun acquire():Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance:Any? = pool[lastPooledIndex]
            // Clearing the slot drops the pool's reference to the instance handed out.
            pool[lastPooledIndex] = null
            --size
            return instance
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // Releasing the same instance twice throws IllegalStateException. When full, this returns
        // false and keeps nothing.
        check(!isInPool(instance)){"Already in the pool!"}
        if (size < pool.size) {
            pool[size] = instance
            ++size
            return true
        }
        return false
    }


}
