/*
 * Scans for nearby BLE devices, lists them and connects to the one the user taps. The action codes
 * that ConnectViewModel publishes in its state LiveData drive the whole screen. onCreate binds the
 * views and gets the view model before checkBluetoothState runs, because that check may start a
 * scan at once. Scan events switch the loading icon and the empty-state views. Connection results
 * update the tapped row through the shared position field and the connecting flag, which also
 * blocks more taps. A successful connection routes on to the container activity and finishes this
 * one.
 */
package com.lorlania.inmolife.module_addnewdevice.activity.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_addnewdevice.activity.AddDeviceMainActivity
import com.lorlania.inmolife.module_addnewdevice.activity.CustomizedModeActivity
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.dialogs.BottomTipDialog
import com.lorlania.inmolife.module_base.dialogs.RetryDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import app.ble.CustomizeBleManager
import app.connect.ConnectViewModel
import logging.Logger2
import devicelist.DeviceListAdapter
import eventbus.EventBus
import databinding.ActivityMainBinding
import res.AnimIds
import res.ColorRes
import res.DrawableRes

@Route(path = "/module_addnewdevice/activity/main/MainActivity")
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var connectViewModel: ConnectViewModel
    private var adapter: DeviceListAdapter? = null
    private var loadingAnimation: Animation? = null
    private var failureDialog: RetryDialog? = null
    private var confirmDialog: BottomTipDialog? = null
    /**
     * Adapter index of the row the user last tapped. Every connection result from the view model
     * is drawn on this row, so it must be set before connectDevice is called.
     */
    private var position = 0
    /**
     * True from DEVICE_CONNECTING until success or failure. While it is set, row taps and the e
     * button do nothing, so only one connection runs at a time.
     */
    private var connecting = false
    /**
     * List owned by the activity. It is cleared and refilled in place, and this same instance is
     * passed to bindData each time.
     */
    private val discoveryDevices: MutableList<BleDevice> = mutableListOf()
    /**
     * Runtime permissions that checkBluetoothState checks and requests. All five must be granted
     * before the branch that has permission already will scan.
     */
    private val blePermissions = arrayOf(
        android.Manifest.permission.BLUETOOTH_SCAN,
        android.Manifest.permission.BLUETOOTH_ADVERTISE,
        android.Manifest.permission.BLUETOOTH_CONNECT,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    private val storagePermissions = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val mediaPermissions = arrayOf(
        android.Manifest.permission.READ_MEDIA_IMAGES,
        android.Manifest.permission.READ_MEDIA_AUDIO,
        android.Manifest.permission.READ_MEDIA_VIDEO,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Handles Bluetooth switch changes posted on the bluetoothActionMsg channel. Only Boolean
     * payloads are acted on, and only true starts a scan, so switching Bluetooth on later resumes
     * discovery. Other payload types are ignored.
     */
    private val bluetoothStateObserver = Observer<Any?> { bluetoothState ->
        when (bluetoothState) {
            is Boolean -> {
                Logger2.d("蓝牙开关状态： $bluetoothState")
                if (bluetoothState) {
                    connectViewModel.startScan(application)
                }
            }
        }
    }


    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = getColor(ColorRes.navigationBar)
        // The view model is scoped to this activity, so it lives across configuration changes.
        connectViewModel = ViewModelProvider(this)[ConnectViewModel::class.java]
        setupViews()
        observeViewModel()
        // Runs after setupViews and observeViewModel, so a scan started here already has an
        // observer and an adapter ready for its results.
        checkBluetoothState()
        // Registered after the first check and removed in onDestroy with the same key and
        // observer.
        EventBus.getDefault().register("bluetoothActionMsg", bluetoothStateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the connection state and dismisses both dialogs so neither is left on screen
        // after the activity ends.
        position = 0
        connecting = false
        confirmDialog?.dismiss()
        confirmDialog = null
        failureDialog?.dismiss()
        failureDialog = null
        // Scanning is stopped through the shared manager instance so no scan keeps running after
        // this screen is gone.
        CustomizeBleManager.getInstance().stopScan()
        EventBus.getDefault().unregister("bluetoothActionMsg", bluetoothStateObserver)
    }

    private fun observeViewModel() {
        // Each state holds one action code plus the latest discovery list and connected device.
        // Only the action code decides what the screen does.
        connectViewModel.state.observe(this) { viewState ->
            val action = viewState.actions
            val bleDevice = viewState.bleDevice
            val discoveryData = viewState.discoveryDevices
            Logger2.d("action: $action")
            Logger2.d("discoveryData: $discoveryData")
            when (action) {
                // A new scan begins. Old results are wiped from the list and the adapter, views r
                // and c are hidden, and the loading icon starts spinning.
                ConnectActions.DISCOVERY_LOADING -> {
                    binding.r.visibility = View.GONE
                    showLoading()
                    binding.c.visibility = View.GONE
                    discoveryDevices.clear()
                    adapter?.bindData(this, discoveryDevices)
                }

                ConnectActions.DISCOVERY_ADD_DEVICE -> {
                    if (discoveryData.isEmpty()) {
                        binding.c.visibility = View.VISIBLE
                        binding.l.visibility = View.GONE
                    } else {
                        binding.c.visibility = View.GONE
                        binding.l.visibility = View.VISIBLE
                        // Devices with the same address are dropped, keeping the first one. For
                        // example, three entries for AA:BB and one for CC:DD give two rows.
                        val uniqueDevices = discoveryData.distinctBy { it.address }
                        discoveryDevices.clear()
                        discoveryDevices.addAll(uniqueDevices)
                        Logger2.d("discoveryDevices:$discoveryDevices")
                        adapter?.bindData(this, discoveryDevices)
                    }
                }

                // Stops the spinner. View c is shown only if nothing was found; otherwise the rows
                // from the last add event stay.
                ConnectActions.DISCOVERY_FINISH -> {
                    hideLoading()
                    if (discoveryData.isEmpty()) {
                        binding.c.visibility = View.VISIBLE
                        binding.l.visibility = View.GONE
                    }
                }

                ConnectActions.DEVICE_CONNECTING -> {
                    connecting = true
                    // Marks the row at position as connecting in the adapter.
                    adapter?.setConnectAction(position, ConnectActions.DEVICE_CONNECTING)
                }

                ConnectActions.DEVICE_CONNECT_SUCCESS -> {
                    connecting = false
                    adapter?.setConnectAction(position, ConnectActions.DEVICE_CONNECT_SUCCESS)
                    Logger2.d("bleDevice name:${bleDevice?.name}")
                    // On success the dashboard route is chosen, the last removal time is reset to
                    // 0, and the container activity opens with connectState 2. This activity
                    // finishes only in onArrival, so it stays if navigation never arrives.
                    RoutePolicyHelper.get().enterGo1Dashboard()
                    DeviceInfo.setLastRemoveTime(0)
                    ARouter.getInstance()
                        .build("/module_gosdevice/activitys/container/GosContainerActivity")
                        .withInt("connectState", 2)
                        .withTransition(0, 0)
                        .navigation(this, object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {
                            }

                            override fun onLost(postcard: Postcard?) {
                            }

                            override fun onArrival(postcard: Postcard?) {
                                finish()
                            }

                            override fun onInterrupt(postcard: Postcard?) {
                            }

                        })
                }

                ConnectActions.DEVICE_CONNECT_FAILURE -> {
                    connecting = false
                    // The failure is broadcast on the bind_status channel before the row is
                    // updated.
                    EventBus.getDefault().post("bind_status", "bindFailure")
                    adapter?.setConnectAction(position, ConnectActions.DEVICE_CONNECT_FAILURE)
                    // Only one retry dialog is held at a time. Later failures show no new dialog
                    // until onRetry has cleared the field.
                    if (failureDialog == null) {
                        failureDialog = RetryDialog(this)
                        failureDialog?.show()
                        failureDialog?.setListener(object : RetryDialog.RetryListener {
                            override fun onRetry() {
                                failureDialog = null
                            }
                        })
                    }

                }

                else -> {
                }
            }
        }

    }

    private fun setupViews() {
        binding.g.setOnClickListener {
            onBackClick(it)
        }
        binding.e.setOnClickListener {
            onConnectClick(it)
        }
        // ORs the underline flag into view n's paint flags, keeping the flags it already had.
        binding.n.paint.flags = binding.n.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        binding.n.setOnClickListener {
            onHelpClick(it)
        }
        binding.d.setOnClickListener {
            onCustomizedClick(it)
        }
        adapter = DeviceListAdapter()
        adapter?.bindData(this, discoveryDevices)
        binding.l.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.l.adapter = adapter
        // A tap stops the scan and then connects to that address. The tapped index is stored in
        // position before the connecting check, even when the tap is then ignored.
        adapter?.setOnDeviceClickListener(object : DeviceListAdapter.OnDeviceClickListener {
            override fun onDeviceClick(address: String, pos: Int) {
                position = pos
                if (connecting) return
                Logger2.d("连接设备：$address")
                connectViewModel.stopScan()
                connectViewModel.connectDevice(address)

            }
        })
    }

    /**
     * Checks, in order, Bluetooth hardware, the GPS provider, the Bluetooth permissions and the
     * adapter switch. Each failing step shows a tip, requests permissions or asks the system to
     * enable Bluetooth, and the scan starts only when the checks pass.
     */
    fun checkBluetoothState() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter == null) {
            DialogHelper.showTip(this, "该设备不支持蓝牙连接")
        } else {
            // 检查位置服务是否启用
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so a device with just network location on still
            // gets the tip.
            val isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!isLocationEnabled) {
                DialogHelper.showTip(this, "请打开GPS")
            } else if (XXPermissions.isGranted(this, *blePermissions)) {
                if (!bluetoothAdapter.isEnabled) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // Request code 1 is matched in onActivityResult. No scan starts here; scanning
                    // begins only if a true switch event later reaches bluetoothStateObserver.
                    startActivityForResult(enableBtIntent, 1)
                    return
                }
                connectViewModel.startScan(application)
            } else {
                XXPermissions.with(this).permission(*blePermissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            allGranted: Boolean,
                        ) {
                            // This path asks to enable Bluetooth without a request code, so
                            // onActivityResult never sees a refusal from it. The scan starts
                            // whenever all permissions are now granted, whatever the switch state.
                            if (!bluetoothAdapter.isEnabled) {
                                ActivityUtils.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            }
                            if (XXPermissions.isGranted(this@MainActivity, *blePermissions)) {
                                connectViewModel.startScan(application)
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            doNotAskAgain: Boolean
                        ) {
                            // A denial is only logged: no scan starts and nothing is shown.
                            Logger2.e("requestLocationPermission onDenied: $permissions")
                        }

                    })

            }

        }
    }

    /**
     * Swaps in the loading drawable and spins view k with a newly loaded rotation. The linear
     * interpolator keeps the spin at a constant speed.
     */
    private fun showLoading() {
        binding.k.setImageDrawable(
            androidx.core.content.ContextCompat.getDrawable(
                this,
                DrawableRes.loading
            )
        )
        loadingAnimation = AnimationUtils.loadAnimation(this, AnimIds.rotate)
        val lin = LinearInterpolator()
        loadingAnimation?.interpolator = lin
        binding.k.startAnimation(loadingAnimation)

    }

    /**
     * Undoes showLoading by stopping the spin and restoring the idle drawable.
     */
    private fun hideLoading() {
        binding.k.clearAnimation()
        binding.k.setImageDrawable(
            androidx.core.content.ContextCompat.getDrawable(
                this,
                DrawableRes.idle
            )
        )
    }

    /**
     * Opens AddDeviceMainActivity and finishes. The system back button and a refused Bluetooth
     * prompt both reach this through a click on view g.
     */
    private fun onBackClick(view: View) {
        ActivityUtils.startActivity(AddDeviceMainActivity::class.java)
        finish()
    }

    /**
     * Ignored while a connection is running; otherwise the view model ends the scan session.
     */
    private fun onConnectClick(view: View) {
        if (connecting) return

        connectViewModel.endScanSession()
    }

    private fun onHelpClick(view: View) {
        // Closing the help dialog clicks e, which ends the scan session just like tapping that
        // button. The field is then cleared, so the next tap builds a new dialog.
        val closeListener = object : BottomTipDialog.CloseListener {
            override fun onClose() {
                binding.e.performClick()
                confirmDialog = null
            }
        }
        // A dialog that is still held, not yet closed through its listener, is shown again with
        // the listener set again.
        if (confirmDialog == null) {
            confirmDialog = BottomTipDialog(this@MainActivity)
            confirmDialog?.show()
            confirmDialog?.setListener(closeListener)
        } else {
            confirmDialog?.show()
            confirmDialog?.setListener(closeListener)
        }
    }

    private fun onCustomizedClick(view: View) {
        connectViewModel.stopScan()
        ActivityUtils.startActivity(CustomizedModeActivity::class.java)
    }

    /**
     * Only request 1, the Bluetooth enable prompt, is handled. Any result other than RESULT_OK
     * leaves the screen through view g's back handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                binding.g.performClick()
            }
        }
    }


    /**
     * System back takes the same route as view g instead of the default finish.
     */
    override fun onBackPressed() {
        binding.g.performClick()
    }
}
