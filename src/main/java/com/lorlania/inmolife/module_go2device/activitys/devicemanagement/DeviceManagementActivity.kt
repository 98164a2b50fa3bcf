/*
 * Lists the bonded devices in a horizontal snapping row and freshly scanned BLE devices in a
 * vertical list, lets the user connect to either one or remove a bonded one, and opens the
 * device's container screen once a connect succeeds. A tap records currentMac and currentPosition,
 * then calls viewModel.startConnect with type 1 for the bonded row or 2 for the scan list. The
 * view model's state LiveData reports actions back, and observeViewModel applies each one to the
 * adapter row at currentPosition. The busy flag is true from DEVICE_CONNECTING until success or
 * failure, and taps are ignored while it is set. The two EventBus observers registered in onCreate
 * are unregistered with the same keys in onDestroy.
 */
package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.databinding.RecyclerPanelBinding
import eventbus.EventBus
import androidx.core.content.ContextCompat as DrawableCompat
import logging.Logger2
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.dialogs.BottomTipDialog
import com.lorlania.inmolife.module_base.dialogs.RetryDialog
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_go2device.adapter.BondedDeviceAdapter
import com.lorlania.inmolife.module_go2device.adapter.DeviceListAdapter
import com.lorlania.inmolife.module_go2device.dialogs.ConfirmDialog
import com.lorlania.inmolife.module_go2device.dialogs.ConfirmDialog2
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import decoration.RecyclerItemOffset
import res.AnimIds
import res.DrawableRes
import res.StringRes
import com.blankj.utilcode.util.GsonUtils

class DeviceManagementActivity : AppCompatActivity() {

    private lateinit var binding: RecyclerPanelBinding

    private lateinit var viewModel: DeviceManagementViewModel

    /**
     * Created in initViews and null before that, so the state handling and loadBoundDevices reach
     * it through safe calls.
     */
    private var boundAdapter: BondedDeviceAdapter? = null

    private var scanAdapter: DeviceListAdapter? = null

    private var refreshAnimation: Animation? = null

    private var connectDialog: ConfirmDialog? = null

    private var connectFailDialog: RetryDialog? = null

    private var bindDialog: BottomTipDialog? = null

    private var removeDialog: ConfirmDialog2? = null

    /**
     * Set on DEVICE_CONNECTING and cleared on success or failure; both list click handlers and the
     * frame click return early while it is true.
     */
    private var busy = false

    /**
     * Backing list for the bonded row; loadBoundDevices clears and refills it in place rather than
     * assigning a new list.
     */
    private val boundDevices = mutableListOf<BondedInfo>()

    /**
     * Holds the latest discovery result; the entry for a newly connected scanned device is taken
     * out by removeCurrentDevice.
     */
    private val scannedDevices = mutableListOf<BleDevice>()

    private var pendingMac: String? = ""

    /**
     * Row index in whichever list was tapped last; -1 until a tap, and navigateToHome returns
     * early while it is -1.
     */
    private var currentPosition = -1

    /**
     * Mac of the device being connected; it starts as the already connected device's mac, or
     * empty, and is read by Retry, removeCurrentDevice and navigateToHome.
     */
    private var currentMac: String = ""

    companion object {
        /**
         * Kept in the companion, so the flag is shared by all instances. It is set when a connect
         * starts and cleared in onDestroy or by a write timeout (Go2BleManager).
         */
        private var connecting = false

        fun isConnecting() = connecting

        fun setConnecting(connecting: Boolean) {
            this.connecting = connecting
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Provider scoped to this activity, so the same view model is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this)[DeviceManagementViewModel::class.java]

        // The observer instances are fields, so the identical objects can be passed to unregister
        // in onDestroy.
        EventBus.getInstance().register("bind_status", bindStatusObserver)
        EventBus.getInstance().register("freshMultiDevice", freshMultiDeviceObserver)

        BluetoothHelper.getInstance().init(this)
        BluetoothHelper.getInstance().requestEnableBluetooth()

        currentMac = Go2BleManager.Companion.getInstance().getConnectedDevice()?.mac ?: ""
        Logger2.log("currentMac: $currentMac")

        // initViews runs first so that the adapters the state handling writes to already exist.
        initViews()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentMac = ""
        currentPosition = 0
        busy = false
        // Resets the companion's shared flag, not a per-instance copy.
        connecting = false
        connectDialog?.dismiss()
        connectDialog = null
        connectFailDialog?.dismiss()
        connectFailDialog = null
        removeDialog?.dismiss()
        removeDialog = null
        bindDialog?.dismiss()
        bindDialog = null
        EventBus.getInstance().unregister("bind_status", bindStatusObserver)
        EventBus.getInstance().unregister("freshMultiDevice", freshMultiDeviceObserver)
        // Only stops a scan that is running.
        if (viewModel.isScanning()) {
            viewModel.stopScan()
        }
    }

    /**
     * Any non-empty String payload redraws the bonded rows; other types and empty strings are
     * ignored.
     */
    private val bindStatusObserver = Observer<Any?> {
        if (it is String) {
            if (!TextUtils.isEmpty(it)) {
                boundAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only a Boolean true reloads the bonded list; false is just logged and other types are
     * ignored.
     */
    private val freshMultiDeviceObserver = Observer<Any> {
        if (it is Boolean) {
            Logger2.log("连接多设备,刷新当前列表. $it")
            if (it) {
                loadBoundDevices()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreate and on every return to the screen, so the bonded list is
        // rebuilt from DeviceInfo each time.
        viewModel.initBleManager(application)
        loadBoundDevices()
    }

    /**
     * A null list leaves the previous rows and decoration untouched, while an empty list clears
     * the rows.
     */
    private fun loadBoundDevices() {
        val deviceList = DeviceInfo.getBondedDeviceList()
        Logger2.log("已经绑定的设备列表：${GsonUtils.toJson(deviceList)}")
        if (deviceList != null) {
            boundDevices.clear()
            boundDevices.addAll(deviceList)
            boundAdapter?.setDevices(boundDevices, viewModel)

            // The spacing of the previous list is replaced, not added to.
            while (binding.recyclerFirst.itemDecorationCount > 0) binding.recyclerFirst.removeItemDecorationAt(0)
            // The decoration is built with the current item count, so it is re-created on every
            // reload instead of being reused.
            binding.recyclerFirst.addItemDecoration(RecyclerItemOffset(40, boundDevices.size))
        }
    }

    private fun observeViewModel() {
        // connectType 1 addresses the bonded adapter and 2 the scan adapter, matching the values
        // passed to startConnect; any other type skips the row update.
        viewModel.state.observe(this) { state ->
            val action = state.actions
            val connectType = state.type
            val discoveryDevices = state.discoveryDevices
            Logger2.log(
                "observeViewModel", "action:$action", "connectType:$connectType",
                "currentPosition:$currentPosition", "currentMac:$currentMac"
            )
            when (action) {
                // While scanning, the empty panel and textFifth are hidden and the refresh icon
                // spins.
                DeviceManagementActions.DISCOVERY_LOADING -> {
                    binding.textFifth.visibility = View.GONE
                    startRefreshAnimation()
                    binding.panel.visibility = View.GONE
                }


                // Each event carries the whole discovery list, which replaces scannedDevices
                // outright; an empty list shows the empty panel instead of the recycler.
                DeviceManagementActions.DISCOVERY_ADD_DEVICE -> {
                    if (discoveryDevices.isEmpty()) {
                        binding.panel.visibility = View.VISIBLE
                        binding.recyclerSecond.visibility = View.GONE
                    } else {
                        binding.panel.visibility = View.GONE
                        binding.recyclerSecond.visibility = View.VISIBLE
                        scannedDevices.clear()
                        scannedDevices.addAll(discoveryDevices)
                        scanAdapter?.updateDevices(this, scannedDevices)
                    }
                }


                // Only an empty result switches to the empty panel; otherwise the list stays as
                // the last ADD_DEVICE event left it.
                DeviceManagementActions.DISCOVERY_FINISH -> {
                    stopRefreshAnimation()
                    if (discoveryDevices.isEmpty()) {
                        binding.panel.visibility = View.VISIBLE
                        binding.recyclerSecond.visibility = View.GONE
                    }
                }


                // Marks the tapped row at currentPosition as connecting and blocks further taps.
                DeviceManagementActions.DEVICE_CONNECTING -> {
                    busy = true
                    when (connectType) {
                        1 -> {
                            boundAdapter?.updateConnectionState(currentPosition, action)
                        }

                        2 -> {
                            scanAdapter?.setActionState(currentPosition, action)
                        }
                    }
                }


                // For a scanned device the connected entry leaves the scan list; either way the
                // app then moves to the device's home screen.
                DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                    busy = false
                    when (connectType) {
                        1 -> {
                            boundAdapter?.updateConnectionState(currentPosition, action)
                        }

                        2 -> {
                            scanAdapter?.setActionState(currentPosition, action)
                            removeCurrentDevice()
                            scanAdapter!!.updateDevices(this, scannedDevices)
                        }
                    }
                    navigateToHome()
                }


                DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                    busy = false
                    when (connectType) {
                        1 -> {
                            boundAdapter?.updateConnectionState(currentPosition, action)
                        }

                        2 -> {
                            scanAdapter?.setActionState(currentPosition, action)
                        }
                    }
                    // The null check keeps to one retry dialog; the reference is cleared on retry
                    // or dismiss, so a later failure can show a new one.
                    if (connectFailDialog == null) {
                        connectFailDialog = RetryDialog(this)
                        connectFailDialog?.show()
                        connectFailDialog?.setListener(object : RetryDialog.RetryListener {
                            override fun onRetry() {
                                // Reconnects with the same type and currentMac; busy blocked taps
                                // during the failed attempt, so currentMac is still that attempt's
                                // target.
                                viewModel.startConnect(connectType, this@DeviceManagementActivity, currentMac)
                                connectFailDialog = null
                            }
                        })
                        connectFailDialog?.setOnDismissListener {
                            connectFailDialog = null
                        }
                    }
                }


                // Rebuilds the bonded row after the view model reports the removal.
                DeviceManagementActions.REMOVE_DEVICE_SUCCESS -> {
                    loadBoundDevices()
                }


                else -> {

                }
            }
        }
    }


    /**
     * A linear interpolator keeps the rotation speed constant instead of easing in and out.
     */
    private fun startRefreshAnimation() {
        binding.imageFourth.setImageDrawable(DrawableCompat.getDrawable(this, DrawableRes.refreshing))
        refreshAnimation = AnimationUtils.loadAnimation(this, AnimIds.rotate)
        val interpolator = LinearInterpolator()
        refreshAnimation?.interpolator = interpolator
        binding.imageFourth.startAnimation(refreshAnimation)
    }

    /**
     * The animation is cleared before the idle icon is restored, so the static icon does not keep
     * rotating.
     */
    private fun stopRefreshAnimation() {
        binding.imageFourth.clearAnimation()
        binding.imageFourth.setImageDrawable(DrawableCompat.getDrawable(this, DrawableRes.refresh))
    }

    private fun initViews() {
        binding.imageFirst.setOnClickListener { finish() }

        // Consumes clicks so they do not reach the views behind it
        binding.container.setOnClickListener {

        }
        // Releases BLE unless a connect is in progress; the bind dialog's close also reaches here
        // through performClick, so it is gated the same way.
        binding.frame.setOnClickListener {
            if (busy) {
                return@setOnClickListener
            }
            viewModel.releaseBle()
        }

        // OR-ing the flag adds the underline and keeps the paint's existing flags.
        binding.textSecond.paint.flags = binding.textSecond.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        binding.textSecond.setOnClickListener {
            // The null check prevents stacking dialogs; closing or dismissing clears the reference
            // so the next tap can open one again.
            if (bindDialog == null) {
                bindDialog = BottomTipDialog(this)
                bindDialog?.show()
                bindDialog?.setListener(object : BottomTipDialog.CloseListener {
                    override fun onClose() {
                        bindDialog = null
                        binding.frame.performClick()
                    }
                })
                bindDialog?.setOnDismissListener {
                    bindDialog = null
                }
            }
        }


        boundAdapter = BondedDeviceAdapter(this)
        // The snap helper settles the horizontal row on a single item after each fling.
        val snapHelper = LinearSnapHelper()
        // The first binding passes a null view model; loadBoundDevices later passes the real one.
        boundAdapter!!.setDevices(boundDevices, null)
        binding.recyclerFirst.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerFirst.adapter = boundAdapter
        snapHelper.attachToRecyclerView(binding.recyclerFirst)
        boundAdapter!!.setOnDeviceClickListener(object : BondedDeviceAdapter.OnDeviceClickListener {
            override fun onItemClick(address: String, position: Int) {
                // The target is stored after the busy check, so a tap during a connection does not
                // replace the mac and position that later state events and Retry read.
                if (busy) {
                    return
                }
                currentMac = address
                currentPosition = position
                if (connectDialog == null) {
                    connectDialog = ConfirmDialog(this@DeviceManagementActivity)
                    connectDialog?.show()
                    // setButtonVisible receives false when the device is already connected, so the
                    // connect action is hidden for it.
                    val state = viewModel.isDeviceConnected(address)
                    connectDialog?.setButtonVisible(!state)
                    connectDialog?.setListener(object : ConfirmDialog.Listener {
                        override fun onConfirm() {
                            this@DeviceManagementActivity.connectDialog = null
                            // The shared flag is raised before the connect request goes out.
                            connecting = true
                            viewModel.startConnect(1, this@DeviceManagementActivity, address)
                        }

                        // Cancelling the connect dialog leads into the removal flow, guarded by
                        // its own single-dialog null check.
                        override fun onCancel() {
                            this@DeviceManagementActivity.connectDialog = null
                            if (removeDialog == null) {
                                removeDialog = ConfirmDialog2(this@DeviceManagementActivity)
                                removeDialog?.show()
                                removeDialog?.setTitle(getString(StringRes.removeDeviceTitle))
                                removeDialog?.setCancelText(getString(StringRes.cancel))
                                removeDialog?.setSureText(getString(StringRes.removeDeviceConfirm))
                                removeDialog?.setListener(object : ConfirmDialog2.Listener {
                                    override fun onSure() {
                                        removeDialog = null
                                        Logger2.log("RemoveDevice sure：$address")
                                        // The outcome arrives as REMOVE_DEVICE_SUCCESS, which
                                        // reloads the bonded row.
                                        viewModel.removeDevice(this@DeviceManagementActivity, address)
                                    }

                                    override fun cancel() {
                                        removeDialog = null
                                    }
                                })
                            }
                        }
                    })
                    connectDialog?.setOnDismissListener {
                        this@DeviceManagementActivity.connectDialog = null
                    }
                }
            }
        })




        scanAdapter = DeviceListAdapter()
        scanAdapter!!.updateDevices(this, scannedDevices)
        binding.recyclerSecond.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerSecond.adapter = scanAdapter
        scanAdapter?.listener = (object : DeviceListAdapter.DeviceClickListener {
            // A scanned device is connected straight away, without a confirm dialog.
            override fun onDeviceClick(mac: String, position: Int) {
                if (busy) {
                    return
                }
                currentMac = mac
                currentPosition = position
                Logger2.log("连接设备：$mac")
                connecting = true
                viewModel.startConnect(2, this@DeviceManagementActivity, mac)
            }
        })
        // BLE is released once at the end of setup, through the same call the frame click uses.
        viewModel.releaseBle()
    }



    /**
     * Matches are gathered first and removed afterwards, so the list is not changed while forEach
     * walks it; every entry with currentMac goes, for example [A, B, A] with A becomes [B]; an
     * empty list leaves the adapter untouched.
     */
    fun removeCurrentDevice() {
        Logger2.log("filterDevice：$currentMac")
        val list = mutableListOf<BleDevice>()
        if (scannedDevices.isNotEmpty()) {
            scannedDevices.forEach {
                if (it.mac == currentMac) {
                    list.add(it)
                }
            }
            scannedDevices.removeAll(list)
            scanAdapter!!.updateDevices(this,scannedDevices)
        }
    }

    /**
     * 连接成功,启动首页
     */
    fun navigateToHome() {
        // -1 means no row was ever tapped, so there is no device to open a home screen for.
        if (currentPosition == -1) {
            return
        }
        // Returns without navigating when no remote device is found for currentMac.
        val currentDevice = DeviceInfo.getRemoteBluetoothDevice(currentMac) ?: return
        Logger2.log("跳转 ${currentDevice.name} 主页")
        // The device name picks the model: "ACME NOVA" stores model id 0 and opens the Gos
        // container, any other name stores 1 and opens the Go2 container.
        if (currentDevice.name == "ACME NOVA") {
            DeviceInfo.setConnectedModelId(0)
            // connectState 2 is passed to the container and both transition animations are set to
            // 0; once the route arrives, every activity tracked by ActivityUtils is finished so
            // back does not return here.
            ARouter.getInstance().build("/module_gosdevice/activitys/container/GosContainerActivity")
                .withInt("connectState", 2)
                .withTransition(0,0)
                .navigation(this@DeviceManagementActivity,object :NavigationCallback{
                    override fun onFound(postcard: Postcard) {

                    }

                    override fun onLost(postcard: Postcard) {

                    }

                    override fun onArrival(postcard: Postcard) {
                        ActivityUtils.finishAllActivities()
                    }

                    override fun onInterrupt(postcard: Postcard) {

                    }

                })
        } else {
            DeviceInfo.setConnectedModelId(1)
            //重置授权标记
            GlassesAuthenticationHelper.getInstance().resetAuthState()
            ARouter.getInstance().build("/module_go2device/activitys/container/Go2ContainerActivity")
                .withInt("connectState", 2)
                .withTransition(0,0)
                .navigation(this@DeviceManagementActivity,object :NavigationCallback{
                    override fun onFound(postcard: Postcard) {

                    }

                    override fun onLost(postcard: Postcard) {

                    }

                    override fun onArrival(postcard: Postcard) {
                        ActivityUtils.finishAllActivities()
                    }

                    override fun onInterrupt(postcard: Postcard) {

                    }

                })
        }
    }
}
