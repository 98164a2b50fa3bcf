/*
 * Runs a background WorkManager job that keeps the phone linked to the glasses. doWork starts a
 * five-second reconnect check, registers a receiver for clock ticks and the map app's walking
 * broadcast, posts an ongoing notification and binds the AI and translate services. When the
 * walking broadcast arrives, bindBaiduService creates a handler thread and Messenger, then binds
 * the map app's guide service, which sends guide messages back to that Messenger. Those messages
 * are throttled, mapped to IMNaviInfo and written to the glasses. A two-second check ends
 * navigation once the map app leaves recent tasks, and onStopped releases the receiver,
 * subscription, timers and bindings.
 */
package com.lorlania.inmolens

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.work.Worker
import androidx.work.WorkerParameters

import logging.Logger2

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ServiceUtils
import com.lorlania.inmodatamodule.navi.IMNaviInfo
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_base.utils.SignatureUtils
import com.lorlania.inmolife.module_gosdevice.GosApplication
import com.lorlania.inmolife.module_gosdevice.bean.ExtGuideInfo
import com.lorlania.inmolife.module_gosdevice.services.ai.AiService
import com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TimeWindowUtils
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.passion.glasses.R
import device.bean.BrightnessBean
import eventbus.EventBus
import state.AppState
import ble.BleManager
import java.util.concurrent.Executors

/**
 * doWork returns success right after setup, so the bindings, receiver and timers stay in fields
 * and live on until onStopped releases them.
 */
class BackupWorker(
    private val context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * handler, handlerThread and clientMessenger are created lazily by bindBaiduService and
     * cleared in onStopped; serviceMessenger is the map service's Messenger and is null while not
     * connected.
     */
    private var handler: MessageHandler? = null
    private var handlerThread: HandlerThread? = null
    private var clientMessenger: Messenger? = null
    private var serviceMessenger: Messenger? = null

    /**
     * Wall-clock time in ms when the last guide message finished; guide messages within 500 ms of
     * it are dropped.
     */
    private var lastGuideTime = 0L

    /**
     * Every notify call uses this one id, so each new status text replaces the shown notification
     * instead of adding another.
     */
    private val notificationId = 10001
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationChannel: NotificationChannel? = null
    /**
     * True until the first guide message after registration passes; unregister sets it back to
     * true.
     */
    private var firstGuide = true
    /**
     * bound tracks the map-service binding, while aiBound and translateBound track the two local
     * services; onStopped unbinds only those marked true.
     */
    private var bound = false
    private var aiBound = false
    private var translateBound = false
    /**
     * scheduler runs reconnectTask; guideScheduler runs navCheckTask and is null whenever that
     * check is not running.
     */
    private var scheduler: java.util.concurrent.ScheduledExecutorService? = null
    private var guideScheduler: java.util.concurrent.ScheduledExecutorService? = null
    // 注册与注销使用同一个接收器实例
    private val actionReceiver = ActionReceiver()
    /**
     * With no current device or address it returns; otherwise, if BleManager reports that address
     * as not connected, it posts "deviceReconnect" for a subscriber to act on.
     */
    private val reconnectTask: Runnable = object :Runnable{
        override fun run() {
            val device = DeviceInfo.getCurrentDevice()
            val address = device?.remote?.address?: return
            val name = device?.remote?.name
            if (!BleManager.getInstance().isConnected(address)) {
                Logger2.logI("设备未连接，触发重连，address: $address")
                EventBus.getDefault().post("deviceReconnect", true)
            }
        }

    }

    /**
     * isBaiduMapInRecent returns true while the map connection flag is set, so this acts only when
     * a binding is recorded, the connection flag is off and the map app is missing from recent
     * tasks; it then stops its own timer, unbinds, clears both flags and ends navigation on the
     * glasses.
     */
    private val navCheckTask: Runnable = Runnable {
        if (AppState.holder.isMapBinding() && !isBaiduMapInRecent()) {
            Logger2.logI("devtest: 百度地图不在最近任务列表中了, 给眼镜发送停止导航")
            stopNavCheckTimer()
            ServiceUtils.unbindService(baiduMapConnection)
            bound = false
            AppState.holder.setMapBinding(false)
            AppState.holder.setMapConnected(false)
            serviceMessenger = null
            GlassesCommandSender.getInstance().endNavigation()
        }
    }

    /**
     * Runs on handlerThread's looper; the non-null assertion needs the thread started first, as
     * bindBaiduService does.
     */
    private inner class MessageHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            Logger2.logI("ClientHandler msg: " + msg.what)
            when (msg.what) {
                // 注册结果
                100000001 -> logRegisterResult(msg)
                // 导航引导信息，500ms 内只处理一次
                100000002 -> {
                    // Example: a message at t=1000 passes and sets lastGuideTime near 1000; one at
                    // 1400 is dropped since 400 <= 500; one at 1600 passes. The time is stored
                    // after handleGuideInfo, so even messages it returns early from restart the
                    // window.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - this@BackupWorker.lastGuideTime<=500){
                        return
                    }
                    handleGuideInfo(msg)
                    this@BackupWorker.lastGuideTime = System.currentTimeMillis()
                }
                // 注销
                100000003 -> unregister()
            }
        }

        /**
         * Parses the bundle's "guideInfo" JSON into ExtGuideInfo and skips any whose guide text
         * contains the navigation-ended marker before forwarding it.
         */
        private fun handleGuideInfo(msg: Message) {
            val guideInfoJson = msg.data.getString("guideInfo")
            val guideInfo: ExtGuideInfo = GsonUtils.fromJson(guideInfoJson, ExtGuideInfo::class.java)
            Logger2.logI("onGuideInfo, guideInfo: $guideInfo")
            if (guideInfo.guideInfo != null) {
                val guideMsg: String = guideInfo.guideInfo
                if (guideMsg.contains("导航结束")) {
                    return
                }
            }

            // For the first guide message, nothing is sent if handler is null; otherwise the flag
            // clears and later messages go straight through.
            if (firstGuide) {
                if (handler==null){
                    return
                }
                firstGuide = false
            }

            pushGuideToNavi(guideInfo)

        }
    }

    /**
     * Maps the walk flag to travel type, guide text to next road name, distance and time joined by
     * three spaces to TTS text (for example "200m" and "3min" give "200m   3min") and the icon;
     * speed, map type and turn type are fixed. The built packet goes out through
     * GlassesCommandSender.
     */
    private fun pushGuideToNavi(guideInfo: ExtGuideInfo) {
        val naviInfo = IMNaviInfo()
        naviInfo.setNaviTravelType(guideInfo.bwalkFlag)
        //速度
        naviInfo.setCurrentSpeed(0)
        naviInfo.setNaviMapType(2)
        //路口名称
        naviInfo.setmNextRoadName(guideInfo.guideInfo)
        //下一路口距离
        naviInfo.setmTtsText(guideInfo.disInfo + "   " + guideInfo.timeInfo)
        //路口类型
        naviInfo.setmTurnTypeStr("1")
        naviInfo.setmTurnIcon(guideInfo.icon)
        GlassesCommandSender.getInstance().writeBytes(NaviInfoPacket.build(naviInfo))
    }


    /**
     * When the AI service drops, startAiService runs again, and it binds again only if the service
     * is not reported running.
     */
    private val aiConnection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.logW("aiServiceConnection, onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.logW("aiServiceConnection onServiceDisconnected")
            startAiService()

        }

    }


    /**
     * The translate service uses the same rebind-on-disconnect pattern.
     */
    private val translateConnection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.logW("translateServiceConnection, onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.logW("translateServiceConnection onServiceDisconnected")
            startTranslateService()
        }

    }

    /**
     * Ignores non-string or empty "bind_status" values. "bindSuccess" and "bindFailure" swap the
     * ongoing notification to the connected or disconnected title, and other strings do nothing.
     */
    private val bindStatusObserver = Observer<Any> {
        if (it is String) {
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }
            when (it) {
                "bindSuccess" -> {
                    Logger2.logI("设备连接成功")
                    val msg = context.getString(R.string.notification_title_device_connected)
                    notification = buildNotification(context, msg)
                    notificationManager!!.notify(notificationId, notification)
                }

                "bindFailure" -> {
                    Logger2.logW("设备连接失败")
                    val msg = context.getString(R.string.notification_title_device_disconnect)
                    notification = buildNotification(context, msg)
                    notificationManager!!.notify(notificationId, notification)
                }

            }
        }

    }

    private val baiduMapConnection = object : ServiceConnection{
        // Marks the map connected and starts the recent-task check, then registers by sending this
        // app's package name and signing SHA-1 with replyTo set to clientMessenger, so replies
        // reach MessageHandler. A RemoteException only logs; any other exception also clears
        // serviceMessenger and the binding flag.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.logI("baiduMapService onServiceConnected")
            AppState.holder.setMapConnected(true)
            startNavCheckTimer()
            //获得Messenger包装的IBinder服务端通信对象
            try {
                //获得Messenger包装的IBinder服务端通信对象
                serviceMessenger = Messenger(service)
                //向Service发送消息，用replyTo将客户端的Messenger对象传递过去
                try {
                    ///向Service发送消息，用replyTo将客户端的Messenger对象传递过去
                    val msg = Message.obtain()
                    // 注册消息
                    msg.what = 10000001
                    msg.replyTo = clientMessenger
                    val data = Bundle()
                    data.putString("packName", AppUtils.getAppPackageName())
                    data.putString("appSha1", SignatureUtils.getSignSha1(context))
                    msg.data = data
                    serviceMessenger!!.send(msg)
                } catch (e: RemoteException) {
                    Logger2.logW("register messenger error: " + e.message)
                }
            } catch (e: Exception) {
                Logger2.logW("register messenger error: " + e.message)
                serviceMessenger = null
                AppState.holder.setMapBinding(false)

            }
            return
        }

        // Unbinds this connection, clears bound, both AppState flags and the messenger, and ends
        // navigation on the glasses.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.logW("baiduMapService onServiceDisconnected")
            ServiceUtils.unbindService(this)
            bound = false
            AppState.holder.setMapBinding(false)
            AppState.holder.setMapConnected(false)
            serviceMessenger = null
            GlassesCommandSender.getInstance().endNavigation()
        }

    }

    /**
     * Undoes what doWork and bindBaiduService set up.
     */
    override fun onStopped() {
        super.onStopped()
        context.unregisterReceiver(actionReceiver)
        EventBus.getDefault().unsubscribe("bind_status", bindStatusObserver)
        scheduler?.shutdown()
        scheduler = null
        stopNavCheckTimer()
        if (bound) {
            ServiceUtils.unbindService(baiduMapConnection)
            bound = false
            AppState.holder.setMapBinding(false)
            AppState.holder.setMapConnected(false)
            serviceMessenger = null
        }
        if (aiBound) {
            context.unbindService(aiConnection)
            aiBound = false
        }
        if (translateBound) {
            context.unbindService(translateConnection)
            translateBound = false
        }
        // quitSafely lets already-due messages run before the looper ends; handler and
        // clientMessenger are then cleared, so a later bindBaiduService builds fresh ones on a new
        // thread.
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
        clientMessenger = null
    }

    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (TextUtils.isEmpty(action)) return
            // For the map app's walking broadcast, this tells the glasses navigation is starting
            // and logs the map app's granted Bluetooth permissions. It then binds the guide
            // service unless a binding is already recorded.
            if (action == "com.baidu.baidumaps.extwalkinfo") {
                onBaiduBound(context!!)
                bindBaiduService(context)
            } else if (action == Intent.ACTION_TIME_TICK) {
                //初始化蓝牙
                BluetoothHelper.getInstance().init(context!!)
                BluetoothHelper.getInstance().requestEnableBluetooth()
                // ACTION_TIME_TICK comes once a minute. Only an explicit false for isEnabled stops
                // here, so a null flag proceeds, and inside the time window the glasses brightness
                // is resent and "brightnessChanged" posted.
                val specialBrightness = DeviceInfo.getSpecialBrightness()
                if (null == specialBrightness) { return }
                if (specialBrightness.isEnabled == false) { return }
                if (TimeWindowUtils.isInSpecialBrightnessWindow()) {
                    val brightness = DeviceInfo.getGlassesSpecialBrightness()
                    val bean = BrightnessBean()
                    bean.brightness = brightness
                    GlassesCommandSender.getInstance().setGlassesBrightness(bean)
                    EventBus.getDefault().post("brightnessChanged", true)
                }
            }
        }
    }

    /**
     * The notification starts with the disconnected title until a bind_status event changes it.
     * buildNotification must run before notify because it creates notificationManager.
     */
    override fun doWork(): Result {
        startReconnectTimer()
        registerReceivers(context)
        val msg = context.getString(R.string.notification_title_device_disconnect)
        notification = buildNotification(context, msg)
        notificationManager!!.notify(notificationId, notification)
        startServices()
        return Result.success()
    }

    /**
     * The thread and handler are made once and reused. The map service is bound only when AppState
     * reports no binding, and the bindService result goes into both bound and AppState, so a
     * failed bind leaves both false.
     */
    fun bindBaiduService(context: Context) {
        if (null == handlerThread) {
            handlerThread = HandlerThread("BDLoc-HP-Manager")
            handlerThread!!.start()
        }
        if (null == handler) {
            handler = MessageHandler(handlerThread?.looper)
            clientMessenger = Messenger(handler)
        }
        if (!AppState.holder.isMapBinding()) {
            val intent = Intent()
            intent.action = "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService"
            intent.component = ComponentName(
                "com.baidu.BaiduMap",
                "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService"
            )
            bound = context.bindService(intent, baiduMapConnection, Context.BIND_AUTO_CREATE)
            AppState.holder.setMapBinding(bound)
        }
    }

    fun startServices() {
        startAiService()
        startTranslateService()
    }

    /**
     * notificationManager, the builder and the channel are created on the first call and reused
     * afterward. Each call reapplies the channel settings and re-registers it, and since the
     * builder is shared, only the text, intent and time change between calls.
     */
    fun buildNotification(context: Context, msg: String): Notification {
        if (null == notificationManager) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val channelName = context.getString(R.string.app_name)
        if (null == notificationBuilder) {
            notificationBuilder = NotificationCompat.Builder(context, "notification_channel_id_01")
        }
        if (null == notificationChannel) {
            notificationChannel = NotificationChannel( "notification_channel_id_01", channelName, NotificationManager.IMPORTANCE_LOW )
        }
        notificationChannel!!.description = context.getString(R.string.app_name)
        notificationChannel!!.enableLights(true)
        //设置通知显示的颜色
        notificationChannel!!.lightColor = Color.GREEN
        //设置震动
        notificationChannel!!.enableVibration(false)
        notificationChannel!!.vibrationPattern = longArrayOf(0)
        notificationManager!!.createNotificationChannel(notificationChannel!!)
        notificationBuilder!!.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder!!.setVibrate(longArrayOf(0))
        notificationBuilder!!.setContentTitle(context.getString(R.string.app_name))
        notificationBuilder!!.setContentText(msg)
        notificationBuilder!!.setContentIntent(createContentIntent(context))
        notificationBuilder!!.setWhen(System.currentTimeMillis())
        // DEFAULT_SOUND: 声音
        // DEFAULT_VIBRATE: 振动
        // DEFAULT_LIGHTS: 呼吸灯闪烁
        notificationBuilder!!.setDefaults(NotificationCompat.DEFAULT_ALL)
        // Notification.CATEGORY_SERVICE 用于在系统中进行权重排序
        notificationBuilder!!.setCategory(Notification.CATEGORY_SERVICE)
        notificationBuilder!!.setOngoing(true)
        return notificationBuilder!!.build()
    }

    /**
     * Tapping opens EmptyActivity in a new task, and request code 10000 with the same intent keeps
     * it to one PendingIntent. From API 31 a mutability flag is required, so FLAG_IMMUTABLE is
     * used there and FLAG_UPDATE_CURRENT below it.
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, EmptyActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                10000,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                10000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Logs only the map app's requested permissions that are granted and contain "BLUETOOTH"; if
     * the package is not installed, NameNotFoundException is caught and logged.
     */
    private fun logBaiduPermissions(context: Context) {
        try {
            val pm = context.packageManager
            val info = pm.getPackageInfo("com.baidu.BaiduMap", PackageManager.GET_PERMISSIONS)
            info.requestedPermissions?.forEach {
                val check = pm.checkPermission(it, "com.baidu.BaiduMap")
                if (check == PackageManager.PERMISSION_GRANTED) {
                    if (it.contains("BLUETOOTH"))
                    Logger2.logW("百度权限列表::Permission: $it")
                }

            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.logW("getBaiduMapPermissions error: " + e.message)
        }
    }

    /**
     * Checks the device connection at once and then every five seconds on its own thread until
     * onStopped shuts the executor down.
     */
    private fun startReconnectTimer() {
        scheduler = Executors.newSingleThreadScheduledExecutor()
        if (scheduler!!.isShutdown) {
            return
        }
        scheduler!!.scheduleAtFixedRate(reconnectTask, 0, 5, java.util.concurrent.TimeUnit.SECONDS)
    }

    /**
     * While the map connection flag is set this returns true at once, so recent tasks are scanned
     * only otherwise. It checks up to 30 tasks for a base activity in the map package, and a null
     * or empty list counts as absent.
     */
    private fun isBaiduMapInRecent(): Boolean {
        if (AppState.holder.isMapConnected()){
            return true
        }

        val context: Context = GosApplication.getContext()!!
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val recentTasks = activityManager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
        if (recentTasks.isNullOrEmpty()) {
            return false
        }
        for (task in recentTasks) {
            if (task.baseActivity?.packageName == "com.baidu.BaiduMap") {
                return true
            }
        }
        Logger2.logI("isBaiduMapInRecent: false")
        return false
    }

    /**
     * Logs the registration reply's code and message with the installed map app's version name and
     * code.
     */
    private fun logRegisterResult(msg: Message) {
        val obj = msg.data
        Logger2.logI(
            "onRegisterResult, code:" + obj.getInt("code") + ", msgString:" + obj.getString("msg")
                    + ", baiduMapInfo:" + AppUtils.getAppVersionName("com.baidu.BaiduMap") + "," + AppUtils.getAppVersionCode(
                "com.baidu.BaiduMap"
            )
        )
    }

    /**
     * Sends an unregister message if connected, then unbinds if a binding is recorded, resets
     * firstGuide and ends navigation. A RemoteException returns early and skips all of these steps
     * after the send.
     */
    private fun unregister() {
        if (null != serviceMessenger) {
            try {
                val msg = Message.obtain()
                // 注销消息
                msg.what = 10000002
                msg.replyTo = clientMessenger
                serviceMessenger!!.send(msg)
            } catch (e: RemoteException) {
                Logger2.logW("unregister error:" + e.message)
                return
            }
        }
        if (AppState.holder.isMapBinding() && bound) {
            ServiceUtils.unbindService(baiduMapConnection)
            bound = false
            AppState.holder.setMapBinding(false)
        }
        firstGuide = true
        GlassesCommandSender.getInstance().endNavigation()
    }

    /**
     * Registers the same actionReceiver instance that onStopped unregisters.
     */
    private fun registerReceivers(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction("com.baidu.baidumaps.extwalkinfo")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver must declare whether it is exported; the map
            // app's walking-navigation broadcast comes from another app.
            context.registerReceiver(actionReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(actionReceiver, filter)
        }
        // onStopped unsubscribes this same observer instance.
        EventBus.getDefault().subscribe("bind_status", bindStatusObserver)
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if needed and kept while bound, and
     * skips this when ServiceUtils reports it running. The OR keeps aiBound true after any
     * successful bind, so a failed retry does not lose an existing binding.
     */
    private fun startAiService() {
        if (!ServiceUtils.isServiceRunning(AiService::class.java)){
            Logger2.logW("startService : AiService")
            val intent = Intent(context, AiService::class.java)
            aiBound = context.bindService(intent, aiConnection, Context.BIND_AUTO_CREATE) || aiBound
        }


    }

    /**
     * Follows the same pattern as startAiService, using translateBound.
     */
    private fun startTranslateService() {
        if (!ServiceUtils.isServiceRunning(TranslateServices::class.java)){
            Logger2.logW("startService : TranslateServices")
            val intent = Intent(context, TranslateServices::class.java)
            translateBound = context.bindService(intent, translateConnection, Context.BIND_AUTO_CREATE) || translateBound
        }
    }

    /**
     * Runs only when no check is active, so repeated connects add no extra timers; the first check
     * is after 1 s, then every 2 s.
     */
    private fun startNavCheckTimer() {
        if (guideScheduler == null) {
            guideScheduler = Executors.newSingleThreadScheduledExecutor()
            if (guideScheduler!!.isShutdown) {
                return
            }
            guideScheduler!!.scheduleAtFixedRate(
                navCheckTask,
                1,
                2,
                java.util.concurrent.TimeUnit.SECONDS
            )
        }
    }

    /**
     * shutdown stops future runs without interrupting a current one; nulling the field lets
     * startNavCheckTimer create a new executor.
     */
    private fun stopNavCheckTimer() {
        if (guideScheduler != null) {
            guideScheduler!!.shutdown()
        }
        guideScheduler = null
    }

    /**
     * Runs for each walking broadcast before binding: starts navigation on the glasses with code 2
     * and logs the map app's permissions.
     */
    private fun onBaiduBound(context: Context) {
        GlassesCommandSender.getInstance().startNavigation(2)
        logBaiduPermissions(context)
    }
}
