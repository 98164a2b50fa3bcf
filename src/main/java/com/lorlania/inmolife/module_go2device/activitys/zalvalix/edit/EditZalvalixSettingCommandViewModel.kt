/*
 * Backs the prompt-file editing screen. It uploads prompt text to the glasses, cancels uploads and
 * sends per-prompt display settings over BLE. Observers are added to the event bus and the sync
 * helper in onCreate and removed in onCleared. They turn bind results, auth feedback,
 * acknowledgements and sync callbacks into LiveData that the screen observes. The settings methods
 * send the id stored by setPromptId, and speeds are sent raw to protocol version 15 and above but
 * converted to a per-minute count for older versions.
 */
package com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit

import eventbus.EventBus
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.Config
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetLineBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetSpeedBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptTurnPageModeBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.ProtocolVersionManager
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesPromptSyncHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import kotlin.math.floor

class EditZalvalixSettingCommandViewModel : BaseViewModel() {

    /**
     * Each private event has a read-only LiveData alias returned by the matching getter, so only
     * this class writes the values.
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()
    private val loading: LiveData<Boolean> = loadingEvent

    private val progressEvent = SingleLiveEvent<Int>()
    private val progress: LiveData<Int> = progressEvent

    /**
     * Besides the sync results set by the listener, uploadPrompt sets 0 for empty input, 2 for
     * content over 50000 characters and 5 while translating.
     */
    private val statusEvent = SingleLiveEvent<Int>()
    private val status: LiveData<Int> = statusEvent

    /**
     * This is plain MutableLiveData, not a single event, so observers that attach later still get
     * the last connection state.
     */
    private val connectionEvent = MutableLiveData<Boolean>()
    private val connection: LiveData<Boolean> = connectionEvent

    /**
     * 提词器 id（md5）
     */
    private var promptId = ""

    /**
     * Set by cancelSync, and cleared when an upload starts or when the glasses acknowledge the
     * cancel.
     */
    private var cancelled = false

    /**
     * Held as a field because the same instance passed to addCallback must later be passed to
     * removeCallback.
     */
    private val syncListener = object :GlassesPromptSyncHelper.SyncListener{

        override fun onReady() {

            loadingEvent.value = false
        }

        // Called from the sync helper's IO coroutine, so the value is set on the main thread.
        override fun onStart2() {

            launchUi { loadingEvent.value = true }
        }

        override fun onProgress(progress: Float) {
            Logger2.debug("onSyncProgress progress:$progress")
            // Any progress callback hides the loading indicator. A progress of 0.5 becomes 50, and
            // toInt truncates, so 0.999 becomes 99.
            loadingEvent.value = false
            progressEvent.value = (100*progress).toInt()
        }

        override fun onReadyError(code: Int) {

            loadingEvent.value = false
            statusEvent.value = 3
        }

        override fun onError(code: Int) {

            loadingEvent.value = false
            statusEvent.value = 4
        }

        override fun onComplete() {

            loadingEvent.value = false
            // Completion reports status 1 (uploaded); onReadyError reports 3 and onError 4.
            statusEvent.value = 1
        }

    }

    /**
     * Empty strings are dropped before logging. "bindSuccess" pushes true and "bindFailure" pushes
     * false, while any other text is logged and leaves the state unchanged.
     */
    private val bindStatusObserver = Observer<Any> {

        if(it is String){

            if(TextUtils.isEmpty(it)){
                return@Observer
            }

            Logger2.debug("deviceConnectState: $it")

            launchUi {
                if (it == "bindSuccess") {
                    connectionEvent.value = true
                } else if (it == "bindFailure") {
                    connectionEvent.value = false
                }
            }
        }
    }

    /**
     * Only a false result changes the state, marking the device disconnected. A true result is
     * logged and ignored, so reconnection is shown only through the bind observer or
     * refreshConnectionState.
     */
    private val authFeedbackObserver = Observer<Any> {

        if(it is Boolean){
            Logger2.debug("authFeedbackResultObserver: $it")
            launchUi {
                if(!it){
                    connectionEvent.value = false
                }
            }
        }
    }

    /*
     * 接收眼镜端的反馈
     */
    private val ackObserver = Observer<Any> {

        if(it is Ack){

            Logger2.debug("ackObserver: $it")

            launchUi {
                // Only the cancel acknowledgement is handled: it clears the flag that cancelSync
                // set. Other ack types are logged and dropped.
                when (it.type) {
                    "ack_prompt_syncfile_cancel" -> {

                        cancelled = false
                    }
                }
            }
        }
    }

    /**
     * Removes the same observer and listener instances that registerObservers added.
     */
    private fun unregisterObservers(){

        EventBus.getInstance().removeObserver("bind_status", bindStatusObserver)
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_auth_feedback_result", authFeedbackObserver)
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_ack", ackObserver)

        GlassesPromptSyncHelper.getInstance().removeCallback(syncListener)
    }

    private fun registerObservers(){

        EventBus.getInstance().observe("bind_status", bindStatusObserver)
        EventBus.getInstance().observe("key_msg_go2_glasses_auth_feedback_result", authFeedbackObserver)
        EventBus.getInstance().observe("key_msg_go2_glasses_ack", ackObserver)

        GlassesPromptSyncHelper.getInstance().addCallback(syncListener)
    }

    override fun onCreate() {
        super.onCreate()

        registerObservers()
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the state from the BLE manager on every resume instead of relying only on bind
        // events.
        refreshConnectionState()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCleared() {
        super.onCleared()

        unregisterObservers()
    }

    fun getConnection():LiveData<Boolean>{
        return connection
    }

    fun getProgress():LiveData<Int>{
        return progress
    }

    fun getLoading():LiveData<Boolean>{
        return loading
    }

    fun getStatus():LiveData<Int>{
        return status
    }

    fun setPromptId(id: String){

        promptId = id
    }

    fun isConnected(): Boolean {
        // Returns false when there is no bonded info or it has no remote. Otherwise the BLE
        // manager decides by the remote's address.
        val remote = DeviceInfo.getBondedInfo()?.remote
                ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(remote.address)
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    fun refreshConnectionState(){

        connectionEvent.value = isConnected()
    }

    /**
     * 开始上传提词文件
     */
    fun uploadPrompt(
        id:String, fileName: String,
        content:String
    ){
        Logger2.debug("md5:${id} fileName length:${fileName.length} content length:${content.length}")

        // 判断是否是翻译中
        if(GlassesStateHelper.getInstance().isTranslating()){

            // The translating check runs before the input checks, so an empty upload made while
            // translating still reports 5, and nothing is sent.
            statusEvent.value = 5
            Logger2.error("处于翻译中")
            return
        }

        if(id.isEmpty() || fileName.isEmpty() || content.isEmpty()){
            statusEvent.value = 0
            Logger2.error("上传的提词文件为空")
            return
        }

        // Exactly 50000 characters is still accepted, while 50001 gets status 2.
        if(content.length > 50000){
            statusEvent.value = 2
            Logger2.error("上传的提词文件,大于 5w 字")
            return
        }

        // Cleared before starting, so a cancel from an earlier upload does not carry over to this
        // one.
        cancelled = false
        GlassesPromptSyncHelper.getInstance().startPromptSyncFile(
            id = id,
            fileName = fileName,
            content = content
        )
    }

    fun cancelSync(){

        // The flag is set before the helper is told to cancel, so isCancelled reports true at
        // once, until the cancel acknowledgement clears it.
        cancelled = true
        GlassesPromptSyncHelper.getInstance().cancelSync()
    }

    /**
     * 设置文件翻页方式
     */
    fun setTurnPageMode(mode:Int){

        // The id is sent with every setting, so with no id the call only logs and sends nothing.
        if (promptId.isEmpty()) {
            Logger2.error("id is NULL")
            return
        }

        BleDataManager.getInstance().sendPromptTurnPageMode(
            promptTurnPageModeBean = PromptTurnPageModeBean(
                promptId,
                mode
            )
        )
    }

    /**
     * 设置翻页行数
     */
    fun setScrollLine(mode:Int, line:Int) {

        if (promptId.isEmpty()) {
            Logger2.error("id is NULL")
            return
        }

        // mode (1 manual, 2 auto) and the number of lines shown in that mode.
        BleDataManager.getInstance().sendPromptSetLine(
            promptSetLineBean = PromptSetLineBean(
                promptId,
                mode,
                line
            )
        )
    }

    /**
     * 设置滚动速度
     * @param speed: 速度
     * @param isTurnPage: 翻页 true
     * @param rows: 行数
     */
    fun setScrollSpeed(
        speed: Int,
        isTurnPage: Boolean,
        rows: Int
    ) {

        if (promptId.isEmpty()) {
            Logger2.error("id is NULL")
            return
        }

        // On version 15 and above, the raw speed goes in the third bean argument with 0 in the
        // second. Older versions get the converted count in the second argument and 0 in the
        // third, and only that path uses isTurnPage and rows.
        if(ProtocolVersionManager.getInstance().isVersion15OrAbove()){

            BleDataManager.getInstance().sendPromptSetSpeed(
                promptSetSpeedBean = PromptSetSpeedBean(
                    promptId,
                    0,
                    speed
                )
            )
        }else{

            // 60 / speed is integer division, so floor leaves the result unchanged. For example,
            // speed 7 gives 8, which becomes 24 with 3 rows when turning pages, or stays 8
            // otherwise. A speed of 0 throws ArithmeticException.
            val speed2 = if (isTurnPage){
                // 每分钟 60 秒，除以每秒所需时间，就是一分钟字的数量
                (floor((60 / speed).toDouble()) * rows).toInt()
            }else{
                // 每分钟 60 秒，除以每秒所需时间，就是一分钟字的数量
                floor((60 / speed).toDouble()).toInt()
            }

            BleDataManager.getInstance().sendPromptSetSpeed(
                promptSetSpeedBean = PromptSetSpeedBean(
                    promptId,
                    speed2,
                    0
                )
            )
        }
    }

    /**
     * Sends every setting for the current prompt in one config array. On version 15 and above the
     * speed goes into speedSec unchanged and rows is unused. Older versions get turnPageSpeed
     * converted as in setScrollSpeed, and it is multiplied by rows only when turnPageMode is 1.
     * For example, a speed of 12 with 5 rows gives 25 in mode 1 and 5 otherwise.
     */
    fun syncConfig(
        manualModeLine:Int,
        autoModeLine:Int,
        turnPageMode:Int,
        turnPageSpeed:Int,
        rows:Int,
    ){

        if (promptId.isEmpty()) {
            Logger2.error("id is NULL")
            return
        }

        BleDataManager.getInstance().sendPromptSyncConfig(
            promptSyncConfigBean = PromptSyncConfigBean(
                arrayOf(
                    Config().apply {
                        id = promptId
                        this.manualModeLine = manualModeLine
                        this.autoModeLine = autoModeLine
                        this.turnPageMode = turnPageMode
                        if(ProtocolVersionManager.getInstance().isVersion15OrAbove()){
                            speedSec = turnPageSpeed
                        }else{
                            this.turnPageSpeed = if (turnPageMode == 1){
                                // 每分钟 60 秒，除以每秒所需时间，就是一分钟字的数量
                                (floor((60 / turnPageSpeed).toDouble()) * rows).toInt()
                            }else{
                                // 每分钟 60 秒，除以每秒所需时间，就是一分钟字的数量
                                floor((60 / turnPageSpeed).toDouble()).toInt()
                            }
                        }
                    }
                )
            )
        )
    }

}
