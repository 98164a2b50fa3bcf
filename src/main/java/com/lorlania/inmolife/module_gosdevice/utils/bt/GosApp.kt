/*
 * Runs the app-side setup after a glasses Bluetooth link comes up, then keeps the glasses' clock
 * and weather in sync through a Baidu location lookup and a weather request. connectSuccess seeds
 * per-MAC defaults, checks the GATT service and then launches delayed coroutines that save the
 * bond, query device state and start the time and weather sync. getWeatherAndSyncData first pushes
 * time alone, then, when online, calls startLocation. LocationListener2 turns a location fix into
 * a weather request whose WeatherObserver pushes time plus weather, or time alone, and then
 * releases the location client. startLocation and disableLocation take the same lock on the GosApp
 * instance, and attachContext must run first or location is skipped.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import device.bean.BindBean
import device.bean.TimeWeatherBean
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.location.f
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.constant.Constant
import com.lorlania.inmolife.module_base.network.requestType.weather.WeatherRetrofitService
import com.lorlania.inmolife.module_base.network.response.NowWeatherBean
import com.lorlania.inmolife.module_gosdevice.bean.NotifyConfigBean
import com.lorlania.inmolife.module_go2device.bean.SilenceModeBean
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.AppListUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import eventbus.EventBus as AppEventBus
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import app.resources.ErrorCategories
import app.speech.translate.SpeechTranslateManager

/**
 * Process-wide singleton; the private constructor means instances come only from getInstance.
 */
class GosApp private constructor() {

    /**
     * Only the application context is held; startLocation and disableLocation read it and do
     * nothing with it when it is absent.
     */
    private var appContextRef: WeakReference<Context>? = null

    /**
     * Replaced on every startLocation call and set to null by disableLocation, always while
     * holding the GosApp lock.
     */
    private var locationClient: LocationClient? = null
    private var locationListener: LocationListener2? = null
    /**
     * Set when a location request starts; onReceiveLocation compares it with locationIntervalMs to
     * treat a late fix as a timeout.
     */
    private var lastLocationTime: Long = 0
    private val locationIntervalMs = 15_000L

    companion object {
        // 只用 @Volatile，不用 @JvmStatic
        @Volatile
        private var instance: GosApp? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two racing threads from each building one.
         */
        fun getInstance(): GosApp {
            return instance ?: synchronized(this) {
                instance ?: GosApp().also { instance = it }
            }
        }
    }


    /**
     * Returns early, after logging, when no device is connected, and silently when it has no GATT.
     * The per-MAC defaults and the notify config are set up before the service check, so they run
     * even when the method stops there.
     */
    fun connectSuccess() {
        val connectingDevice = GosBleManager.instance.connectedDevice
        if (connectingDevice == null) {
            Logger2.error("connectSuccess,connectingDevice==null")
            return
        }
        val gatt = GosBleManager.instance.getGatt(connectingDevice) ?: return
        initSilenceMode(connectingDevice.mac);
        initSpecialBrightness(connectingDevice.mac);
        ThreadUtils.getIoPool().execute(Runnable {
            initNotifyConfig(connectingDevice.mac)
        })
        val btGlassesManager = BtGlassesManager.getInstance()
        btGlassesManager.registerCallback();
        // Translation is set up one second later on the UI thread, using the stored
        // "isUseDoubleMic" flag, which defaults to true.
        ThreadUtils.runOnUiThreadDelayed({
            SpeechTranslateManager.instance.initTranslate(
                MMKVUtils.getBoolean(
                    "isUseDoubleMic",true));
        }, 1000);
        // When this service is not yet known, services are discovered again after one second and
        // nothing below runs on this call: no notify, no bond record and no status queries.
        val service = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
        if (service == null) {
            GlobalScope.launch {
                delay(1000)
                gatt.discoverServices()
            }
            return
        }

        GosBleManager.instance.enableNotify(connectingDevice)

        // Each block below waits 500 ms so that notifications enabled above are in place before
        // commands are sent.
        GlobalScope.launch {
            delay(500)
            val deviceInfo = BondedInfo.DeviceInfo()
            deviceInfo.address = connectingDevice.mac;
            deviceInfo.name = "ACME NOVA";
            deviceInfo.model = DeviceInfo.getDeviceModel()
            // The first DeviceInfo is left empty; only the second carries the address, name and
            // model.
            val boundInfo = BondedInfo(BondedInfo.DeviceInfo(), deviceInfo).apply {
                bondedTime = System.currentTimeMillis()
                state = "bonded"
            }
            Logger2.log("connectSuccess,update boundInfo:" + GsonUtils.toJson(boundInfo))
            DeviceInfo.saveBindDeviceInfo(boundInfo)
            // the GO model (0) is the one connected, so a lost link is linked again
            DeviceInfo.setModelIdConnected(0)

            // An empty MAC is replaced by a fixed address so bindDevice always gets a value.
            val bindBean = BindBean().apply { mac = if (TextUtils.isEmpty(connectingDevice.mac)) "78:44:fd:c9:87:a0" else connectingDevice.mac }

            // bindDevice is called on the main thread; the event is then posted from the
            // coroutine's background thread.
            withContext(Dispatchers.Main) {
                GlassesCommandSender.getInstance().bindDevice(bindBean)
            }
            AppEventBus.instance.post("freshMultiDevice",true)
        }

        GlobalScope.launch {
            delay(500)
            // Looper.prepare is skipped when this thread already has a Looper, because preparing
            // twice throws.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            var glassesSender = GlassesCommandSender.getInstance()
            glassesSender.getGlassesBattery2()
            glassesSender.getGlassesBrightness2()
            glassesSender.getGlassesLanguage2()
            glassesSender.getGlassesFirmwareVersion()
            glassesSender.getGlassesDetection()
        }

        GlobalScope.launch {
            delay(500)
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            getWeatherAndSyncData();
            var glassesSender = GlassesCommandSender.getInstance()
            glassesSender.getGlassesStepCount2()
            glassesSender.getGlassesSelectTranslateStatus2()
            glassesSender.getAppNotifyStayTime()
        }

        GlobalScope.launch {
            delay(500)
            // Throws if attachContext has not stored a context or it has been collected.
            GosBleManager.instance.getBluetoothProfile(appContextRef?.get()!!, connectingDevice.device);
        }
    }

    /**
     * The glasses get the current time at once, so the clock is set even when offline or when
     * location later fails; weather follows only after a location fix.
     */
    private fun getWeatherAndSyncData() {
        Logger2.log("getWeatherAndSyncData")
        syncTimeAndWeather(null,null);
        ThreadUtils.getIoPool().execute(Runnable {
            if (NetworkUtils.isConnected()) {
                startLocation()
            }
        })
    }

    /**
     * Holding applicationContext rather than an Activity keeps the reference valid for the app's
     * lifetime.
     */
    fun attachContext(context: Context) {
        // 用 weak ref，避免泄漏
        appContextRef = WeakReference(context.applicationContext)
    }

    /**
     * Builds a single entry from the user apps for this MAC; whether it is stored depends on what
     * is already saved.
     */
    fun initNotifyConfig(mac:String) {
        val installedApps = mutableListOf<NotifyConfigBean>()
        val notifyConfigBean = NotifyConfigBean(mac,AppListUtils.getUserApps())
        installedApps.add(notifyConfigBean)
        val deviceNotifyConfig = DeviceInfo.getNotifyConfigByMac(mac)

        Logger2.log("installedApps B:$installedApps deviceNotifyConfig:$deviceNotifyConfig")

        // A config is written when none is stored for this mac, or when the stored list has
        // exactly one entry whose package is AppUtils.getAppPackageName(). Any other stored config is kept.
        if (deviceNotifyConfig == null) {
            val json = GsonUtils.toJson(installedApps)
            DeviceInfo. saveNotifyConfig(notifyConfigBean, json)
        }else deviceNotifyConfig?.run {
            if (data?.size == 1 && data!![0].packageName == AppUtils.getAppPackageName()) {
                val json = GsonUtils.toJson(installedApps)
                DeviceInfo. saveNotifyConfig(notifyConfigBean, json)
            }
        }
    }

    /**
     * Sets the notify stay time to 7 on each call, but saves the silence-mode entry only when none
     * is stored for this MAC. A null mac throws at the lookup.
     */
    fun initSilenceMode(mac:String?) {
        DeviceInfo.setGlassesNotifyStayTime(7)

        val silenceModeBean = SilenceModeBean(mac, false, 17, 0, 8, 0)
        val silenceModes = mutableListOf<SilenceModeBean>()
        silenceModes.add(silenceModeBean)
        val silenceMode = DeviceInfo.getSilenceModeByMac(mac!!)
        Logger2.log("silenceMode: $silenceMode")
        if (silenceMode == null) {
            val json = GsonUtils.toJson(silenceModes)
            DeviceInfo.saveGlassesSilenceMode(silenceModeBean, json)
        }
    }


    /**
     * Same pattern as initSilenceMode: the brightness value 16 is always set, and the default
     * entry is saved only when none exists for this MAC.
     */
    fun initSpecialBrightness(mac:String?) {

        DeviceInfo.setGlassesSpecialBrightness(16)

        val specialBrightnessBean = SpecialBrightnessBean(mac, false, 17, 0, 8, 0)
        val specialBrightnessBeans = mutableListOf<SpecialBrightnessBean>()
        specialBrightnessBeans.add(specialBrightnessBean)
        val specialBrightness = DeviceInfo.getSpecialBrightnessByMac(mac!!)
        Logger2.log("specialBrightness: $specialBrightness")
        if (specialBrightness == null) {
            val json = GsonUtils.toJson(specialBrightnessBeans)
            DeviceInfo.saveSpecialBrightness(specialBrightnessBean, json)
        }
    }

    /**
     * Holds the GosApp lock, the same one disableLocation takes, so start and release cannot
     * interleave between a retry and a weather callback.
     */
    @Synchronized
    private fun startLocation() {
        // 2) 获取 context
        val ctx = appContextRef?.get()
        if (ctx == null) {
            Logger2.error("上下文不能为空！")
            return
        }

        // 3) 启动后台服务（如果真需要 Baidu 自己的 f 服务）
        ctx.startService(Intent(ctx, f::class.java))

        // 4) 创建 LocationClient
        locationClient?.unRegisterLocationListener(locationListener)
        // The old client is stopped and dropped before a new one is made, so a repeated call
        // leaves only one active client and listener.
        locationClient?.stop()
        locationClient = LocationClient(ctx)

        // 5) 注册监听器
        locationListener = LocationListener2()
        locationClient!!.registerLocationListener(locationListener)
        // 6) 配置定位选项
        val option = LocationClientOption().apply {
            setIsNeedAddress(true)
            setNeedNewVersionRgc(true)
            // Address data is requested, which the Baidu client returns alongside the coordinates.
            locationMode = LocationClientOption.LocationMode.Battery_Saving
        }
        locationClient!!.locOption = option

        // 7) 发起一次定位
        locationClient!!.start()
        // The timestamp marks the start of this request for the timeout check in
        // onReceiveLocation.
        lastLocationTime = System.currentTimeMillis()
    }

    /**
     * Keeps the last two decimal digits, e.g. 2024 becomes "2024", whose substring from index 2 is
     * "24", giving 24.
     */
    fun lastTwoDigits(value: Int): Int {
        val str = value.toString()
        return str.substring(str.length - 2).toInt()
    }

    /**
     * Null temp or icon leaves that field unset, so the same call sends time alone or time plus
     * weather.
     */
    private fun syncTimeAndWeather(temp: Int?, weatherIcon: Int?) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val weather = TimeWeatherBean()
        // Years from 2000 on are cut to two digits to fit the 0 to 99 range.
        weather.setYear(if (year >= 2000) lastTwoDigits(year) else year) // 0-99
        weather.setMonth(calendar[Calendar.MONTH] + 1)
        // Calendar counts Sunday as 1, so this yields Sunday 0 through Saturday 6; MONTH is
        // zero-based, hence the +1 above.
        weather.setWeekday(calendar[Calendar.DAY_OF_WEEK] - 1)
        weather.setDay(calendar[Calendar.DATE])
        weather.setHour(calendar[Calendar.HOUR_OF_DAY])
        weather.setMinute(calendar[Calendar.MINUTE])
        weather.setSecond(calendar[Calendar.SECOND])
        if (temp != null) {
            weather.setTemp(temp)
        }
        if (weatherIcon != null) {
            weather.setWeatherIcon(weatherIcon)
        }
        GlassesCommandSender.getInstance().syncWeatherAndDate(weather)
    }




    /**
     * Inner class, so it reads and writes the enclosing client, listener and timestamp directly.
     */
    inner class LocationListener2 : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation?) {
            // A fix arriving more than 15000 ms after startLocation, or a latitude printed in
            // exponent form such as 1.0E-5, counts as failed: time alone is synced and a new
            // request follows.
            val latitude = location?.latitude
            val longitude = location?.longitude
            // 定位超时：只同步时间并重新定位
            if (System.currentTimeMillis() - lastLocationTime > locationIntervalMs) {
                syncTimeAndWeather(null,null);
                retry()
                return
            }
            // 纬度无效时只同步时间并重新定位
            if (latitude.toString().contains("E-")) {
                syncTimeAndWeather(null,null);
                retry()
                return
            }
            Logger2.log("qatest, location:$longitude,$latitude")

            // The request is built on the IO pool and runs on RxJava's io scheduler; results are
            // delivered on the Android main thread.
            ThreadUtils.getIoPool().execute {
                WeatherRetrofitService.getApiService(false)
                    .getWeather(Constant.KEY_RELEASE_GET_WEATHER,LanguageUtils.getSystemLanguage().language, "$longitude,$latitude")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WeatherObserver(this@GosApp,this))
            }
        }

        /**
         * Shares the GosApp lock with startLocation. Besides stopping the client, it stops the
         * Baidu service that startLocation started.
         */
        private fun disableLocation() {
            //关闭定位，并释放定位资源
            synchronized(this@GosApp) {
                locationClient?.unRegisterLocationListener(locationListener)
                locationClient?.disableLocInForeground(true)
                locationClient?.disableAssistantLocation()
                locationClient?.stop()
                locationClient = null
                appContextRef?.get()?.let { it.stopService(Intent(it, f::class.java)) }
            }
        }

        /**
         * Releases first so startLocation begins from an empty client.
         */
        fun retry() {
            disableLocation() // 先释放
            // A new single-thread executor per retry runs startLocation once after one second.
            val executor = Executors.newSingleThreadScheduledExecutor()
            executor.schedule({
                startLocation()
            }, 1, TimeUnit.SECONDS)
            // shutdown only blocks new tasks; by default a ScheduledThreadPoolExecutor still runs
            // already scheduled delayed tasks, so the retry goes ahead and the thread then ends.
            executor.shutdown()
        }

        inner class WeatherObserver(private val app:GosApp, private val listener:LocationListener2):Observer<Any>{

            fun handleWeather(t: NowWeatherBean) {
                if (t.code == "200") {
                    // Location is released after every response. Other codes than "200" sync
                    // time alone.
                    syncTimeAndWeather(t.now.temp.toInt(), ErrorCategories.toCategory(t.now.icon))
                    // Each outcome, success, other code or error, ends by releasing location, so
                    // no client stays active after one weather reply.
                    listener.disableLocation()
                }else {
                    syncTimeAndWeather(null,null);
                    listener.disableLocation()
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            /**
             * A failed request still sends the current time, so the clock sync does not depend on
             * the weather service.
             */
            override fun onError(e: Throwable) {
                app.syncTimeAndWeather(null,null);
                listener.disableLocation()
            }

            /**
             * The stream is typed Any, so the reply is cast here; a different type would throw
             * ClassCastException.
             */
            override fun onNext(t: Any) {
                handleWeather(t as NowWeatherBean)
            }
        }
    }
}
