/*
 * Receives status-bar notifications from other apps, filters them, and forwards a shortened title
 * and text to the glasses through GlassesCommandSender, optionally reading them aloud with
 * TtsManager. onNotificationPosted drops this app's own notifications, some fixed packages, apps
 * not enabled in the stored notify config, notifications without title or text, and repeats. It
 * then caches the latest NotifyInfo per package and calls pushNotification. pushNotification
 * applies a package blocklist, the MMKV send switch, translate-mode suppression and the silence
 * window before sendNotification truncates by UTF-8 bytes and sends. onListenerConnected and
 * onDestroy register and unregister the broadcast receiver and maintain the shared connected flag.
 */
package com.lorlania.inmolife.module_gosdevice.services

import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.TextUtils
import logging.Logger2
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmodatamodule.notify.NotifyInfo
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TimeWindowUtils
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import app.tts.TtsManager
import device.bean.PhoneNotifyBean
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.math.min

class NotificationService : NotificationListenerService() {

    /**
     * Registered in onListenerConnected and unregistered in onDestroy, so it only runs while the
     * listener is bound and activeNotifications can be read.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // For the custom action, it walks the current notifications and only logs the small
            // and large icons of packages whose name contains "tencent"; nothing is forwarded.
            if (BT_FILTER_ACTION.equals(intent.action, ignoreCase = true)) {
                val mSbn = activeNotifications
                for (sbn in mSbn) {
                    val pkgName = sbn.packageName
                    if (pkgName.contains("tencent")) {
                        val nt = sbn.notification
                        try {
                            Class.forName("android.app.Notification")
                            val t = nt.smallIcon
                            Logger2.info("smallicon: $t")
                            val largeIcon = nt.getLargeIcon()
                            Logger2.info("largeicon: $largeIcon")
                        } catch (e: ClassNotFoundException) {
                            Logger2.warn("onReceive error: " + e.message)
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                val bAdt = BluetoothAdapter.getDefaultAdapter()
                // Only the TURNING_ON and ON states reach onBluetoothStateChanged; turning off and
                // off are ignored.
                when (bAdt.state) {
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        onBluetoothStateChanged(context)
                    }
                    BluetoothAdapter.STATE_ON -> {
                        //蓝牙可用
                        onBluetoothStateChanged(context)
                    }
                }
            }
        }
    }

    private fun onBluetoothStateChanged(context: Context) {
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)

        Logger2.info("StatusBarNotification pkgName:"+sbn.packageName)
        // Drops this app's own notifications so they are not forwarded back to the glasses.
        if(sbn.packageName==AppUtils.getAppPackageName()){
            return
        }
        if(sbn.packageName=="com.getsurfboard"){
            return
        }
        //判断通知权限开关是否开启
        val pkgName = sbn.packageName
        // When no notify config is stored, isNotificationAuthorized returns false, so every
        // notification is dropped until the config exists.
        if(!isNotificationAuthorized(pkgName)) {
            Logger2.warn("此应用在APP中的开关状态为false")
            return
        }
        val notif = sbn.notification
        val extras = notif.extras
        var title = ""
        // The title extra may be a String or a SpannableString. Any other type leaves title empty,
        // and the isEmpty check below then drops the notification.
        if(extras.get(Notification.EXTRA_TITLE) is String) {
            title = extras.getString(Notification.EXTRA_TITLE)?:""
        }
        else if(extras.get(Notification.EXTRA_TITLE) is SpannableString){
            title = (extras.get(Notification.EXTRA_TITLE) as SpannableString).toString()
        }
        // Titles containing "正在运行" are skipped before the emptiness check.
        if(title!=null && title.contains("正在运行")){
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return
        }
        var subContent = ""
        // The text extra is read the same way as the title, and an empty result ends processing,
        // so title-only notifications are never forwarded.
        if(extras.get(Notification.EXTRA_TEXT) is String) {
            subContent = extras.getString(Notification.EXTRA_TEXT) ?: ""
        }
        else if(extras.get(Notification.EXTRA_TEXT) is SpannableString){
            subContent = (extras.get(Notification.EXTRA_TEXT) as SpannableString).toString()
        }
        if (TextUtils.isEmpty(subContent)) {
            return
        }
        val notifyInfo = NotifyInfo()
        notifyInfo.packageName = sbn.packageName
        // Stored as decimal epoch milliseconds of receipt; isDuplicate parses it back with toLong.
        notifyInfo.time = java.lang.Long.toString(System.currentTimeMillis())
        notifyInfo.labelName = AppUtils.getAppName(sbn.packageName)
        notifyInfo.title = title
        notifyInfo.content = subContent
        Logger2.info("组装消息通知数据: " + GsonUtils.toJson(notifyInfo))

        // 过滤重复通知
        if (isDuplicate(lastNotifications[sbn.packageName], title, subContent, sbn)) {
            Logger2.warn("过滤重复通知")
            return
        }

        // 更新记录缓存
        lastNotifications[sbn.packageName] = notifyInfo
        // 转发到眼镜
        pushNotification(notifyInfo)
    }

    /**
     * Only delegates to the superclass; the single-argument overload above does the forwarding.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification, rankingMap: RankingMap) {
        super.onNotificationPosted(sbn, rankingMap)
    }

    /**
     * 字节转字符串
     *
     * @param byteArray 字节数组
     * @return 转换后的字符串
     */
    private fun bytesToString(byteArray: ByteArray): String {
        return try {
            val charset: Charset = Charset.forName("UTF-8") // 使用UTF-8编码
            // Chunks from splitUtf8Chunks end on a character boundary, so the decoded prefix has
            // no broken character at the cut.
            String(byteArray, charset)
        } catch (e: UnsupportedEncodingException) {
            Logger2.warn("byte2String error: " + e.message)
            ""
        }
    }

    /**
     * 判断消息是否在authList列表里&&打开
     */
    private fun isNotificationAuthorized(pkgName: String): Boolean {
        val notifyConfigBean = DeviceInfo.getNotifyConfig()?:return false
        for (app in notifyConfigBean.data!!) {
            // Both conditions must hold: the package must be listed and its switch must be on.
            if (app.isAuthOpenNotification && app.packageName == pkgName) {
                return true
            }
        }
        return false
    }

    /**
     * Keyed by package name, with one entry per distinct package seen in this service instance.
     * Entries are only overwritten and are never removed here.
     */
    private var lastNotifications:MutableMap<String, NotifyInfo> = mutableMapOf()
    private fun isDuplicate(lastNotif: NotifyInfo?, title: String?, subContent: String?, sbn: StatusBarNotification): Boolean {
        if (lastNotif != null) {
            // A repeat needs the same title and text, and the new notification's `when` must be
            // earlier than the stored receipt time. For example, with a stored time of 1000,
            // identical text with when 900 is a repeat, but with when 1200 it is forwarded again.
            val isOlder = (TextUtils.equals(lastNotif.title, title) && TextUtils.equals(lastNotif.content, subContent)) &&
                    (sbn.notification.`when` < lastNotif.time.toLong())
            return isOlder || TextUtils.isEmpty(subContent)
        }
        // The first notification from a package is never a repeat.
        return false
    }

    /**
     * 按UTF-8字节数分段，不拆开多字节字符
     * @param content 待分割字符串
     * @param chunkSizeBytes 每段的最大字节数
     * @return 分割后的字节数组列表
     */
    private fun splitUtf8Chunks(content: String, chunkSizeBytes: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        val bytes = content.toByteArray(Charsets.UTF_8)
        var index = 0
        while (index < bytes.size) {
            val end = min(index + chunkSizeBytes, bytes.size)
            // UTF-8 continuation bytes match 10xxxxxx, which the 0xC0 mask tests. For "a" followed
            // by six 3-byte characters (19 bytes) and a 15-byte chunk, end 15 is a continuation
            // byte, so the cut backs off to 13 and keeps "a" plus four characters.
            val actualEnd = if (end < bytes.size && (bytes[end].toInt() and 0xC0) == 0x80) {
                // 向前回退直到遇到UTF-8字符起始位
                var temp = end
                // Stops at index so the cut never moves before the start of the current chunk.
                while (temp > index && (bytes[temp].toInt() and 0xC0) == 0x80) {
                    temp--
                }
                temp
            } else {
                end
            }
            result.add(bytes.copyOfRange(index, actualEnd))
            index = actualEnd
        }
        return result
    }

    /**
     * 通知正文文本截断
     * @param stringExtra 原始内容
     * @return 安全截断后的内容
     */
    private fun truncateContent(stringExtra: String): String {
        if (TextUtils.isEmpty(stringExtra)) return ""

        val maxBytes = 174
        val bytes = stringExtra.toByteArray(Charsets.UTF_8)
        // Text over 174 UTF-8 bytes keeps only the first chunk plus "...", so the result can reach
        // 177 bytes. Shorter text is returned unchanged.
        return if (bytes.size > maxBytes) {
            val chunks = splitUtf8Chunks(stringExtra, maxBytes)
            if (chunks.isNotEmpty()) {
                bytesToString(chunks[0]) + "..."
            } else {
                ""
            }
        } else {
            stringExtra
        }
    }

    /**
     * 通知标题截断
     * @param originalTitle 原始标题
     * @return 安全截断后的标题
     */
    private fun truncateTitle(originalTitle: String): String {
        if (TextUtils.isEmpty(originalTitle)) return ""

        val maxBytes = 15
        val bytes = originalTitle.toByteArray(Charsets.UTF_8)
        // For example, six 3-byte characters are 18 bytes, which exceeds 15, so the title becomes
        // the first five characters plus "...".
        return if (bytes.size > maxBytes) {
            val chunks = splitUtf8Chunks(originalTitle, maxBytes)
            if (chunks.isNotEmpty()) {
                bytesToString(chunks[0]) + "..."
            } else {
                ""
            }
        } else {
            originalTitle
        }
    }

    private fun getAppType(pkgName: String): Int {
        return NotificationAccessHelper.getAppTypeForPackage(pkgName)
    }

    private fun pushNotification(data: NotifyInfo) {
        val pkgName = data.packageName
        // 处理 上传的 普通通知消息，根据条件过滤
        if (pkgName.contains("com.android.settings")
            || pkgName == "android"
            || pkgName == "com.android.systemui"
            || pkgName == "com.huawei.mediacontroller"
            || pkgName == "com.tencent.qqmusic"
            || pkgName == "com.oplus.securitypermission"
            || pkgName == "com.android.incallui"
            || pkgName == "com.android.server.telecom"
            || pkgName == "com.huawei.systemmanager"
            || pkgName == "com.lorlania.inmolife") {
            Logger2.warn("需要过滤的应用：$pkgName")
            return
        }

        // 消息推送开关控制
        val auth = MMKVUtils.getBoolean("isSend2Glasses",true)
        if(!auth){
            Logger2.warn("未开启消息推送")
            return
        }
        // 开启了翻译时不通知的开关且正在翻译时，不推送
        val isNotNotify: Boolean = MMKVUtils.getBoolean("key_not_notify", false)
        Logger2.warn("消息通知在翻译状态下的判断条件, 开关：$isNotNotify, 是否翻译中：${TranslateServices.isTranslating()}")
        // Both must hold: the switch is on and TranslateServices reports translation in progress.
        // Otherwise the notification continues.
        if (isNotNotify && TranslateServices.isTranslating()) {
            return
        }

        //检查是否在勿扰时间
        val silenceModeBean = DeviceInfo.getSilenceMode()
        // With no silence config, or with silence disabled, the notification is sent. With silence
        // enabled, it is only sent outside the window that TimeWindowUtils reports.
        if(silenceModeBean!=null) {
            if (silenceModeBean.isEnabled) {
                if (!TimeWindowUtils.isInSilenceWindow()) {
                    sendNotification(data)
                } else {
                    Logger2.info("在勿扰时间内，不发送到眼镜端")
                }
            } else {
                sendNotification(data)
            }
        }
        else{
            sendNotification(data)
        }
    }

    private fun sendNotification(data: NotifyInfo) {
        val phoneNotifyBean = PhoneNotifyBean()
        val pkgName = data.packageName
        phoneNotifyBean.appType = getAppType(pkgName)
        // Truncation happens only at send time, so the cached NotifyInfo keeps the full title and
        // text used for duplicate checks.
        phoneNotifyBean.title = truncateTitle(data.title)
        phoneNotifyBean.content = truncateContent(data.content)
        // The notification is sent to the glasses before speech is considered, so the TTS setting
        // never delays or blocks delivery.
        GlassesCommandSender.getInstance().updatePhoneNotify(phoneNotifyBean)
        val isUseTtsForNotify = MMKVUtils.getBoolean("isUseTtsForNotify", false)
        if (isUseTtsForNotify) {
            // TTS starts on the IO pool rather than the callback thread, and the spoken text is
            // the truncated title and content joined by three spaces.
            ThreadUtils.getIoPool().execute {
                TtsManager.getInstance().init(this, phoneNotifyBean.title+"   "+phoneNotifyBean.content)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The flag keeps onDestroy from unregistering a receiver that was never registered, which
        // would throw IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(receiver)
            receiverRegistered = false
        }
        connected = false
    }

    private var receiverRegistered = false
    override fun onListenerConnected() {
        connected = true

        val filter = IntentFilter(BT_FILTER_ACTION)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps, including the custom action, are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        receiverRegistered = true
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        connected = false

        // Asks the system to bind this listener again after a disconnect; connected stays false
        // until onListenerConnected runs.
        requestRebind(ComponentName(this, NotificationService::class.java))
    }

    companion object {
        /**
         * Custom action that triggers the icon-logging branch of the receiver.
         */
        const val BT_FILTER_ACTION: String = "com.ljwtest.testnotifylist"
        /**
         * Readable from other classes, but only this service sets it: true on connect, false on
         * disconnect or destroy.
         */
        var connected: Boolean = false
            private set
    }
}
