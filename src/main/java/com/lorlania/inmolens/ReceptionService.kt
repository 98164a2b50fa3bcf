/*
 * Runs a foreground service that watches the glasses' Bluetooth link and relays the map app's
 * walking-navigation guidance to the glasses. A broadcast receiver registered in onCreate reacts
 * to the map app's walk-info broadcast by binding to its guide service. On connection it sends a
 * register message carrying this app's package name, signing SHA-1 and a reply messenger. Replies
 * arrive on ClientHandler's background looper, where throttled guide updates become IMNaviInfo
 * packets written through GlassesCommandSender. Two single-thread schedulers run beside this: one
 * checks the device connection every 5 seconds, the other starts on map connection and drops the
 * binding once the map app is neither marked alive nor found in recent tasks. Binding state lives
 * both in the private baiduBound field and in AppState, so the teardown paths reset both.
 */
package com.lorlania.inmolens

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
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

import androidx.lifecycle.Observer

import androidx.core.app.NotificationCompat

import logging.Logger2

import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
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

import state.AppState

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ble.BleManager

class ReceptionService : Service() {
    /**
     * Assigned in onStartCommand just before startForeground and reassigned on bind status
     * changes; reading it before the first start command throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notification :Notification
    companion object{
        @JvmField
        var isRunning = false
          /**
           * Lives in the companion, so it touches no service state: it only logs the code and
           * message from the reply bundle together with the installed map app's version name and
           * code.
           */
          private fun onRegisterResult(msg: Message) {
              val msgData = msg.data
              val code = msgData.getInt("code")
              val msgString = msgData.getString("msg")
            Logger2.d("onRegisterResult, code:$code, msgString:$msgString, baiduMapInfo:${AppUtils.getAppVersionName("com.baidu.BaiduMap")}"+","+
                    AppUtils.getAppVersionCode("com.baidu.BaiduMap"))
          }
    }
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationChannel: NotificationChannel? = null
    /**
     * The same id is used by startForeground and by the later notify calls, so status updates
     * replace the foreground notification instead of adding a second one.
     */
    val notificationId = 10001

          /**
           * Created together with clientHandler in bindBaiduMap and sent as replyTo in both
           * register and unregister messages, so the map app's replies are delivered to
           * ClientHandler.
           */
          private var replyMessenger: Messenger? = null
          /**
           * Holds the map service's binder while connected and is set back to null on each
           * disconnect or teardown; sendUnregisterMessage sends only when it is non-null.
           */
          private var serverMessenger: Messenger? = null
          /**
           * Started lazily on the first walk-info broadcast and quit in onDestroy.
           */
          private var handlerThread: HandlerThread? = null
          private var clientHandler: ClientHandler? = null
          /**
           * Mirrors the result of bindService; onDestroy unbinds only when it is true, because
           * unbinding a connection that is not bound throws IllegalArgumentException.
           */
          private var baiduBound = false
          /**
           * Time in milliseconds of the last guide message let through ClientHandler's 500 ms
           * throttle.
           */
          private var lastGuideTime: Long = 0
    /**
     * Cleared when a guide update is pushed and set again by sendUnregisterMessage, ready for the
     * next navigation session.
     */
    private var awaitingFirstGuide = true

    // 定时检查眼镜蓝牙是否连接，未连接时发送重连事件
    private var deviceCheckExecutor: ScheduledExecutorService? = null
    private var deviceCheckTask: Runnable = ReconnectChecker()

    /**
     * Nested rather than inner, so it holds no reference to the service; it returns early when
     * there is no current device or that device has no remote address, and posts only when
     * BleManager reports the address as not connected.
     */
    class ReconnectChecker : Runnable {
        override fun run() {
            val device = DeviceInfo.getCurrentDevice()
            val index = device?.getRemote()?.address ?: return
            if (!BleManager.getInstance().isConnected(index)) {
                Logger2.d("设备未连接，触发重连")
                eventbus.EventBus.getInstance().post("deviceReconnect", true)
            }
        }
    }
          /**
           * Non-null only while a watch is scheduled: scheduleBaiduWatch checks for null so a
           * second connection adds no second scheduler, and stopBaiduWatchExecutor nulls it so a
           * later connection can start a fresh one.
           */
          private var baiduWatchExecutor: ScheduledExecutorService? = null
          private var baiduWatchTask: Runnable = Runnable { onBaiduWatchTick() }
    /**
     * On disconnect it calls bindAiService again, which binds only if AiService is not already
     * reported as running.
     */
    private val aiServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.e("aiServiceConnection, onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.e("aiServiceConnection onServiceDisconnected")
            bindAiService()
        }
    }
    private val translateServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.e("translateServiceConnection, onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.e("translateServiceConnection onServiceDisconnected")
            bindTranslateService()
        }
    }
    /**
     * The watch is scheduled before registration, so it runs even when sending the register
     * message fails.
     */
    private val baiduMapConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.d("baiduMapService onServiceConnected")
            AppState.setBaiduConnected(true)
            scheduleBaiduWatch()
            try {
                serverMessenger = Messenger(service)
                try {
                    // replyTo routes the map app's answers to ClientHandler; the bundle identifies
                    // this app by package name and signing SHA-1.
                    val register = Message.obtain()
                    register.what = 10000001
                    register.replyTo = replyMessenger
                    val bundle = Bundle()
                    bundle.putString("packName", AppUtils.getAppPackageName())
                    bundle.putString("appSha1", SignatureUtils.getSignSha1(this@ReceptionService))
                    register.data = bundle
                    serverMessenger!!.send(register)
                } catch (e: RemoteException) {
                    Logger2.e("register messenger error: " + e.message)
                }
            } catch (e: Exception) {
                Logger2.e("register messenger error: " + e.message)
                serverMessenger = null
                AppState.setBaiduBound(false)
            }
        }

        // Unbinding here stops the system from reconnecting this connection when the map process
        // returns; a new binding then waits for the next walk-info broadcast, which bindBaiduMap
        // accepts because AppState is no longer marked bound.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.e("baiduMapService onServiceDisconnected")
            unbindService(this)
            baiduBound = false
            AppState.setBaiduBound(false)
            AppState.setBaiduConnected(false)
            serverMessenger = null
            GlassesCommandSender.getInstance().endNavigation()
        }
    }
    /**
     * The same instance is observed in registerBindReceivers and removed in onDestroy; removal
     * needs that identical object.
     */
    private val bindStatusObserver = Observer<Any> { o-> ReceptionService@this.onBindStatusChanged(o) }
    private val receptionReceiver = ReceptionReceiver()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Receivers and the device check start once per service instance; the map binding waits for
     * the map app's broadcast.
     */
    override fun onCreate() {
        super.onCreate()
        registerBindReceivers(this)
        startDeviceCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
       isRunning =false
        // What onCreate and the map binding started goes with the service, so a service that the
        // system makes anew registers and schedules them once.
        unregisterReceiver(receptionReceiver)
        eventbus.EventBus.getInstance().removeObserver("bind_status", bindStatusObserver)
        // shutdownNow interrupts a check that is in progress; quitSafely below lets messages
        // already due on the handler thread finish before the looper stops.
        deviceCheckExecutor?.shutdownNow()
        stopBaiduWatchExecutor()
        handlerThread?.quitSafely()
        if (baiduBound) {
            unbindService(baiduMapConnection)
            baiduBound = false
            AppState.setBaiduBound(false)
            AppState.setBaiduConnected(false)
        }
    }

    /**
     * May run many times per instance: each call rebinds the helper services (skipped when they
     * are running) and rebuilds the notification with the disconnected title. START_STICKY asks
     * the system to recreate the service after it is killed; the intent is never read, so a null
     * restart intent is harmless.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunning = true
        bindServices()
        notification = buildNotification(this, getString(R.string.notification_title_device_disconnect))
        startForeground(notificationId, notification)
        return START_STICKY
    }

   override fun onTaskRemoved(rootIntent: Intent?) {
       super.onTaskRemoved(rootIntent)
                Logger2.d("App is being closed by the user")
    }
   /**
    * The first check runs immediately and then every 5 seconds; an exception thrown by
    * ReconnectChecker cancels all later runs, as scheduleAtFixedRate does.
    */
   private fun startDeviceCheck() {
        deviceCheckExecutor = Executors.newSingleThreadScheduledExecutor().apply {
            if (!isShutdown) {
                scheduleAtFixedRate(deviceCheckTask, 0, 5, TimeUnit.SECONDS)
            }
        }
    }

   /**
    * Runs on the watch thread, first after 1 second and then every 2 seconds. It acts only while
    * AppState says bound and the map app is not recent: it stops its own scheduler, unbinds
    * through ServiceUtils, resets the same state as the disconnect callback and ends navigation on
    * the glasses.
    */
   private fun onBaiduWatchTick() {
          if (AppState.isBaiduBound() && !isBaiduMapRecent()) {
              Logger2.d("devtest: 百度地图不在最近任务列表中了, 给眼镜发送停止导航")
              stopBaiduWatchExecutor()
              ServiceUtils.unbindService(baiduMapConnection)
              baiduBound = false
              AppState.setBaiduBound(false)
              AppState.setBaiduConnected(false)
              serverMessenger = null
              GlassesCommandSender.getInstance().endNavigation()
          }
      }

   /**
    * AppState's alive flag short-circuits to true; otherwise up to 30 recent tasks are scanned for
    * a base activity from the map package. A null or empty list returns false without logging; a
    * non-empty list with no match logs and then returns false.
    */
   private fun isBaiduMapRecent(): Boolean {
          if (AppState.isBaiduMapAlive()) {
              return true
          }
          val am = GosApplication.getContext()!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
          val tasks = am.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
          if (tasks != null && !tasks.isEmpty()) {
              for (info in tasks) {
                  val componentName = info.baseActivity
                  if ("com.baidu.BaiduMap" == componentName!!.packageName) {
                      return true
                  }
              }
              Logger2.d("isBaiduMapInRecent: false")
          }
          return false
      }

   /**
    * Triggered by the map app's unregister message. If sending the unregister fails it returns at
    * once, leaving the binding, awaitingFirstGuide and the glasses' navigation as they were;
    * otherwise it unbinds only when AppState and the field both say bound, then ends navigation
    * even when there was no messenger.
    */
   private fun sendUnregisterMessage() {
          if (serverMessenger != null) {
              try {
                  val unregister = Message.obtain()
                  unregister.what = 10000002
                  unregister.replyTo = replyMessenger
                  serverMessenger!!.send(unregister)
              } catch (e: RemoteException) {
                  Logger2.e("unregister error:" + e.message)
                  return
              }
          }
          if (AppState.isBaiduBound() && baiduBound) {
              ServiceUtils.unbindService(baiduMapConnection)
              baiduBound = false
              AppState.setBaiduBound(false)
          }
          awaitingFirstGuide = true
          GlassesCommandSender.getInstance().endNavigation()
      }

   /**
    * TIME_TICK is delivered once a minute and only to receivers registered at runtime, which is
    * why it shares this dynamic registration with the map broadcast.
    */
   private fun registerBindReceivers(context: Context) {
        val filter = IntentFilter()
        filter.addAction("android.intent.action.TIME_TICK")
        filter.addAction("com.baidu.baidumaps.extwalkinfo")
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 an export flag is required when registering a receiver for non-system
            // broadcasts; the map app's walking-navigation broadcast comes from another app.
            context.registerReceiver(receptionReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receptionReceiver, filter)
        }
        eventbus.EventBus.getInstance().observe("bind_status", bindStatusObserver)
    }

   /**
    * A running AiService is left alone, so in that case no connection callback fires.
    */
   private fun bindAiService() {
        if (!ServiceUtils.isServiceRunning(AiService::class.java)) {
            Logger2.e("startService : AiService")
            bindService(Intent(this, AiService::class.java), aiServiceConnection, 1)
        }
    }

   /**
    * The null check keeps one watch per connection: first tick 1 second after connecting, then
    * every 2 seconds.
    */
   private fun scheduleBaiduWatch() {
          if (baiduWatchExecutor == null) {
              baiduWatchExecutor = Executors.newSingleThreadScheduledExecutor()
              if (!baiduWatchExecutor!!.isShutdown) {
                  baiduWatchExecutor!!.scheduleAtFixedRate(baiduWatchTask, 1, 2, TimeUnit.SECONDS)
              }
          }
      }

   /**
    * Sends startNavigation(2) to the glasses, then only logs which Bluetooth-related permissions
    * the map app has been granted.
    */
   private fun setBluetoothMode(context: Context) {
          GlassesCommandSender.getInstance().startNavigation(2)
          checkBaiduPermissions(context)
      }

   private fun bindTranslateService() {
        if (!ServiceUtils.isServiceRunning(TranslateServices::class.java)) {
            Logger2.e("startService : TranslateServices")
            bindService(Intent(this, TranslateServices::class.java), translateServiceConnection, 1)
        }
    }

   /**
    * shutdown lets a tick in progress finish, which matters because onBaiduWatchTick calls this
    * from its own scheduler thread; nulling the field lets scheduleBaiduWatch create a new one
    * later.
    */
   private fun stopBaiduWatchExecutor() {
          baiduWatchExecutor?.shutdown()
          baiduWatchExecutor = null
      }

   /**
    * Only the travel type, road name, spoken text and icon come from the guide; speed 0, map type
    * 2 and turn type "1" are fixed. The spoken text joins distance and time with three spaces,
    * e.g. "200 m" and "3 min" give "200 m   3 min".
    */
   private fun pushNaviInfo(info: ExtGuideInfo) {
          val imInfo = IMNaviInfo()
          imInfo.setNaviTravelType(info.bwalkFlag)
          imInfo.setCurrentSpeed(0)
          imInfo.setNaviMapType(2)
          imInfo.setmNextRoadName(info.guideInfo)
          imInfo.setmTtsText(info.disInfo + "   " + info.timeInfo)
          imInfo.setmTurnTypeStr("1")
          imInfo.setmTurnIcon(info.icon)
          GlassesCommandSender.getInstance().writeBytes(NaviInfoPacket.build(imInfo))
      }

   /**
    * Runs on every walk-info broadcast: the thread, handler and reply messenger are created once
    * and reused. A bind is attempted only while AppState is not marked bound, and it names the
    * component explicitly. bindService returns false when the map app is absent or refuses, and
    * that result is stored in both the field and AppState.
    */
   private fun bindBaiduMap(context: Context) {
          if (handlerThread == null) {
              handlerThread = HandlerThread("BDLoc-HP-Manager")
              handlerThread!!.start()
          }
          if (clientHandler == null) {
              clientHandler = ClientHandler(handlerThread?.looper)
              replyMessenger = Messenger(clientHandler)
          }
          if (!AppState.isBaiduBound()) {
              val intent = Intent()
              intent.action = "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService"
              intent.component = ComponentName("com.baidu.BaiduMap", "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService")
              baiduBound = context.bindService(intent, baiduMapConnection, 1)
              AppState.setBaiduBound(baiduBound)
          }
      }

   /**
    * Inner so it can reach the service's fields; it runs on handlerThread's looper, and the
    * non-null assertion throws if no looper is supplied.
    */
   private inner class ClientHandler(looper: Looper?) : Handler(looper!!) {
          override fun handleMessage(msg: Message) {
              Logger2.d("ClientHandler msg: " + msg.what)
              when (msg.what) {
                  100000001 -> onRegisterResult(msg)
                  // Messages within 500 ms of the last handled one are dropped, not queued: with
                  // the last at t=1000, one at 1400 is ignored and one at 1600 is handled and
                  // becomes the new reference. The time is updated even when handleGuideMessage
                  // returns early.
                  100000002 -> if (System.currentTimeMillis() - lastGuideTime > 500) {
                      handleGuideMessage(msg)
                      lastGuideTime = System.currentTimeMillis()
                  }
                  100000003 -> sendUnregisterMessage()
                  else -> {}
              }
          }

          /**
           * The guide arrives as JSON under the "guideInfo" key and is parsed with Gson; a guide
           * whose text contains the end-of-navigation marker sends nothing to the glasses.
           */
          private fun handleGuideMessage(msg: Message) {
              val msgData = msg.data
              val message = msgData.getString("guideInfo")
              val guideInfo = GsonUtils.fromJson(message, ExtGuideInfo::class.java)
              Logger2.d("onGuideInfo, guideInfo: $guideInfo")
              if (guideInfo.guideInfo != null && guideInfo.guideInfo.contains("导航结束")) {
                  return
              }
              // The flag is cleared before the first packet is pushed, so after that the left
              // condition alone admits later guides.
              if (!awaitingFirstGuide || clientHandler != null) {
                  awaitingFirstGuide = false
                  pushNaviInfo(guideInfo)
              }
          }
      }



    /**
     * Both helpers bind only when their service is not already running, so repeated start commands
     * do not stack bindings.
     */
    private fun bindServices() {
        bindAiService()
        bindTranslateService()
    }

    // 创建通知
    private fun buildNotification(context: Context, msg: String) : Notification {
        // Manager, builder and channel are created once and reused, so each call overwrites the
        // title, text, content intent and timestamp on the same builder before building a new
        // Notification.
        if (notificationManager == null) {
            notificationManager =  getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val channelName = getString(R.string.app_name)
        if (notificationBuilder == null) {
            // 安卓8.0及以上需求通知渠道
            notificationBuilder = NotificationCompat.Builder(this, "notification_channel_id_01");
        }

        if (notificationChannel == null) {
            notificationChannel = NotificationChannel("notification_channel_id_01", channelName, NotificationManager.IMPORTANCE_LOW)
        }
        // These settings are reapplied and the channel is submitted on every call; once a channel
        // exists, the system keeps its user-visible behaviour and updates only the name and
        // description.
        notificationChannel!!.description = getString(R.string.app_name);
        notificationChannel!!.enableLights(true);
        notificationChannel!!.lightColor = Color.GREEN;
        notificationChannel!!.enableVibration(false);
        notificationChannel!!.vibrationPattern = longArrayOf(0)  //设置震动

        notificationManager!!.createNotificationChannel(notificationChannel!!)

        notificationBuilder!!.apply {
            //设置状态栏内的小图标
            setSmallIcon(R.mipmap.ic_launcher)
            //设置推送消息发送到都时候  震动模式设置
            setVibrate(longArrayOf(0))
            //设置通知标题
            setContentTitle(getString(R.string.app_name))
            //设置通知内容
            setContentText(msg)

            setContentIntent(buildContentIntent(context))
            // 设置推送系统的当前时间
            setWhen(System.currentTimeMillis())
        }


        return notificationBuilder!!.build()
    }

    /**
     * The activity is started with FLAG_ACTIVITY_NEW_TASK because a notification launches it
     * outside any task. The fixed request code 10000 makes repeated calls return the same
     * PendingIntent. From Android 12 a mutability flag is mandatory, so FLAG_IMMUTABLE is used
     * there and FLAG_UPDATE_CURRENT on older versions.
     */
    private fun buildContentIntent(context : Context): PendingIntent {
        val intent = Intent(context, EmptyActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 10000, intent, PendingIntent.FLAG_IMMUTABLE)!!
        } else {
            pendingIntent = PendingIntent.getActivity(context, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT)!!
        }
        return  pendingIntent
    }

    /**
     * Only logs granted permissions whose names contain "BLUETOOTH". A map app that is not
     * installed raises NameNotFoundException, which is caught and logged; a package that requests
     * no permissions returns early.
     */
    private fun checkBaiduPermissions(context: Context) {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo("com.baidu.BaiduMap", PackageManager.GET_PERMISSIONS)
            val permissions = packageInfo.requestedPermissions
            if (permissions == null) {
                return;
            }
            for (permission in permissions) {
                val checkResult = packageManager.checkPermission(permission, "com.baidu.BaiduMap")
                if (checkResult == PackageManager.PERMISSION_GRANTED) {
                    if (permission.contains("BLUETOOTH")) {
                        Logger2.e("百度权限列表::Permission: $permission")
                    }
                }
            }
        } catch (error: PackageManager.NameNotFoundException) {
            Logger2.e("getBaiduMapPermissions error: " + error.message)
        }
    }

      /**
       * Events from "bind_status" that are not strings, are empty, or match neither status are
       * ignored. notificationManager is non-null here because buildNotification sets it before
       * returning.
       */
      private fun onBindStatusChanged(status: Any?) {
          if (status is String) {
              if (TextUtils.isEmpty(status)) {return}
              when(status){
                  "bindSuccess" -> {
                      Logger2.d("设备连接成功")
                      notification =
                              buildNotification(this, getString(R.string.notification_title_device_connected))
                              notificationManager!!.notify(notificationId, notification)
                  }
                  "bindFailure" -> {
                      Logger2.e("设备连接失败")
                      notification = buildNotification(this, getString(R.string.notification_title_device_disconnect))
                      notificationManager!!.notify(notificationId, notification)

                  }
              }

          }

      }
    /**
     * The walk-info broadcast starts glasses navigation and asks for a binding each time;
     * bindBaiduMap skips the bind while one is recorded.
     */
    private inner class ReceptionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (TextUtils.isEmpty(action)) return
            Logger2.d("NormalBrd action: $action")

            if (action == "com.baidu.baidumaps.extwalkinfo") {
                setBluetoothMode(context!!);
                bindBaiduMap(context)
            } else if (TextUtils.equals(action, "android.intent.action.TIME_TICK")) {
                // Every minute BluetoothHelper is initialised again and asked to request that
                // Bluetooth be enabled, before the brightness check.
                BluetoothHelper.getInstance().init(context!!)
                BluetoothHelper.getInstance().requestEnableBluetooth()
                //按时段更新眼镜亮度
                val lightBean = DeviceInfo.getSpecialBrightness()
                // Nothing is sent without an enabled brightness setting, and outside the time
                // window nothing is sent either, so the glasses keep whatever brightness they last
                // received.
                if (lightBean == null) {
                    return
                }
                if (!lightBean.isEnabled) {
                    return
                }
                if (TimeWindowUtils.isInSpecialBrightnessWindow()) {
                    val brightness = DeviceInfo.getGlassesSpecialBrightness()
                    val glassesLightBean = BrightnessBean()
                    glassesLightBean.setBrightness(brightness)
                    GlassesCommandSender.getInstance().setGlassesBrightness(glassesLightBean)
                }
            }
        }
    }

}
