/*
 * Shows a status panel for a pair of glasses and the ring and speaker linked to them, and turns
 * taps on that panel into screens to open. initView gets the fragment-scoped ProductViewModel,
 * wires throttled click flows and two seek bars whose final positions go back to the view model.
 * initEvent then observes the view model's status LiveData and hands each ProductStatusEntity to
 * renderState, which repaints icons, labels, battery readouts and seek bars from the status codes.
 * Tap handlers check the glasses connection where needed, go through requestBluetoothPermission,
 * and can fall back to a shared settings prompt. initView must run before initEvent, because the
 * view model field is lateinit.
 */
package com.lorlania.inmolife.module_go2device.fragments.product

import android.Manifest
import android.content.Intent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.base.view.BaseBindingFragment
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection.BluetoothConnectionActivity
import com.lorlania.inmolife.module_go2device.activitys.container.connectspeakeryourglasses.ConnectSpeakerYourGlassesActivity
import com.lorlania.inmolife.module_go2device.activitys.container.glassessettings.GlassesDetailsActivity
import com.lorlania.inmolife.module_go2device.activitys.container.ringdetails.RingDetailsActivity
import com.lorlania.inmolife.module_go2device.activitys.distributionnetwork.DistributionNetworkActivity
import com.lorlania.inmolife.module_go2device.bean.ProductStatusEntity
import app.databinding.BrightnessPanelBinding as FragmentProductBinding
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.SwipeableConstraintLayout
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.getSignalIcon
import com.lorlania.inmolife.module_go2device.utils.setViewGone as gone
import com.lorlania.inmolife.module_go2device.utils.requestBluetoothPermission
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as visible
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.ColorRes
import res.DimenRes
import res.DrawableRes
import res.StringRes

/**
 * Keeps no panel state of its own besides the view model and the lazily created prompt; what is on
 * screen is rebuilt from each status update.
 */
class ProductFragment : BaseBindingFragment<FragmentProductBinding>(FragmentProductBinding::inflate) {

    /**
     * Assigned only in initView, so initEvent, renderState and every tap handler that reads
     * isConnected() or status.value depend on initView having run first.
     */
    private lateinit var mProductViewModel: ProductViewModel

    private val permissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Created on first use, which needs the fragment attached to a context; the same dialog
     * instance is reused for every permission prompt, so each call replaces its listener.
     */
    private val permissionsSettingDialog: PromptDialog by lazy {
        PromptDialog(requireContext())
    }

    /**
     * Confirm dismisses the dialog and then runs callbackConfirm, while cancel only dismisses it;
     * the title is set inside the block handed to showDialog. Every caller here passes a callback
     * that opens this app's details page in system settings.
     */
    private fun showPermissionsSettingDialog(
        callbackConfirm: () -> Unit
    ) {
        val dialog = permissionsSettingDialog
        dialog.setListener(object : PromptDialog.PromptListener {
            override fun onConfirm() {
                dialog.dismiss()
                callbackConfirm()
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showDialog {
            val title = getString(StringRes.permission_setting_title)
            dialog.setDialogTitle(title)
        }
    }

    override fun initView() {
        // The flag is set on the host activity's window, not on a view, so it changes layout for
        // that whole activity and lets the window extend past the screen edges.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with the activity or sibling fragments.
        mProductViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        bindViewModel(mProductViewModel)
        requireBinding().apply {
            val glassesName = "Vision"
            tvDeviceName.text = glassesName
            // Each click stream is launched in viewScope, so its collection stops when that scope
            // is cancelled; a handler runs once for each item that gets past throttleFirst(1000).
            tvDeviceName.clickFlow().throttleFirst(1000).onEach {
            }.launchIn(viewScope)
            // Logo taps lead to the glasses details screen through the permission check, without
            // first checking the glasses connection.
            ivLogo.clickFlow().throttleFirst(1000).onEach {
                handleGlassesDetailsLogic()
            }.launchIn(viewScope)
            swipeLayout.setCallback(object : SwipeableConstraintLayout.SwipeCallback {
                override fun onSwipeUp() {
                }

                override fun onSwipeDown() {
                }
            })
            // Of the four status rows, the wifi and speaker handlers check the glasses connection
            // and the ring handler checks it together with a stored ring MAC; the Bluetooth
            // handler checks neither.
            llBtConnect.clickFlow().throttleFirst(1000).onEach {
                handleBtConnectLogic()
            }.launchIn(viewScope)
            llWifiStatus.clickFlow().throttleFirst(1000).onEach {
                handleWifiConnectLogic()
            }.launchIn(viewScope)
            llRingInfo.clickFlow().throttleFirst(1000).onEach {
                handleRingConnectLogic()
            }.launchIn(viewScope)
            llSpeakerInfo.clickFlow().throttleFirst(1000).onEach {
                handleSpeakerConnectLogic()
            }.launchIn(viewScope)

            // 初始化 bar
            brightnessBarSecond.max = 100
            // With max 100 and the default minimum of 0, progress stays within 0..100; a status
            // value of 130 set later in renderState would show as 100.
            brightnessBarSecond.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    // Only a finished drag reaches the view model: onStopTrackingTouch fires when
                    // the user's touch ends, not when renderState sets progress in code, so
                    // repainting from a status update does not send a volume change back.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        val progress = seekBar.progress
                        Logger2.p("volume:$progress")
                        mProductViewModel.updateVolumeProgress(progress)
                    }

                })
            // Same 0..100 range as the volume bar; this bar carries brightness.
            brightnessBarFirst.max = 100
            brightnessBarFirst.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    // Brightness is sent once per drag, when the finger lifts; intermediate
                    // positions passing through onProgressChanged are not sent.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        val progress = seekBar.progress
                        Logger2.p("brightness:$progress")
                        mProductViewModel.updateBrightnessProgress(progress)
                    }

                })
        }

    }

    override fun initEvent() {
        // Observed with the fragment itself as lifecycle owner; LiveData delivers the latest value
        // each time the owner becomes active, so renderState also runs on return to the screen,
        // not only when the status changes.
        mProductViewModel.status.observe(this, Observer {
            renderState(it)
        })
    }

    override fun onResume() {
        super.onResume()
        Logger2.p("Product onResume fragment")
    }

    override fun onStart() {
        super.onStart()
        Logger2.p("Product onStart fragment")
    }

    override fun onStop() {
        super.onStop()
        Logger2.p("Product onStop fragment")
    }

    /**
     * Rebuilds the panel from one status snapshot instead of tracking changes, so each branch must
     * set every view it can alter; a glasses status other than 0, 1 or 2 matches no branch and
     * leaves the previous UI in place. Ring and speaker status are read only when the glasses
     * status is 2; otherwise both are drawn as unavailable whatever their own values are.
     */
    private fun renderState(state: ProductStatusEntity) = requireBinding().apply {
            Logger2.p("product page state:$state")
        // 眼镜连接状态
        // 0 未连接；1 预连接；2 已连接
        when (state.glassesConnectionStatus) {
            // Statuses 0 and 1 draw the same panel apart from labelFirst's text and color: battery
            // hidden, wifi row unavailable, both bars locked, ring and speaker shown as
            // unavailable.
            0 -> {
                ivPower.gone()
                tvPower.gone()
                imageFirst.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), DrawableRes.glasses_disconnected
                    )
                )
                labelFirst.text = requireActivity().getString(StringRes.glasses_disconnected)
                labelFirst.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.text_warning
                    )
                )
                imageTenth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.wifi_disconnected))
                labelTenth.text = requireActivity().getString(StringRes.device_unavailable)
                labelTenth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                brightnessBarSecond.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        DrawableRes.seekbar_progress_disabled
                    )
                // A touch listener that returns true consumes every touch before SeekBar handles
                // it, so the bar cannot be dragged; its progress is still set so the last known
                // value stays visible.
                brightnessBarSecond.setOnTouchListener { v, event -> true }
                brightnessBarSecond.progress = state.glassesPlayVolume
                brightnessBarFirst.progressDrawable = ContextCompat.getDrawable(requireContext(), DrawableRes.seekbar_progress_disabled)
                brightnessBarFirst.setOnTouchListener { v, event -> true }
                brightnessBarFirst.progress = state.glassesBrightness

                // The idle size shrinks both icon containers; getDimension returns pixels as a
                // float and toInt truncates, so 40.7 becomes 40.
                setLeftIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                setRightIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                imageFourth.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), DrawableRes.ring_disabled
                    )
                )
                labelFourth.text = getString(StringRes.ring_default_name)
                labelFourth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSixth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSixth.text = getString(StringRes.device_unavailable)
                ivRingPower.gone()
                tvRingPower.gone()
                imageSixth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.speaker_disconnected))
                labelSeventh.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSeventh.text = getString(StringRes.speaker_offline_name)
                labelNinth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelNinth.text = getString(StringRes.device_unavailable)
                ivSpeakerPower.gone()
                tvSpeakerPower.gone()
            }
            1 -> {
                ivPower.gone()
                tvPower.gone()
                imageFirst.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), DrawableRes.glasses_disconnected
                    )
                )
                // Differs from status 0 only here: the preconnected text in the primary color
                // instead of the warning color.
                labelFirst.text = requireActivity().getString(StringRes.glasses_preconnected)
                labelFirst.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.text_primary
                    )
                )
                imageTenth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.wifi_disconnected))
                labelTenth.text = requireActivity().getString(StringRes.device_unavailable)
                labelTenth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                brightnessBarSecond.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        DrawableRes.seekbar_progress_disabled
                    )
                brightnessBarSecond.setOnTouchListener { v, event -> true }
                brightnessBarSecond.progress = state.glassesPlayVolume
                brightnessBarFirst.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        DrawableRes.seekbar_progress_disabled
                    )
                brightnessBarFirst.setOnTouchListener { v, event -> true }
                brightnessBarFirst.progress = state.glassesBrightness

                setLeftIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                setRightIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                imageFourth.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), DrawableRes.ring_disabled
                    )
                )
                labelFourth.text = getString(StringRes.ring_default_name)
                labelFourth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSixth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSixth.text = getString(StringRes.device_unavailable)
                ivRingPower.gone()
                tvRingPower.gone()
                imageSixth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.speaker_disconnected))
                labelSeventh.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelSeventh.text = getString(StringRes.speaker_offline_name)
                labelNinth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                labelNinth.text = getString(StringRes.device_unavailable)
                ivSpeakerPower.gone()
                tvSpeakerPower.gone()
            }
            2 -> {
                // getSignalIcon picks the battery icon from the raw percentage and the text shows
                // the same number with a percent sign, so 85 becomes 85%.
                ivPower.setImageDrawable(getSignalIcon(requireContext(), state.glassesBatteryPower, false))
                tvPower.text = "${state.glassesBatteryPower}%"
                // Visibility is restored here because statuses 0 and 1 hide these views, and a
                // view stays gone until it is made visible again.
                ivPower.visible()
                tvPower.visible()
                imageFirst.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), DrawableRes.glasses_connected
                    )
                )
                labelFirst.text = requireActivity().getString(StringRes.glasses_connected)
                labelFirst.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.text_primary
                    )
                )
                // 连接wifi
                // 0 未连接；1 连接中；2 已连接
                when (state.wifiConnectionStatus) {
                    0 -> {
                        imageTenth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.wifi_disconnected))
                        labelTenth.text = requireActivity().getString(StringRes.wifi_disconnected)
                        labelTenth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_warning))
                    }
                    // Wifi status 1 keeps the disconnected icon and only changes the label; a wifi
                    // value other than 0, 1 or 2 matches no branch and keeps the previous wifi
                    // row.
                    1 -> {
                        imageTenth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.wifi_disconnected
                            )
                        )
                        labelTenth.text = requireActivity().getString(StringRes.wifi_connecting)
                        labelTenth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_primary
                            )
                        )
                    }
                    // Only wifi status 2 switches to the connected icon.
                    2 -> {
                        imageTenth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.wifi_connected
                            )
                        )
                        labelTenth.text = requireActivity().getString(StringRes.wifi_connected)
                        labelTenth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_primary
                            )
                        )

                    }
                }
                brightnessBarSecond.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        DrawableRes.seekbar_progress_enabled
                    )
                // Returning false lets touches reach SeekBar again, which undoes the lock set in
                // statuses 0 and 1; without it, a bar locked earlier would stay locked after the
                // glasses connect.
                brightnessBarSecond.setOnTouchListener { v, event -> false }
                brightnessBarSecond.progress = state.glassesPlayVolume

                brightnessBarFirst.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        DrawableRes.seekbar_progress_enabled
                    )
                brightnessBarFirst.setOnTouchListener { v, event -> false }
                brightnessBarFirst.progress = state.glassesBrightness

                // 戒指连接状态
                // 0 未连接；1 预连接；2 已连接
                labelFourth.text = getString(StringRes.ring_default_name)
                // The default ring name set just above is what ring states 0 and 1 show; state 2
                // overwrites it with state.ringName.
                when (state.ringStatus) {
                    0 -> {
                        // Ring state sets the size of both icon containers: the idle size when the
                        // ring is not connected, the active size for 1 and 2.
                        setLeftIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                        setRightIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_idle).toInt())
                        imageFourth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.ring_disabled
                            )
                        )
                        labelFourth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_primary
                            )
                        )
                        labelSixth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_secondary))
                        labelSixth.text = getString(StringRes.ring_disconnected)
                        ivRingPower.gone()
                        tvRingPower.gone()
                    }
                    1 -> {
                        // The connecting state already uses the active size but shows no battery
                        // reading.
                        setLeftIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_active).toInt())
                        setRightIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_active).toInt())
                        imageFourth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.ring_connecting
                            )
                        )
                        labelFourth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_primary
                            )
                        )
                        labelSixth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_secondary))
                        labelSixth.text = getString(StringRes.ring_connecting)
                        ivRingPower.gone()
                        tvRingPower.gone()
                    }
                    2 -> {
                        setLeftIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_active).toInt())
                        setRightIconSize(requireActivity().resources.getDimension(DimenRes.icon_size_active).toInt())
                        imageFourth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.ring_connected
                            )
                        )
                        // The ring's own name replaces the default name only once the ring is
                        // connected.
                        labelFourth.text = state.ringName
                        labelFourth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_primary
                            )
                        )
                        labelSixth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_secondary))
                        // 没电量时隐藏battery-icon
                        if(state.ringBatteryPower != -1){
                            // A battery value of -1 keeps the connected label but hides the icon
                            // and percentage; any other value, including 0, is shown, for example
                            // 0 as 0%.
                            labelSixth.text = getString(StringRes.ring_connected).toString()
                            ivRingPower.setImageDrawable(getSignalIcon(requireContext(), state.ringBatteryPower, false))
                            tvRingPower.text = "${state.ringBatteryPower}%"
                            ivRingPower.visible()
                            tvRingPower.visible()
                        }else{
                            labelSixth.text = getString(StringRes.ring_connected).toString()
                            ivRingPower.gone()
                            tvRingPower.gone()
                        }                    }
                }
                // 音箱连接状态
                // 0 未连接；1 预连接；2 已连接
                when (state.speakerStatus) {
                    0 -> {
                        imageSixth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.speaker_disconnected))
                        labelSeventh.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                        labelSeventh.text = getString(StringRes.speaker_default_name)
                        labelNinth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_disabled))
                        labelNinth.text = getString(StringRes.speaker_disconnected)
                        ivSpeakerPower.gone()
                        tvSpeakerPower.gone()
                    }
                    // Speaker status 1 already shows state.speakerName but keeps the disconnected
                    // icon and disabled colors; only status 2 switches to the connected icon and
                    // the primary color.
                    1 -> {
                        imageSixth.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.speaker_disconnected
                            )
                        )
                        labelSeventh.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_disabled
                            )
                        )
                        labelSeventh.text = state.speakerName
                        labelNinth.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.text_disabled
                            )
                        )
                        labelNinth.text = getString(StringRes.speaker_connecting)
                        ivSpeakerPower.gone()
                        tvSpeakerPower.gone()
                    }
                    2 -> {
                        // Unlike status 0, the connected state shows the speaker's own name rather
                        // than the default one.
                        imageSixth.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableRes.speaker_connected))
                        labelSeventh.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_primary))
                        labelSeventh.text = state.speakerName
                        labelNinth.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.text_secondary))
                        labelNinth.text = getString(StringRes.speaker_connected)
                        // A speaker battery of -1 hides the readout, as the ring check does; any
                        // other value makes the icon and text visible and fills them, so 50 shows
                        // as 50%.
                        if(state.speakerBatteryPower == -1){
                            ivSpeakerPower.gone()
                            tvSpeakerPower.gone()
                        }else{
                            ivSpeakerPower.visible()
                            tvSpeakerPower.visible()
                            ivSpeakerPower.setImageDrawable(getSignalIcon(requireContext(), state.speakerBatteryPower, false))
                            tvSpeakerPower.text = "${state.speakerBatteryPower}%"
                        }

                    }
                }
            }
        }
    }

    companion object

    /**
     * Replaces frameThird's layout params with a new square of size pixels plus the
     * icon_margin_start margin; because a fresh LinearLayoutCompat.LayoutParams object is
     * assigned, other params from the layout file, such as weight, gravity or other margins, are
     * dropped.
     */
    private fun setLeftIconSize(size: Int) = requireBinding().apply {
        val params = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            this.width = size
            this.height = size
            this.marginStart = requireActivity().resources.getDimension(DimenRes.icon_margin_start).toInt()
        }
        frameThird.layoutParams = params
    }

    /**
     * Same square sizing for linearPanel; renderState always calls both setters with the same
     * dimension, so the two containers stay equal.
     */
    private fun setRightIconSize(size: Int) = requireBinding().apply {
        val params = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            this.width = size
            this.height = size
            this.marginStart = requireActivity().resources.getDimension(DimenRes.icon_margin_start).toInt()
        }
        linearPanel.layoutParams = params
    }

    /**
     * Hands three callbacks to requestBluetoothPermission: the first opens the connection screen,
     * the second does nothing, and the third shows the settings prompt.
     */
    private fun handleBtConnectLogic() = requireActivity().requestBluetoothPermission(
        {
            openBluetoothConnection()
        }, {}, {
            showPermissionsSettingDialog {
                // 用户选择设置
                AppUtils.launchAppDetailsSettings()
            }
        }
    )

    /**
     * The hint is shown only when the glasses are not connected and no ring MAC is stored; a
     * stored MAC lets the ring details open even while the glasses are disconnected.
     */
    private fun handleRingConnectLogic() {
        val info = DeviceInfo.getGlassesRingInfo()
        if (!mProductViewModel.isConnected() && info.mac.isEmpty()) {
            ToastUtils.showShort(getString(StringRes.glasses_not_connected_hint))
        } else {
            requireActivity().requestBluetoothPermission(
                {
                    openRingDetails()
                }, {}, {
                    showPermissionsSettingDialog {
                        // 用户选择设置
                        AppUtils.launchAppDetailsSettings()
                    }
                }
            )
        }
    }

    private fun openRingDetails() {
        startActivity(Intent(requireActivity(), RingDetailsActivity::class.java))
    }

    /**
     * Without a glasses connection a short toast is shown and no permission is requested; the same
     * gate applies to the wifi row.
     */
    private fun handleSpeakerConnectLogic() =
        if (!mProductViewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.glasses_not_connected_hint))
        } else {
            requireActivity().requestBluetoothPermission(
                {
                    openSpeakerConnect()
                }, {}, {
                    showPermissionsSettingDialog {
                        // 用户选择设置
                        AppUtils.launchAppDetailsSettings()
                    }
                }
            )
        }

    private fun handleWifiConnectLogic() {
        val info = DeviceInfo.getWifiInfo()
        if (!mProductViewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.glasses_not_connected_hint))
        } else {
            requireActivity().requestBluetoothPermission(
                {
                    openDistributionNetwork()
                }, {}, {
                    showPermissionsSettingDialog {
                        // 用户选择设置
                        AppUtils.launchAppDetailsSettings()
                    }
                }
            )
        }
    }

    /**
     * Uses the same three-callback permission flow as the Bluetooth row and, like it, does not
     * require a connection first.
     */
    private fun handleGlassesDetailsLogic() =
        requireActivity().requestBluetoothPermission(
            {
                openGlassesDetails()
            }, {}, {
                showPermissionsSettingDialog {
                    // 用户选择设置
                    AppUtils.launchAppDetailsSettings()
                }
            }
        )

    /**
     * When the last status says glasses status 1, the bonded device is disconnected before the
     * connection screen opens. A null status, any other status, or a null or empty address skips
     * the disconnect, and the activity starts in every case.
     */
    private fun openBluetoothConnection() {
        val state = mProductViewModel.status.value
        if (state?.glassesConnectionStatus == 1) {
            val address = DeviceInfo.getBondedInfo()?.remote?.address
            if (!address.isNullOrEmpty()) {
                Go2BleManager.getInstance().disconnect(address)
            }
        }

        startActivity(Intent(requireActivity(), BluetoothConnectionActivity::class.java))
    }

    private fun openSpeakerConnect() {
        startActivity(Intent(requireActivity(), ConnectSpeakerYourGlassesActivity::class.java))
    }

    private fun openDistributionNetwork() {
        // Only the JumpSource extra with value 1 is passed, so changing either the key or the
        // value changes what DistributionNetworkActivity receives.
        val intent = Intent(requireActivity(), DistributionNetworkActivity::class.java).apply {
            this.putExtra("JumpSource", 1)
        }
        startActivity(intent)
    }

    private fun openGlassesDetails() =
        startActivity(Intent(requireActivity(), GlassesDetailsActivity::class.java))

    override fun initData() {}

}
