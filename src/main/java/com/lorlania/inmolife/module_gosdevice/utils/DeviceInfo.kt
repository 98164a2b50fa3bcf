/*
 * Stores the glasses' pairing and settings state in MMKV, as JSON text or plain values, and
 * reports device activation and firmware version to the backend. The bonded-device list and the
 * current device are kept under two separate keys: saveBindDeviceInfo writes both, the
 * bondedDeviceList getter reads and repairs the list, and clearDeviceCache drops both. Special
 * brightness, silence mode and notification config are each stored as a JSON list; the save
 * methods overwrite the first entry, and the lookups need a connected BLE device and match entries
 * by MAC substring. Network calls subscribe on the IO scheduler, deliver on the main thread and
 * act only on response code "200".
 */
package com.lorlania.inmolife.module_gosdevice.utils

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.DeviceActiveReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_gosdevice.bean.AppInfo
import com.lorlania.inmolife.module_gosdevice.bean.NotifyConfigBean
import com.lorlania.inmolife.module_go2device.bean.SilenceModeBean
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_go2device.bean.ZalvalixSettingBean
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import logging.Logger2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import ble.BleManager

/**
 *    @Desc: 设备信息
 */
abstract class DeviceInfo {
    /**
     * All state is process-wide: every member lives in this companion, and apart from
     * lastRemoveTime it is read from and written to MMKV on each call, so nothing is cached
     * between calls.
     */
    companion object {
        private const val DEVICE_NOTIFY = "phoneNotificationSwitchInfo"
        private const val DEVICE_NOTIFY_TIME = "glassesNotifyStayTime"
        private const val DEVICE_SILENCE = "glassesSilenceMode"
        /**
         * Sentinel compared against the stored special-brightness, silence-mode and notification
         * strings; when a stored value equals it, the save methods store the caller's raw JSON
         * as-is and the lookups return null.
         */
        private const val DEVICE_SILENCE_LIST_STRING = ""
        private const val IS_SEND_2_GLASSES = "isSend2Glasses"

        /**
         * 眼镜信息
         */
        //本地蓝牙类型的绑定信息
        const val LOCAL_BOND_TYPE_BLE = "bind_device"
        /**
         * Recomputed from MMKV on every access, so each read returns a fresh list and changes to
         * it are not persisted until written back with MMKVUtils.putString.
         */
        val bondedDeviceList: MutableList<BondedInfo>
            get() {
                val data = MMKVUtils.getString(LOCAL_BOND_TYPE_BLE, "")
                if (!TextUtils.isEmpty(data)) {
                    // Builds a List<BondedInfo> type so that Gson yields a list of typed
                    // BondedInfo objects rather than generic maps.
                    val type =
                        GsonUtils.getListType(object : TypeToken<BondedInfo>() {}.type)
                    var parse: ArrayList<BondedInfo>? = null
                    try {
                        // Throws when the stored text is a single JSON object rather than an
                        // array, which sends control to the single-device fallback below.
                        parse = GsonUtils.fromJson(data, type) as ArrayList<BondedInfo>?
                    } catch (e: Exception) {
                        Logger2.e("getBondedDeviceList error:" + e.message)
                        //不是列表时按单个设备解析,并改存为列表
                        parse = arrayListOf<BondedInfo>()
                        val parse1 =
                            GsonUtils.fromJson(data, BondedInfo::class.java) as BondedInfo
                        // Stamps the recovered entry with the current time, so it sorts first and
                        // counts as the newest bond.
                        parse1.bondedTime = System.currentTimeMillis()
                        parse.add(parse1)
                        // Rewrites the key in list form, so later reads and saveBindDeviceInfo
                        // find an array.
                        MMKVUtils.putString(LOCAL_BOND_TYPE_BLE, GsonUtils.toJson(parse))
                        // Also makes the recovered entry the current device, which may copy a
                        // stored SN into it before it is returned.
                        saveCurrentDevice(parse1)
                    }
                    if (null != parse) {
                        if (parse.size > 0) {
                            // Newest bond first. For example, bondedTime values 100, 300 and 200
                            // come back in the order 300, 200, 100.
                            return parse.sortedByDescending { it.bondedTime }
                                .toMutableList()
                        }
                    }
                }
                Logger2.d("getBondedDeviceList", "data:" + GsonUtils.toJson(null))
                // The placeholder list is returned without being stored, so storage stays empty
                // and the next read builds a new placeholder with a new timestamp.
                return createDefaultBondedList()
            }

        /**
         * 在列表中查找与当前设备地址相同的绑定设备
         * @this:BondedInfo 当前连接上的设备
         * @param bondedList:MutableList<BondedInfo> 历史绑定过的设备列表
         */
        private fun BondedInfo.findBondedByAddress(
            bondedList: ArrayList<BondedInfo>
        ): BondedInfo? {
            // Compares remote.address with plain string equality and returns the first match, so
            // only one of several entries with the same address is found.
            bondedList.forEach {
                if (it.remote.address == this.remote.address) {
                    return it
                }
            }
            return null
        }

        /**
         * 保存绑定设备列表,替换
         */
        fun saveBindDeviceInfo(bondedDevice: BondedInfo) {
            // Runs before the list is updated because it can copy a previous SN into bondedDevice;
            // the list entry then carries that SN too.
            saveCurrentDevice(bondedDevice)
            val localInfo = MMKVUtils.getString(LOCAL_BOND_TYPE_BLE, "")
            // Nothing stored yet: the list becomes this single device.
            if (TextUtils.isEmpty(localInfo)) {
                val bondedList = arrayListOf<BondedInfo>()
                bondedList.add(bondedDevice)
                MMKVUtils.putString(
                    LOCAL_BOND_TYPE_BLE,
                    GsonUtils.toJson(bondedList)
                )
            } else {
                // This path expects the stored text to be a JSON array of BondedInfo.
                val parse = GsonUtils.fromJson<Any>(
                    localInfo,
                    GsonUtils.getListType(object : TypeToken<BondedInfo>() {}.type)
                )
                val localBondList = parse as ArrayList<BondedInfo>
                val find = bondedDevice.findBondedByAddress(localBondList)
                val bondedList = if (null == find) {
                    localBondList.add(bondedDevice)
                    localBondList
                } else {
                    // Replaces the old entry for the same address: it is removed and the new
                    // object is appended, so its fields, including bondedTime, fully replace the
                    // old ones.
                    localBondList.remove(find)
                    localBondList.add(bondedDevice)
                    localBondList
                }
                // Sorting by bondedTime, newest first, keeps the stored order the same as the one
                // the bondedDeviceList getter returns.
                MMKVUtils.putString(
                    LOCAL_BOND_TYPE_BLE,
                    GsonUtils.toJson(bondedList.sortedByDescending { it.bondedTime })
                )
            }
        }

        /**
         * 保存当前设备,地址相同且没有SN时沿用上一次的SN
         */
        private fun saveCurrentDevice(bondedInfo: BondedInfo) {
            // Mutates the caller's object. When the stored current device has the same address and
            // a non-empty SN, and the incoming one has no SN, the stored SN is copied over. For
            // example, stored AA with SN "X" and incoming AA with no SN gives incoming SN "X".
            val remote = bondedInfo.remote
            val currentInfoStr = MMKVUtils.getString(CURRENT_BOND_TYPE_BLE, "")
            if (!TextUtils.isEmpty(currentInfoStr)) {
                val currentInfo =
                    GsonUtils.fromJson(currentInfoStr, BondedInfo::class.java)
                if (null != currentInfo && null != currentInfo.remote) {
                    if (!TextUtils.isEmpty(currentInfo.remote.sn)) {
                        if (remote.address == currentInfo.remote.address && TextUtils.isEmpty(remote.sn)) {
                            Logger2.e("将上一次SN设置进来,当前mac:${remote.address},sn:${currentInfo.remote.sn}")
                            bondedInfo.remote.sn = currentInfo.remote.sn
                        }
                    }
                }
            }
            // Always overwrites the current-device key, whether or not an SN was copied.
            val curBondedInfo = GsonUtils.toJson(bondedInfo)
            MMKVUtils.putString(CURRENT_BOND_TYPE_BLE, curBondedInfo)
        }

        /**
         * 移除设备
         * @param mac:String mac地址
         */
        fun removeRemoteDeviceByAddress(mac: String, removeDeviceResult: RemoveDeviceResult) {
            // Returns without calling removeDeviceResult, so the caller gets no result for an
            // empty MAC.
            if (TextUtils.isEmpty(mac)) {
                return
            }
            val now = System.currentTimeMillis()
            val diff = now - lastRemoveTime
            // Debounce: a call within 800 ms of the last completed removal is dropped without a
            // callback. For example, removals at t=1000 and t=1500 leave the second ignored. Early
            // returns do not move lastRemoveTime.
            if (diff < 800) {
                return
            }
            // When nothing is stored this is the one-entry placeholder list, so the else branch
            // clears the cache and reports true.
            val bondedDeviceList = this.bondedDeviceList
            val filterList = arrayListOf<BondedInfo>()
            Logger2.d("removeRemoteDeviceByAddress,bondedDeviceList===>" + GsonUtils.toJson(bondedDeviceList))
            // With two or more entries only the matching ones are dropped. If no entry matches,
            // the list is still rewritten and the callback still gets false. The current-device
            // key is not touched in this branch.
            if (bondedDeviceList.size > 1) {
                bondedDeviceList.forEach {
                    if (it.remote.address == mac) {
                        filterList.add(it)
                    }
                }
                bondedDeviceList.removeAll(filterList)
                Logger2.d("removeRemoteDeviceByAddress,remove list===>" + GsonUtils.toJson(bondedDeviceList))
                MMKVUtils.putString(LOCAL_BOND_TYPE_BLE, GsonUtils.toJson(bondedDeviceList))
                removeDeviceResult.onResult(false)
            } else {
                // A single remaining entry means unbinding the last device, so the whole device
                // cache is wiped and the callback reports that no history is left.
                clearDeviceCache()
                removeDeviceResult.onResult(true)
            }
            // Set only after a removal has been carried out, so it acts as the start of the next
            // debounce window.
            lastRemoveTime = System.currentTimeMillis()
        }

        /**
         * 清空设备相关缓存
         */
        fun clearDeviceCache() {
            // Device model, manufacturer, last uploaded version, connected model id, the airplane
            // tips flag and zalvalix settings are not among the keys removed here.
            MMKVUtils.remove(DEVICE_VERSION)
            MMKVUtils.remove(DEVICE_BATTERY)
            MMKVUtils.remove(DEVICE_BRIGHTNESS)
            MMKVUtils.remove(DEVICE_LANGUAGE)
            MMKVUtils.remove(DEVICE_WEAR_DETECTION)
            MMKVUtils.remove(DEVICE_STEP)
            MMKVUtils.remove(DEVICE_NOTIFY_TIME)
            MMKVUtils.remove(DEVICE_SPECIAL_BRIGHTNESS)
            MMKVUtils.remove(DEVICE_SPECIAL_BRIGHTNESS_STATUS)
            MMKVUtils.remove(DEVICE_SILENCE)
            MMKVUtils.remove(DEVICE_NOTIFY)
            MMKVUtils.remove(IS_SEND_2_GLASSES)
            // Removing both bond keys makes getCurrentDevice return null, makes isDeviceBound
            // false and makes bondedDeviceList fall back to the placeholder.
            MMKVUtils.remove(LOCAL_BOND_TYPE_BLE)
            MMKVUtils.remove(CURRENT_BOND_TYPE_BLE)
        }

        /**
         * Reflects only the live BLE manager state, not anything stored here.
         */
        fun isBleDeviceConnected() = GosBleManager.getInstance().connectedDevice != null

        /**
         * The placeholder has empty local and remote DeviceInfo objects and the "binding" state,
         * so callers can tell it apart from a real bond.
         */
        private fun createDefaultBondedList(): MutableList<BondedInfo> {
            // The BondedInfo constructor takes two DeviceInfo objects; the rest of this file reads
            // only remote (address, SN, activeTime).
            val bondedInfo = BondedInfo(BondedInfo.DeviceInfo(),BondedInfo.DeviceInfo())
            bondedInfo.bondedTime = System.currentTimeMillis()
            bondedInfo.state = BOND_DEVICE_STATE_BINDING
            return mutableListOf(bondedInfo)
        }

        /**
         * 眼镜型号
         */
        private const val DEVICE_MODEL = "deviceModel"
        private const val DEVICE_MANUFACTURER = "deviceManufacturer"
        fun setDeviceModel(model: String) {
            MMKVUtils.putString(DEVICE_MODEL, model)
        }

        fun setDeviceManufacturer(manufacturer: String) {
            MMKVUtils.putString(DEVICE_MANUFACTURER, manufacturer)
        }

        /**
         * Returns the stored default when no model has been saved; activateDevice and
         * uploadDeviceVersion2 send this value to the backend.
         */
        fun getDeviceModel() = MMKVUtils.getString(DEVICE_MODEL, "")

        /**
         * 固件版本
         */
        private const val DEVICE_VERSION = "firmware_version"
        fun setFirmwareVersion(firmwareVersion: String) = MMKVUtils.putString(
            DEVICE_VERSION,  firmwareVersion
        )
        fun getFirmwareVersion() = MMKVUtils.getString(
            DEVICE_VERSION,  ""
        )


        /**
         * 电量
         */
        private const val DEVICE_BATTERY = "glassesBatteryValue"
        fun setGlassesBatteryValue(value: Int) = MMKVUtils.putInt(
            DEVICE_BATTERY,  value
        )
        /**
         * Reads 0 when nothing is stored, including after clearDeviceCache.
         */
        fun getGlassesBatteryValue() = MMKVUtils.getInt(
            DEVICE_BATTERY,  0
        )

        /**
         * 亮度
         */
        private const val DEVICE_BRIGHTNESS = "glassesBrightnessValue"
        fun setGlassesBrightnessValue(value: Int) = MMKVUtils.putInt(
            DEVICE_BRIGHTNESS,  value
        )
        /**
         * Same key that the alias methods getBrightness, setBrightness and saveBrightness read and
         * write.
         */
        fun getGlassesBrightnessValue() = MMKVUtils.getInt(
            DEVICE_BRIGHTNESS,  0
        )

        /**
         * 语言
         */
        private const val DEVICE_LANGUAGE = "glassesLanguageValue"
        fun setGlassesLanguageValue(value: Int) = MMKVUtils.putInt(
            DEVICE_LANGUAGE,  value
        )
        fun getGlassesLanguageValue() = MMKVUtils.getInt(
            DEVICE_LANGUAGE,  0
        )

        /**
         * 佩戴检测
         */
        private const val DEVICE_WEAR_DETECTION = "glassesWearDetectionValue"
        fun setGlassesWearDetection(value: Boolean) = MMKVUtils.putBoolean(
            DEVICE_WEAR_DETECTION,  value
        )
        /**
         * False when nothing is stored or after clearDeviceCache.
         */
        fun isGlassesWearDetection() = MMKVUtils.getBoolean(
            DEVICE_WEAR_DETECTION,  false
        )

        /**
         * 步数统计
         */
        private const val DEVICE_STEP = "glassesStepCount"
        /**
         * No getter reads this key in this class; clearDeviceCache removes it.
         */
        fun setGlassesStepCount(value: String) = MMKVUtils.putString(
            DEVICE_STEP,  value
        )

        /**
         * 通知停留时间
         */
        fun setGlassesNotifyStayTime(notifyStayTime: Int) = MMKVUtils.putInt(
            DEVICE_NOTIFY_TIME, notifyStayTime
        )
        fun getGlassesNotifyStayTime() = MMKVUtils.getInt(
            DEVICE_NOTIFY_TIME, 0
        )

        /**
         * 特殊亮度配置
         */
        private const val DEVICE_SPECIAL_BRIGHTNESS = "glassesSpecialBrightness"
        /**
         * Separate from the special-brightness JSON list below; the alias updateBrightness writes
         * to this integer key.
         */
        fun setGlassesSpecialBrightness(value: Int) = MMKVUtils.putInt(
            DEVICE_SPECIAL_BRIGHTNESS,  value
        )
        fun getGlassesSpecialBrightness() = MMKVUtils.getInt(
            DEVICE_SPECIAL_BRIGHTNESS,  0
        )

        /**
         * Holds a JSON array of SpecialBrightnessBean that saveSpecialBrightness writes and the
         * two lookups read.
         */
        private const val DEVICE_SPECIAL_BRIGHTNESS_STATUS = "glassesSpecialBrightnessStatus"

        /**
         * `data` is stored verbatim only when nothing is saved yet; otherwise the stored list is
         * parsed and `current` goes into its first slot, so `data` is not used on that path.
         */
        fun saveSpecialBrightness(current: SpecialBrightnessBean,data:String) {
            val ed = getGlassesSpecialBrightnessStatus()
            if (ed == DEVICE_SILENCE_LIST_STRING) {
                Logger2.d("putSpecialBrightness")
                setGlassesSpecialBrightnessStatus(data)
            } else {
                val parse = GsonUtils.fromJson<Any>(
                    ed, GsonUtils.getListType(object : TypeToken<SpecialBrightnessBean>() {}.type)
                )
                // Assumes the stored text is a JSON array of SpecialBrightnessBean.
                val  originList = parse as ArrayList<SpecialBrightnessBean>
                Logger2.d("putSpecialBrightness, original Data:${GsonUtils.toJson(originList)}")

                // Overwrites by position, not by MAC. For example, stored [A, B] with current C
                // becomes [C, B].
                val newList = originList.replaceSpecialBrightnessInList( current)
                val modifyData = GsonUtils.toJson(newList)
                Logger2.d("putSpecialBrightness, modifyData:$modifyData")
                setGlassesSpecialBrightnessStatus(modifyData)
            }
        }
        /**
         * Returns a new list and leaves the receiver untouched; an empty receiver yields a
         * one-element list holding data.
         */
        private fun List<SpecialBrightnessBean>.replaceSpecialBrightnessInList( data: SpecialBrightnessBean): List<SpecialBrightnessBean> {
            val ed: MutableList<SpecialBrightnessBean> = this.toMutableList()
            if(ed.isNotEmpty()) ed[0] = data
            else return listOf(data)
            return ed.toList()
        }

        fun setGlassesSpecialBrightnessStatus(value: String) = MMKVUtils.putString(
            DEVICE_SPECIAL_BRIGHTNESS_STATUS,  value
        )
        fun getGlassesSpecialBrightnessStatus() = MMKVUtils.getString(
            DEVICE_SPECIAL_BRIGHTNESS_STATUS,  ""
        )

        /**
         * Even though a MAC is passed in, this returns null unless a BLE device is currently
         * connected.
         */
        fun getSpecialBrightnessByMac(mac:String):SpecialBrightnessBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getGlassesSpecialBrightnessStatus()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<SpecialBrightnessBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<SpecialBrightnessBean>
                    val mList = ArrayList<SpecialBrightnessBean>()
                    originList.forEach {
                        // Substring match: an entry whose mac is "AA:BB:CC" matches a query of
                        // "BB:CC". Entries with a null mac never match. The first match in stored
                        // order is returned.
                        if(it.mac?.contains(mac) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }

        /**
         * Same lookup as getSpecialBrightnessByMac, but the key is the address of the connected
         * device.
         */
        fun getSpecialBrightness():SpecialBrightnessBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getGlassesSpecialBrightnessStatus()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<SpecialBrightnessBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<SpecialBrightnessBean>
                    val mList = ArrayList<SpecialBrightnessBean>()
                    originList.forEach {
                        if(it.mac?.contains(data.address) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }


        /**
         * 静音模式
         */

        fun setGlassesSilenceMode(value: String) = MMKVUtils.putString(
            DEVICE_SILENCE,  value
        )
        /**
         * JSON array of SilenceModeBean, or the stored default before any save.
         */
        fun getGlassesSilenceMode() = MMKVUtils.getString(
            DEVICE_SILENCE,  ""
        )

        /**
         * 通知开关信息
         */
        fun savePhoneNotificationSwitchInfo(info: String ,needRefresh: Boolean) {
            // With needRefresh set, posts "loadThirdAppsMsg" with true on the app's EventBus after
            // saving; the in-place app-list updates below pass false and so post nothing.
            MMKVUtils.putString(DEVICE_NOTIFY, info)
            if(needRefresh) eventbus.EventBus.getInstance().post("loadThirdAppsMsg", true)
        }
        fun getPhoneNotificationSwitchInfo() = MMKVUtils.getString(DEVICE_NOTIFY, "")
        /**
         * 静音模式
         */
        fun saveGlassesSilenceMode(current:SilenceModeBean, data:String) {
            val ed = getGlassesSilenceMode()
            if (ed == DEVICE_SILENCE_LIST_STRING) {
                Logger2.d("putGlassesSilenceMode")
                setGlassesSilenceMode(data)
            } else {
                val parse = GsonUtils.fromJson<Any>(
                    ed, GsonUtils.getListType(object : TypeToken<SilenceModeBean>() {}.type)
                )
                val  originList = parse as ArrayList<SilenceModeBean>
                Logger2.d("putGlassesSilenceMode,original Data:${GsonUtils.toJson(originList)}")

                val newList = originList.replaceSilenceModeInList( current)
                val modifyData = GsonUtils.toJson(newList)
                Logger2.d("putGlassesSilenceMode, modifyData:$modifyData")
                setGlassesSilenceMode(modifyData)
            }
        }
        /**
         * Returns a new list without changing the receiver; an empty receiver yields listOf(data).
         */
        private fun List<SilenceModeBean>.replaceSilenceModeInList( data: SilenceModeBean): List<SilenceModeBean> {
            val ed: MutableList<SilenceModeBean> = this.toMutableList()
            if(ed.isNotEmpty()) ed[0] = data
            else return listOf(data)
            return ed.toList()
        }

        /**
         * 设备通知开关
         */
        fun saveNotifyConfig(current:NotifyConfigBean,data:String) {
            val ed = getPhoneNotificationSwitchInfo()
            if (ed == DEVICE_SILENCE_LIST_STRING) {
                Logger2.d("saveNotifyConfig")
                savePhoneNotificationSwitchInfo(data,true)
            } else {
                val parse = GsonUtils.fromJson<Any>(
                    ed, GsonUtils.getListType(object : TypeToken<NotifyConfigBean>() {}.type)
                )
                val  originList = parse as ArrayList<NotifyConfigBean>
                Logger2.d("putNotifyConfig, origin Data:${GsonUtils.toJson(originList)}")

                val newList = originList.replaceNotifyConfigInList( current)
                val  modifyData = GsonUtils.toJson(newList)
                Logger2.d("putNotifyConfig, modifyData:$modifyData")
                savePhoneNotificationSwitchInfo(modifyData,true)
            }
        }
        /**
         * Shared by saveNotifyConfig, updateAppNotifyAuth and addAppToNotifyConfig, so all three
         * write into the first slot of the stored array.
         */
        private fun List<NotifyConfigBean>.replaceNotifyConfigInList( data: NotifyConfigBean): List<NotifyConfigBean> {
            val ed: MutableList<NotifyConfigBean> = this.toMutableList()
            if(ed.isNotEmpty()) ed[0] = data
            else return listOf(data)
            return ed.toList()
        }

        /**
         * Null when no device is connected, nothing is saved, or no entry's mac contains the
         * connected address.
         */
        fun getSilenceMode():SilenceModeBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getGlassesSilenceMode()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<SilenceModeBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<SilenceModeBean>
                    val mList = ArrayList<SilenceModeBean>()
                    originList.forEach {
                        if(it.mac?.contains(data.address) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }
        /**
         * Needs a connected device even though the match uses the given MAC rather than the
         * connected one.
         */
        fun getSilenceModeByMac(mac:String):SilenceModeBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getGlassesSilenceMode()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<SilenceModeBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<SilenceModeBean>
                    val mList = ArrayList<SilenceModeBean>()
                    originList.forEach {
                        if(it.mac?.contains(mac) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }
        /**
         * Same connected-device requirement and substring match as getSilenceModeByMac.
         */
        fun getNotifyConfigByMac(mac:String):NotifyConfigBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getPhoneNotificationSwitchInfo()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<NotifyConfigBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<NotifyConfigBean>
                    val mList = ArrayList<NotifyConfigBean>()
                    originList.forEach {
                        if(it.mac?.contains(mac) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }

        /**
         * updateAppNotifyAuth and addAppToNotifyConfig use this to find the config they edit.
         */
        fun getNotifyConfig():NotifyConfigBean?{
            val data = GosBleManager.getInstance().connectedDevice
            if(data != null){
                val ed = getPhoneNotificationSwitchInfo()
                if(ed != DEVICE_SILENCE_LIST_STRING){
                    val parse = GsonUtils.fromJson<Any>(
                        ed, GsonUtils.getListType(object : TypeToken<NotifyConfigBean>() {}.type)
                    )
                    val  originList = parse as ArrayList<NotifyConfigBean>
                    val mList = ArrayList<NotifyConfigBean>()
                    originList.forEach {
                        if(it.mac?.contains(data.address) == true){
                            mList.add(it)
                        }
                    }
                    if(mList.isNotEmpty()){
                        return mList[0]
                    }
                }
            }
            return null
        }

        //更新applist
        fun updateAppNotifyAuth(isChecked: Boolean,pkgName:String) {


            // Does nothing unless a device is connected and a config matches its address.
            val res = getNotifyConfig() ?: return
            // The matching config must carry a non-null app list here.
            var data = res.data!!
            for(app in data){
                if(pkgName == app.packageName){
                    // Changes the AppInfo object in place and stops at the first entry with this
                    // package name; if no app matches, the list is written back unchanged.
                    app.isAuthOpenNotification = isChecked
                    break
                }
            }
            val notifyStr = getPhoneNotificationSwitchInfo()
            val parse = GsonUtils.fromJson<Any>(
                notifyStr, GsonUtils.getListType(object : TypeToken<NotifyConfigBean>() {}.type)
            )
            // Re-reads the stored array so the other entries keep their stored values; only the
            // first slot is replaced.
            val  originList = parse as ArrayList<NotifyConfigBean>
            Logger2.d("updateNotifyConfig, origin Data:${GsonUtils.toJson(originList)}")
            // Rebuilt with the matched entry's own mac, so the MAC key is kept while the entry
            // moves into slot 0.
            val  replaceData = NotifyConfigBean(res.mac,data)
            val  newList = originList.replaceNotifyConfigInList( replaceData)
            val modifyData = GsonUtils.toJson(newList)
            Logger2.d("updateNotifyConfig, modifyData:$modifyData")
            savePhoneNotificationSwitchInfo(modifyData,false)
        }

        fun addAppToNotifyConfig(app: AppInfo?) {
            // No-op when no config matches the connected device.
            val res = getNotifyConfig() ?: return
            var data = res.data?.toMutableList()
            // When the config has an app list, app must be non-null.
            data?.add(0,app!!)
            // distinctBy keeps the first item per package, so the new app, placed at index 0,
            // replaces any older entry with the same package. For example, [new X, old X, Y]
            // becomes [new X, Y].
            data = data?.distinctBy { it.packageName } as MutableList<AppInfo>?
            val notifyStr = getPhoneNotificationSwitchInfo()
            val parse = GsonUtils.fromJson<Any>(
                notifyStr, GsonUtils.getListType(object : TypeToken<NotifyConfigBean>() {}.type)
            )
            val  originList = parse as ArrayList<NotifyConfigBean>
            Logger2.d("AppInstall, updateNotifyConfig, origin Data:${GsonUtils.toJson(originList)}")



            // When the config had no app list, data stays null and the stored entry gets a null
            // list.
            val  replaceData = NotifyConfigBean(res.mac,data)
            val  newList = originList.replaceNotifyConfigInList( replaceData)
            val modifyData = GsonUtils.toJson(newList)
            Logger2.d("AppInstall, updateNotifyConfig , modifyData:$modifyData")
            savePhoneNotificationSwitchInfo(modifyData,false)
        }

        /**
         * Two-step chain: first refresh the token, then activate with it. Nothing happens when the
         * version is empty or no current device is stored.
         */
        fun activateDeviceIfNeeded(glassesVer:String) {
            if (TextUtils.isEmpty(glassesVer)) return
            val currentDevice = getCurrentDevice() ?: return
            // The current device is captured before the call, so activation uses the device stored
            // at this moment even if it changes before the response arrives.
            val refreshTokenReqBean = RefreshTokenReqBean(DeviceInfoHelper.obtain().androidID,DeviceUtils.getModel(),"1")
            CommonRetrofitService.getApiService(false).refreshToken(refreshTokenReqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResBean<Any>?> {
                    override fun onComplete() {
                    }

                    // Network errors are ignored, so the activation step is skipped without any
                    // retry.
                    override fun onError(throwable: Throwable) {

                    }

                    override fun onNext(response: BaseResBean<Any>) {
                        if (response.code == "200") {
                            // Runs on the main thread and starts the second request with the token
                            // returned here.
                            activateDevice(response.token,glassesVer, currentDevice)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        }
        
        /**
         * deviceInfo supplies the MAC, SN and activeTime; the model comes from the stored device
         * model.
         */
        fun activateDevice(token:String,glassesVer: String,deviceInfo: BondedInfo) {
            val deviceActiveReqBean = DeviceActiveReqBean()
            deviceActiveReqBean.mac = deviceInfo.remote.address
            deviceActiveReqBean.model = getDeviceModel()
            // region, platform and deviceColor are fixed literals for every request.
            deviceActiveReqBean.region = "CH"
            deviceActiveReqBean.platform = "A"
            deviceActiveReqBean.deviceColor = "0"
            deviceActiveReqBean.version = glassesVer
            deviceActiveReqBean.sn = deviceInfo.remote.sn
            deviceActiveReqBean.activeTime = deviceInfo.remote.activeTime

            CommonRetrofitService.getApiService(false).activeDevice(token,
                deviceActiveReqBean
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResBean<Any>?> {
                    override fun onComplete() {
                    }

                    override fun onError(throwable: Throwable) {

                    }

                    override fun onNext(response: BaseResBean<Any>) {
                        if (response.code == "200") {
                            val data = response.data
                            // Untyped JSON objects reach this point from Gson as LinkedTreeMap;
                            // the first key named "activationStatus" supplies the value, and
                            // anything else yields null.
                            val tmp = (data as? LinkedTreeMap<*, *>)?.let { map ->
                                map.keys.firstNotNullOfOrNull { key ->
                                    if (key is String) {
                                        when (key) {
                                            "activationStatus" -> {
                                                // Gson reads untyped JSON numbers as Double, so a
                                                // response with activationStatus 1 gives 1.0 here.
                                                map[key] as Double
                                            }

                                            else -> null
                                        }
                                    } else {
                                        null
                                    }
                                }
                            } ?: 0.0
                            // A missing map or key falls back to 0.0, which is logged as a
                            // failure. For example, 1.0 becomes 1 and logs success, while 0.0
                            // becomes 0 and logs failure.
                            val activationStatus = (tmp as Double).toInt()
                            if (activationStatus == 1) {
                                Logger2.d("设备激活成功")
                            } else {
                                Logger2.e("设备激活失败,error Msg:$activationStatus")
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        }


        /**
         * Holds the marker compared in uploadDeviceVersion2.
         */
        private const val LAST_UPLOAD_VERSION = "lastUploadVersion"
        fun getLastUploadVersion() = MMKVUtils.getString(LAST_UPLOAD_VERSION, "")
        fun setLastUploadVersion(value: String) =
            MMKVUtils.putString(LAST_UPLOAD_VERSION, value)

        /**
         * Needs a non-empty version and a stored current device, and sends at most one upload per
         * distinct SN and version marker.
         */
        fun uploadDeviceVersion2(glassesVer:String) {
            if (TextUtils.isEmpty(glassesVer)) return
            val info = getCurrentDevice() ?: return
            val lastUploadVersion = getLastUploadVersion()
            // The stored marker is the SN and version joined with no separator. For example, SN
            // "A1" and version "2.3" give "A12.3". The upload is skipped when the stored marker
            // equals this text. Only the last successful pair is kept, and it is
            // written only on code "200", so a failed upload is tried again on the next call.
            if (lastUploadVersion == info.remote.sn + glassesVer) {
                return
            }

            // The arguments in order are the stored model, firmware version, two fixed literals,
            // SN, MAC, system language and this app's package name.
            val baseReqBean = BaseReqBean(getDeviceModel(), glassesVer, "A", "CH", info.remote.sn, info.remote.address, LanguageUtils.getSystemLanguage().toString(),AppUtils.getAppPackageName())
            CommonRetrofitService.getApiService(false).uploadDeviceVersion(baseReqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResBean<Any>?> {
                    override fun onComplete() {
                        Logger2.d("uploadDeviceVersion onComplete")
                    }

                    // Errors leave the marker unchanged, which is what lets a later call retry.
                    override fun onError(throwable: Throwable) {

                    }

                    override fun onNext(response: BaseResBean<Any>) {
                        if (response.code == "200") {
                            setLastUploadVersion(info.remote.sn + glassesVer)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        Logger2.d("uploadDeviceVersion onSubscribe")
                    }
                })
        }

        // 设置设备SN
        fun setDeviceSn(mac: String, sn: String) {
            // Works on a fresh copy of the bonded list read from MMKV; the change is persisted
            // only through saveBindDeviceInfo below.
            var deviceInfo: BondedInfo? = null
            val newDeviceList = bondedDeviceList
            run {
                newDeviceList.forEach {
                    if (it.remote.address == mac) {
                        deviceInfo = it
                        it.remote.sn = sn
                        Logger2.e("设置sn:::::$mac:${it.remote.sn}")
                        // Leaves the run block after the first entry with this address is updated,
                        // so any later duplicates keep their old SN.
                        return@run
                    }
                }
            }
            deviceInfo?.let {
                Logger2.e("去保存::${it.remote.sn}")
                // Also makes this device the current device, even if another device was current
                // before. Nothing is saved when no bonded entry has this MAC.
                saveBindDeviceInfo(it)
            }
        }

        /**
         * Public key holding one BondedInfo as JSON; getCurrentDevice and saveCurrentDevice read
         * and write it, and clearDeviceCache removes it.
         */
        const val CURRENT_BOND_TYPE_BLE = "current_device"
        private const val BOND_DEVICE_STATE_BINDING = "binding"

        /**
         * model_id_successfully_connected 连接成功
         */
        private const val KEY_MODEL_ID_SUCCESSFULLY_CONNECTED = "key_model_id_successfully_connected"

        /**
         * 0 when no model ID has been recorded; clearDeviceCache does not reset it.
         */
        val modelIdConnected: Int
            get() = MMKVUtils.getInt(KEY_MODEL_ID_SUCCESSFULLY_CONNECTED, 0)

        fun setModelIdConnected(modelId: Int) {
            MMKVUtils.putInt(KEY_MODEL_ID_SUCCESSFULLY_CONNECTED, modelId)
        }

        fun isShowAirplaneTips() = MMKVUtils.getBoolean("isShowAirplaneTips",false)

        fun setShowAirplaneTips(isShow: Boolean) = MMKVUtils.putBoolean("isShowAirplaneTips",isShow)

        /**
         * Held in memory only and starts at 0, so the first removal after process start always
         * passes the 800 ms check.
         */
        private var lastRemoveTime: Long = 0

        fun getRemoteBluetoothDevice(mac: String): BluetoothDevice {
            // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a string that
            // is not a valid MAC address.
            return BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(mac)
        }

        /**
         * Returns a newly parsed object on each call, so changes to it are not saved until written
         * back.
         */
        fun getCurrentDevice(): BondedInfo? {
            var bondedInfoData = MMKVUtils.getString(CURRENT_BOND_TYPE_BLE, "")
            return if (!TextUtils.isEmpty(bondedInfoData)) {
                GsonUtils.fromJson(bondedInfoData, BondedInfo::class.java)
            } else {
                null
            }
        }

        /**
         * Names the rest of the app calls these members by.
         */
        fun getBondedInfo() = getCurrentDevice()
        /**
         * Counts as bound whenever a current-device entry is stored, whether or not it is
         * connected.
         */
        fun isDeviceBound() = getCurrentDevice() != null
        fun getBondedDevices() = bondedDeviceList
        fun getBluetoothDevice(mac: String) = getRemoteBluetoothDevice(mac)
        fun removeDevice(mac: String, removeDeviceResult: RemoveDeviceResult) =
            removeRemoteDeviceByAddress(mac, removeDeviceResult)
        /** Also kept in MMKV, where the add-device home reads it (GO2 DeviceInfo.getLastRemoveTime). */
        fun setLastRemoveTime(time: Long) {
            lastRemoveTime = time
            // removeRemoteDeviceByAddress updates only the in-memory field, not this MMKV value.
            MMKVUtils.putLong("lastRemoveTime", time)
        }
        fun isConnected() = isBleDeviceConnected()
        fun isDeviceConnected() = isBleDeviceConnected()
        fun getModel() = getDeviceModel()
        fun getVersion() = getFirmwareVersion()
        fun getBrightness() = getGlassesBrightnessValue()
        fun setBrightness(value: Int) = setGlassesBrightnessValue(value)
        /**
         * setBrightness and saveBrightness both write the same key.
         */
        fun saveBrightness(value: Int) = setGlassesBrightnessValue(value)
        /**
         * Writes the special-brightness integer, not the regular brightness value.
         */
        fun updateBrightness(value: Int) = setGlassesSpecialBrightness(value)
        fun isWearing() = isGlassesWearDetection()
        fun setWearing(value: Boolean) = setGlassesWearDetection(value)
        /**
         * Toggles the app's switch in the connected device's config and posts no refresh event.
         */
        fun setAppNotification(isChecked: Boolean, pkgName: String) = updateAppNotifyAuth(isChecked, pkgName)

        //====================================提词器================================================
        private const val ZALVALIX_DATA = "zalvalixConfigData"

        /**
         * 获取
         */
        fun getZalvalixSetting():ZalvalixSettingBean?{
            // Null when no zalvalix settings have been saved.
            val zalvalixConfig = MMKVUtils.getString(ZALVALIX_DATA)
            // Parses one ZalvalixSettingBean object; unlike the settings lists above, this needs
            // no connected device.
            return if (!TextUtils.isEmpty(zalvalixConfig)) {
                GsonUtils.fromJson(zalvalixConfig, ZalvalixSettingBean::class.java)
            } else {
                null
            }
        }

        /**
         * 保存提词器设置数据
         */
        fun saveZalvalixSetting(value: ZalvalixSettingBean) = MMKVUtils.putString(
            ZALVALIX_DATA, GsonUtils.toJson(value)
        )
    }

    /**
     * 二次封装移除回调
     */
    interface RemoveDeviceResult {
        /**
         * True when the removal wiped the whole device cache because at most one bonded entry
         * existed; false when other bonded devices remain.
         */
        fun onResult(isNoHistory: Boolean)
    }
}
