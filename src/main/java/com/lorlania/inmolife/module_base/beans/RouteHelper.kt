/*
 * Lazily created singleton with no members yet; get() returns one instance.
 */
package com.lorlania.inmolife.module_base.beans

class RouteHelper private constructor() {
    companion object {
        private val INSTANCE: RouteHelper by lazy { RouteHelper() }

        fun get(): RouteHelper = INSTANCE
    }


}
