/*
 * Shows two device lists, a snapping horizontal strip of paired devices read from DeviceInfo and a
 * vertical list of devices found by a Bluetooth scan, and turns taps in either list into connect
 * or remove calls on DeviceManagementViewModel. The view model reports back through one viewState
 * LiveData. Its action drives the loading spinner, the empty-state layout, each row's connection
 * state and, on success, navigation to the device container screen. The tapped device's mac and
 * position wait in currentMac and currentPosition until the matching state update arrives, and the
 * connecting flag blocks new taps until success or failure. onCreate must build the binding and
 * view model before initViews and observeViewModel, and onResume reloads the paired strip every
 * time the page comes back to the front.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import adapters.BondedDeviceAdapter
import adapters.DeviceListAdapter
import android.bluetooth.BluetoothProfile
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.BottomTipDialog
import com.lorlania.inmolife.module_base.dialogs.RetryDialog
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import androidx.core.content.ContextCompat as ResourceLoader
import ui.binding.ListScreenBinding
import decoration.ItemSpacingDecoration
import app.dialog.ConfirmDialog
import app.dialog.ConfirmDialog2
import eventbus.EventBus
import logging.Logger2
import res.R
import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Device management list page Activity
 */
@Route(path = "/module_gosdevice/activitys/devicemanagement/DeviceManagementActivity")
class DeviceManagementActivity : AppCompatActivity() {
    private lateinit var binding: ListScreenBinding
    private lateinit var viewModel: DeviceManagementViewModel

    /**
     * Strip adapter; initViews creates it, then loadBondedDevices and removeResult replace its
     * data.
     */
    private var horizontalAdapter: BondedDeviceAdapter? = null
    private var listAdapter: DeviceListAdapter? = null
    private var rotateAnimation: Animation? = null
    /**
     * Each dialog field also marks whether that dialog is on screen. The null checks before
     * creating one stop a second copy, and every close path sets the field back to null.
     */
    private var connectDialog: ConfirmDialog? = null
    private var bindDialog: RetryDialog? = null
    private var scanDialog: BottomTipDialog? = null
    private var removeDialog: ConfirmDialog2? = null
    /**
     * Cached copy of the filtered paired list; the adapter receives a separate copy on each
     * reload.
     */
    private val bondedDevices: MutableList<BondedInfo> = ArrayList()
    private val filteredDevices: MutableList<BleDevice> = ArrayList()

    /**
     * -1 means no row has been tapped yet, and jumpToDashboard returns early in that case.
     */
    private var currentPosition = -1
    private var currentMac: String = ""

    // Whether a device is currently in the middle of connecting
    private var connecting = false
    /**
     * Set from removeResult; while true, goBack opens the add-device screen and finishes every
     * activity instead of only this one.
     */
    private var fromAddDevice = false

    /**
     * Kept as a field so onDestroy can unsubscribe the same instance it subscribed.
     */
    private val bindStatusObserver = androidx.lifecycle.Observer<Any?> {
        onBindStatusChanged(it)
    }
    private fun onBindStatusChanged(it: Any?) {
        // Only a non-empty String payload redraws the strip; any other type, null or an empty
        // string is ignored.
        if (it !is String || TextUtils.isEmpty(it)) {
            return
        }
        horizontalAdapter?.notifyDataSetChanged()
    }

    /**
     * Field for the same reason as bindStatusObserver: the exact instance is needed to
     * unsubscribe.
     */
    private val freshMultiDeviceObserver = androidx.lifecycle.Observer<Any?> {
        onFreshMultiDevice(it)
    }

    /**
     * Load the list of paired devices
     */
    private fun loadBondedDevices() {
        // On a null result the method does nothing, so the strip keeps whatever it showed before.
        val bondedInfos: List<BondedInfo>? = DeviceInfo.getBondedDevices()
        Logger2.log("已经绑定的设备列表：" + GsonUtils.toJson(bondedInfos))
        if (bondedInfos != null) {
            // Filtering runs in the first (IO) block and the adapter is only touched in the second
            // (UI) block.
            CoroutineUtils.runIoThenUi({
                // Keeps only entries whose remote name equals this fixed string exactly.
                bondedInfos.filter { it.remote.name == "ACME NOVA"  }
            }, {
                bondedDevices.clear()
                bondedDevices.addAll(it)
                horizontalAdapter?.setData(it.toMutableList(), viewModel)
                // ItemSpacingDecoration is built with the item count, so old decorations must go
                // first; otherwise every onResume would add one more, and three reloads would
                // stack three spacings.
                while (binding.recyclerView1.itemDecorationCount > 0) {
                    binding.recyclerView1.removeItemDecorationAt(0)
                }
                binding.recyclerView1.addItemDecoration(ItemSpacingDecoration(40, it.size))
            })
        }
    }

    /**
     * Remove the current device from the discovered device list
     */
    private fun filterDevice() {
        Logger2.log("filterDevice：$currentMac")
        // Matches are collected first and removed afterwards, because removing from an ArrayList
        // while a for loop iterates it throws ConcurrentModificationException. Every row with the
        // same mac is removed, not just the first.
        val removeList = ArrayList<BleDevice>()
        // On an empty list nothing is removed and the adapter is not refreshed.
        if (filteredDevices.isNotEmpty()) {
            for (e in filteredDevices) {
                if (e.mac == currentMac) {
                    removeList.add(e)
                }
            }
            filteredDevices.removeAll(removeList)
            listAdapter!!.setData(this@DeviceManagementActivity, filteredDevices)
        }
    }

    private fun goBack() {
        if (fromAddDevice) {
            inmoNavigation(
                "/module_addnewdevice/activity/AddDeviceMainActivity",
                false
            ) {
                ActivityUtils.finishAllActivities()
            }
        } else {
            finish()
        }
    }

    /**
     * Bound to image1; it takes the same path as the system back callback registered in onCreate.
     */
    fun onBackClick(v: View?) {
        goBack()
    }

    /**
     * Bound to contentLayout; the view argument is unused.
     */
    private fun openScanScreen(v: View?) {
        ActivityUtils.startActivity(ScanActivity::class.java)
    }

    fun onScanClick(v: View?) {
        // Ignored while a connection is in progress.
        if (connecting) {
            return
        }
        viewModel.release()
    }

    /**
     * Bound to the underlined label2; the null check keeps at most one bottom dialog showing.
     */
    fun onBindClick(v: View?) {
        if (scanDialog == null) {
            scanDialog = BottomTipDialog(this)
            scanDialog!!.show()
            val listener = object : BottomTipDialog.CloseListener {
                override fun onClose() {
                    scanDialog = null
                    // Closing the dialog clicks the frame, which runs onScanClick. So a close ends
                    // in the same release call as tapping the frame, unless a connection is
                    // running.
                    binding.frame.performClick()
                }
            }
            scanDialog?.setListener(listener)
            // Clears the field on any dismissal too, such as back or an outside touch, so the next
            // tap can open a new dialog.
            scanDialog?.setOnDismissListener { dialog: DialogInterface -> onBindDialogDismiss(dialog) }
        }
    }

    fun onBindDialogDismiss(dialog: DialogInterface?) {
        this.scanDialog = null
    }

    /**
     * Only Boolean true reloads the strip; false is only logged and other types are ignored.
     */
    fun onFreshMultiDevice(obj: Any?) {
        if (obj is Boolean) {
            Logger2.log("连接多设备,刷新当前列表. $obj")
            if (obj) {
                loadBondedDevices()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.viewState.observe(this, androidx.lifecycle.Observer {
            val action = it.actions
            val connectType = it.type
            val deviceList = it.discoveryDevices
            Logger2.log("observeViewModel", "action:$action", "connectType:$connectType",
                "currentPosition:$currentPosition",
                "currentMac:$currentMac")
            // Actions not listed fall through to the empty else and change nothing.
            when (action) {
                DeviceManagementActions.DISCOVERY_LOADING -> {
                    binding.label5.setVisibility(View.GONE)
                    startLoadingAnim()
                    binding.linearLayout.setVisibility(View.GONE)
                }
                DeviceManagementActions.DISCOVERY_ADD_DEVICE -> {
                    // Each emission replaces the whole scan list with deviceList rather than
                    // appending to it.
                    if (deviceList.isEmpty()) {
                        binding.linearLayout.setVisibility(View.VISIBLE)
                        binding.recyclerView2.setVisibility(View.GONE)
                    } else {
                        binding.linearLayout.setVisibility(View.GONE)
                        binding.recyclerView2.setVisibility(View.VISIBLE)
                        filteredDevices.clear()
                        filteredDevices.addAll(deviceList)
                        listAdapter?.setData(this@DeviceManagementActivity, filteredDevices)
                    }
                }
                // The empty-state layout is shown only if nothing was found; a non-empty list
                // stays as the last add event left it.
                DeviceManagementActions.DISCOVERY_FINISH -> {
                    stopLoadingAnim()
                    if (deviceList.isEmpty()) {
                        binding.linearLayout.setVisibility(View.VISIBLE)
                        binding.recyclerView2.setVisibility(View.GONE)
                    }
                }
                // connectType 1 is the strip and 2 is the scan list, matching the first argument
                // that each tap listener passes to connect. Any other type only clears the flag.
                DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                    connecting = false
                    when (connectType) {
                        1 -> horizontalAdapter?.updateState(currentPosition, action)
                        2 -> {
                            listAdapter?.setDeviceAction(currentPosition, action)
                            // Drops every scan row with currentMac, then hands the list to the
                            // adapter again.
                            filterDevice()
                            listAdapter!!.setData(this@DeviceManagementActivity, filteredDevices)
                        }
                        else -> {}
                    }
                    // Runs for both connect types, and for unknown types too.
                    jumpToDashboard()
                }
                DeviceManagementActions.DEVICE_CONNECTING -> {
                    connecting = true
                    when (connectType) {
                        1 -> horizontalAdapter?.updateState(currentPosition, action)
                        2 -> listAdapter?.setDeviceAction(currentPosition, action)
                        else -> {}
                    }
                }
                DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                    connecting = false
                    when (connectType) {
                        1 -> horizontalAdapter?.updateState(currentPosition, action)
                        2 -> listAdapter?.setDeviceAction(currentPosition, action)
                        else -> {}
                    }
                    // Opens a retry dialog only if none is showing.
                    if (bindDialog == null) {
                        bindDialog = RetryDialog(this)
                        bindDialog?.show()
                        val listener = object : RetryDialog.RetryListener {
                            override fun onRetry() {
                                // Reconnects with this emission's connectType and reads currentMac
                                // at the moment Retry is pressed.
                                viewModel.connect(connectType, this@DeviceManagementActivity, currentMac)
                                bindDialog = null
                            }
                        }
                        bindDialog?.setListener(listener)
                        bindDialog?.setOnDismissListener { bindDialog = null }
                    }
                }
                DeviceManagementActions.REMOVE_DEVICE_SUCCESS -> {
                    // Reloads the strip from DeviceInfo after a removal.
                    loadBondedDevices()
                }
                else -> {}
            }
        })
        // true clears the strip with an empty list and sends back navigation to the add-device
        // screen; false resets that routing.
        viewModel.removeResult.observe(this, androidx.lifecycle.Observer {
            fromAddDevice = it
            if (it){
                horizontalAdapter?.setData(ArrayList(), null)
            }
        })
    }

    private fun initViews() {
        binding.image1.setOnClickListener { v: View? -> onBackClick(v) }
        binding.contentLayout.setOnClickListener { v: View? -> openScanScreen(v) }
        binding.frame.setOnClickListener { v: View? -> onScanClick(v) }
        // OR-ing the flag adds the underline and keeps the other paint flags already set.
        binding.label2.paint.flags = binding.label2.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        binding.label2.setOnClickListener { v: View? -> onBindClick(v) }

        horizontalAdapter = BondedDeviceAdapter(this)
        horizontalAdapter!!.setData(bondedDevices, null)
        // LinearSnapHelper settles the nearest strip item into place after a scroll or fling.
        val snapHelper: SnapHelper = LinearSnapHelper()
        binding.recyclerView1.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        binding.recyclerView1.setAdapter(horizontalAdapter)
        snapHelper.attachToRecyclerView(binding.recyclerView1)
        horizontalAdapter!!.setListener(object : BondedDeviceAdapter.OnItemClickListener {
            // 设置顶部设备点击
            override fun onItemClick(address: String?, position: Int) {
                // A null address ignores the tap.
                val mac = address ?: return
                // The mac and position are recorded after the connecting check, so a tap during a
                // connection does not change the target used by later state updates and the retry
                // dialog.
                if (connecting) {
                    return
                }
                currentMac = mac
                currentPosition = position
                if (connectDialog == null) {
                    connectDialog = ConfirmDialog(this@DeviceManagementActivity)
                    connectDialog?.show()
                    // The dialog's action stays visible only when hasDevice returns false for this
                    // mac.
                    val hasDevice: Boolean = viewModel.hasDevice(mac)
                    connectDialog?.setActionVisible(!hasDevice)
                    val listener = object : ConfirmDialog.ConfirmListener {
                        override fun onPositive() {
                            connectDialog = null
                            // multiDeviceRefresh sits in the companion object, so all instances
                            // share it and it outlives this one; onDestroy resets it.
                            multiDeviceRefresh = true
                            // Uses the mac captured at tap time, which equals currentMac unless
                            // another tap happened in between.
                            viewModel.connect(1, this@DeviceManagementActivity, mac)
                        }

                        // Negative does not remove at once; it opens a second confirmation, and
                        // only onSure calls removeDevice.
                        override fun onNegative() {
                            connectDialog = null
                            if (removeDialog == null) {
                                removeDialog = ConfirmDialog2(this@DeviceManagementActivity)
                                removeDialog?.let {
                                    it.show()
                                    it.setDialogTitle(getString(R.string.remove_device_title))
                                    it.setCancelText(getString(R.string.remove_device_cancel))
                                    it.setSureText(getString(R.string.remove_device_sure))
                                    it.setListener(object : ConfirmDialog2.Listener {
                                        override fun onSure() {
                                            removeDialog = null
                                            Logger2.log("RemoveDevice sure：$mac")
                                            // Success comes back as REMOVE_DEVICE_SUCCESS and as a
                                            // removeResult value.
                                            viewModel.removeDevice(this@DeviceManagementActivity, mac)
                                        }

                                        override fun cancel() {
                                            removeDialog = null
                                        }
                                    })
                                }
                            }
                        }
                    }
                    connectDialog?.setListener(listener)
                    connectDialog?.setOnDismissListener { connectDialog = null }
                }
            }
        })
        // 设置底部设备
        listAdapter = DeviceListAdapter()
        // The adapter gets the same filteredDevices instance each time, so the view model handlers
        // and filterDevice change the list it displays.
        listAdapter!!.setData(this, filteredDevices)
        binding.recyclerView2.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        binding.recyclerView2.setAdapter(listAdapter)
        listAdapter?.setOnDeviceSelectedListener(object : DeviceListAdapter.OnDeviceSelectedListener {
            override fun onDeviceSelected(address: String?, position: Int) {
                val mac = address ?: return
                if (connecting) {
                    return
                }
                currentMac = mac
                currentPosition = position
                Logger2.log("连接设备：$mac")
                multiDeviceRefresh = true
                // Type 2 marks the scan list as the source for the state updates.
                viewModel.connect(2, this@DeviceManagementActivity, mac)
            }
        })
        viewModel.release()
    }

    /**
     * Jump to the homepage directly after connecting the device
     */
    private fun jumpToDashboard() {
        // If the page opened with a connected device but no row was tapped, no navigation happens.
        if (currentPosition == -1) return
        // No navigation either if DeviceInfo has no device for currentMac.
        val bondedInfo = DeviceInfo.getBluetoothDevice(currentMac) ?: return
        Logger2.log("跳转 " + bondedInfo.name + " 主页")
        RoutePolicyHelper.get().enterGo1DashboardPlus()
        ARouter.getInstance()
            .build("/module_gosdevice/activitys/container/GosContainerActivity")
            .withInt("connectState", BluetoothProfile.STATE_CONNECTED)
            .withTransition(0, 0)
            .navigation(this, object : NavigationCallback {
                override fun onFound(postcard: Postcard?) {
                }

                override fun onLost(postcard: Postcard?) {
                }

                // Finishes every activity, this one included, only once the target has been
                // reached; onLost and onInterrupt do nothing, so the page stays.
                override fun onArrival(postcard: Postcard?) {
                    ActivityUtils.finishAllActivities()
                }

                override fun onInterrupt(postcard: Postcard?) {
                }
            })
    }

    private fun startLoadingAnim() {
        // Swaps in the connecting image and spins it; the linear interpolator keeps the speed
        // constant.
        binding.image4.setImageDrawable(ResourceLoader.getDrawable(this, R.drawable.img_connecting))
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_center_anim)
        val lin = LinearInterpolator()
        rotateAnimation?.setInterpolator(lin)
        binding.image4.startAnimation(rotateAnimation)
    }

    private fun stopLoadingAnim() {
        // Stopping the animation before swapping the image leaves the refresh image at rest.
        binding.image4.clearAnimation()
        binding.image4.setImageDrawable(ResourceLoader.getDrawable(this, R.drawable.sui_refresh_bg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(DeviceManagementViewModel::class.java)
        // Each subscription here is matched by an unsubscribe in onDestroy.
        EventBus.get().subscribe("bind_status", bindStatusObserver)
        EventBus.get().subscribe("freshMultiDevice", freshMultiDeviceObserver)
        BluetoothHelper.getInstance().init(this)
        BluetoothHelper.getInstance().requestEnableBluetooth()
        // Seeds currentMac from an already connected device, or an empty string if there is none.
        currentMac = if (GosBleManager.getInstance().connectedDevice == null) "" else GosBleManager.getInstance().connectedDevice!!.mac
        Logger2.log("currentMac: $currentMac")
        // Bluetooth is set up in the view model before initViews, which ends with a view model
        // call, and observeViewModel attaches only after the lists exist.
        viewModel.initBluetooth(application)
        initViews()
        observeViewModel()

        // Routes the system back press through goBack, so both back paths behave the same.
        onBackPressedDispatcher.addCallback {
            goBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentMac = ""
        currentPosition = 0
        connecting = false
        multiDeviceRefresh = false
        // Dialogs are dismissed so none stays attached to the destroyed activity's window.
        connectDialog?.dismiss()
        connectDialog = null
        bindDialog?.dismiss()
        bindDialog = null
        removeDialog?.dismiss()
        removeDialog = null
        scanDialog?.dismiss()
        scanDialog = null
        EventBus.get().unsubscribe("bind_status", bindStatusObserver)
        EventBus.get().unsubscribe("freshMultiDevice", freshMultiDeviceObserver)
        // Stops discovery only if a scan is still running.
        if (viewModel.isDiscovering()) {
            viewModel.stopDiscovery()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the front, so a change made on another screen shows up here.
        loadBondedDevices()
    }

    companion object {
        var multiDeviceRefresh = false
    }
}
