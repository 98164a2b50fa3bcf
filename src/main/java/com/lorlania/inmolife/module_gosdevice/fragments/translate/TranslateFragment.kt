/*
 * Runs the phone side of a glasses translation session. It subscribes to event-bus keys for
 * glasses commands, content updates, binding changes and quota events, and turns them into one
 * TranslateBean session. startTranslate opens the session and the voice or dialogue detail screen.
 * onTranslateContentUpdated merges incoming content, which goes to the database through the view
 * model, and endTranslate saves the session, clears it and resets the shared flags
 * canStartTranslate, isFirstContent and translateStatus. When isTiming is set,
 * startTranslateBilling opens a REST_TIME socket whose onOpen starts a once-a-second tick and a
 * heartbeat; the tick decrements voiceRemainder, persists it under "translateLimitTime" and raises
 * low-time notices. checkTranslateLimit and a code recharge answer through the view model's state
 * LiveData, which fills the quota fields and redraws the HH:MM:SS row.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.dialogs.TranslateBenefitChangeDialog
import com.lorlania.inmolife.module_base.dialogs.ResultDialog
import com.lorlania.inmolife.module_base.dialogs.BenefitDialog
import com.lorlania.inmolife.module_base.dialogs.ConfirmDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.request.TranslateLimitReqBean
import com.lorlania.inmolife.module_base.network.request.TranslateRechargeReqBean
import com.lorlania.inmolife.module_base.network.response.TranslateLimitDataDTO
import com.lorlania.inmolife.module_base.utils.ConfigLoader as ConfigUtils
import com.lorlania.inmolife.module_base.utils.NetworkUtil
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TranslateHistoryActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.VoiceDetailActivity
import com.lorlania.inmolife.module_gosdevice.bean.MessageBean
import com.lorlania.inmolife.module_gosdevice.bean.ServerBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.TranslateClient as LatencyTester
import com.lorlania.inmolife.module_gosdevice.utils.TranslateClient
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes.ModeConstants as MODE
import com.lorlania.inmolife.module_gosdevice.widget.TranslateMenuWindow
import com.lorlania.translatemodule.translate.TranslatePlatform
import translate.TranslateManager
import translate.TranslateConfigs
import logging.Logger2
import eventbus.EventBus
import listener.SocketListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import adapters.TranslateAdapter
import ui.binding.RecyclerScreenBinding
import app.dialog.LanguageSelectDialog
import state.AppState
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class TranslateFragment : Fragment() {

    /**
     * Created lazily by the first showTimeNotification and then reused for every later notice.
     */
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationChannel: NotificationChannel? = null


//    是否连接了设备
    private var isBound: Boolean = false

    /**
     * Set by onVoiceClick before the network check and cleared in onPause. Passed as the
     * "isClickPhone" extra by openTranslateDetail and startVoiceActivity, but not by
     * startDialogueActivity.
     */
    internal var isClickPhone = false

    /**
     * Filled from the limit-check response; payQuota is also refreshed by a recharge.
     */
    private var freeQuota = 0

    private var payQuota = 0

    //    翻译时长
    private var duration = 0

    //    剩余额度（秒）
    private var voiceRemainder: Long = 0

    //    是否是计时制的
    private var isTiming = false

    //    套餐类型 0：计时制 1：套餐制
    private var packageType = 0

    //    socket多久发送一次心跳
    private var heartbeatTime = 0

    //    计时器是否在跑
    private var isTimerRunning = false

    //    计时器
    private var countDownTimer: CountDownTimer? = null

    //    计费开始时间
    private var usageStartTime: Long = 0L

    //    剩余不足10分钟是否提醒过
    private var hasWarned10Min = false

    //    剩余不足1小时是否提醒过
    private var hasWarned1Hour = false

    //    打开翻译页时是否提醒过
    private var hasWarnedAfterTranslate = false

    /**
     * Non-null only while billing is open. startTranslateBilling creates it only when it is null,
     * and stopTranslate closes it and nulls it, so null here means "no billing running".
     */
    private var restTimeSocket: TranslateManager? = null
    private lateinit var binding: RecyclerScreenBinding
    private lateinit var translateViewModel: TranslateViewModel
    private var historyAdapter: TranslateAdapter? = null
    private var translateBean: TranslateBean? = null


    /**
     * Seeded in initData from the largest stored history id. startTranslate increments it, so each
     * new session bean gets the next id.
     */
    private var translateId = 0 //数据库中对应的id

    private var menuWindow: TranslateMenuWindow? = null

    private var menuDialog: LanguageSelectDialog? = null

    private var benefitChangeDialog: TranslateBenefitChangeDialog? = null
    private var translateDialog: BenefitDialog? = null
    private var rechargeDialog: ResultDialog? = null
    private var tipDialog: ConfirmDialog? = null

    /**
     * True while no session exists. Only startTranslate sets it to false; endTranslate, the
     * glasses back key and the network-error path set it back to true.
     */
    private var canStartTranslate = true
    /**
     * Makes sure the database insert happens only for the first content item of a session;
     * endTranslate re-arms it.
     */
    private var isFirstContent = true
    /**
     * The last glasses state. It is copied into the bean's glassState and passed to the detail
     * screens as the "translateStatus" extra.
     */
    private var translateStatus = EventBus.TRANSLATE_STATE_START_ENSURE


    companion object {
        /**
         * One fixed id, so each new quota notice replaces the previous one instead of stacking.
         */
        private const val notificationId = 10002
    }

    //    翻译用户的id
    private var translateUserId = -1

    //    添加事件订阅者
    private val updateContentObserver = androidx.lifecycle.Observer<Any?> {
        onTranslateContentUpdated(it)
    }
    /**
     * Each observer is kept in a field so that unregisterEventObservers removes the same instance
     * it registered. A new lambda built at removal time would not match, and the old one would
     * stay subscribed.
     */
    private val backObserver = Observer<Any?> {
        onBackPressed(it)
    }
    private val limitChangedObserver = Observer<Any?> { onLimitChanged(it) }
    private val timeCalibrationObserver = Observer<Any?> { onTimeCalibration(it) }
    private val pageStateObserver = Observer<Any?> { onPageStateSync(it) }
    private val asrStateObserver = Observer<Any?> { onGlassStatusChanged(it) }
    private val bindStatusObserver = Observer<Any?> { onBindStatusChanged(it) }

    /**
     * Stays 10 until a successful limit check overwrites it.
     */
    private var pauseDuration = 10

    /**
     * Stays -1 until a successful limit check overwrites it.
     */
    private var receiveType = -1

    /**
     * Main-looper handler that carries both the billing tick and the heartbeat. stopTranslate
     * removes both runnables from this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnables are held in fields so that removeCallbacks cancels exactly the instances that
     * were posted.
     */
    private var tickRunnable: Runnable? = Runnable { tickCountDown() }
    private var heartbeatRunnable: Runnable? = Runnable { heartbeatTick() }
    /**
     * The message code that CountDownTimer.onTick sends to timerHandler.
     */
    private val tickMessageWhat = 101
    /**
     * Turns each countdown tick into a redraw on the main thread. Milliseconds are floored to
     * whole seconds: 3599500 ms becomes 3599 s and shows 00:59:59.
     */
    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                tickMessageWhat -> {
                    val millisUntilFinished = msg.obj as Long
                    val secondsValue = (millisUntilFinished / 1000).toInt()
                    updateCountdownText(secondsValue)
                }

                else -> {}
            }
        }
    }

    // 剩余时长socket的回调
    private val socketListener: SocketListener = object : SocketListener {
        // Starts the per-second tick at once and the heartbeat after heartbeatTime seconds. Each
        // runnable is removed before it is posted, so a reopened socket does not run two loops.
        override fun onOpen() {
            Logger2.debug("initRestTimeWsm onSocketOpen: $voiceRemainder")
            // 剩余额度的计时
            handler.removeCallbacks(tickRunnable!!)
            handler.post(tickRunnable!!)
            // socket一直连接着的话，需要每隔几秒发送一次消息
            handler.removeCallbacks(heartbeatRunnable!!)
            handler.postDelayed(heartbeatRunnable!!, heartbeatTime * 1000L)
        }

        override fun onError(e: Exception) {
            Logger2.error("initRestTimeWsm onError: " + e.message)
        }

        // 连接出错
        override fun onFailure(s: String) {
            Logger2.error("initRestTimeWsm onError: $s")
        }

        // 连接关闭
        override fun onClosed(i: Int) {
            Logger2.error("initRestTimeWsm onClosed:,code:$i")
            // 1006 is the WebSocket close code for an abnormal closure with no close frame. Only
            // this code ends the session: it posts "stopTranslate" on the bus, then runs the end
            // path on the UI thread, where views and dialogs may be touched.
            if (i == 1006) {
                EventBus.getInstance().post("stopTranslate", true)
                ThreadUtils.runOnUiThread { endTranslateOnNetworkError() }
            }
        }
    }

    // 剩余额度倒计时
    private fun startRestTimeCountDown() {
        // Counts from the persisted remainder, that is, the value the last tick or quota update
        // saved. While a timer exists the call does nothing, so only one timer runs. The total is
        // voiceRemainder × 1000 ms in 1 s steps; 599 stored seconds give about 599 ticks.
        voiceRemainder = MMKVUtils.getLong("translateLimitTime", 0L)
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(voiceRemainder * 1000, 1000) {
                override fun onTick(l: Long) {
                    // Every tick hands the remaining milliseconds to timerHandler, which redraws
                    // the countdown row.
                    val message = Message()
                    message.what = tickMessageWhat
                    message.obj = l
                    timerHandler.sendMessage(message)
                }

                override fun onFinish() {
                    // Clears the timer field and isTimerRunning, so a later startRestTimeCountDown
                    // can build a new one.
                    stopCountDown()
                }
            }.start()
            isTimerRunning = true
        }
    }

    //    停止计时器
    private fun stopCountDown() {
        // The timer is cancelled and nulled, because startRestTimeCountDown only creates a timer
        // when the field is null.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        isTimerRunning = false
    }

    // 更新内容信息（新加也更新）
    private fun onTranslateContentUpdated(o: Any?) {
        // Only TranslateContentBean payloads are handled; anything else posted under this key is
        // ignored.
        if (o is TranslateContentBean) {
            Logger2.error("收到翻译数据: " + GsonUtils.toJson(o))
            ThreadUtils.runOnUiThread { updateTranslateContentOnBackground(o) }
        }
    }

    //    更新翻译内容
    private fun updateTranslateContentOnBackground(o: Any) {
        // This needs an active session. With translateBean null, the content is ignored.
        val contentsList = translateBean?.translateContentList ?: return
        // Content is merged by id. A matching id replaces the item in place, as partial text is
        // refined; an unknown id is appended. Example: with ids [1, 2], id 2 replaces the second
        // item and id 3 is appended.
        var isNewData = false
        //        说明contentsList刚开始没有数据
        if (contentsList.isEmpty()) {
            // The first item of a session inserts the bean into the database, once per session.
            // isNewData stays false on this branch, so the update below is skipped.
            contentsList.add(o as TranslateContentBean)
            if (isFirstContent) {
                isFirstContent = false
                saveTranslateRecord(true, translateBean!!)
            }
        } else {
            //                没有找到相同id时为新对话
            isNewData = true
            //            部分数据修改了，就替换
            for (i in contentsList.indices) {
                val beanTmp = contentsList[i]
                val id = (o as TranslateContentBean).id
                if (id == beanTmp!!.id) {
                    contentsList[i] = o
                    isNewData = false
                    break
                }
            }
        }
        if (isNewData) {
            contentsList.add(o as TranslateContentBean)
        }
        // Writes the same list back and refreshes endTime at minute precision on every content
        // event, including in-place replacements.
        translateBean!!.translateContentList = contentsList
        translateBean!!.endTime = SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault()
        ).format(
            System.currentTimeMillis()
        )
        // Only an appended item triggers a database update. A replacement alone writes nothing;
        // its final text is saved when endTranslate updates the record.
        if (isNewData) {
            translateViewModel.updateTranslation(
                translateBean
            )
        }
    }

    //    退出翻译
    private fun onBackPressed(o: Any?) {
        // Only a true "back" event (the glasses function key) ends the session. The posted
        // TRANSLATE_END makes the status observer call endTranslate a second time. That call finds
        // the socket and bean already null, so it only repeats the flag resets.
        if (o is Boolean) {
            if (o) {
                Logger2.debug("眼镜端点击功能键退出")
                canStartTranslate = true
                isFirstContent = true
                endTranslate()
                finishDetailActivityIfNeeded()
                translateViewModel.postStatus(TranslateActions.TRANSLATE_END)
            }
        }
    }

    // 计时器tick
    private fun tickCountDown() {
        // Runs once a second while the socket is open: decrement, persist, then check the notice
        // thresholds. Once the remainder drops below zero it sends one type "1" report and stops
        // rescheduling. From 1, the tick to 0 reschedules and the tick to -1 reports and stops.
        voiceRemainder--
        saveTranslateLimitTime()
        notifyLowTimeWarnings()
        if (voiceRemainder < 0) {
            sendRestTimeMessage("1", 0, 0)
        } else {
            handler.postDelayed(tickRunnable!!, 1000)
        }
    }

    //    socket一直连接着的话，需要每隔几秒发送一次消息
    private fun heartbeatTick() {
        // Sends a type "1" report with zero remainder and duration, then reschedules itself. The
        // loop stops only when stopTranslate removes it.
        sendRestTimeMessage("1", 0, 0)
        handler.postDelayed(heartbeatRunnable!!, heartbeatTime * 1000L)
    }

    //    更改剩余额度文案显示
    private fun updateCountdownText(secondsValue: Int) {
        // Example: 3725 s gives 1 h, 2 min, 5 s, shown as "01", "02", "05". A part that is zero or
        // negative stays "00".
        val hours = secondsValue / 3600
        val minutes = secondsValue % 3600 / 60
        val seconds = secondsValue % 3600 % 60
        var sHour = "00"
        if (hours > 0) {
            sHour = String.format("%02d", hours)
        }
        var sMinute = "00"
        if (minutes > 0) {
            sMinute = String.format("%02d", minutes)
        }
        var sSecond = "00"
        if (seconds > 0) {
            sSecond = String.format("%02d", seconds)
        }
        var backColor = R.drawable.ic_translate_left_time_border
        var textColor = R.color.color_0096ff
        var typeface = Typeface.NORMAL
        // Bands: 0–599 s is bold with the first border and the default blue text. 600–3600 s is
        // normal blue. Anything else, more than an hour or negative, uses the second border with
        // orange text.
        if (secondsValue in 0..599) {
            typeface = Typeface.BOLD
            backColor = R.drawable.ic_translate_left_time_border
        } else if (secondsValue in 600..3600) {
            typeface = Typeface.NORMAL
            textColor = R.color.color_0096ff
        } else {
            backColor = R.drawable.ic_translate_left_time_border1
            textColor = R.color.color_FF9900
            typeface = Typeface.NORMAL
        }
        // Needs an attached fragment and an inflated binding, because timer messages also arrive
        // here.
        binding.includedRow.hourText.background =
            ContextCompat.getDrawable(requireContext(), backColor)
        binding.includedRow.minuteText.background =
            ContextCompat.getDrawable(requireContext(), backColor)
        binding.includedRow.secondText.background =
            ContextCompat.getDrawable(requireContext(), backColor)
        binding.includedRow.hourText.setTypeface(null, typeface)
        binding.includedRow.minuteText.setTypeface(null, typeface)
        binding.includedRow.secondText.setTypeface(null, typeface)
        binding.includedRow.hourText.setTextColor(
            ContextCompat.getColor(
                requireContext(), textColor
            )
        )
        binding.includedRow.minuteText.setTextColor(
            ContextCompat.getColor(
                requireContext(), textColor
            )
        )
        binding.includedRow.secondText.setTextColor(
            ContextCompat.getColor(
                requireContext(), textColor
            )
        )
        binding.includedRow.hourText.text = sHour
        binding.includedRow.minuteText.text = sMinute
        binding.includedRow.secondText.text = sSecond
    }

    //    蓝牙连接状态
    private fun onBindStatusChanged(o: Any?) {
        // "bindSuccess" only records the flag. "bindFailure" also ends any session and posts
        // TRANSLATE_END. Empty and other strings are ignored.
        if (o is String) {
            if (TextUtils.isEmpty(o)) {
                return
            }
            when (o) {
                "bindSuccess" -> isBound = true
                "bindFailure" -> {
                    isBound = false
                    endTranslate()
                    translateViewModel.postStatus(TranslateActions.TRANSLATE_END)
                }

                else -> {}
            }
        }
    }

    /**
     * Reloads the recent records into the adapter; endTranslate calls it one second after saving.
     */
    private fun refreshTranslateHistory() {
        historyAdapter?.setItems(translateViewModel.getRecentBeans()!!)
    }

    private fun initData() {
        // Prepares TranslateClient, which onDestroyView releases.
        TranslateClient.getInstance().init(context)
        //本地数据库的数据，历史
        if (translateViewModel.getHistory()!!.isNotEmpty()) {
            // Example: stored ids [3, 7, 5] give translateId 7, so the next session gets id 8.
            translateId = Collections.max(translateViewModel.getHistory()!!)
        }
        // The server pick runs only when the device is online, reaches the internet and has
        // "key_auto_select_server" enabled (the default is true).
        CoroutineScope(Dispatchers.Main).launch {
            val context = requireContext()
            if (!NetworkUtil.isNetworkAvailable(context)) return@launch
            if (!NetworkUtil.isInternetAvailable()) return@launch
            if (!MMKVUtils.getBoolean("key_auto_select_server", true)) {
                Logger2.debug("zxptest, 翻译未开启自动选择服务器, 组织代码继续执行")
                return@launch
            }

            // Each config entry becomes a "key2,region_loc" string. pickFastest returns latencies
            // keyed by those strings, and the region part plus its latency go into a ServerBean.
            ThreadUtils.getIoPool().execute {
                val sNames: MutableList<String> = ArrayList()
                val serverBeanList: MutableList<ServerBean> = ArrayList()

                val microsoftList = ConfigUtils.loadConfig(this@TranslateFragment.requireContext()).params?.microsoft?.datas
                if (microsoftList != null) {
                    for (i in microsoftList.indices) {
                        // 拼接服务器数据
                        val keyStr = microsoftList[i].key2 + "," + microsoftList[i].region_loc
                        sNames.add(keyStr)
                    }

                    val map = LatencyTester().pickFastest(sNames)!!.value!!
                    for ((key, value) in map) {
                        val keyArray = key!!.split(",")
                        val serverBean = ServerBean()
                        serverBean.serverLoc = keyArray[1] // 服务器区域
                        serverBean.serverTime = value!! // 服务器延迟
                        serverBeanList.add(serverBean)
                    }

                    // 找出延迟最小的服务器
                    val tmpList = ArrayList<ServerBean>(serverBeanList)
                    // Picks the lowest latency, then stores that region's index in the config list
                    // under "key_server_position". Example: "k1,r1"→120 and "k2,r2"→80 give r2; if
                    // r2 is entry 1, 1 is stored. A region not found in the list stores 0.
                    val fast = tmpList.minByOrNull { it.serverTime }

                    Logger2.debug("zxptest fast: " + GsonUtils.toJson(fast) + "}")

                    // 最快服务器在配置列表中的位置，找不到时为 0
                    val position = microsoftList.indexOfFirst {
                        it.region_loc == fast?.serverLoc
                    }.takeIf { it >= 0 } ?: 0
                    Logger2.debug("zxptest serverPosition: $position")
                    MMKVUtils.putInt("key_server_position", position)
                }
            }
        }
    }

    /**
     * With no recent records, leftPanel shows and the list and header hide; otherwise the reverse.
     */
    private fun initView() {
        val translateHistory = translateViewModel.getRecentBeans() //本地数据库的数据，历史
        Logger2.debug("translateHistory: " + GsonUtils.toJson(translateHistory))
        if (translateHistory.isNullOrEmpty()) {
            binding.leftPanel.visibility = View.VISIBLE
            binding.itemList.visibility = View.GONE
            binding.headerPanel.visibility = View.GONE
        } else {
            binding.leftPanel.visibility = View.GONE
            binding.itemList.visibility = View.VISIBLE
            binding.headerPanel.visibility = View.VISIBLE
        }
        historyAdapter = TranslateAdapter(requireActivity())
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = historyAdapter
        binding.itemList.isNestedScrollingEnabled = false
        historyAdapter?.setItems(translateHistory!!)
        // Repeats the empty-state toggle whenever the adapter reports a full data-set change,
        // which is the case onChanged handles.
        historyAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (historyAdapter!!.itemCount == 0) {
                    binding.leftPanel.visibility = View.VISIBLE
                    binding.itemList.visibility = View.GONE
                    binding.headerPanel.visibility = View.GONE
                } else {
                    binding.leftPanel.visibility = View.GONE
                    binding.itemList.visibility = View.VISIBLE
                    binding.headerPanel.visibility = View.VISIBLE
                }
            }
        })
        binding.headerPanel.setOnClickListener {
            ActivityUtils.startActivity(TranslateHistoryActivity::class.java)
        }

        // The footer opens a dialogue session, the content area a voice session, and the benefit
        // button the code-redemption dialog. The quota row starts visible and is hidden later for
        // packageType 1.
        binding.footerLayout.setOnClickListener { onDialogueClick(it) }
        binding.contentLayout.setOnClickListener { onVoiceClick(it) }
        binding.includedRow.benefitButton.setOnClickListener { showBenefitChangeDialog() }
        binding.includedRow.container.visibility = View.VISIBLE
    }

    /**
     * Both entry clicks require a connected device and show a toast otherwise.
     */
    private fun onDialogueClick(view: View) {
        if (!DeviceInfo.isConnected()) {
            DialogHelper.showToast(
                requireActivity(), getString(R.string.device_not_connected)
            )
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // The network and quota checks mark the page as opened from the phone (onPause resets
            // it) and start the conversation or show the benefit dialog.
            checkNetworkForTranslate()
        }
    }

    private fun onVoiceClick(view: View) {
        if (!DeviceInfo.isConnected()) {
            DialogHelper.showToast(
                requireActivity(), getString(R.string.device_not_connected)
            )
            return
        }
        // The flag is set before the check, so the detail screen opened by this path receives
        // isClickPhone = true.
        CoroutineScope(Dispatchers.Main).launch {
            isClickPhone = true
            checkNetworkForTranslateAsr()
        }
    }

    private fun observeViewModel() {
        // Quota results from the view model. A null data payload is ignored in both success
        // branches.
        translateViewModel.state.observe(
            viewLifecycleOwner
        ) { viewState: TranslateViewState ->
            Logger2.debug("observeViewModel, action: " + viewState.actions)
            when (viewState.actions) {
                TranslateActions.TRANSLATE_CHECK_LIMIT_SUCCESS -> {
                    val dto = (viewState.data ?: return@observe) as TranslateLimitDataDTO
                    voiceRemainder = dto.translateV2?.sumQuota!!.toLong()
                    // On a limit check, timing billing is on when translationCountdown is 0.
                    // heartbeatTime takes the response's sendDate, in seconds.
                    isTiming = dto.translateV2?.translationCountdown == 0
                    packageType = dto.translateV2?.packageType!!
                    heartbeatTime = dto.sendDate
                    pauseDuration = dto.translateV2?.pauseDuration!!
                    receiveType = dto.translateV2?.receiveType!!
                    freeQuota = dto.translateV2?.freeQuota!!
                    payQuota = dto.translateV2?.payQuota!!
                    translateUserId = dto.translateV2?.translateUserId!!
                    Logger2.debug(
                        "TRANSLATE_CHECK_LIMIT_SUCCESS",
                        "voiceRemainder: $voiceRemainder\nisTiming: $isTiming\nheartbeatTime: $heartbeatTime\ntranslateUserId: $translateUserId\npackageType: $packageType"
                    )
                    // Persists the new remainder, which startRestTimeCountDown and the glasses
                    // START_ENSURE check read back. packageType 1 hides the quota row and skips
                    // the redraw.
                    saveTranslateLimitTime()
                    binding.includedRow.container.visibility =
                        if (packageType == 1) View.GONE else View.VISIBLE
                    if (packageType == 1) return@observe
                    updateCountdownText(voiceRemainder.toInt())
                }

                // A recharge derives isTiming from packageType == 0, unlike the limit check, and
                // reports the purchased duration in the result dialog.
                TranslateActions.TRANSLATE_RECHARGE_SUCCESS -> {
                    val dto =
                        (viewState.data ?: return@observe) as TranslateLimitDataDTO.TranslateV2DTO
                    voiceRemainder = dto.sumQuota.toLong()
                    packageType = dto.packageType
                    isTiming = packageType == 0
                    translateUserId = dto.translateUserId
                    payQuota = dto.payQuota
                    duration = dto.duration
                    Logger2.debug(
                        "TRANSLATE_RECHARGE_SUCCESS",
                        "voiceRemainder: $voiceRemainder\npackageType: $packageType\ntranslateUserId: $translateUserId\nduration: $duration"
                    )
                    saveTranslateLimitTime()
                    showRechargeResultDialog(true, packageType, duration)
                    if (packageType == 1) {
                        binding.includedRow.container.visibility = View.GONE
                        return@observe
                    }
                    updateCountdownText(voiceRemainder.toInt())
                    // A running timer is stopped, so the next startRestTimeCountDown builds a new
                    // one from the newly saved total.
                    if (isTimerRunning) stopCountDown()
                }

                TranslateActions.TRANSLATE_CHECK_LIMIT_FAILURE -> {
                    DialogHelper.showToast(
                        requireActivity(), getString(R.string.check_quota_failure)
                    )
                }

                TranslateActions.TRANSLATE_RECHARGE_FAILURE -> {
                    showRechargeResultDialog(false, packageType, 0)
                }

                else -> {}
            }
        }
        // Session commands posted through the view model, either by this fragment or by others
        // sharing it.
        translateViewModel.status
            .observe(viewLifecycleOwner) { viewState: TranslateStatus ->
                Logger2.debug("translateViewModel, action: " + viewState.actions)
                when (viewState.actions) {
                    TranslateActions.TRANSLATE_START -> {
                        // START opens a session when none exists, then stamps the current glasses
                        // state on the bean.
                        if (canStartTranslate || translateBean == null) {
                            startTranslate()
                        }
                        if (translateBean == null) return@observe
                        translateBean!!.glassState = translateStatus
                    }

                    // STOP is ignored while no session exists; otherwise it only records the STOP
                    // state on the bean.
                    TranslateActions.TRANSLATE_STOP -> {
                        if (canStartTranslate || translateBean == null) {
                            return@observe
                        }
                        translateStatus = EventBus.TRANSLATE_STATE_STOP
                        if (translateBean == null) return@observe
                        translateBean!!.glassState = translateStatus
                    }

                    TranslateActions.TRANSLATE_END -> {
                        endTranslate()
                    }

                    else -> {}
                }
            }
    }

    /**
     * Must remove the same keys and observer instances that registerEventObservers added.
     */
    private fun unregisterEventObservers() {
        EventBus.getInstance().removeObserver("bind_status", bindStatusObserver)
        EventBus.getInstance().removeObserver("translateAsrState", asrStateObserver)
        EventBus.getInstance().removeObserver("updateTranslateContent", updateContentObserver)
        EventBus.getInstance().removeObserver("back", backObserver)
        EventBus.getInstance().removeObserver("translateLimitChanged", limitChangedObserver)
        EventBus.getInstance().removeObserver("translateTimeCalibration", timeCalibrationObserver)
        EventBus.getInstance().removeObserver("translatePageStateSync", pageStateObserver)
    }

    /**
     * Registered in onCreate and removed in onDestroy, so the subscriptions outlive view
     * recreation. The first three keys use observeSticky; the other four use observe.
     */
    private fun registerEventObservers() {
        EventBus.getInstance().observeSticky("bind_status", bindStatusObserver)
        EventBus.getInstance().observeSticky("translateAsrState", asrStateObserver)
        EventBus.getInstance().observeSticky("updateTranslateContent", updateContentObserver)
        EventBus.getInstance().observe("back", backObserver)
        EventBus.getInstance().observe("translateLimitChanged", limitChangedObserver)
        EventBus.getInstance().observe("translateTimeCalibration", timeCalibrationObserver)
        EventBus.getInstance().observe("translatePageStateSync", pageStateObserver)
    }

    //    眼镜端消息
    private fun onGlassStatusChanged(o: Any?) {
        // Integer commands reported by the glasses.
        if (o is Int) {
            Logger2.debug("收到眼镜端上报的指令: $o")
            //    开始翻译
            if (o == EventBus.TRANSLATE_STATE_START_ENSURE) {
                // START_ENSURE checks the persisted quota, not the field. Zero or less refuses to
                // open a session.
                if (MMKVUtils.getLong("translateLimitTime", 0L) <= 0L) {
                    Logger2.error("此设备没可用的翻译时长")
                    return
                }
                translateViewModel.postStatus(TranslateActions.TRANSLATE_STATE_START_ENSURE)
                translateStatus = EventBus.TRANSLATE_STATE_START_ENSURE
                if (canStartTranslate) startTranslate()
                translateBean?.glassState = translateStatus
            } else if (o == EventBus.TRANSLATE_STATE_STOP) {
                // STOP closes billing and the countdown and posts TRANSLATE_STOP.
                translateViewModel.postStatus(TranslateActions.TRANSLATE_STOP)
                stopTranslate()
                stopCountDown()
            } else if (o == EventBus.TRANSLATE_STATE_START) {
                translateViewModel.postStatus(TranslateActions.TRANSLATE_START)
                startTranslateBilling()
            } else if (o == EventBus.TRANSLATE_STATE_PAUSE) {
                // PAUSE closes billing and the countdown like STOP, but posts no status.
                stopTranslate()
                stopCountDown()
            }
        }
    }

    //    翻译计时接到眼镜端回应
    private fun onTimeCalibration(o: Any?) {
        // Glasses answer for billing: true pauses, false resumes through startTranslateBilling.
        if (o is Boolean) {
            //  true：暂停
            if (o) {
                // Only the socket and its tick loops stop here. Unlike the glasses PAUSE, the
                // CountDownTimer keeps running.
                stopTranslate()
            } else {
                Logger2.debug("zxptest: 开始对话翻译,继续计时")
                startTranslateBilling()
            }
        }
    }

    /**
     * Only true re-queries the quota.
     */
    private fun onLimitChanged(o: Any?) {
        if (o is Boolean) {
            if (o) {
                checkTranslateLimit()
            }
        }
    }

    /**
     * Called after an abnormal socket close. Besides the normal end it tells the glasses to stop,
     * closes a detail screen on top and shows the limit tip.
     */
    fun endTranslateOnNetworkError() {
        canStartTranslate = true
        isFirstContent = true
        Logger2.debug("networkError endTranslate")
        endTranslate()
        translateViewModel.postStatus(TranslateActions.TRANSLATE_END)
        GlassesCommandSender.getInstance().stopTranslate()
        finishDetailActivityIfNeeded()
        showLimitTipDialog()
    }

    //    页面状态同步，为 true 时打开翻译详情页
    private fun onPageStateSync(o: Any?) {
        // Only true opens the detail screen, starting a session first if none exists.
        if (o is Boolean) {
            if (o) {
                openTranslateDetail()
            }
        }
    }

    /**
     * Posts START_ENSURE and then START on the key this fragment observes. onGlassStatusChanged
     * therefore opens the session before it starts billing.
     */
    fun onControlTranslate() {
        Logger2.debug("onControlTranslate")
        EventBus.getInstance().post("translateAsrState", EventBus.TRANSLATE_STATE_START_ENSURE)
        EventBus.getInstance().post("translateAsrState", EventBus.TRANSLATE_STATE_START)
    }

    /**
     * Clearing the field lets the show method's null check create a new dialog next time.
     */
    private fun onTranslateDialogDismiss(dialogInterface: DialogInterface) {
        translateDialog = null
    }

    private fun onRechargeDialogDismiss(dialogInterface: DialogInterface) {
        rechargeDialog = null
    }

    private fun onBenefitDialogDismiss(dialogInterface: DialogInterface) {
        benefitChangeDialog = null
    }

    /** Whether no session runs, so a new one may start (read by the network checks). */
    fun canStartTranslate(): Boolean = canStartTranslate

    /** The remaining quota in seconds (read by the network checks). */
    fun getVoiceRemainder(): Long = voiceRemainder

    //    保存剩余额度
    fun saveTranslateLimitTime() {
        // Stored under "translateLimitTime", which startRestTimeCountDown and onGlassStatusChanged
        // read back.
        MMKVUtils.putLong("translateLimitTime", voiceRemainder)
    }

    /**
     * Without a socket, translator or websocket the message is dropped.
     */
    fun sendSocketMessage(requestParams: String) {
        val fetchConnection = restTimeSocket ?: return
        val connection = fetchConnection.getTranslator(TranslatePlatform.REST_TIME)
        if (connection != null) {
            if (connection.getWebSocket() != null) {
                if (connection.isOpen()) {
                    connection.send(requestParams)
                } else {
                    // A connection that is not open is reconnected instead, and this message is
                    // not sent.
                    connection.reconnect()
                }
            }
        }
    }

    /**
     * Reports are sent only when isTiming is set and a bonded device exists.
     */
    fun sendRestTimeMessage(type: String, voiceRemainder: Long, usageDuration: Long) {
        if (!this.isTiming) return
        val info = DeviceInfo.getBondedInfo() ?: return
        // Type "1" comes from the tick and the heartbeat with zero values; type "2" comes from
        // stopTranslate with real values. For "2" one second is added to the floored duration:
        // 42.7 s is sent as 43.
        val messageBean = MessageBean(
            info.remote.sn,
            5,
            this.translateUserId,
            type,
            this.heartbeatTime.toLong(),
            voiceRemainder,
            if (type == "2") usageDuration + 1 else usageDuration,
        )
        val requestParams = GsonUtils.toJson(messageBean)
        Logger2.debug("sendMsg2RestTimeWsm requestJson: $requestParams")
        sendSocketMessage(requestParams!!)
    }

    /**
     * ViewModelProvider(this) returns the same view model instance that onCreate obtained.
     * initData runs before initView, so translateId is seeded before any session can start.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerScreenBinding.inflate(inflater, container, false)
        translateViewModel = ViewModelProvider(this).get(
            TranslateViewModel::class.java
        )
        observeViewModel()
        // Lets the activity window lay out beyond the screen insets.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        initData()
        initView()
        return binding.root
    }

    //    翻译剩余额度提醒
//    type:1.不足10分钟  2.不足1小时  其他.可用时长提醒
    fun showTimeNotification(type: Int) {
        // The billing tick outlives the tab's screen (a link that opens late, a session that goes
        // on after the dashboard closed): the notice uses the app's context.
        val app = Utils.getApp()

        // Uses the application context, so the notice does not depend on this fragment being
        // attached.
        if (notificationManager == null) notificationManager =
            app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = app.getString(R.string.reminders)
        if (notificationBuilder == null) notificationBuilder = NotificationCompat.Builder(
            app, "notification_channel_id_02"
        )
        if (notificationChannel == null) notificationChannel = NotificationChannel(
            "notification_channel_id_02", channelName, NotificationManager.IMPORTANCE_LOW
        )

        notificationChannel!!.description = app.getString(
            R.string.reminders
        )
        // Registering a channel id that already exists does not add a second channel, so calling
        // this on every notice is fine.
        notificationManager!!.createNotificationChannel(notificationChannel!!)
        notificationBuilder!!.setSmallIcon(R.mipmap.app_icon)

        // Type 1 means under ten minutes, 2 under one hour; any other value, such as the 3 from
        // notifyUsageWarning, uses the "available translation" title.
        val title: String = when (type) {
            1 -> app.getString(R.string.lower_to_10_mins)

            2 -> app.getString(R.string.lower_to_1_hour)

            else -> app.getString(R.string.available_translation)
        }
        notificationBuilder!!.setContentTitle(title)
        notificationBuilder!!.setContentText(app.getString(R.string.time_remaining))
        notificationBuilder!!.setWhen(System.currentTimeMillis())
        notificationBuilder!!.setAutoCancel(true)
        notificationBuilder!!.priority = NotificationCompat.PRIORITY_MAX
        val notification = notificationBuilder!!.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // Posted under the fixed notificationId, so it replaces the previous notice.
        notificationManager?.notify(notificationId, notificationBuilder!!.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sticky observers get the bus's last values at once, which the view model takes.
        translateViewModel = ViewModelProvider(this).get(TranslateViewModel::class.java)
        registerEventObservers()
    }

    /**
     * Removes the bus observers added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventObservers()
    }

    /**
     * Shown only when none is open. Upgrade clears the field and opens the code-redemption dialog;
     * dismissing it also clears the field.
     */
    fun showTranslateDialog() {
        if (translateDialog == null) {
            translateDialog = BenefitDialog(requireContext())
            translateDialog!!.show()
            translateDialog!!.setListener(object : BenefitDialog.UpgradeListener {
                override fun onUpgrade() {
                    translateDialog = null
                    showBenefitChangeDialog()
                }
            })
            translateDialog!!.setOnDismissListener { dialogInterface ->
                this.onTranslateDialogDismiss(
                    dialogInterface
                )
            }
        }
    }

    /**
     * Only the first call per session goes through; later calls return until endTranslate re-arms
     * canStartTranslate. The bean is not stored until its first content item.
     */
    fun startTranslate() {
        if (!canStartTranslate) {
            Logger2.debug("已经start翻译过")
            return
        }
        canStartTranslate = false

        // The mode comes from "go_translate_type", with MODE.defaultMode when unset.
        val translateMode = MMKVUtils.getInt("go_translate_type", MODE.defaultMode)
        translateId += 1
        translateBean = TranslateBean()
        translateBean!!.isTranslating = true
        translateBean!!.mode = translateMode
        translateBean!!.id = translateId
        translateBean!!.glassState = translateStatus
        // modeOne opens the dialogue screen and any other mode the voice screen. Both set the
        // state to START.
        if (translateMode == MODE.modeOne) {
            Logger2.debug("startDialogueActivity")
            translateBean!!.glassState = EventBus.TRANSLATE_STATE_START
            translateStatus = EventBus.TRANSLATE_STATE_START
            startDialogueActivity()
        } else {
            translateStatus = EventBus.TRANSLATE_STATE_START
            translateBean!!.glassState = translateStatus
            startVoiceActivity()
        }
    }

    /**
     * Starts a session first when none exists, then opens a detail screen with the same extras as
     * the start methods.
     */
    fun openTranslateDetail() {
        if (translateBean == null) {
            startTranslate()
        }
        val translateMode = MMKVUtils.getInt("go_translate_type", MODE.defaultMode)
        // This choice tests MODE.defaultMode for the voice screen, while startTranslate tests
        // MODE.modeOne for the dialogue screen.
        val intent: Intent = if (translateMode == MODE.defaultMode) {
            Intent(context, VoiceDetailActivity::class.java)
        } else {
            Intent(context, DialogueDetailActivity::class.java)
        }
        intent.putExtra("dataBean", translateBean)
        intent.putExtra("packageType", packageType)
        intent.putExtra("translateUserId", translateUserId)
        intent.putExtra("translateStatus", translateStatus)
        intent.putExtra("isClickPhone", isClickPhone)
        startActivity(intent)
    }

    /**
     * Clearing isClickPhone means only a click just before the screen opens marks it as opened
     * from the phone.
     */
    override fun onPause() {
        super.onPause()
        isClickPhone = false
    }

    //    打开语音翻译详情页
    fun startVoiceActivity() {
        // 也要去除APP在后台的情况
        if (AppState.isBackground()) {
            Logger2.debug("zxptest, APP在后台不响应此操作")
            return
        }

        // The top activity is compared with a fixed class name string; when it matches, nothing is
        // opened.
        val className = if (ActivityUtils.getTopActivity() != null)
            ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
        else ""
        // After a screen is opened, notifyUsageWarning may raise the "available translation"
        // notice once.
        if ("com.lorlania.inmolens.com.inmo.inmolife.module_gosdevice.activitys.translate.VoiceDetailActivity" == className) return
        val intent = Intent(activity, VoiceDetailActivity::class.java)
        intent.putExtra("dataBean", translateBean)
        intent.putExtra("packageType", packageType)
        intent.putExtra("translateUserId", translateUserId)
        intent.putExtra("translateStatus", translateStatus)
        intent.putExtra("isClickPhone", isClickPhone)
        startActivity(intent)
        notifyUsageWarning()
    }

    /**
     * Each time the page shows, the history list is reloaded and the quota re-queried; the answer
     * arrives in observeViewModel.
     */
    override fun onResume() {
        super.onResume()
        val updatedRecords = translateViewModel.getRecentBeans()
        historyAdapter?.setItems(updatedRecords!!)
        checkTranslateLimit()
    }

    //    剩余额度提醒
    fun notifyLowTimeWarnings() {
        // Each threshold fires once until onDestroyView resets the flags. At 599 s with both flags
        // clear, the one-hour notice fires and then the ten-minute notice, which replaces it
        // because the id is the same.
        if (voiceRemainder < 3600 && !hasWarned1Hour) {
            showTimeNotification(2)
            hasWarned1Hour = true
        }
        if (voiceRemainder < 600 && !hasWarned10Min) {
            showTimeNotification(1)
            hasWarned10Min = true
        }
    }

    // 翻译已使用
    fun notifyUsageWarning() {
        // Fires once, below one hour, when a detail screen opens.
        if (voiceRemainder < 3600 && !hasWarnedAfterTranslate) {
            showTimeNotification(3)
            hasWarnedAfterTranslate = true
        }
    }

    //    获取翻译剩余时间(v2接口)
    fun checkTranslateLimit() {
        // Needs a bonded device with a serial number; otherwise no request is made.
        val info = DeviceInfo.getBondedInfo() ?: return
        val sn = info.remote.sn ?: return
        val limitRequestBean = TranslateLimitReqBean(5)
        limitRequestBean.model = DeviceInfo.getModel()
        limitRequestBean.version = DeviceInfo.getVersion()
        // Platform and region are fixed strings. Model, version, serial, Bluetooth address, system
        // locale and package name come from the device and app.
        limitRequestBean.platform = "A"
        limitRequestBean.region = "CH"
        limitRequestBean.sn = sn
        limitRequestBean.bluetoothMac = info.remote.address
        limitRequestBean.locale = LanguageUtils.getSystemLanguage().toString()
        limitRequestBean.packageName = AppUtils.getAppPackageName()
        Logger2.debug("checkTranslateLimitV2 requestJson: " + GsonUtils.toJson(limitRequestBean))
        translateViewModel.checkLimit(limitRequestBean)
    }

    //    停止计费
    fun stopTranslate() {
        // With no socket, nothing happens here, including removing the tick and heartbeat
        // callbacks.
        val fetchConnection = restTimeSocket ?: return
        val connection = fetchConnection.getTranslator(TranslatePlatform.REST_TIME) ?: return
        // Example: billing that started 90.4 s ago gives 90, and sendRestTimeMessage sends 91.
        val duration = (System.currentTimeMillis() - usageStartTime) / 1000
        Logger2.error("主动暂停计费，voiceRemainder：$voiceRemainder,usageDuration：$duration")
        // The type "2" report goes out before close, while the connection can still carry it.
        sendRestTimeMessage("2", voiceRemainder, duration)
        connection.close()
        // Nulling the socket lets the next startTranslateBilling reconnect and reset
        // usageStartTime.
        restTimeSocket = null
        handler.removeCallbacks(tickRunnable!!)
        handler.removeCallbacks(heartbeatRunnable!!)
    }

    /**
     * Billing and the timer stop and the flags reset even when no session bean exists.
     */
    fun endTranslate() {
        stopTranslate()
        stopCountDown()
        canStartTranslate = true
        isFirstContent = true
        translateStatus = EventBus.TRANSLATE_STATE_END
        val translateBean = this.translateBean ?: return
        translateBean.isTranslating = false
        translateBean.glassState = EventBus.TRANSLATE_STATE_END
        translateBean.endTime = SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault()
        ).format(System.currentTimeMillis())
        // A session with no content is dropped without a final save. Otherwise the adapter row and
        // the database record are updated with the final state.
        if (translateBean.translateContentList.size > 0) {
            historyAdapter!!.updateItem(translateBean)
            saveTranslateRecord(false, translateBean)
        }
        this.translateBean = null
        // A new main-looper handler reloads the recent records one second later.
        Handler(Looper.getMainLooper()).postDelayed({ this.refreshTranslateHistory() }, 1000)
    }

    //    结束对应界面
    fun finishDetailActivityIfNeeded() {
        // Matches either detail screen by name suffix and finishes it only when it is the top
        // activity.
        val className = if (ActivityUtils.getTopActivity() != null)
            ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
        else ""
        if (className.contains(".VoiceDetailActivity") || className.contains(".DialogueDetailActivity")) {
            ActivityUtils.finishActivity(ActivityUtils.getTopActivity())
        }
    }

    //    开始计费
    fun startTranslateBilling() {
        // Billing opens only when isTiming is set and no socket exists, so repeated START commands
        // do not reset the start time.
        Logger2.error("是否开启计费机制：$isTiming")
        // 只有计时制才需要开启剩余额度计费
        if (!this.isTiming) return
        // 再次开启新的翻译需要重新连接
        if (restTimeSocket == null) {
            usageStartTime = System.currentTimeMillis()
            TranslateConfigs.setRestTimeEnabled(false)
            restTimeSocket = TranslateManager.getInstance(requireContext())
            restTimeSocket?.initEngine(TranslatePlatform.REST_TIME, socketListener)
            // With an hour or more left, only socket billing runs. Example: 5400 s starts no
            // CountDownTimer, while 1800 s does.
            if (voiceRemainder >= 3600) return
            startRestTimeCountDown()
        }
    }

    fun showLimitTipDialog() {
        // Single instance; confirming clears the field so a later tip can be shown.
        if (tipDialog == null) {
            tipDialog = ConfirmDialog(requireContext(), getString(R.string.tip), "")
            tipDialog!!.show()
            tipDialog!!.setContentVisibility(View.GONE)
            val message = getString(R.string.translate_limit)
            tipDialog!!.setMessage(message)
            tipDialog!!.setClickListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    tipDialog = null
                }
            })
        }
    }

    private fun showBenefitChangeDialog() {
        // Single instance. Submitting clears the field first; without a bonded device the code is
        // then dropped.
        if (benefitChangeDialog == null) {
            benefitChangeDialog = TranslateBenefitChangeDialog(requireContext())
            benefitChangeDialog!!.show()
            benefitChangeDialog!!.setListener(object : TranslateBenefitChangeDialog.OnCodeSubmitListener {
                override fun onCodeSubmitted(exChangeCode: String) {
                    benefitChangeDialog = null
                    // 发送付费充值接口
                    val info = DeviceInfo.getBondedInfo() ?: return
                    // The code and translateUserId go to recharge. The result returns as
                    // TRANSLATE_RECHARGE_SUCCESS or FAILURE in observeViewModel.
                    val rechargeReqBean = TranslateRechargeReqBean(exChangeCode, this@TranslateFragment.translateUserId)
                    rechargeReqBean.model = DeviceInfo.getModel()
                    rechargeReqBean.version = DeviceInfo.getVersion()
                    rechargeReqBean.platform = "A"
                    rechargeReqBean.region =  "CH"
                    rechargeReqBean.sn =  info.remote.sn
                    rechargeReqBean.bluetoothMac = info.remote.address
                    rechargeReqBean.locale = LanguageUtils.getSystemLanguage().toString()
                    rechargeReqBean.packageName = AppUtils.getAppPackageName()
                    Logger2.debug("translateRecharge requestJson: " + GsonUtils.toJson(rechargeReqBean))
                    translateViewModel.recharge(rechargeReqBean)
                }
            })
            benefitChangeDialog!!.setOnDismissListener { dialogInterface ->
                this.onBenefitDialogDismiss(
                    dialogInterface
                )
            }
        }
    }

    private fun showRechargeResultDialog(isSuccess: Boolean, packageType: Int, value: Int) {
        // Single instance. value carries the purchased duration on success and 0 on failure.
        if (rechargeDialog == null) {
            rechargeDialog = ResultDialog(requireContext())
            rechargeDialog!!.show()
            rechargeDialog!!.updateResult(isSuccess)
            rechargeDialog!!.updateResultImage(isSuccess)
            rechargeDialog!!.showMessage(isSuccess, packageType, value)
            rechargeDialog!!.setOnDismissListener { dialogInterface ->
                this.onRechargeDialogDismiss(
                    dialogInterface
                )
            }
        }
    }

    /**
     * Same guards as startVoiceActivity, but no isClickPhone extra is passed.
     */
    fun startDialogueActivity() {
        //        确保APP在后台不跳转页面
        if (AppState.isBackground()) {
            Logger2.debug("zxptest: APP在后台，不响应此操作")
            return
        }
        val className = if (ActivityUtils.getTopActivity() != null)
            ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
        else ""
        // Skipped when the top activity already matches this fixed class name string.
        if ("com.lorlania.inmolens.com.inmo.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity" == className) return
        val intent = Intent(activity, DialogueDetailActivity::class.java)
        intent.putExtra("dataBean", translateBean)
        intent.putExtra("packageType", packageType)
        intent.putExtra("translateUserId", translateUserId)
        intent.putExtra("translateStatus", translateStatus)
        startActivity(intent)
        notifyUsageWarning()
    }

    /**
     * Insert is used only for a session's first content; every later save is an update of the same
     * id.
     */
    fun saveTranslateRecord(isInsert: Boolean, bean: TranslateBean) {
        if (isInsert) {
            translateViewModel.insertTranslation(bean)
        } else {
            translateViewModel.updateTranslation(bean)
        }
    }

    /**
     * Releases TranslateClient and dismisses dialogs, but leaves session and billing state and the
     * bus observers in place.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TranslateClient.getInstance().release()
        menuWindow?.dismiss()
        menuDialog?.dismiss()
        benefitChangeDialog?.dismiss()
        benefitChangeDialog = null
        translateDialog?.dismiss()
        translateDialog = null
        rechargeDialog?.dismiss()
        rechargeDialog = null
        // Re-arming the notice flags lets the next view raise each warning again.
        hasWarned1Hour = false
        hasWarned10Min = false
        hasWarnedAfterTranslate = false
    }
}
