/*
 * Captures the app's Context when the platform creates this provider and stores it in a static
 * field. Every data operation is a stub returning null or 0.
 */
package com.lorlania.inmolife.module_base.utils.context

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class AppContentProvider : ContentProvider() {
    companion object {
        /**
         * Null until onCreate runs; AppProvider reads it from here.
         */
        @JvmField
        var appContext: Context? = null
    }

    override fun onCreate(): Boolean {
        appContext = context
        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(
        p0: Uri,
        p1: Array<out String>?,
        p2: String?,
        p3: Array<out String>?,
        p4: String?
    ): Cursor? {
        return null
    }

    override fun getType(p0: Uri): String? {
        return null
    }

    override fun insert(p0: Uri, p1: ContentValues?): Uri? {
        return null
    }

    override fun delete(p0: Uri, p1: String?, p2: Array<out String>?): Int {
        return 0
    }

    override fun update(p0: Uri, p1: ContentValues?, p2: String?, p3: Array<out String>?): Int {
        return 0
    }
}
