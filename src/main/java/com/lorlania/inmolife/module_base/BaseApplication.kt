/*
 * Keeps the Application in a static field, set in onCreate, so code anywhere can fetch a Context
 * without being passed one.
 */
package com.lorlania.inmolife.module_base

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

@Keep
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }


    companion object {
        /**
         * Null until onCreate has run.
         */
        private var context: Context? = null
        fun getContext(): Context? {
            return context
        }

        val instance: Application?
            get() = context as Application?
    }
}
