/*
 * Keeps the glasses' mic active during translation and runs a two-stage countdown while the
 * translation screen is in the background. Subclasses call setTranslating to start a 2000 ms
 * switchToMic loop on the main-thread handler and to subscribe to glasses and ASR events. Screen
 * broadcasts and onResume/onStop set stateState and isResume, and updateJobState uses them to arm
 * or cancel two timers. The first timer flags a timeout on the glasses, and the second stops
 * translation, posts "back" and finishes the activity.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import app.tts.TtsSpeaker
import logging.Logger2
import eventbus.EventBus
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender

abstract class TranslateTimeoutActivity : AppCompatActivity() {

    //是否已发起过翻译，该参数是为了停止时候的状态恢复用的
    private var isStart = false
    /**
     * True while the screen is on, as the last screenReceiver broadcast reported; it starts true
     * before any broadcast arrives.
     */
    private var stateState = true
    private var isResume = true
    /**
     * 14 minutes is 840,000 ms and TIMEOUT2 is 900,000 ms; both timers are posted at the same
     * moment, so the exit comes one minute after the timeout flag.
     */
    private val TIMEOUT: Long = 14 * 60 * 1000L
    private val TIMEOUT2: Long = 15 * 60 * 1000L

    private val handler =
        TimeoutHandler(Looper.getMainLooper())

    internal class TimeoutHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            TtsSpeaker.getInstance().switchToMic()

            // Re-queues itself, so switchToMic repeats every 2000 ms until setTranslating or
            // onDestroy clears the handler's messages.
            this@TimeoutHandler.sendEmptyMessageDelayed(0, 2000)
        }
    }

    /**
     * Only an Int value equal to the final or finished state acts, and other values are ignored.
     * After the timers are cleared, updateJobState arms a fresh countdown if the screen is still
     * off or the activity is still stopped.
     */
    private val asrStateObserver = Observer { value: Any? ->
         //倒计时期间只有听完的时候才能取消停止，其他时候等等倒计时结束才能停止
         when(value as? Int){
            EventBus.ASR_STATE_FINAL, EventBus.ASR_STATE_FINISHED -> {
                //ASR的最终状态 语音转文字
                //停止发送暂停翻译
                stopTimeoutJob()
                is_timeout = false
                updateJobState()
            }
        }
    }


    /**
     * Acts on any payload. Like the ASR observer, it restarts the countdown rather than ending it
     * while the activity stays in the background.
     */
    private val timeoutObserver = Observer { any: Any ->
            //倒计时期间只有听完的时候才能取消停止，其他时候等等倒计时结束才能停止
            Logger2.log("\u6536\u5230\u773c\u955c\u7aef\u4e0a\u62a5\u7684\u91cd\u7f6e\u7ffb\u8bd1\u6682\u505c\u8ba1\u65f6\u5668")
            is_timeout = false
            //停止发送暂停翻译
            stopTimeoutJob()
            updateJobState()
        }
    private fun registerObservers(){
        // Subscriptions are only made once translation has started; setTranslating calls this
        // after it sets isStart.
        if(isStart){
            EventBus.getInstance().subscribe("key_translate_timeout",timeoutObserver)
            EventBus.getInstance().observe("translateAsrState",asrStateObserver)

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerScreenReceiver()
        stopTimeoutJob()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimeoutJob()
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(screenReceiver)
        unregisterObservers()
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        updateJobState()
    }

    override fun onStop() {
        super.onStop()
        isResume = false
        updateJobState()
    }
    private fun unregisterObservers(){
        EventBus.getInstance().removeObserver("key_translate_timeout", timeoutObserver)
        EventBus.getInstance().removeObserver("translateAsrState", asrStateObserver)
    }
    //是否超时翻译了
    private var is_timeout = false

    /**
     * Makes a second startTimeoutJob a no-op while the timers are armed, so the countdown keeps
     * its first start time.
     */
    private var isJobreday = false
    fun startTimeoutJob() {
        if(!isJobreday){
            isJobreday = true
            Logger2.log("dbg:::::::startTimeoutJob")
            handler.postDelayed(toStopRunnable, TIMEOUT)
            handler.postDelayed(stopTranslateRunnable, TIMEOUT2)
        }
    }

    fun stopTimeoutJob() {
        if(isJobreday){
            isJobreday = false
            //将超时状态恢复
            if(is_timeout){
                is_timeout = false
                GlassesCommandSender.getInstance().setTranslateTimeout2(false)
            }
            Logger2.log("dbg:::::::stopTimeoutJob")
            handler.removeCallbacks(toStopRunnable)
            handler.removeCallbacks(stopTranslateRunnable)
        }
    }

    fun setTranslating(isStart: Boolean) {
        this.isStart = isStart
        Logger2.log("dbg:::::::setTranslateStart:$isStart")
        // Dropping the pending what=0 message ends the switchToMic loop; passing true starts it
        // again, with the first call 2000 ms later.
        handler.removeMessages(0)
        if(isStart){
            handler.sendEmptyMessageDelayed(0,2000)
        }
        registerObservers()
    }

    fun updateJobState() {
        // Example: translating with the screen off (stateState false, isResume true) arms the
        // timers, while screen on and resumed cancels them. Before setTranslating(true), nothing
        // is armed or cancelled.
        if(isStart){
            //点击过翻译
            if(stateState && isResume){
                stopTimeoutJob()
            }else{
                startTimeoutJob()
            }
        }
        Logger2.log("dbg:::::::setJobState:::isStart:$isStart,screenState::$stateState,isResume::$isResume")
    }

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                Intent.ACTION_SCREEN_ON -> stateState = true
                Intent.ACTION_SCREEN_OFF -> stateState = false

            }
            updateJobState()
        }
    }

    fun registerScreenReceiver() {
        val intent = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        // From Android 13 the receiver is registered as not exported, and system screen broadcasts
        // still reach it.
        if (Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, intent, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(screenReceiver, intent)
        }
    }



    private val toStopRunnable: Runnable = Runnable { this.onTimeout() }

    private fun onTimeout() {
        Logger2.log("\u6267\u884c\u5230\u4e86\u8d85\u65f6")
        is_timeout = true
        GlassesCommandSender.getInstance().setTranslateTimeout2(true)
    }

    private val stopTranslateRunnable: Runnable = Runnable { this.exitOnBack() }


    /**
     * Runs 15 minutes after arming unless stopTimeoutJob cancels it first.
     */
    private fun exitOnBack() {
        Logger2.log("\u6267\u884c\u4e86\u9000\u51fa")
        GlassesCommandSender.getInstance().stopTranslate()
        EventBus.getInstance().post("back",true)
        finish()
    }
}
