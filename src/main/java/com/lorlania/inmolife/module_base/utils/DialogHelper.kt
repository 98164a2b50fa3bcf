/*
 * Keeps one shared MessageDialog2 at a time in the companion and shows text in it, optionally
 * hiding it after a delay. showDialog closes any tracked dialog, then creates, shows and records a
 * new one. It then posts a delayed dismissal on the calling thread's looper. The public wrappers
 * pick the delay and swallow exceptions. dismissDialog closes the tracked dialog and clears the
 * field.
 */
package com.lorlania.inmolife.module_base.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.dialogs.MessageDialog2

abstract class DialogHelper {
    companion object {
        // Java callers reach the companion as DialogHelper.Companion and DialogHelper.companion.
        @JvmField
        val companion = this

        /**
         * Read and written only through the two accessors below; replaced by each showDialog call
         * and cleared by dismissDialog.
         */
        private var currentDialog: MessageDialog2? = null

        fun getCurrentDialog(): MessageDialog2? {
            return currentDialog
        }

        fun setCurrentDialog(dialog: MessageDialog2?) {
            currentDialog = dialog
        }

        fun showDialog(activity: Activity?, msg: String?, duration: Int) {
            // A null activity throws NullPointerException here, before anything is shown.
            if (activity!!.isFinishing) {
                return
            }
            // Closing the old dialog first keeps only one on screen.
            if (getCurrentDialog() != null) {
                getCurrentDialog()?.dismiss()
                setCurrentDialog(null)
            }
            setCurrentDialog(MessageDialog2(activity))
            getCurrentDialog()?.dismiss()
            getCurrentDialog()?.show()
            getCurrentDialog()?.setMessage(msg)
            // Auto-dismiss after 1 s for duration 1, after 2 s for duration 2
            val shown = getCurrentDialog()
            // Any other duration leaves the dialog up until dismissDialog is called. The timer
            // checks that `shown` is still tracked, so a dialog opened during the wait is not
            // hidden by an older timer.
            when (duration) {
                1 -> {
                    // Looper.myLooper()!! requires the calling thread to have a looper, or this
                    // throws.
                    val handler1 = Handler(Looper.myLooper()!!)
                    handler1.postDelayed({ if (getCurrentDialog() === shown) dismissDialog() }, 1000)
                }

                2 -> {
                    val handler2 = Handler(Looper.myLooper()!!)
                    handler2.postDelayed({ if (getCurrentDialog() === shown) dismissDialog() }, 2000)
                }
            }
        }

        /**
         * Uses the same 1 s auto-hide as showTip.
         */
        fun showLoading(activity: Activity, msg: String) {
            try {
                showDialog(activity, msg, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A short tip in the message dialog, hidden after 1 s.
         */
        fun showTip(activity: Activity, msg: String) {
            try {
                showDialog(activity, msg, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A message (such as a failure reason) in the message dialog, hidden after 2 s.
         */
        fun showMessage(activity: Activity, msg: String) {
            try {
                showDialog(activity, msg, 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A plain toast, separate from the tracked dialog.
         */
        fun showToast(activity: Activity, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Does nothing if the activity from ActivityUtils.getTopActivity() is finishing, or if no tracked dialog is
         * showing.
         */
        fun dismissDialog() {
            val activity = ActivityUtils.getTopActivity()
            try {
                // Checks the current top activity, which may differ from the activity the dialog
                // was created with.
                if (activity.isFinishing || getCurrentDialog() == null || !getCurrentDialog()!!.isShowing) {
                    return
                }
                getCurrentDialog()?.dismiss()
                setCurrentDialog(null)
            } catch (e: Exception) {
                e.printStackTrace()
                // The field is cleared even on failure, so the next showDialog starts fresh.
                setCurrentDialog(null)
            }
        }
    }
}
