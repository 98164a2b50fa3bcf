/*
 * Turns a user request to start online or offline translation on the connected glasses into a BLE
 * command or into UI feedback. updateTranslationOption checks the connection and protocol version,
 * then compares the request with the glasses' status and display mode from GlassesStateHelper.
 * Depending on that comparison, it sends a TransSetStateBean through BleDataManager, posts a
 * switch state pair, or posts a numeric message code. The last accepted option and
 * listen-and-interpret flag are kept so that toggleTranslations can exit the running translation
 * and resend them. Between onStart and onStop, an EventBus observer maps the glasses' reply to
 * further message codes.
 */
package com.lorlania.inmolife.module_go2device.fragments.translate

import eventbus.EventBus
import androidx.lifecycle.Observer
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateOpBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.bean.TurnOnTranslationResults
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2FirmwareCompatibleManager
import com.lorlania.inmolife.module_go2device.utils.bt.ProtocolVersionManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import kotlinx.coroutines.delay

class TranslateViewModel : BaseViewModel() {

    /**
     * Pair of (listen-and-interpret flag, online flag). The second value is true only when the
     * requested or kept option is ONLINE_START, so an OFFLINE_START request yields false.
     */
    private val switchStateData = SingleLiveEvent<Pair<Boolean, Boolean>>()
    val switchStateLiveData: SingleLiveEvent<Pair<Boolean, Boolean>> = switchStateData

    /**
     * Codes posted in this class are 1 to 4 for conflicts with the running translation, 7 before a
     * toggle, 8 on every reply from the glasses, and 9 to 16 for reply results.
     */
    private val messageCodeData = SingleLiveEvent<Int>()
    val messageCodeLiveData: SingleLiveEvent<Int> = messageCodeData

    /**
     * Null until a call to updateTranslationOption passes both the connection check and the
     * protocol check. toggleTranslations reads it.
     */
    private var currentOption: TranslationStatusOptions? = null
    private val delayMillis = 500L

    private var listenAndInterpret = false

    /**
     * 根据眼镜当前的翻译状态，直接发送开启请求，或者回传开关状态 / 提示码
     */
    fun updateTranslationOption(
        expectOption: TranslationStatusOptions,
        isListenAndInterpret: Boolean
    ) {
        // When disconnected, nothing is sent and the request is echoed back. For example,
        // OFFLINE_START with isListenAndInterpret true posts (true, false).
        if (!isDeviceConnected()) {
            switchStateData.value =
                isListenAndInterpret to (expectOption == TranslationStatusOptions.ONLINE_START)
            return
        }

        // Below protocol version 15, the request is echoed back in the same way and no command is
        // sent.
        if (!ProtocolVersionManager.getInstance().isVersion15OrAbove()) {
            switchStateData.value =
                isListenAndInterpret to (expectOption == TranslationStatusOptions.ONLINE_START)
            return
        }

        val status = GlassesStateHelper.getInstance().status
        val mode = GlassesStateHelper.getInstance().displayMode
        // Only these two display modes count as listen-and-interpret; every other mode counts as
        // not.
        val isListenAndInterpretCurrentMode =
            mode == TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL || mode == TranslationDisplayMode.LISTENING_AND_TRANSLATING

        // Stored before the status checks, so a later toggleTranslations resends this option even
        // when this call ended with a message code.
        currentOption = expectOption
        listenAndInterpret = isListenAndInterpret

        when (expectOption) {
            TranslationStatusOptions.ONLINE_START -> {
                when (status) {
                    TranslationStatusOptions.NONE,
                    TranslationStatusOptions.NONE_ON_THE_TRANSLATION_PAGE,
                    TranslationStatusOptions.ONLINE_EXIT,
                    TranslationStatusOptions.OFFLINE_EXIT -> {
                        sendTranslationStateRequest(expectOption, isListenAndInterpret)
                    }

                    TranslationStatusOptions.ONLINE_START,
                    TranslationStatusOptions.ONLINE_SUSPENDED -> {
                        // Same family is running but the mode differs. For example, if online
                        // LISTENING_AND_TRANSLATING is running and the request has false, code 2
                        // is posted; the reverse case gives 3. The return skips the switch post.
                        if (isListenAndInterpret != isListenAndInterpretCurrentMode) {
                            messageCodeData.value = if (isListenAndInterpretCurrentMode) {
                                2
                            } else {
                                3
                            }
                            return
                        }
                        switchStateData.value = isListenAndInterpret to true
                    }

                    TranslationStatusOptions.OFFLINE_START,
                    TranslationStatusOptions.OFFLINE_SUSPENDED -> {
                        // An online request while offline translation runs: the code is chosen by
                        // the requested flag, 1 for listen-and-interpret and 4 otherwise.
                        messageCodeData.value = if (isListenAndInterpret) {
                            1
                        } else {
                            4
                        }
                    }

                    else -> {}
                }
            }

            TranslationStatusOptions.OFFLINE_START -> {
                when (status) {
                    TranslationStatusOptions.NONE,
                    TranslationStatusOptions.NONE_ON_THE_TRANSLATION_PAGE,
                    TranslationStatusOptions.ONLINE_EXIT,
                    TranslationStatusOptions.OFFLINE_EXIT -> {
                        sendTranslationStateRequest(expectOption, isListenAndInterpret)
                    }

                    TranslationStatusOptions.ONLINE_START,
                    TranslationStatusOptions.ONLINE_SUSPENDED -> {
                        // An offline request while online translation runs: here the code is
                        // chosen by the glasses' current mode, not by the requested flag.
                        messageCodeData.value = if (isListenAndInterpretCurrentMode) {
                            1
                        } else {
                            4
                        }
                    }

                    TranslationStatusOptions.OFFLINE_START,
                    TranslationStatusOptions.OFFLINE_SUSPENDED -> {
                        if (isListenAndInterpret != isListenAndInterpretCurrentMode) {
                            messageCodeData.value = if (isListenAndInterpretCurrentMode) {
                                2
                            } else {
                                3
                            }
                            return
                        }
                        // Offline is already running in the requested mode, so only the switch
                        // state (flag, false) is posted and no command is sent.
                        switchStateData.value = isListenAndInterpret to false
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * 发送翻译状态设置请求
     */
    private fun sendTranslationStateRequest(
        expectOption: TranslationStatusOptions,
        isListenAndInterpret: Boolean
    ) {
        Logger2.d("currentFirmwareVersion: ${Go2FirmwareCompatibleManager.getInstance().currentVersion}")
        // The display mode is worked out from firmware and availability; the state comes from the
        // requested option itself.
        val displayMode = resolveTranslationMode(expectOption, isListenAndInterpret)
        val transSetStateBean = TransSetStateBean(
            displayMode,
            expectOption.state
        )
        BleDataManager.getInstance().sendTranslationStatus(transSetStateBean)
    }

    /**
     * Returns display mode 0 to 3. Listen-and-interpret gives 0 if offline is available, else 1;
     * otherwise it gives 2 if online is available, else 3. Firmware that is not the latest ignores
     * the option. The latest firmware applies the table only to ONLINE_START and returns 0 for
     * anything else. For example, OFFLINE_START with false gives 0 on the latest firmware, and 2
     * or 3 on older firmware.
     */
    private fun resolveTranslationMode(
        expectOption: TranslationStatusOptions?,
        isListenAndInterpret: Boolean
    ): Int {
        return if (!Go2FirmwareCompatibleManager.getInstance().isLatestVersion()) {
            if (isListenAndInterpret) {
                if (DeviceInfo.isOfflineAvailable()) {
                    0
                } else {
                    1
                }
            } else {
                if (DeviceInfo.isOnlineAvailable()) {
                    2
                } else {
                    3
                }
            }
        } else {
            when (expectOption) {
                TranslationStatusOptions.ONLINE_START -> {
                    if (isListenAndInterpret) {
                        if (DeviceInfo.isOfflineAvailable()) {
                            0
                        } else {
                            1
                        }
                    } else {
                        if (DeviceInfo.isOnlineAvailable()) {
                            2
                        } else {
                            3
                        }
                    }
                }

                else -> {
                    0
                }
            }
        }
    }

    /**
     * 发送翻译显示模式指令
     */
    fun setScene(scene: Int) {
        // Scene 0 maps like listen-and-interpret (0 or 1), and any other scene maps like the other
        // case (2 or 3). The second argument sent is always 0.
        val mode = when (scene) {
            0 -> {
                if (DeviceInfo.isOfflineAvailable()) {
                    0
                } else {
                    1
                }
            }

            else -> {
                if (DeviceInfo.isOnlineAvailable()) {
                    2
                } else {
                    3
                }
            }
        }

        BleDataManager.getInstance().sendTranslationDisplayMode(mode, 0)
    }

    /**
     * 退出当前翻译，延时后重新发送已选择的翻译状态。
     */
    fun toggleTranslations() {
        // Runs in order: post 7, send the exit command, wait 500 ms, then resend the stored
        // request. The delay keeps the exit and the new start from going out back to back. If no
        // option was ever stored, only the exit is sent.
        launchUi {
            messageCodeData.value = 7
            exitTranslation()
            delay(delayMillis)
            if (currentOption != null) {
                // Reuses the flag from the last accepted updateTranslationOption call, not the
                // glasses' current mode.
                sendTranslationStateRequest(currentOption!!, listenAndInterpret)
            }
        }
    }

    /**
     * 退出当前翻译
     */
    private fun exitTranslation() {
        val status = GlassesStateHelper.getInstance().status
        val mode = GlassesStateHelper.getInstance().displayMode
        // A suspended translation is exited like a running one of the same family. Any other
        // status yields null, and nothing is sent.
        val option = when (status) {
            // 退出在线
            TranslationStatusOptions.ONLINE_START,
            // 暂停在线也是退出在线
            TranslationStatusOptions.ONLINE_SUSPENDED -> TranslationStatusOptions.ONLINE_EXIT

            // 退出离线
            TranslationStatusOptions.OFFLINE_START,
            // 暂停离线也是退出离线
            TranslationStatusOptions.OFFLINE_SUSPENDED -> TranslationStatusOptions.OFFLINE_EXIT

            else -> {
                null
            }
        }

        // 假如option是为空，一定出问题了
        if (option == null) {
            Logger2.warn("option == null ,状态异常了")
            return
        }

        // Sends the glasses' current display mode unchanged instead of recomputing it.
        val transSetStateBean = TransSetStateBean(
            mode.mode,
            option.state
        )
        BleDataManager.getInstance().sendTranslationStatus(transSetStateBean)
    }

    private fun isDeviceConnected(): Boolean {
        // A missing bonded device counts as disconnected.
        val bondedInfo = DeviceInfo.getBondedInfo() ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(bondedInfo.remote.address)
    }

    override fun onStart() {
        super.onStart()
        // The observer is active only between onStart and onStop, so replies that arrive while
        // stopped are not handled.
        registerTranslationObserver()
    }

    override fun onStop() {
        super.onStop()
        unregisterTranslationObserver()
    }

    private fun registerTranslationObserver() {
        EventBus.instance.register(
            "key_msg_go2_glasses_turn_on_translation_results",
            translationResultsObserver
        )
    }

    private fun unregisterTranslationObserver() {
        // The same key and observer instance are used as in register, so exactly this observer is
        // removed.
        EventBus.instance.unregister(
            "key_msg_go2_glasses_turn_on_translation_results",
            translationResultsObserver
        )
    }

    private val translationResultsObserver = Observer<Any> {
        onTranslationResult(it)
    }

    private fun onTranslationResult(body: Any?) {
        // Payloads of any other type are ignored.
        if (body !is TransStateOpBean.Body) {
            return
        }

        launchUi {
            // 8 is posted for every reply first. Success results stop there, while failures follow
            // it with a second code.
            messageCodeData.value = 8
            when (TurnOnTranslationResults.fromRet(body.ret)) {
                TurnOnTranslationResults.SUCCEED, TurnOnTranslationResults.SUCCEED_REPEAT_THE_OPERATION -> {}
                TurnOnTranslationResults.FAIL_NETWORK_CONNECTION_ABNORMAL -> messageCodeData.value =
                    10

                TurnOnTranslationResults.FAIL_OFFLINE_RESOURCES_NOT_PREPARED -> messageCodeData.value =
                    11

                TurnOnTranslationResults.FAIL_FIRMWARE_UPDATE_PROGRESS -> messageCodeData.value =
                    12

                TurnOnTranslationResults.FAIL_STATUS_SWITCHING -> messageCodeData.value = 13
                TurnOnTranslationResults.FAIL_UNSUPPORTED_ACTIONS -> messageCodeData.value = 14
                TurnOnTranslationResults.FAIL_ONLINE_AND_OFFLINE_MUTUAL_CUTS -> messageCodeData.value =
                    15

                TurnOnTranslationResults.FAIL_UNSUPPORTED_OFFLINE_TRANSLATION_LANGUAGES -> messageCodeData.value =
                    16

                else -> {
                    // Any result not listed above, whatever fromRet maps it to, posts 9.
                    messageCodeData.value = 9
                }
            }
        }
    }
}
