/*
 * Reacts to phone-state broadcasts by listening to call-state changes for a short time and by
 * closing an open translation screen. onReceive stores the context in a field, registers
 * phoneStateListener, and posts its removal one second later. While the listener is registered, a
 * ringing state makes it build a CallBean from the caller's number, contact name and location and
 * send it to the glasses. The listener reads the stored context, so it depends on onReceive having
 * set that field first.
 */
package telephony

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import device.bean.CallBean
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.utils.ContactUtils
import com.lorlania.inmolife.module_base.utils.Utf8Utils
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import eventbus.EventBus
import location.PhoneLocationProvider
import logging.Logger2

/**
 * 来电广播
 */
class PhoneCallReceiver : BroadcastReceiver() {

    private var context: Context? = null

    override fun onReceive(context: Context?, intent: Intent?) {

        val action = intent?.action
        if (TextUtils.isEmpty(action)) return

        if (action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {

            this.context = context

            val tManager =
                context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            //这个常数就是定义一个最长的执行时间
            Handler().postDelayed({
                // Handler() binds to the current thread's looper, so the unregister runs on that
                // same thread one second later.
                tManager.listen(
                        phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }, 1000)

            exitTranslationIfActive()
        }

    }

    private fun exitTranslationIfActive() {

        // Builds the package name plus the local class name, or an empty string when no activity
        // is on top, and an empty string matches neither check below.
        val topActivityName = if (ActivityUtils.getTopActivity() != null) {

            ActivityUtils.getTopActivity()
                    .packageName + "." + ActivityUtils.getTopActivity().localClassName
        } else {
            ""
        }

        // Matching is by substring, so any class whose name contains either string is treated as a
        // translation screen.
        if (topActivityName.contains("translate.VoiceDetailActivity") || topActivityName.contains(
                        "translate.DialogueDetailActivity")) {

            Logger2.log("翻译过程中来电、去电均退出翻译")

            ActivityUtils.getTopActivity()
                    .finish()

            GlassesCommandSender.getInstance()
                    .stopTranslate()

            EventBus.getInstance()
                    .post("back", true)
        }
    }

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {

            super.onCallStateChanged(state, incomingNumber)

            if (state ==
                    TelephonyManager.CALL_STATE_RINGING) {

                //来电号码
                var number = incomingNumber ?: ""

                if (number.contains("&")) {

                    // Only the part before the first '&' is kept; for example, "10086&x" becomes
                    // "10086".
                    number = number.split("&")[0]
                }
                //来电姓名
                val name = ContactUtils.getContactName(context!!, number)

                Logger2.log("来电：PhoneCallReceiver:" + number + ", name:" + name)

                val belong = PhoneLocationProvider.getInstance()
                        .getLocation(context, number)

                val call = CallBean()

                call.name = Utf8Utils.truncateUtf8(name, 24)
                call.phoneNumber = number
                // A null location from the provider throws a NullPointerException here.
                call.belong = Utf8Utils.truncateUtf8(belong!!, 24)

                GlassesCommandSender.getInstance()
                        .syncCallState(call)
            }
        }
    }
}
