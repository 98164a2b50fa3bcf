/*
 * Receives glasses protocol callbacks through one listener object, logs each message body and, for
 * messages that carry device state, writes that state into DeviceInfo, the version managers and
 * the helper singletons before posting the body on EventBus under a fixed key. Control runs from
 * Go2Protocol into protocolListener, then into the update methods below, and in each handler that
 * does both, the write happens before the post. The manager also keeps ringSearchState and
 * platformCode, which resetState restores to their defaults together with the translate state
 * helper. registerCallback must run before any callback arrives here. subscribeEvents and
 * unsubscribeEvents attach and detach the helpers' observers and the bind status observer as a
 * pair.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.caldano.inmogo2protocolmodule.Go2Protocol
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.auth.AuthBean
import com.caldano.inmogo2protocolmodule.auth.AuthFeedbackBean
import com.caldano.inmogo2protocolmodule.bean.glas.CleanCacheMessage
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ReqGlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.glas.TimeZoneMessage
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetFontBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetLineBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetSpeedBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileCancelBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileReq
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptTurnPageModeBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.ConnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.DisconnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RemoveRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RingUpdateFirmBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.DisConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.RemoveSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableRedBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableWFBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetFontBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLineBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.pho.GlasBatteryUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetScanItemMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetStateMessage
import com.caldano.inmogo2protocolmodule.bean.pho.TransOfflineLangListRespBean
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PrompSyncStateUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PromptSyncReadyUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingBatteryUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingSearchStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchInfoUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransDisplayModeListRespBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransSetRoleBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateOpBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.caldano.inmogo2protocolmodule.callback.Callback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_go2device.bean.GlassesRingInfo
import com.lorlania.inmolife.module_go2device.bean.GlassesSpeakerInfo
import com.lorlania.inmolife.module_go2device.bean.GlassesWiFiInfo
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesPromptSyncHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import eventbus.EventBus
import logging.Logger2
import res.StringRes

/**
 * Process-wide singleton, obtained through getInstance(), that turns glasses protocol callbacks into
 * cached device state and EventBus posts.
 */
class GlassesMessageManager private constructor() {

    // Shows the bind result toast only while a translation or zalvalix edit page is on top
    val bindStateObserver = Observer { value: Any? ->
        if (value is String) {
            // Non-String values skip the whole block through the is check, and an empty string
            // returns here before anything is logged.
            if (TextUtils.isEmpty(value)) {
                return@Observer
            }
            Logger2.log("deviceConnectState: $value")
            // Only the exact strings bindSuccess and bindFailure act. Any other non-empty value is
            // logged and then ignored.
            when (value) {
                "bindSuccess" -> {
                    val context = ActivityUtils.getTopActivity()
                    // The full name is the package plus the activity name relative to it. The
                    // contains checks match any activity under the translate package or the
                    // zalvalix edit package. With no activity on top the name is empty.
                    val topActivityName = if (context != null) (context.packageName + "."
                            + context.localClassName) else ""
                    Logger2.log("topActivityName:$topActivityName")
                    if (!topActivityName.contains("com.lorlania.inmolife.module_go2device.activitys.translate")
                        && !topActivityName.contains("com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit")
                    ) {
                        Logger2.log("当前不处于翻译模块或者提词页面，不需要提示")
                        return@Observer
                    }
                    // Reaching this line means topActivityName matched one of the two package
                    // prefixes. It therefore was not the fallback used when no activity is on top,
                    // so context was non-null when the name was built.
                    ToastUtils.showShort(context.getString(StringRes.bind_success_tip))
                }
                "bindFailure" -> {
                    val context = ActivityUtils.getTopActivity()
                    val topActivityName = if (context != null) (context.packageName + "."
                            + context.localClassName) else ""
                    Logger2.log("topActivityName:$topActivityName")
                    // bindFailure resets state before the page check, so the reset happens even
                    // when the top page gets no toast.
                    resetState()
                    if (!topActivityName.contains("com.lorlania.inmolife.module_go2device.activitys.translate")
                        && !topActivityName.contains("com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit")
                    ) {
                        Logger2.log("当前不处于翻译模块或者提词页面，不需要提示")
                        return@Observer
                    }
                    ToastUtils.showShort(context.getString(StringRes.bind_failure_tip))
                }
            }
        }
    }

    /**
     * Each override calls super first. Handlers that cast with "message?.body as X.Body" need a
     * non-null message and body, because casting null to a non-null type throws. Overrides that
     * only log, or only call super, neither cache nor post anything.
     */
    val protocolListener: Callback.G2Listener = object : Callback.G2Listener() {
        override fun onAck(ack: Ack?) {
            super.onAck(ack)
            Logger2.log("onAck:$ack")
            // handleAck runs before the post, so any pending flag it sets in TranslateStateManager
            // is already set when ack subscribers run.
            handleAck(ack)
            EventBus.get().post("key_msg_go2_glasses_ack", ack)
        }

        override fun onGlasInfo(message: GlasInfoMessage?) {
            super.onGlasInfo(message)
            val bean = message?.body as GlasInfoMessage.Body
            // updateDeviceInfo runs before the post, so subscribers to the info key read the
            // refreshed DeviceInfo, platformCode and protocol and firmware versions.
            updateDeviceInfo(bean)
            Logger2.log("onGlasInfo: $bean")
            EventBus.get().post("key_msg_go2_glasses_info", bean)
        }

        override fun onAuth(bean: AuthBean?) {
            super.onAuth(bean)
        }

        override fun onAuthFeedback(bean: AuthFeedbackBean?) {
            super.onAuthFeedback(bean)
            val body = bean?.body as AuthFeedbackBean.Body
            Logger2.log("onAuthFeedback: $body")
            EventBus.get().post("key_msg_go2_glasses_auth_feedback", body)
            // The post comes before resetState. Auth feedback subscribers therefore still see the
            // previous ringSearchState and platformCode. After this call they are -1 and "B".
            resetState()
        }

        override fun onGlasNetChanged(message: NetStateMessage?) {
            super.onGlasNetChanged(message)
            val body = message?.body as NetStateMessage.Body
            Logger2.log("onGlasNetChanged: $body")
            EventBus.get().post("key_msg_go2_glasses_configuring_network_status", body)
        }

        override fun onGlasNetScanItemChanged(message: NetScanItemMessage?) {
            super.onGlasNetScanItemChanged(message)
            val body = message?.body as NetScanItemMessage.Body
            Logger2.log("onGlasNetScanItemChanged: $body")
            EventBus.get().post("key_msg_go2_glasses_net_scan_list", body)
        }

        override fun onGlasBatteryUpload(message: GlasBatteryUploadMessage?) {
            super.onGlasBatteryUpload(message)
            val body = message?.body as GlasBatteryUploadMessage.Body
            // The battery level is cached in DeviceInfo before the post, so subscribers that read
            // DeviceInfo get the new value.
            DeviceInfo.setGlassesBatteryPower(body.bat)
            Logger2.log("onGlasBatteryUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_battery_upload", body)
        }

        override fun onSpeakerStateUpload(bean: SpeakerStateUploadBean?) {
            super.onSpeakerStateUpload(bean)
            val body = bean?.body as SpeakerStateUploadBean.Body
            // The speaker state is written to DeviceInfo first. A stat of 4 has already cleared
            // the stored speaker by the time subscribers run.
            updateSpeakerState(body)
            Logger2.log("onSpeakerStateUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_speaker_state_upload", body)
        }

        override fun onSpeakerSearchStateUpload(bean: SpeakerSearchStateUploadBean?) {
            super.onSpeakerSearchStateUpload(bean)
            val body = bean?.body as SpeakerSearchStateUploadBean.Body
            Logger2.log("onSpeakerStateUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_speaker_search_state_upload", body)
        }

        override fun onSpeakerSearchInfoUpload(bean: SpeakerSearchInfoUploadBean?) {
            super.onSpeakerSearchInfoUpload(bean)
            val body = bean?.body as SpeakerSearchInfoUploadBean.Body
            Logger2.log("onSpeakerSearchInfoUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_speaker_search_info_upload", body)
        }

        override fun onRingStateUpload(bean: RingStateUploadBean?) {
            super.onRingStateUpload(bean)
            val body = bean?.body as RingStateUploadBean.Body
            // The ring state is written to DeviceInfo before the post, following the rules in
            // updateRingState.
            updateRingState(body)
            Logger2.log("RingStateUploadBean: $body")
            EventBus.get().post("key_msg_go2_glasses_ring_state_upload", body)
        }

        override fun onRingSearchStateUpload(bean: RingSearchStateUploadBean?) {
            super.onRingSearchStateUpload(bean)
            val body = bean?.body as RingSearchStateUploadBean.Body
            // Stores the raw stat from the latest search state upload. Apart from any outside
            // writer through the public setter, only resetState changes this field.
            ringSearchState = body.stat
            Logger2.log("onRingSearchStateUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_ring_search_state_upload", body)
        }

        override fun onSetGlasLang(message: GlasSystemLangMessage?) {
            super.onSetGlasLang(message)
            // Like the similar overrides below, this only logs the cast body. The cast still
            // throws if the message or its body is null.
            Logger2.log("onSetGlasLang: ${message?.body as GlasSystemLangMessage.Body}")
        }

        override fun onGlasInfoReq(message: ReqGlasInfoMessage?) {
            super.onGlasInfoReq(message)
        }

        override fun onGlasTransConfig() {
            super.onGlasTransConfig()
        }

        override fun onSetNet(message: NetMessage?) {
            super.onSetNet(message)
            Logger2.log("onSetNet: ${message?.body as NetMessage.Body}")
        }

        override fun onCleanGlassesCacheReq(message: CleanCacheMessage?) {
            super.onCleanGlassesCacheReq(message)
            // No cast here, so a null message or body is logged as null rather than throwing.
            Logger2.log("onCleanGlassesCacheReq: ${message?.body}")
        }

        override fun onSetTimeZone(message: TimeZoneMessage?) {
            super.onSetTimeZone(message)
            Logger2.log("onSetTimeZone: ${message?.body as TimeZoneMessage.Body}")
        }

        override fun onSetGlassesBrightness(message: SetBrightnessMessage?) {
            super.onSetGlassesBrightness(message)
            Logger2.log("onSetGlassesBrightness: ${message?.body as SetBrightnessMessage.Body}")
        }

        override fun onSetGlassesVolume(message: SetVolumeMessage?) {
            super.onSetGlassesVolume(message)
            Logger2.log("onSetGlassesVolume: ${message?.body as SetVolumeMessage.Body}")
        }

        override fun onResetGlasesReq(message: ResetMessage?) {
            super.onResetGlasesReq(message)
            Logger2.log("onResetGlasesReq: ${message?.body}")
        }

        override fun onPromptSetSpeed(bean: PromptSetSpeedBean?) {
            super.onPromptSetSpeed(bean)
            Logger2.log("onPromptSetSpeed: ${bean?.body as PromptSetSpeedBean.Body}")
        }

        override fun onPromptSetFont(bean: PromptSetFontBean?) {
            super.onPromptSetFont(bean)
            Logger2.log("onPromptSetFont: ${bean?.body as PromptSetFontBean.Body}")
        }

        override fun onPromptSetLine(bean: PromptSetLineBean?) {
            super.onPromptSetLine(bean)
            Logger2.log("onPromptSetLine: ${bean?.body as PromptSetLineBean.Body}")
        }

        override fun onPromptTurnPageMode(bean: PromptTurnPageModeBean?) {
            super.onPromptTurnPageMode(bean)
            Logger2.log("onPromptTurnPageMode: ${bean?.body as PromptTurnPageModeBean.Body}")
        }

        override fun onPromptSyncConfigs(bean: PromptSyncConfigBean?) {
            super.onPromptSyncConfigs(bean)
            Logger2.log("onPromptSyncConfigs: ${bean?.body as PromptSyncConfigBean.Body}")
        }

        override fun onPromptSyncFileReq(req: PromptSyncFileReq?) {
            super.onPromptSyncFileReq(req)
        }

        override fun onPromptSyncFileCancel(bean: PromptSyncFileCancelBean?) {
            super.onPromptSyncFileCancel(bean)
        }

        override fun onPromptSyncReadUpload(message: PromptSyncReadyUploadMessage?) {
            super.onPromptSyncReadUpload(message)
            val body = message?.body as PromptSyncReadyUploadMessage.Body
            Logger2.log("onPromptSyncReadUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_prompt_sync_ready_upload", body)
        }

        override fun onPromptSyncStateUpload(message: PrompSyncStateUploadMessage?) {
            super.onPromptSyncStateUpload(message)
            val body = message?.body as PrompSyncStateUploadMessage.Body
            Logger2.log("onPromptSyncStateUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_prompt_sync_state_upload", body)
        }

        override fun onConnectRingReq(bean: ConnectRingBean?) {
            super.onConnectRingReq(bean)
            Logger2.log("onConnectRingReq: ${bean?.body}")
        }

        override fun onRemoveRing(bean: RemoveRingBean?) {
            super.onRemoveRing(bean)
            Logger2.log("onRemoveRing: ${bean?.body as RemoveRingBean.Body}")
        }

        override fun onDisconnectRingReq(bean: DisconnectRingBean?) {
            super.onDisconnectRingReq(bean)
            Logger2.log("onDisconnectRingReq: ${bean?.body as DisconnectRingBean.Body}")
        }

        override fun onRingBatteryUpload(bean: RingBatteryUploadBean?) {
            super.onRingBatteryUpload(bean)
            Logger2.log("onRingBatteryUpload: ${bean?.body as RingBatteryUploadBean.Body}")
        }

        override fun onRingUpdateFirmReq(bean: RingUpdateFirmBean?) {
            super.onRingUpdateFirmReq(bean)
            Logger2.log("onRingUpdateFirmReq: ${bean?.body}")
        }

        override fun onConnectSpkReq(bean: ConnectSpeakerBean?) {
            super.onConnectSpkReq(bean)
            Logger2.log("onConnectSpkReq: ${bean?.body as ConnectSpeakerBean.Body}")
        }

        override fun onFindSpkReq(bean: FindSpeakerBean?) {
            super.onFindSpkReq(bean)
            Logger2.log("onFindSpkReq: ${bean?.body}")
        }

        override fun onDisconnectSpkReq(bean: DisConnectSpeakerBean?) {
            super.onDisconnectSpkReq(bean)
            Logger2.log("onDisconnectSpkReq: ${bean?.body as DisConnectSpeakerBean.Body}")
        }

        override fun onRemoveSpkReq(bean: RemoveSpeakerBean?) {
            super.onRemoveSpkReq(bean)
            Logger2.log("onRemoveSpkReq: ${bean?.body as RemoveSpeakerBean.Body}")
        }

        override fun onCustomTranslateSet(bean: CustomTranslateBean?) {
            super.onCustomTranslateSet(bean)
            Logger2.log("onCustomTranslateSet: ${bean?.body as CustomTranslateBean.Body}")
        }

        override fun onTransDisplayModeListResp(bean: TransDisplayModeListRespBean?) {
            super.onTransDisplayModeListResp(bean)
            val body = bean?.body as TransDisplayModeListRespBean.Body
            Logger2.log("onTransDisplayModeListResp: $body")
            // This handler caches the mode lists but posts no event. Consumers read them from
            // DeviceInfo.
            updateDisplayModes(body)
        }

        override fun onTransSetLang(bean: TransSetLangBean?) {
            super.onTransSetLang(bean)
        }

        override fun onTransSetFont(bean: TransSetFontBean?) {
            super.onTransSetFont(bean)
        }

        override fun onTransSetLine(bean: TransSetLineBean?) {
            super.onTransSetLine(bean)
        }

        override fun onTransSetRole(bean: TransSetRoleBean?) {
            super.onTransSetRole(bean)
            val body = bean?.body as TransSetRoleBean.Body
            Logger2.log("onTransSetRole: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_record_role_change", body)
        }

        override fun onTransState(bean: TransSetStateBean?) {
            super.onTransState(bean)
            val body = bean?.body as TransSetStateBean.Body
            Logger2.log("onTransState: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_state", body)
        }

        override fun onTransStateUpload(bean: TransStateUploadBean?) {
            super.onTransStateUpload(bean)
            val body = bean?.body as TransStateUploadBean.Body
            Logger2.log("onTransStateUpload: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_status_reported", body)
        }

        override fun onTransEnableRed(bean: TransEnableRedBean?) {
            super.onTransEnableRed(bean)
            val body = bean?.body as TransEnableRedBean.Body
            Logger2.log("onTransEnableRed: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_noise_reduction_status", body)
        }

        override fun onTransEnableWF(bean: TransEnableWFBean?) {
            super.onTransEnableWF(bean)
            val body = bean?.body as TransEnableWFBean.Body
            Logger2.log("onTransEnableWF: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_swear_word_blocking_status", body)
        }

        override fun onTransSyncConfig(bean: TransSyncConfigBean?) {
            super.onTransSyncConfig(bean)
            val body = bean?.body as TransSyncConfigBean.Body
            Logger2.log("onTransSyncConfig: $body")
            EventBus.get().post("key_msg_go2_glasses_translate_sync_config_info", body)
        }

        override fun onTransStateOp(bean: TransStateOpBean?) {
            super.onTransStateOp(bean)
            val body = bean?.body as TransStateOpBean.Body
            Logger2.log("onTransStateOp: $body")
            // The turn-on results reach TranslateStateManager before the event is posted.
            forwardTransStateOp(body)
            EventBus.get().post("key_msg_go2_glasses_turn_on_translation_results", body)
        }

        override fun onGlasTransOfflineLangListResp(bean: TransOfflineLangListRespBean?) {
            super.onGlasTransOfflineLangListResp(bean)
            val body = bean?.body as TransOfflineLangListRespBean.Body
            Logger2.log("onGlasTransOfflineLangListResp: $body")
            // Reads body.lang.size, so the lang list must be non-null here. The same list is then
            // saved and posted.
            Logger2.log("getOfflineTranslationList size:" + body.lang.size)
            updateOfflineLanguages(body)
            EventBus.get().post("key_msg_go2_glasses_offline_translations_list", body)
        }

    }
    /**
     * Starts at -1 and returns to -1 in resetState. Any other value is the last stat reported by
     * onRingSearchStateUpload. The setter is public.
     */
    var ringSearchState: Int = -1
    /**
     * The private setter limits writes to this class: updateDeviceInfo sets it from firmPlatform,
     * and resetState restores "B".
     */
    var platformCode: String = "B"
        private set

    /**
     * A null ack is ignored. Only two ack types have an effect: for example, type
     * "ack_trans_display_mode_list_req" calls markActionPending, while any other type falls
     * through the when and does nothing.
     */
    fun handleAck(ack: Ack?) {
        if (ack == null) {
            return
        }
        when (ack.type) {
            "ack_trans_sound_source_separation_set" -> TranslateStateManager.getInstance().markStatePending()
            "ack_trans_display_mode_list_req" -> TranslateStateManager.getInstance().markActionPending()
        }
    }

    /**
     * Fans one info body out to several stores in a fixed order: the protocol and firmware version
     * managers, then serial and version, battery, current Wi-Fi, ring and speaker in DeviceInfo.
     * protocol, firm_ver, mac, sn and last_wifi must be non-null, because each !! throws on null.
     * Writes made before such a throw stay in place.
     */
    fun updateDeviceInfo(body: GlasInfoMessage.Body){
        val mac: String? = body.mac
        val sn: String? = body.sn
        val firm_ver: String? = body.firm_ver
        val last_wifi: String? = body.last_wifi
        val wifi_stat: Int = body.wifi_stat

        val bat: Int = body.bat
        val protocol: String? = body.protocol
        val firmPlatform: String? = body.firmPlatform
        // A null firmPlatform falls back to "B". Any other value is stored unchanged and later
        // read through platformCode.
        platformCode = firmPlatform ?: "B"

        // Both version managers are updated before DeviceInfo, so they already hold the new
        // protocol and firmware strings when DeviceInfo changes.
        ProtocolVersionManager.getInstance().updateVersion(protocol!!)
        Go2FirmwareCompatibleManager.getInstance().updateVersion(firm_ver!!)
        // firm_ver is already non-null through the !! on the line above, so it is passed without
        // another assertion.
        DeviceInfo.updateDeviceSnAndVersion(mac!!, sn!!, firm_ver)

        DeviceInfo.setGlassesBatteryPower(bat)
        // The last connected network name and wifi_stat are stored together. wifi_stat becomes the
        // connectionStatus of the GlassesWiFiInfo.
        DeviceInfo.setGlassesCurrentWifi(GlassesWiFiInfo(last_wifi!!, connectionStatus = wifi_stat))

        val ring: String? = body.ring
        val ring_mac: String? = body.ring_mac
        val ring_firm_ver: String? = body.ring_firm_ver
        val ring_bat: Int = body.ring_bat
        val ring_stat: Int = body.ring_stat
        // With ring_stat 4, an empty GlassesRingInfo replaces the stored ring and the other ring
        // fields are never read, so they may be null. Any other stat needs ring, ring_mac and
        // ring_firm_ver non-null: ring_stat 1 with ring null throws at the !!.
        if (ring_stat == 4) {
            DeviceInfo.setRingInfo(GlassesRingInfo())
        } else {
            DeviceInfo.setRingInfo(GlassesRingInfo(ring!!, ring_mac!!, ring_firm_ver!!, ring_bat, ring_stat))
        }

        val spk: String? = body.spk
        val spk_mac: String? = body.spk_mac
        val spk_bat: Int = body.spk_bat
        val spk_stat: Int = body.spk_stat
        // This follows the same rule as the ring block. spk_stat 4 stores an empty
        // GlassesSpeakerInfo, and any other stat requires spk and spk_mac to be non-null.
        if (spk_stat == 4) {
            DeviceInfo.setGlassesSpeakerInfo(GlassesSpeakerInfo())
        } else {
            DeviceInfo.setGlassesSpeakerInfo(GlassesSpeakerInfo(spk!!, spk_mac!!, spk_bat, spk_stat))
        }
    }

    fun updateOfflineLanguages(body: TransOfflineLangListRespBean.Body) {
        // Hands the offline language list to the translate language helper, which saves it.
        GlassesTranslateLanguageHelper.getInstance().saveOfflineLanguageList(body.lang)
    }

    /**
     * One response fills both the online and the offline display mode lists, each replacing its
     * own DeviceInfo entry.
     */
    fun updateDisplayModes(body: TransDisplayModeListRespBean.Body) {
        DeviceInfo.setGlassesTranslationDisplayModeLists(body.mode)
        DeviceInfo.setGlassesOfflineTranslationDisplayModeLists(body.offli_mode)
    }

    fun updateRingState(body: RingStateUploadBean.Body) {
        val sn = body.sn
        val mac = body.mac
        val name = body.name
        val stat = body.stat
        // stat 0 or 1 updates the stored ring's mac and name and passes stat as level, so mac and
        // name must be non-null. stat 4 replaces the ring with an empty GlassesRingInfo. Any other
        // stat, for example 2, leaves DeviceInfo unchanged.
        when (stat) {
            0, 1 -> DeviceInfo.updateRingInfo(mac!!, name!!, level = stat)
            4 -> DeviceInfo.setRingInfo(GlassesRingInfo())
            else -> {}
        }
    }

    fun updateSpeakerState(body: SpeakerStateUploadBean.Body) {
        val name = body.name
        val mac = body.mac
        val stat = body.stat
        // This uses the same branches as updateRingState. stat 0 or 1 updates mac, name and state
        // and requires both strings non-null. stat 4 clears the speaker, and other values change
        // nothing.
        when (stat) {
            0, 1 -> DeviceInfo.updateSpeakerInfo(mac!!, name!!, stat)
            4 -> DeviceInfo.setGlassesSpeakerInfo(GlassesSpeakerInfo())
            else -> {}
        }
    }

    fun forwardTransStateOp(body: TransStateOpBean.Body) {
        // The body is passed through unchanged. onTransStateOp calls this before posting its
        // event.
        TranslateStateManager.getInstance().updateTurnOnResults(body)
    }

    /**
     * Pairs with unsubscribeEvents, which detaches the same three helpers and the same bind status
     * observer in the same order.
     */
    fun subscribeEvents() {
        GlassesAuthenticationHelper.getInstance().registerAuthFeedbackObserver()
        TranslateStateManager.getInstance().registerObserver()
        GlassesPromptSyncHelper.getInstance().registerObservers()
        // bindStateObserver is a field, so removeObserver in unsubscribeEvents receives the very
        // instance registered here.
        EventBus.get().observe("bind_status", bindStateObserver)
    }

    fun unsubscribeEvents() {
        GlassesAuthenticationHelper.getInstance().unregisterAuthFeedbackObserver()
        TranslateStateManager.getInstance().unregisterObserver()
        GlassesPromptSyncHelper.getInstance().unregisterObservers()
        EventBus.get().removeObserver("bind_status", bindStateObserver)
    }

    fun registerCallback() {
        // Hands the single protocolListener instance to Go2Protocol. Until this runs, none of the
        // overrides above receive messages from it.
        Go2Protocol.get().setCallback(protocolListener)
    }

    /**
     * Called from the bindFailure branch and after auth feedback is posted. It returns
     * ringSearchState to -1 and platformCode to "B", then resets TranslateStateManager.
     */
    fun resetState() {
        ringSearchState = -1
        platformCode = "B"
        TranslateStateManager.getInstance().reset()
    }

    companion object {
        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: GlassesMessageManager? = null

        /**
         * Uses double-checked locking. The field is read once without the lock, then read again
         * inside synchronized, so two threads that both saw null still create only one
         * GlassesMessageManager.
         */
        fun getInstance(): GlassesMessageManager {
            var manager = instance
            if (manager == null) {
                synchronized(this) {
                    manager = instance
                    if (manager == null) {
                        manager = GlassesMessageManager()
                        instance = manager
                    }
                }
            }
            // Both paths leave manager non-null, either from the field or from the new instance,
            // so the assertion cannot fail.
            return manager!!
        }
    }
}
