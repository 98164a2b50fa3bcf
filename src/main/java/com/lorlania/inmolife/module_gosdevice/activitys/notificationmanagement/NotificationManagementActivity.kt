/*
 * Screen for forwarding phone notifications to the glasses. It covers a forwarding switch that
 * combines the stored "isSend2Glasses" flag with system notification access, a notification stay
 * time, a silence window, and a list of apps. onCreate wires the listeners and the RecyclerView
 * first, then updateViews fills them from DeviceInfo. After that it registers the install and
 * remove observers, asks the server for supported apps, and requests the installed-apps
 * permission. The server callback and saveConnectedMac write only to DeviceInfo and GosApp; the
 * visible list is rebuilt from DeviceInfo when "loadThirdAppsMsg" arrives with true. appList is
 * shared by every list path, and onDestroy removes the observers and dismisses any open dialog.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.notificationmanagement

import adapters.AppPermissionAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LanguageUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.network.response.NotificationsBean
import com.lorlania.inmolife.module_base.utils.EllipsizeTextUtils
import com.lorlania.inmolife.module_gosdevice.bean.AppInfo
import com.lorlania.inmolife.module_gosdevice.bean.NotifyConfigBean
import com.lorlania.inmolife.module_go2device.bean.SilenceModeBean
import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosApp
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import ui.binding.NotificationManagementBinding
import app.dialog.ActionDialog
import app.dialog.BrightnessTimeSetDialog
import app.dialog.ValuePickerDialog
import eventbus.EventBus
import logging.Logger2
import res.R
import io.reactivex.disposables.Disposable
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class NotificationManagementActivity : AppCompatActivity() {
    private lateinit var binding: NotificationManagementBinding

    /**
     * Null until setupRecyclerView runs; every use goes through ?. so list updates made before
     * then change only appList.
     */
    private var adapter: AppPermissionAdapter? = null
    /**
     * Assigned only after a non-null notify config is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var thirdApps: List<AppInfo>
    /**
     * The one list instance handed to AppPermissionAdapter and to updateData; it is only changed
     * in place (clear, add, remove) and never reassigned.
     */
    private var appList: MutableList<AppInfo> = mutableListOf()
    private lateinit var notifyConfigBean: NotifyConfigBean

    /**
     * Non-null while a time picker is open; showSelectTimeDialog uses it to refuse a second
     * picker.
     */
    private var timeDialog: BrightnessTimeSetDialog? = null
    /**
     * Cached by updateViews only; the click and dismiss handlers re-read DeviceInfo into local
     * variables that shadow this field.
     */
    private var silenceMode: SilenceModeBean? = null
    private var actionDialog: ActionDialog? = null
    /**
     * True only when the stored flag (default true) and system notification access are both true;
     * recomputed in onCreate, updateViews, onResume and the switch handler.
     */
    private var notificationSwitchEnabled = false

    /**
     * Expects a Boolean payload; see onThirdAppsLoaded.
     */
    private val loadThirdAppsObserver = Observer<Any?> { data ->
        onThirdAppsLoaded(data)
    }

    /**
     * Expects the installed package name as a String.
     */
    private val appInstalledObserver = Observer<Any?> { data ->
        onAppInstalled(data)
    }

    /**
     * Expects the removed package name as a String.
     */
    private val appRemovedObserver = Observer<Any?> { data ->
        onAppRemoved(data)
    }

    private fun onAppInstalled(data: Any?) {
        // Non-String or null payloads are dropped without a log.
        val arg = data as? String ?: return
        if (TextUtils.isEmpty(arg)) return

        val pkgName = arg
        // Inserted at the top with no lookup in appList, so an already listed package gets a
        // second entry at index 0.
        val app = AppInfo(AppUtils.getAppName(pkgName), pkgName, true)
        appList.add(0, app)
        adapter?.notifyItemInserted(0)
    }

    private fun onAppRemoved(data: Any?) {
        val target = data as? String ?: return
        if (TextUtils.isEmpty(target)) return

        // Linear scan that stops at the first match; with [a, b, a] and target a, only index 0 is
        // removed.
        var indexToRemove = -1
        val size = appList.size
        var i = 0
        while (i < size) {
            if (target == appList[i].packageName) {
                indexToRemove = i
                break
            }
            i++
        }
        // The removed app is not in the list
        if (indexToRemove < 0) return

        // Removing and notifying with the same index keeps the adapter's positions in step with
        // appList.
        appList.removeAt(indexToRemove)
        adapter?.notifyItemRemoved(indexToRemove)
    }

    private fun showValuePicker(v: View) {
        // No value comes back from the dialog; onValuePickerDismissed re-reads the stay time from
        // DeviceInfo on any dismissal, so the value is sent again even when nothing changed.
        val dialog = ValuePickerDialog(this)
        dialog.show()
        dialog.setOnDismissListener { dialogInterface -> onValuePickerDismissed(dialogInterface) }
    }

    private fun onValuePickerDismissed(dialog: DialogInterface) {
        // For example, a stored 5 is shown as "5s" and 5 is sent to the glasses.
        val v = DeviceInfo.getGlassesNotifyStayTime()
        Logger2.d("获取通知显示时长: $v")
        binding.tvNotifyStayTime.text = "${v}s"
        GlassesCommandSender.getInstance().setAppNotifyStayTime(v)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onNotificationSwitchClick(v: View) {
        Logger2.d("isNotificationSwitchEnable: $notificationSwitchEnabled")
        // Turning off changes only the local flag; system notification access is left as it is.
        if (notificationSwitchEnabled) {
            Logger2.d("用户主动关闭通知,修改本地开关")
            binding.ivNotificationSwitch.background = null
            binding.ivNotificationSwitch.setImageDrawable(null)
            binding.ivNotificationSwitch.setImageResource(R.drawable.gos_setting_notification_switch_off)

            notificationSwitchEnabled = false
            MMKVUtils.putBoolean("isSend2Glasses", notificationSwitchEnabled)
        } else {
            // The flag is written true first, so the recompute below depends only on system
            // access.
            MMKVUtils.putBoolean("isSend2Glasses", true)

            binding.ivNotificationSwitch.background = null
            binding.ivNotificationSwitch.setImageDrawable(null)
            binding.ivNotificationSwitch.setImageResource(R.drawable.gos_setting_notification_switch_on)

            // The on icon is already drawn, but the field stays false until access is granted;
            // onResume redraws from the recomputed state on return from settings.
            notificationSwitchEnabled = if (MMKVUtils.getBoolean(
                    "isSend2Glasses",
                    true
                ) && NotificationAccessHelper.isNotificationAccessEnabled(this)
            ) {
                true
            } else {
                false
            }

            // Without access, the service is restarted and the system access screen is opened.
            if (!NotificationAccessHelper.isNotificationAccessEnabled(this)) {
                NotificationAccessHelper.restartNotificationService(this)
                NotificationAccessHelper.gotoNotificationAccessSettings(this)
            }
        }
    }

    private fun onSilenceEnableClick(v: View) {
        // The layouts flip before the stored mode is read, so with no stored mode the view changes
        // but nothing is saved.
        binding.layoutSilenceOff.visibility = View.GONE
        binding.layoutSilenceOn.visibility = View.VISIBLE

        val silenceMode = DeviceInfo.getSilenceMode()
        if (silenceMode == null) return

        // Changes the local copy only; the silenceMode field is not updated.
        silenceMode.isEnabled = true
        saveSilenceMode(silenceMode)
    }

    private fun onSilenceDisableClick(v: View) {
        binding.layoutSilenceOff.visibility = View.VISIBLE
        binding.layoutSilenceOn.visibility = View.GONE

        val silenceMode = DeviceInfo.getSilenceMode()
        if (silenceMode == null) return

        silenceMode.isEnabled = false
        saveSilenceMode(silenceMode)
    }

    private fun onThirdAppsLoaded(data: Any?) {
        // Only a Boolean true continues; false and other types leave the list unchanged.
        val success = data as? Boolean ?: return
        Logger2.d("获取手机安装的所有三方APP $success")
        if (!success) return

        // With no stored config this returns and keeps the current list.
        notifyConfigBean = DeviceInfo.getNotifyConfig() ?: return
        Logger2.d("notifyConfigBean:$notifyConfigBean")

        // Throws if the stored config has null data.
        thirdApps = notifyConfigBean.data!!
        // distinctBy keeps the first entry for each packageName, e.g. [a, b, a] becomes [a, b], in
        // that order.
        val filteredData = thirdApps
            .distinctBy { it.packageName }

        appList.clear()
        appList.addAll(filteredData)
        adapter?.updateData(this, appList)
    }

    /**
     * Runs on the IO pool through loadInstalledApps; with no connected device nothing is
     * initialised.
     */
    private fun saveConnectedMac() {
        val connectedDevice = GosBleManager.getInstance().connectedDevice
        if (connectedDevice == null) {
            return
        }
        GosApp.getInstance().initNotifyConfig(connectedDevice.address)
    }

    fun setupRecyclerView() {
        // Built around appList, which is usually still empty here because setupListeners runs
        // before updateViews.
        adapter = AppPermissionAdapter(appList)
        adapter?.updateData(this, appList)
        binding.rvApps.adapter = adapter
        binding.rvApps.layoutManager = LinearLayoutManager(this)
    }

    private fun loadInstalledApps() {
        // Moves saveConnectedMac off the main thread.
        ThreadUtils.getIoPool().execute {
            saveConnectedMac()
        }
    }

    private fun requestInstalledAppsPermission() {
        // The permission is checked by its name string; if granted, loading starts at once, and if
        // denied it is only logged.
        if (XXPermissions.isGranted(this, "com.android.permission.GET_INSTALLED_APPS")) {
            loadInstalledApps()
        } else {
            XXPermissions.with(this)
                .permission("com.android.permission.GET_INSTALLED_APPS")
                .request(object : OnPermissionCallback {
                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        Logger2.e("request Permission.GET_INSTALLED_APPS onDenied")
                    }

                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        loadInstalledApps()
                    }
                })
        }
    }

    /**
     * Clearing the reference lets the next tap open a new picker; the stored window is then
     * redisplayed and saved again with the current device address.
     */
    private fun onTimePickerDismissed(dialog: DialogInterface) {
        timeDialog = null
        val silenceMode = DeviceInfo.getSilenceMode() ?: return

        showSilenceTime(silenceMode)
        saveSilenceMode(silenceMode)
    }

    private fun clearTimePicker(dialog: DialogInterface) {
        timeDialog = null
    }

    /**
     * With no stored silence mode, both layouts are hidden; otherwise the layout matching the
     * stored state is shown. Without a notify config this returns early and leaves the app list as it was.
     */
    private fun updateViews() {
        // Same combination as onCreate and onResume: stored flag (default true) AND system
        // notification access.
        notificationSwitchEnabled =
            MMKVUtils.getBoolean("isSend2Glasses", true) && NotificationAccessHelper.isNotificationAccessEnabled(
                this
            )

        // Logs both inputs separately so a false switch can be traced to its cause.
        Logger2.d("local: ${
            MMKVUtils.getBoolean(
                "isSend2Glasses",
                true
            )
        }, system: ${NotificationAccessHelper.isNotificationAccessEnabled(this)}")

        // Background and drawable are cleared first so only the chosen resource image is left on
        // the view.
        binding.ivNotificationSwitch.background = null
        binding.ivNotificationSwitch.setImageDrawable(null)
        binding.ivNotificationSwitch.setImageResource(if (notificationSwitchEnabled) R.drawable.gos_setting_notification_switch_on else R.drawable.gos_setting_notification_switch_off)

        val v = DeviceInfo.getGlassesNotifyStayTime()
        // Shown as the number followed by "s", e.g. "5s".
        binding.tvNotifyStayTime.text = "${v}s"

        silenceMode = DeviceInfo.getSilenceMode()
        if (silenceMode == null) {
            binding.layoutSilenceOn.visibility = View.GONE
            binding.layoutSilenceOff.visibility = View.GONE
        } else {
            // With a stored mode, exactly one of the two layouts is visible.
            binding.layoutSilenceOn.visibility = if (silenceMode!!.isEnabled) View.VISIBLE else View.GONE
            binding.layoutSilenceOff.visibility = if (silenceMode!!.isEnabled) View.GONE else View.VISIBLE

            showSilenceTime(silenceMode!!)
        }

        // Everything above is still refreshed even when this returns early.
        notifyConfigBean = DeviceInfo.getNotifyConfig() ?: return
        thirdApps = notifyConfigBean.data!!
        Logger2.d("thirdApps:$thirdApps")

        val filteredData = thirdApps
            .distinctBy { it.packageName }

        appList.clear()
        appList.addAll(filteredData)
        adapter?.updateData(this, appList)
    }

    private fun setupListeners() {
        // The adapter must exist before updateViews fills appList, or its updateData call is
        // skipped.
        setupRecyclerView()

        binding.ivBack.setOnClickListener { v ->
            onBackClick(v)
        }

        // 获取图标
        val icon = ContextCompat.getDrawable(this, R.drawable.gos_setting_top_help_support_icon)
        // The note text gets an icon; a click on it opens a confirmation dialog that leads to the
        // system notification access screen.
        EllipsizeTextUtils.setEllipsizedText(this, binding.tvNotificationOpenNote, getString(R.string.notification_open_note), icon, object : EllipsizeTextUtils.ClickCallback {
                override fun onClick() {
                    // The null check stops a second dialog from opening while one is shown.
                    if (actionDialog == null) {
                        actionDialog = ActionDialog(this@NotificationManagementActivity)
                        actionDialog!!.show()

                        actionDialog!!.setBackListener(object : ActionDialog.ActionListener {
                            override fun onConfirm() {
                                // Each exit path clears the reference so a later click can open
                                // the dialog again.
                                actionDialog = null
                                NotificationAccessHelper.gotoNotificationAccessSettings(
                                    this@NotificationManagementActivity
                                )
                            }

                            override fun cancel() {
                                actionDialog = null
                            }
                        })

                        // Covers dismissals that reach neither onConfirm nor cancel.
                        actionDialog!!.setOnDismissListener { actionDialog = null }
                    }
                }
            })

        binding.ivNotificationSwitch.setOnClickListener { v: View ->
            onNotificationSwitchClick(v)
        }
        binding.btnSilenceEnable.setOnClickListener { v -> onSilenceEnableClick(v) }
        binding.btnSilenceDisable.setOnClickListener { v ->
            onSilenceDisableClick(v)
        }
        binding.layoutNotifyStayTime.setOnClickListener { v ->
            showValuePicker(v)
        }
    }

    /**
     * Copies the fields into a new bean tagged with the connected device address (null when none);
     * a one-element list of it is serialised to JSON, and both the bean and the JSON are passed to
     * DeviceInfo.
     */
    fun saveSilenceMode(silenceModeBean: SilenceModeBean) {
        val connectedDevice = GosBleManager.getInstance().connectedDevice
        val bean = SilenceModeBean(
            connectedDevice?.address,
            silenceModeBean.isEnabled,
            silenceModeBean.startHour,
            silenceModeBean.startMinute,
            silenceModeBean.endHour,
            silenceModeBean.endMinute
        )

        val list: MutableList<SilenceModeBean?> = ArrayList()
        list.add(bean)
        val jsonList = GsonUtils.toJson(list)
        DeviceInfo.saveGlassesSilenceMode(bean, jsonList)
    }

    /**
     * Called from onCreate after updateViews, so install and remove events change a list that is
     * already filled.
     */
    fun registerEvents() {
        EventBus.getInstance().observe("appInstalled", appInstalledObserver)
        EventBus.getInstance().observe("appRemoved", appRemovedObserver)
    }

    fun requestSupportApps() {// 获取当前设备对象
        // With no current device, model, serial and address all go out as null.
        val device = DeviceInfo.getCurrentDevice()
        val model = device?.remote?.model
        val firmwareVersion = DeviceInfo.getFirmwareVersion()
        val deviceImei = device?.remote?.sn
        val ipAddress = device?.remote?.address
        val requestBean =
            BaseReqBean(
                model, firmwareVersion, "A", "CH", deviceImei, ipAddress, LanguageUtils.getSystemLanguage().toString(),
                AppUtils.getAppPackageName()
            )
        Logger2.d("getSupportAppsNotification requestBean: " + GsonUtils.toJson(requestBean))
        // The request runs on the IO scheduler and the callback on the main thread; the Disposable
        // is not kept.
        CommonRetrofitService.getApiService(false).getSupportAppsNotification(requestBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(SupportAppsCallback())
    }

    /**
     * Paired with registerEvents; called from onDestroy.
     */
    fun unregisterEvents() {
        EventBus.getInstance().removeObserver("appInstalled", appInstalledObserver)
        EventBus.getInstance().removeObserver("appRemoved", appRemovedObserver)
    }

    fun showSilenceTime(timingStatusBean: SilenceModeBean) {
        val startHour = timingStatusBean.startHour
        val startMinute = timingStatusBean.startMinute
        val endHour = timingStatusBean.endHour
        val endMinute = timingStatusBean.endMinute

        // Values below 10 get a leading zero and others stay Int, e.g. 7 and 5 become "07:05" and
        // 13 and 30 become "13:30".
        val fStartHour = if (startHour < 10) "0$startHour" else startHour
        val fStartMinute = if (startMinute < 10) "0$startMinute" else startMinute
        val fEndHour = if (endHour < 10) "0$endHour" else endHour
        val fEndMinute = if (endMinute < 10) "0$endMinute" else endMinute

        binding.tvStartTime.text = "$fStartHour:$fStartMinute"

        binding.tvEndTime.text = "$fEndHour:$fEndMinute"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Subscribed before any loading starts, so a later Boolean message can rebuild the list.
        EventBus.getInstance().observe("loadThirdAppsMsg", loadThirdAppsObserver)
        // Computed before setupListeners, so the switch handler has a value even before
        // updateViews runs.
        notificationSwitchEnabled =
            MMKVUtils.getBoolean("isSend2Glasses", true) && NotificationAccessHelper.isNotificationAccessEnabled(
                this
            )

        // Order matters: listeners and adapter, then view state, then observers, then the network
        // and permission requests.
        setupListeners()
        updateViews()

        registerEvents()
        requestSupportApps()
        requestInstalledAppsPermission()
    }

    /**
     * Removes all three observers and dismisses open dialogs so none outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEvents()
        EventBus.getInstance().removeObserver("loadThirdAppsMsg", loadThirdAppsObserver)

        if (timeDialog != null) {
            timeDialog!!.dismiss()
            timeDialog = null
        }

        if (actionDialog != null) {
            actionDialog!!.dismiss()
            actionDialog = null
        }
    }

    /**
     * Recomputes the switch each time the screen returns, which picks up access granted in system
     * settings.
     */
    override fun onResume() {
        super.onResume()

        binding.ivNotificationSwitch.background = null
        binding.ivNotificationSwitch.setImageDrawable(null)

        notificationSwitchEnabled =
            MMKVUtils.getBoolean("isSend2Glasses", true) && NotificationAccessHelper.isNotificationAccessEnabled(
                this
            )
        binding.ivNotificationSwitch.setImageResource(if (notificationSwitchEnabled) R.drawable.gos_setting_notification_switch_on else R.drawable.gos_setting_notification_switch_off)
    }

    fun showSelectTimeDialog(view: View) {
        // The tag "start" passes true as the third argument and any other tag passes false; a null
        // tag throws here.
        val tag = view.tag.toString()
        val dialog = timeDialog
        if (dialog == null) {
            timeDialog =
                BrightnessTimeSetDialog(this, 1, "start" == tag)
            timeDialog!!.show()
            // One listener (it clears timeDialog too): a second one would replace it and the picked
            // window would never be shown or saved.
            timeDialog!!.setOnDismissListener { dialogInterface -> onTimePickerDismissed(dialogInterface) }
        }
    }

    /**
     * Only code "200" with non-null data and contents is handled. Each notice app is added to the
     * notify config only when AppUtils.isAppInstalled returns true for its package. A null appName or
     * packageName throws. Errors and completion are ignored.
     */
    class SupportAppsCallback : io.reactivex.Observer<BaseResBean<NotificationsBean>?> {
        /**
         * Any code other than "200", or null data, contents or notice list, changes nothing.
         */
        override fun onNext(baseResponseBean: BaseResBean<NotificationsBean>) {
            if ("200" == baseResponseBean.code) {
                if (baseResponseBean.data == null) return

                val bean = baseResponseBean.data

                val contents = bean.contents
                if (contents == null) return

                val noticeBeans = contents.notice ?: return

                // If a null name is hit partway through, the apps before it are already added.
                for (notice in noticeBeans) {
                    val item = AppInfo(
                        notice.appName!!,
                        notice.packageName!!,
                        true
                    )
                    // Packages that are not installed on the phone are skipped.
                    if (AppUtils.isAppInstalled(notice.packageName!!)) {
                        DeviceInfo.addAppToNotifyConfig(item)
                    }
                }
            }
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }
}
