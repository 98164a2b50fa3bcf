/*
 * Exposes the Context stored by AppContentProvider.
 */
package com.lorlania.inmolife.module_base.utils.context

import android.content.Context

object AppProvider {

    /**
     * Throws if read before AppContentProvider.onCreate. Kotlin's lazy does not cache a failed
     * read, so later reads retry.
     */
    private val contextLazy = lazy { AppContentProvider.appContext!! }

    val context: Context get() = contextLazy.value

    @JvmStatic
    val appContext: Context get() = context
}
