/*
 * Keeps the glasses app's device state and display and translation settings in MMKV key-value
 * storage, reached through static members of the companion object. Plain flags and numbers go
 * straight through MMKVUtils, each with its own default. Structured records (Wi-Fi, speaker, ring,
 * language, zalvalix config and bonded devices) are stored as Gson JSON strings and rebuilt on
 * read, and a null or empty string means nothing has been stored yet. The bonded-device functions
 * share two keys: "bind_device" holds the list and "current_device" holds the selected entry.
 * Saving a binding writes both keys, removing one rewrites the list and drops the current entry,
 * and clearDeviceCache wipes them. The end of the companion exposes the same values under other
 * names and as properties, so each alias reads and writes the same key as the function it wraps.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import ble.BleManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.beans.ZalvalixConfigEntity
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.bean.GlassesRingInfo
import com.lorlania.inmolife.module_go2device.bean.GlassesSpeakerInfo
import com.lorlania.inmolife.module_go2device.bean.GlassesWiFiInfo
import logging.Logger2

/**
 * Holds no instance state: callers use the companion members and the nested callback interface
 * directly, through the class name.
 */
abstract class DeviceInfo {

    /**
     * The lastRemoveTime field below lives only in memory for the process and starts at 0, so the
     * first removal is never throttled. It is a different value from the persisted
     * "lastRemoveTime" key that getLastRemoveTime reads.
     */
    companion object {
        // 上次移除设备时间
        private var lastRemoveTime: Long = 0L

        /*是否开启脏话屏蔽*/
        fun isSwearWordBlocking(): Boolean {
            // Reads false until the flag has been written; getOptionK and setOptionK reach this
            // same key.
            return MMKVUtils.getBoolean(
                "key_preference_go2_public_settings_swear_word_blocking",
                false
            )
        }

        fun setSwearWordBlocking(swearWordBlocking: Boolean) {
            MMKVUtils.putBoolean(
                "key_preference_go2_public_settings_swear_word_blocking",
                swearWordBlocking
            )
        }

        /*获取眼镜电池信息*/
        fun getGlassesBatteryPower(): Int {
            // Reports 100 until a level has been saved, so an unknown battery reads as full.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_battery_power",
                100
            )
        }

        /*保存眼镜电池信息*/
        fun setGlassesBatteryPower(glassesBatteryPower: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_battery_power",
                glassesBatteryPower
            )
        }

        /*获取眼镜亮度信息*/
        fun getGlassesBrightness(): Int {
            // Gives 30 until a brightness has been saved; the setter stores any value without
            // range checks.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_brightness",
                30
            )
        }

        /*保存眼镜亮度信息*/
        fun setGlassesBrightness(glassesBrightness: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_brightness",
                glassesBrightness
            )
        }

        /*获取眼镜当前连接的WIFI信息*/
        fun getGlassesCurrentWifi(): GlassesWiFiInfo {
            // The Wi-Fi record is a JSON string. A missing or empty value yields a freshly
            // constructed GlassesWiFiInfo rather than null.
            val glassesWifi =
                MMKVUtils.getString("key_preference_go2_glasses_current_wifi")
            return if (glassesWifi.isNullOrEmpty()) {
                GlassesWiFiInfo()
            } else {
                GsonUtils.fromJson(glassesWifi, GlassesWiFiInfo::class.java)
            }
        }

        /*保存眼镜当前连接的WIFI信息*/
        fun setGlassesCurrentWifi(glassesCurrentWifi: GlassesWiFiInfo) {
            // Serializes the whole object, so the stored record is replaced, not merged.
            // clearDeviceCache removes this key.
            val value = GsonUtils.toJson(glassesCurrentWifi)
            MMKVUtils.putString("key_preference_go2_glasses_current_wifi", value)
        }

        /*获取眼镜定向拾音是否开启*/
        fun isGlassesDirectionalPickup(): Boolean {
            // Reads false until written; getOptionQ and setOptionQ use the same key.
            return MMKVUtils.getBoolean(
                "key_preference_go2_glasses_directional_pickup",
                false
            )
        }

        /*保存眼镜定向拾音是否开启*/
        fun setGlassesDirectionalPickup(glassesDirectionalPickup: Boolean) {
            MMKVUtils.putBoolean(
                "key_preference_go2_glasses_directional_pickup",
                glassesDirectionalPickup
            )
        }

        /*获取眼镜启用离线翻译时的显示方式*/
        fun getGlassesOfflineTranslationDisplayMode(): Int {
            // No default is passed, so a missing key returns whatever MMKVUtils.getInt uses as its
            // own default.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_offline_translation_display_mode"
            )
        }

        /*保存眼镜启用离线翻译时的显示方式*/
        fun setGlassesOfflineTranslationDisplayMode(glassesOfflineTranslationDisplayMode: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_offline_translation_display_mode",
                glassesOfflineTranslationDisplayMode
            )
        }

        /*获取眼镜播放音量*/
        fun getGlassesPlaybackVolume(): Int {
            // Gives 30 until a volume has been saved; getVolume, setVolume and the
            // glassesPlaybackVolume property all go through this key.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_playback_volume",
                30
            )
        }

        /*保存眼镜播放音量*/
        fun setGlassesPlaybackVolume(glassesPlaybackVolume: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_playback_volume",
                glassesPlaybackVolume
            )
        }

        fun getGlassesSpeakerInfo(): GlassesSpeakerInfo {
            // The speaker record is stored as JSON. A missing or empty value gives a default
            // GlassesSpeakerInfo, which updateSpeakerInfo then inspects.
            val speaker =
                MMKVUtils.getString("key_preference_go2_glasses_speaker_info")
            return if (speaker.isNullOrEmpty()) {
                GlassesSpeakerInfo()
            } else {
                GsonUtils.fromJson(speaker, GlassesSpeakerInfo::class.java)
            }
        }

        fun updateSpeakerInfo(mac: String, name: String, volume: Int) {
            // Merges a partial update. An empty mac or name, or a volume of -1, means "leave that
            // field as stored", and the volume argument is written into connectionStatus.
            var speaker = getGlassesSpeakerInfo()
            // A stored record with an empty mac counts as no speaker. The record is then rebuilt
            // from the arguments exactly as given, without the empty and -1 checks. For example,
            // updateSpeakerInfo("", "Desk", -1) on an empty store saves connectionStatus -1 with
            // an empty mac, so the next call also takes this branch.
            if (speaker.mac.isEmpty()) {
                setGlassesSpeakerInfo(GlassesSpeakerInfo(name, mac, connectionStatus = volume))
            } else {
                // Each copy replaces one field of the data class, so only supplied values change.
                // For example, a stored connectionStatus of 3 followed by updateSpeakerInfo("",
                // "Desk", -1) keeps the mac and the 3 and changes only the name.
                if (mac.isNotEmpty()) {
                    speaker = speaker.copy(mac = mac)
                }
                if (name.isNotEmpty()) {
                    speaker = speaker.copy(name = name)
                }
                if (volume != -1) {
                    speaker = speaker.copy(connectionStatus = volume)
                }
                setGlassesSpeakerInfo(speaker)
            }
        }

        fun setGlassesSpeakerInfo(speaker: GlassesSpeakerInfo) {
            // Overwrites the whole stored record with the given object.
            val value = GsonUtils.toJson(speaker)
            MMKVUtils.putString("key_preference_go2_glasses_speaker_info", value)
        }

        /*获取眼镜启用离线翻译时允许用户选择的显示方式，例如：1,2*/
        fun getGlassesOfflineTranslationDisplayModeLists(): List<Int> {
            // The allowed modes are stored as a JSON int array such as [1,2]. A missing or empty
            // value gives an empty list rather than null.
            val glassesOfflineTranslationDisplayModeLists =
                MMKVUtils.getString("key_preference_go2_glasses_offline_translation_display_mode_lists")
            return if (glassesOfflineTranslationDisplayModeLists.isNullOrEmpty()) {
                emptyList<Int>()
            } else {
                GsonUtils.fromJson(
                    glassesOfflineTranslationDisplayModeLists,
                    Array<Int>::class.java
                ).toList()
            }
        }

        /*保存眼镜启用离线翻译时允许用户选择的显示方式，例如：1,2*/
        fun setGlassesOfflineTranslationDisplayModeLists(glassesOfflineTranslationDisplayModeLists: List<Int>) {
            // Gson writes the list as a JSON array, which the matching getter reads back through
            // Array<Int> and converts to a List.
            val value = GsonUtils.toJson(glassesOfflineTranslationDisplayModeLists)
            MMKVUtils.putString(
                "key_preference_go2_glasses_offline_translation_display_mode_lists",
                value
            )
        }

        /*获取眼镜翻译时允许用户选择的显示方式，例如：1,2*/
        fun getGlassesTranslationDisplayModeLists(): List<Int> {
            // Same format as the offline list but kept under its own key, so the two lists are set
            // independently.
            val glassesTranslationDisplayModeLists =
                MMKVUtils.getString("key_preference_go2_glasses_translation_display_mode_lists")
            return if (glassesTranslationDisplayModeLists.isNullOrEmpty()) {
                emptyList<Int>()
            } else {
                GsonUtils.fromJson(
                    glassesTranslationDisplayModeLists,
                    Array<Int>::class.java
                ).toList()
            }
        }

        /*保存眼镜翻译时允许用户选择的显示方式，例如：1,2*/
        fun setGlassesTranslationDisplayModeLists(glassesTranslationDisplayModeLists: List<Int>) {
            val value = GsonUtils.toJson(glassesTranslationDisplayModeLists)
            MMKVUtils.putString(
                "key_preference_go2_glasses_translation_display_mode_lists",
                value
            )
        }

        /*获取对话翻译界面是否显示到 to-Speak 区域*/
        fun isGlassesTranslationDialogueShowYourselfToSpeak(): Boolean {
            // Defaults to true, unlike most flags here; isOnlineAvailable and getOptionI read the
            // same key.
            return MMKVUtils.getBoolean(
                "key_preference_go2_glasses_translation_dialogue_show_yourself_to_speak",
                true
            )
        }

        /*保存对话翻译界面是否显示到 to-Speak 区域*/
        fun setGlassesTranslationDialogueShowYourselfToSpeak(glassesTranslationDialogueShowYourselfToSpeak: Boolean) {
            MMKVUtils.putBoolean(
                "key_preference_go2_glasses_translation_dialogue_show_yourself_to_speak",
                glassesTranslationDialogueShowYourselfToSpeak
            )
        }

        /*获取眼镜翻译时的显示方式*/
        fun getGlassesTranslationDisplayMode(): Int {
            // No default is passed, so a missing key returns MMKVUtils' own default. The
            // glassesTranslationDisplayMode property reads and writes this key.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_translation_display_mode"
            )
        }

        /*保存眼镜翻译时的显示方式*/
        fun setGlassesTranslationDisplayMode(glassesTranslationDisplayMode: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_translation_display_mode",
                glassesTranslationDisplayMode
            )
        }

        /*获取眼镜翻译交互界面的显示行数*/
        fun getGlassesTranslationDisplayNumberOfLines(): Int {
            // Gives 4 lines until set. getLineSpacing and setLineSpacing below read and write this
            // same key.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_translation_display_number_of_lines",
                4
            )
        }

        /*保存眼镜翻译交互界面的显示行数*/
        fun setGlassesTranslationDisplayNumberOfLines(glassesTranslationDisplayNumberOfLines: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_translation_display_number_of_lines",
                glassesTranslationDisplayNumberOfLines
            )
        }

        /*获取眼镜翻译界面显示文字的字号*/
        fun getGlassesTranslationFontSize(): Int {
            // Gives 2 until set. getTextSize, setTextSize and the glassesTranslationFontSize
            // property share this key.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_translation_font_size",
                2
            )
        }

        /*保存眼镜翻译界面显示文字的字号*/
        fun setGlassesTranslationFontSize(glassesTranslationFontSize: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_translation_font_size",
                glassesTranslationFontSize
            )
        }

        /*获取眼镜翻译兼听兼译是否仅显示双语字幕*/
        fun isGlassesTranslationListenAndInterpretBilingual(): Boolean {
            // Defaults to true. isOfflineAvailable, getOptionD and the matching property all read
            // this key.
            return MMKVUtils.getBoolean(
                "key_preference_go2_glasses_translation_listen_and_interpret_bilingual",
                true
            )
        }

        /*保存眼镜翻译兼听兼译是否仅显示双语字幕*/
        fun setGlassesTranslationListenAndInterpretBilingual(glassesTranslationListenAndInterpretBilingual: Boolean) {
            MMKVUtils.putBoolean(
                "key_preference_go2_glasses_translation_listen_and_interpret_bilingual",
                glassesTranslationListenAndInterpretBilingual
            )
        }

        /*获取眼镜翻译录音降噪是否启用*/
        fun isGlassesTranslationRecordingNoiseReduction(): Boolean {
            // Reads false until the key has been written.
            return MMKVUtils.getBoolean(
                "key_preference_go2_glasses_translation_recording_noise_reduction",
                false
            )
        }

        /*获取眼镜翻译场景*/
        fun getGlassesTranslationScenario(): Int {
            // No default is passed. setTranslationScene stores its argument here as given, and
            // updateTranslateMode stores 1 for dialogue and 0 otherwise.
            return MMKVUtils.getInt(
                "key_preference_go2_glasses_translation_scenario"
            )
        }

        /*保存眼镜翻译场景*/
        fun setGlassesTranslationScenario(glassesTranslationScenario: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_glasses_translation_scenario",
                glassesTranslationScenario
            )
        }

        /*获取眼镜翻译声音分离算法是否开启*/
        fun isGlassesTranslationSoundSourceSeparationAlgorithm(): Boolean {
            // Reads false until written; getOptionO and setOptionO share this key.
            return MMKVUtils.getBoolean(
                "key_preference_go2_glasses_translation_sound_source_separation_algorithm",
                false
            )
        }

        /*保存眼镜翻译声音分离算法是否开启*/
        fun setGlassesTranslationSoundSourceSeparationAlgorithm(glassesTranslationSoundSourceSeparationAlgorithm: Boolean) {
            MMKVUtils.putBoolean(
                "key_preference_go2_glasses_translation_sound_source_separation_algorithm",
                glassesTranslationSoundSourceSeparationAlgorithm
            )
        }

        /*获取手机翻译界面文字的行间距*/
        fun getPhoneTranslationFontLineSpacing(): Int {
            // Gives 2 until set; getLetterSpacing and setLetterSpacing use this key.
            return MMKVUtils.getInt(
                "key_preference_go2_phone_translation_font_line_spacing",
                2
            )
        }

        /*保存手机翻译界面文字的行间距*/
        fun setPhoneTranslationFontLineSpacing(phoneTranslationFontLineSpacing: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_phone_translation_font_line_spacing",
                phoneTranslationFontLineSpacing
            )
        }

        /*获取手机翻译界面文字的字号*/
        fun getPhoneTranslationFontSize(): Int {
            // Gives 3 until set; getWordSpacing and setWordSpacing use this key.
            return MMKVUtils.getInt(
                "key_preference_go2_phone_translation_font_size",
                3
            )
        }

        /*保存手机翻译界面文字的字号*/
        fun setPhoneTranslationFontSize(phoneTranslationFontSize: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_phone_translation_font_size",
                phoneTranslationFontSize
            )
        }

        /*获取眼镜语言*/
        fun getGlassesLanguage(): GlassesLanguageEntity {
            // A missing or empty value falls back to GlassesLanguageEntity().default_(), so a
            // fresh install still gets a language entity instead of null.
            val language =
                MMKVUtils.getString("key_preference_go2_glasses_language")
            return if (language.isNullOrEmpty()) {
                GlassesLanguageEntity().default_()
            } else {
                GsonUtils.fromJson(language, GlassesLanguageEntity::class.java)
            }
        }

        /*保存眼镜语言*/
        fun setGlassesLanguage(glassesLanguage: GlassesLanguageEntity) {
            // Stores the whole entity as JSON; saveLanguage writes through here.
            val value = GsonUtils.toJson(glassesLanguage)
            MMKVUtils.putString("key_preference_go2_glasses_language", value)
        }

        /*获取提词器配置*/
        fun getZalvalixConfig(): ZalvalixConfigEntity {
            val zalvalixConfig = MMKVUtils.getString(
                "key_preference_go2_zalvalix_configuration"
            )
            // A missing or empty value gives a default ZalvalixConfigEntity, which
            // updateZalvalixConfig then modifies.
            return if (zalvalixConfig.isNullOrEmpty()) {
                ZalvalixConfigEntity()
            } else {
                GsonUtils.fromJson(
                    zalvalixConfig,
                    ZalvalixConfigEntity::class.java
                )
            }
        }

        /*保存提词器配置，传入 -1 的项保持不变*/
        fun updateZalvalixConfig(
            branchModel: Int, zalvalixMode: Int, pageTurningMode: Int, fontSize: Int,
            displaysNumberOfRows: Int, linePlaybackSpeed: Int, pagePlaybackSpeed: Int,
        ) {
            // Reads the stored config, or a fresh default, and changes only the arguments that are
            // not -1. It then writes the whole entity back. For example, updateZalvalixConfig(-1,
            // -1, -1, 5, -1, -1, -1) sets fontSize to 5 and keeps the other six stored values.
            // Because -1 means "unchanged", this function cannot store -1 in any field.
            val entity = getZalvalixConfig()
            if (branchModel != -1) {
                entity.branchModel = branchModel
            }
            if (zalvalixMode != -1) {
                entity.zalvalixMode = zalvalixMode
            }
            if (pageTurningMode != -1) {
                entity.pageTurningMode = pageTurningMode
            }
            if (fontSize != -1) {
                entity.fontSize = fontSize
            }
            if (displaysNumberOfRows != -1) {
                entity.displaysNumberOfRows = displaysNumberOfRows
            }
            if (linePlaybackSpeed != -1) {
                entity.linePlaybackSpeed = linePlaybackSpeed
            }
            if (pagePlaybackSpeed != -1) {
                entity.pagePlaybackSpeed = pagePlaybackSpeed
            }
            // The full entity is serialized again, so every field is written, including those left
            // unchanged.
            val value = GsonUtils.toJson(entity)
            MMKVUtils.putString(
                "key_preference_go2_zalvalix_configuration",
                value
            )
        }

        fun getRingInfo(): GlassesRingInfo {
            // The ring record is stored as JSON. A missing or empty value gives a default
            // GlassesRingInfo.
            val ringInfo = MMKVUtils.getString("key_preference_go2_ring_info")
            return if (ringInfo.isNullOrEmpty()) {
                GlassesRingInfo()
            } else {
                GsonUtils.fromJson(ringInfo, GlassesRingInfo::class.java)
            }
        }

        fun updateRingInfo(
            mac: String = "",
            name: String = "",
            firmwareVersion: String = "",
            battery: Int = -1,
            level: Int = -1
        ) {
            // An empty stored mac marks "no ring yet". The first call then builds the record from
            // the arguments, turning an unknown battery (-1) into 100 but storing level as given,
            // even -1. Later calls copy in only non-empty strings and values other than -1. For
            // example, updateRingInfo(mac = "M") saves battery 100 and level -1, and a later
            // updateRingInfo(battery = 40) keeps "M" and sets batteryPower to 40.
            var ringInfo = getRingInfo()
            if (ringInfo.mac.isEmpty()) {
                ringInfo = GlassesRingInfo(
                    name,
                    mac,
                    firmwareVersion,
                    if (battery == -1) 100 else battery,
                    level
                )
                setRingInfo(ringInfo)
            } else {
                if (mac.isNotEmpty()) {
                    ringInfo = ringInfo.copy(mac = mac)
                }
                if (name.isNotEmpty()) {
                    ringInfo = ringInfo.copy(name = name)
                }
                if (firmwareVersion.isNotEmpty()) {
                    ringInfo = ringInfo.copy(firmwareVersion = firmwareVersion)
                }
                if (battery != -1) {
                    ringInfo = ringInfo.copy(batteryPower = battery)
                }
                // The level argument is stored in the record's connectionStatus field.
                if (level != -1) {
                    ringInfo = ringInfo.copy(connectionStatus = level)
                }
                setRingInfo(ringInfo)
            }
        }

        fun setRingInfo(ringInfo: GlassesRingInfo) {
            // Overwrites the stored ring record with the given object.
            val value = GsonUtils.toJson(ringInfo)
            MMKVUtils.putString("key_preference_go2_ring_info", value)
        }

        /*获取临时保存的眼镜语言编码*/
        fun getTempGlassesLanguageCode(): Int {
            // Gives 0 until set; the tempGlassesLanguageCode property uses this key.
            return MMKVUtils.getInt(
                "key_preference_go2_temp_glasses_language_code",
                0
            )
        }

        /*保存的临时眼镜语言编码*/
        fun setTempGlassesLanguageCode(tempGlassesLanguageCode: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_temp_glasses_language_code",
                tempGlassesLanguageCode
            )
        }

        /*获取临时保存的手机语言编码*/
        fun getTempPhoneLanguageCode(): Int {
            // Gives 0 until set. The setter's parameter is named for glasses, but it writes the
            // phone key.
            return MMKVUtils.getInt(
                "key_preference_go2_temp_phone_language_code",
                0
            )
        }

        /*保存的临时手机语言编码*/
        fun setTempPhoneLanguageCode(tempGlassesLanguageCode: Int) {
            MMKVUtils.putInt(
                "key_preference_go2_temp_phone_language_code",
                tempGlassesLanguageCode
            )
        }

        // 获取连接成功的modelId
        fun getConnectedModelId(): Int {
            // Gives 0 until set. The connectedModelId property and setDeviceType write this same
            // key.
            return MMKVUtils.getInt(
                "key_model_id_successfully_connected",
                0
            )
        }

        // 存储连接成功的modelId
        fun setConnectedModelId(modelId: Int) {
            MMKVUtils.putInt("key_model_id_successfully_connected", modelId)
        }

        fun getRemoteBluetoothDevice(mac: String): BluetoothDevice? {
            // Asks the platform Bluetooth adapter held by BleManager for a device object by
            // address. Android's getRemoteDevice throws IllegalArgumentException for a malformed
            // address.
            return BleManager.getInstance()
                .getBluetoothAdapter().getRemoteDevice(mac)
        }

        fun createDefaultBondedList(): MutableList<BondedInfo> {
            // Builds a one-entry list with empty local and remote DeviceInfo, bondedTime set to
            // now and state "binding". getBondedDeviceList returns this list when nothing usable
            // is stored, so that function never returns an empty list.
            val bondedList = ArrayList<BondedInfo>()
            bondedList.add(
                BondedInfo(
                    BondedInfo.DeviceInfo(),
                    BondedInfo.DeviceInfo(),
                ).apply {
                    bondedTime = System.currentTimeMillis()
                    state = "binding"
                }
            )
            return bondedList
        }

        /* 获取当前连接的设备信息*/
        fun getCurrentDevice(): BondedInfo? {
            // Returns null only when the key is missing or empty. Otherwise the value is the last
            // BondedInfo passed to saveCurrentDevice.
            val currentDevice = MMKVUtils.getString("current_device", "")
            return if (TextUtils.isEmpty(currentDevice)) {
                null
            } else {
                GsonUtils.fromJson(currentDevice, BondedInfo::class.java)
            }
        }

        /* 获取绑定的设备列表*/
        fun getBondedDeviceList(): MutableList<BondedInfo> {
            // Returns the bound list newest first, or the placeholder list from
            // createDefaultBondedList.
            val bondDevices = MMKVUtils.getString("bind_device", "")
            if (TextUtils.isEmpty(bondDevices).not()) {
                // GsonUtils.getListType wraps the element type into a List<BondedInfo> type, so
                // Gson builds BondedInfo objects rather than generic maps.
                val typeToken = object : TypeToken<BondedInfo>() {}.type
                var bondedDeviceList: ArrayList<BondedInfo>? = null
                try {
                    bondedDeviceList = GsonUtils.fromJson(
                        bondDevices,
                        GsonUtils.getListType(typeToken)
                    ) as ArrayList<BondedInfo>?
                } catch (ex: Exception) {
                    // 旧数据只保存了单个设备，转换为列表后重新保存
                    Logger2.write("getBondedDeviceList error:${ex.message}")
                    // Parsing as a list fails when the key holds a single object. This branch then
                    // reads the value as one BondedInfo, stamps it with the current time, rewrites
                    // the key as a one-item list and also saves it as the current device. The next
                    // read then takes the normal path.
                    bondedDeviceList = ArrayList()
                    val oldData = GsonUtils.fromJson(bondDevices, BondedInfo::class.java)
                    oldData.bondedTime = System.currentTimeMillis()
                    bondedDeviceList.add(oldData)
                    val json = GsonUtils.toJson(bondedDeviceList)
                    MMKVUtils.putString("bind_device", json)
                    saveCurrentDevice(oldData)
                }
                // A null or empty list falls through to the placeholder. Otherwise a new sorted
                // copy is returned; for example, bondedTime values 100, 300, 200 come back as 300,
                // 200, 100.
                if (bondedDeviceList != null && bondedDeviceList.size > 0) {
                    return bondedDeviceList.sortedByDescending { it.bondedTime }.toMutableList()
                }
            }
            Logger2.log(
                "getBondedDeviceList",
                "data:${GsonUtils.toJson(null)}"
            )
            // Nothing is written here, so the placeholder is never persisted by this call.
            return createDefaultBondedList()
        }

        fun findBondedInfoByAddress(
            bondedInfo: BondedInfo,
            bondedDeviceList: ArrayList<BondedInfo>
        ): BondedInfo? {
            // A linear scan that returns the first entry with the same remote address, or null.
            // Any later duplicates are not seen.
            for (mDeviceInfo in bondedDeviceList) {
                if (mDeviceInfo.remote.address == bondedInfo.remote.address) {
                    return mDeviceInfo
                }
            }
            return null
        }

        @SuppressLint("TimberTagFormat")
        fun saveBindDeviceInfo(bondedDevice: BondedInfo) {
            // The current device is saved first because saveCurrentDevice may copy a previous sn
            // into bondedDevice.remote. Doing this before serializing the list means the list
            // entry carries that sn too.
            saveCurrentDevice(bondedDevice)
            val bindDeviceList = MMKVUtils.getString("bind_device", "")
            // With no stored list, the device becomes a one-item list and is written without
            // sorting.
            if (TextUtils.isEmpty(bindDeviceList)) {
                val dataList = ArrayList<BondedInfo>()
                dataList.add(bondedDevice)
                MMKVUtils.putString("bind_device", GsonUtils.toJson(dataList))
            } else {
                val typeToken = object : TypeToken<BondedInfo>() {}.type
                // Parses the stored value as a list of BondedInfo, as getBondedDeviceList does on
                // its normal path.
                val bondedDeviceList = GsonUtils.fromJson(
                    bindDeviceList,
                    GsonUtils.getListType(typeToken)
                ) as ArrayList<BondedInfo>

                val mDeviceInfo =
                    findBondedInfoByAddress(bondedDevice, bondedDeviceList)
                // An entry with the same address is replaced rather than duplicated, so re-binding
                // keeps one record per address. The new record's bondedTime then decides its place
                // in the sorted list.
                if (mDeviceInfo != null) {
                    bondedDeviceList.remove(mDeviceInfo)
                    bondedDeviceList.add(bondedDevice)
                } else {
                    bondedDeviceList.add(bondedDevice)
                }
                val value =
                    GsonUtils.toJson(bondedDeviceList.sortedByDescending { it.bondedTime })
                MMKVUtils.putString("bind_device", value)
            }
        }

        @SuppressLint("TimberTagFormat")
        fun saveCurrentDevice(bondedDevice: BondedInfo) {
            // Carries the serial number over from the saved current device when four things hold:
            // the new record has the same address, its sn is empty, the old record has a remote
            // and the old sn is non-empty. For example, old {address A, sn S1} and new {address A,
            // sn ""} saves the new record with sn S1. A new record for address B keeps its own sn.
            val remote: BondedInfo.DeviceInfo = bondedDevice.remote
            val currentDevice = MMKVUtils.getString("current_device", "")
            if (TextUtils.isEmpty(currentDevice).not()) {
                val lastDevice = GsonUtils.fromJson(
                    currentDevice,
                    BondedInfo::class.java
                )
                if (lastDevice != null &&
                    lastDevice.remote != null &&
                    TextUtils.isEmpty(lastDevice.remote.sn).not() &&
                    remote.address == lastDevice.remote.address &&
                    TextUtils.isEmpty(remote.sn)
                ) {
                    Logger2.write("将上一次SN设置进来,当前mac:${remote.address},sn:${lastDevice.remote.sn}")
                    bondedDevice.remote.sn = lastDevice.remote.sn
                }
            }
            // The caller's bondedDevice was mutated above, so the caller also sees the carried sn
            // after this returns.
            val value = GsonUtils.toJson(bondedDevice)
            MMKVUtils.putString("current_device", value)
        }

        // 更新指定MAC地址设备的SN和版本号，并重新保存绑定信息
        fun updateDeviceSnAndVersion(mac: String, sn: String, version: String) {
            // Works on a freshly parsed list, so changes persist only through saveBindDeviceInfo
            // below. When nothing is stored, the list is the unsaved placeholder.
            val bondedDeviceList = getBondedDeviceList()
            var targetDevice: BondedInfo? = null
            // Updates only the first entry whose remote address equals mac, then stops.
            for (bondedInfo in bondedDeviceList) {
                val remote = bondedInfo.remote
                if (remote.address == mac) {
                    remote.sn = sn
                    remote.version = version
                    Logger2.write("设置sn:::::$mac:${bondedInfo.remote.sn}")
                    targetDevice = bondedInfo
                    break
                }
            }
            // Saving also makes this device the current_device and replaces its stored entry by
            // address. If no entry matches, nothing is written.
            if (targetDevice != null) {
                Logger2.write("去保存::${targetDevice.remote.sn}")
                saveBindDeviceInfo(targetDevice)
            }
        }

        // 根据MAC地址移除设备缓存
        @SuppressLint("TimberTagFormat")
        fun removeRemoteDeviceByAddress(
            remoteAddress: String,
            removeDeviceResult: RemoveDeviceResult
        ) {
            // An empty address returns at once without calling the callback.
            if (TextUtils.isEmpty(remoteAddress)) {
                return
            }
            // Calls within 800 ms of the last completed removal return without invoking the
            // callback. lastRemoveTime is set only at the end, so these early returns do not
            // extend the window.
            if (System.currentTimeMillis() - lastRemoveTime < 800) {
                return
            }
            // This list is never empty: with no stored data it is the one-entry placeholder, which
            // takes the clear-all branch below.
            val bondedDeviceList = getBondedDeviceList()
            val removeBonded: ArrayList<BondedInfo> = ArrayList()
            @Suppress("TimberArgCount")
            Logger2.log("removeRemoteDeviceByAddress,bondedDeviceList===>${GsonUtils.toJson(bondedDeviceList)}")
            if (bondedDeviceList != null) {
                // With at most one entry, the whole device cache is cleared whether or not
                // remoteAddress matches, and the callback gets true.
                if (bondedDeviceList.size <= 1) {
                    clearDeviceCache()
                    removeDeviceResult.onResult(true)
                } else {
                    // Collects every entry with the address, then removes them together so the
                    // list is not changed while it is being iterated. For example, entries A, B, A
                    // with address A leave just B.
                    for (bondedInfo in bondedDeviceList) {
                        if (bondedInfo.remote.address == remoteAddress) {
                            removeBonded.add(bondedInfo)
                        }
                    }
                    bondedDeviceList.removeAll(removeBonded)
                    Logger2.log("removeRemoteDeviceByAddress,remove list===>${GsonUtils.toJson(bondedDeviceList)}")
                    val value: String = GsonUtils.toJson(bondedDeviceList)
                    MMKVUtils.putString("bind_device", value)
                    // In this branch the current device is dropped whether or not it was the
                    // removed one. The callback gets false because other bindings remain, even
                    // when no entry matched.
                    MMKVUtils.remove("current_device")
                    removeDeviceResult.onResult(false)
                }
            }
            // Stamps the time only after a removal ran, which starts the next 800 ms window.
            lastRemoveTime = System.currentTimeMillis()
        }

        fun getDeviceModel(): String {
            // Returns an empty string when the key is absent.
            return MMKVUtils.getString("deviceModel", "")
        }

        fun isCurrentDeviceConnected(): Boolean {
            // Returns false when no current device is stored. Otherwise it asks BleManager whether
            // that stored address is connected now.
            val currentDevice = getCurrentDevice()
            val address = currentDevice?.remote?.address
            return address?.let { BleManager.getInstance().isConnected(it) } ?: false
        }


        /**
         * 清除设备缓存
         */
        fun clearDeviceCache() {
            // Only device-bound records are dropped: the bound list, the current device, ring,
            // Wi-Fi and speaker. Display, translation and zalvalix preferences stay.
            MMKVUtils.remove("bind_device")
            MMKVUtils.remove("current_device")
            MMKVUtils.remove("key_preference_go2_ring_info")
            MMKVUtils.remove("key_preference_go2_glasses_current_wifi")
            MMKVUtils.remove("key_preference_go2_glasses_speaker_info")
        }

        // ---- the same stored values under the names and forms other callers use ----

        fun getBondedInfo(): BondedInfo? = getCurrentDevice()

        val bondedInfo: BondedInfo?
            @JvmName("bondedInfoValue") get() = getCurrentDevice()

        fun currentBondedInfo(): BondedInfo? = getCurrentDevice()

        fun getCurrentBondedInfo(): BondedInfo? = getCurrentDevice()

        /**
         * A property view of the connected model id key, with default 0. Reads and writes go
         * through the getter and setter functions above.
         */
        var connectedModelId: Int
            @JvmName("connectedModelIdValue") get() = getConnectedModelId()
            @JvmName("connectedModelIdValue") set(value) = setConnectedModelId(value)

        /** -1: no model connected yet (the connected model id's "none"). */
        fun setDeviceType(type: Int) = setConnectedModelId(type)

        /**
         * Read-only view of "deviceModel"; it gives an empty string when the key is unset.
         */
        val deviceModel: String
            @JvmName("deviceModelValue") get() = getDeviceModel()

        fun getGlassesRingInfo(): GlassesRingInfo = getRingInfo()

        fun glassesSpeakerInfo(): GlassesSpeakerInfo = getGlassesSpeakerInfo()

        fun getWifiInfo(): GlassesWiFiInfo = getGlassesCurrentWifi()

        /**
         * The time the GO side stored last (GOS DeviceInfo.setLastRemoveTime, set when GO glasses
         * connect from the add-device scan); null while it never has, so the add-device home
         * opens the GO scan rather than the GO dashboard.
         */
        fun getLastRemoveTime(): Long? = MMKVUtils.getLong("lastRemoveTime", -1L).takeIf { it >= 0 }

        /**
         * Follows the same throttling and callback rules as removeRemoteDeviceByAddress.
         */
        fun removeDevice(remoteAddress: String, removeDeviceResult: RemoveDeviceResult) =
            removeRemoteDeviceByAddress(remoteAddress, removeDeviceResult)

        /**
         * The property and the function below both resolve through isCurrentDeviceConnected. The
         * getter is renamed on the JVM so it can coexist with isConnected().
         */
        val isConnected: Boolean
            @JvmName("isConnectedValue") get() = isCurrentDeviceConnected()

        fun isConnected(): Boolean = isCurrentDeviceConnected()

        fun saveLanguage(glassesLanguage: GlassesLanguageEntity) = setGlassesLanguage(glassesLanguage)

        fun savedLanguage(): GlassesLanguageEntity = getGlassesLanguage()

        /** 翻译场景：0 同听同译，1 对话 */
        fun setTranslationScene(scene: Int) = setGlassesTranslationScenario(scene)

        /** Records the scene the glasses started translating in: true for dialogue. */
        fun updateTranslateMode(isDialogue: Boolean) = setGlassesTranslationScenario(if (isDialogue) 1 else 0)

        /** 同听同译是否显示双语（显示模式 0，否则 1） */
        fun isOfflineAvailable(): Boolean = isGlassesTranslationListenAndInterpretBilingual()

        /** 对话是否显示自己说的话（显示模式 2，否则 3） */
        fun isOnlineAvailable(): Boolean = isGlassesTranslationDialogueShowYourselfToSpeak()

        /**
         * Read-only property over the stored scenario. It reflects whatever setTranslationScene or
         * updateTranslateMode wrote last.
         */
        val glassesTranslationScenario: Int
            @JvmName("glassesTranslationScenarioValue") get() = getGlassesTranslationScenario()

        val isGlassesTranslationListenAndInterpretBilingual: Boolean
            @JvmName("glassesTranslationListenAndInterpretBilingualValue") get() = isGlassesTranslationListenAndInterpretBilingual()

        val isGlassesTranslationDialogueShowYourselfToSpeak: Boolean
            @JvmName("glassesTranslationDialogueShowYourselfToSpeakValue") get() = isGlassesTranslationDialogueShowYourselfToSpeak()

        val isGlassesTranslationSoundSourceSeparationAlgorithm: Boolean
            @JvmName("glassesTranslationSoundSourceSeparationAlgorithmValue") get() = isGlassesTranslationSoundSourceSeparationAlgorithm()

        val glassesBrightness: Int
            @JvmName("glassesBrightnessValue") get() = getGlassesBrightness()

        val glassesPlaybackVolume: Int
            @JvmName("glassesPlaybackVolumeValue") get() = getGlassesPlaybackVolume()

        /**
         * Read-write property whose setter stores the value unchecked, the same as
         * setGlassesOfflineTranslationDisplayMode.
         */
        var glassesOfflineTranslationDisplayMode: Int
            @JvmName("glassesOfflineTranslationDisplayModeValue") get() = getGlassesOfflineTranslationDisplayMode()
            @JvmName("glassesOfflineTranslationDisplayModeValue") set(value) = setGlassesOfflineTranslationDisplayMode(value)

        var glassesTranslationDisplayMode: Int
            @JvmName("glassesTranslationDisplayModeValue") get() = getGlassesTranslationDisplayMode()
            @JvmName("glassesTranslationDisplayModeValue") set(value) = setGlassesTranslationDisplayMode(value)

        val glassesTranslationFontSize: Int
            @JvmName("glassesTranslationFontSizeValue") get() = getGlassesTranslationFontSize()

        val phoneTranslationFontLineSpacing: Int
            @JvmName("phoneTranslationFontLineSpacingValue") get() = getPhoneTranslationFontLineSpacing()

        /**
         * Both temp language code properties default to 0 and map directly to their getter and
         * setter functions.
         */
        var tempGlassesLanguageCode: Int
            @JvmName("tempGlassesLanguageCodeValue") get() = getTempGlassesLanguageCode()
            @JvmName("tempGlassesLanguageCodeValue") set(value) = setTempGlassesLanguageCode(value)

        var tempPhoneLanguageCode: Int
            @JvmName("tempPhoneLanguageCodeValue") get() = getTempPhoneLanguageCode()
            @JvmName("tempPhoneLanguageCodeValue") set(value) = setTempPhoneLanguageCode(value)

        // ---- the translate screen's scene-setting panel ----

        /** 眼镜翻译文字字号（1-3） */
        fun getTextSize(): Int = getGlassesTranslationFontSize()

        /**
         * Stores the value unchecked, so the 1-3 range in the getter's note is not enforced here.
         */
        fun setTextSize(value: Int) = setGlassesTranslationFontSize(value)

        /** 眼镜翻译显示行数（3-5） */
        fun getLineSpacing(): Int = getGlassesTranslationDisplayNumberOfLines()

        /**
         * Writes the number-of-lines key, the same key getGlassesTranslationDisplayNumberOfLines
         * reads.
         */
        fun setLineSpacing(value: Int) = setGlassesTranslationDisplayNumberOfLines(value)

        /** 手机翻译文字字号（1-5） */
        fun getWordSpacing(): Int = getPhoneTranslationFontSize()

        /**
         * Writes the phone font size key unchecked, whatever the 1-5 note says.
         */
        fun setWordSpacing(value: Int) = setPhoneTranslationFontSize(value)

        /** 手机翻译文字行间距（1-3） */
        fun getLetterSpacing(): Int = getPhoneTranslationFontLineSpacing()

        /**
         * Writes the phone line spacing key unchecked.
         */
        fun setLetterSpacing(value: Int) = setPhoneTranslationFontLineSpacing(value)

        /**
         * Volume getter over the playback volume key, default 30.
         */
        fun getVolume(): Int = getGlassesPlaybackVolume()

        fun setVolume(value: Int) = setGlassesPlaybackVolume(value)

        /**
         * Read-only here; it reads the same key as the glassesOfflineTranslationDisplayMode
         * property.
         */
        fun getOfflineMode(): Int = getGlassesOfflineTranslationDisplayMode()

        /** 双语对照 */
        fun getOptionD(): Boolean = isGlassesTranslationListenAndInterpretBilingual()

        /**
         * Writes the bilingual flag, whose default is true.
         */
        fun setOptionD(value: Boolean) = setGlassesTranslationListenAndInterpretBilingual(value)

        /** 显示自己说的话 */
        fun getOptionI(): Boolean = isGlassesTranslationDialogueShowYourselfToSpeak()

        /**
         * Writes the show-yourself flag, whose default is true.
         */
        fun setOptionI(value: Boolean) = setGlassesTranslationDialogueShowYourselfToSpeak(value)

        /** 声源分离 */
        fun getOptionO(): Boolean = isGlassesTranslationSoundSourceSeparationAlgorithm()

        /**
         * Writes the sound separation flag, whose default is false.
         */
        fun setOptionO(value: Boolean) = setGlassesTranslationSoundSourceSeparationAlgorithm(value)

        /** 定向拾音 */
        fun getOptionQ(): Boolean = isGlassesDirectionalPickup()

        /**
         * Writes the directional pickup flag, whose default is false.
         */
        fun setOptionQ(value: Boolean) = setGlassesDirectionalPickup(value)

        /** 脏话屏蔽 */
        fun getOptionK(): Boolean = isSwearWordBlocking()

        /**
         * Writes the swear word blocking flag, whose default is false.
         */
        fun setOptionK(value: Boolean) = setSwearWordBlocking(value)

    }

    /**
     * Callback for removeRemoteDeviceByAddress. It receives true when the whole device cache was
     * cleared, and false when only the given address was removed and other bindings remain. It is
     * not called for an empty address or a throttled call.
     */
    interface RemoveDeviceResult {
        fun onResult(isRemoveAll: Boolean)
    }
}
