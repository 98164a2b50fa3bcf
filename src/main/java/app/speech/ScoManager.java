/*
 * Manages a Bluetooth SCO audio link for voice capture through a process-wide singleton. startSco
 * checks the record-audio permission, puts the AudioManager into call mode, restarts SCO, turns
 * the speaker off and registers a receiver for SCO state broadcasts. Once a broadcast reports
 * connected, the receiver turns SCO routing on. For any other state it retries startBluetoothSco
 * after two seconds through the main-thread handler. stopSco unregisters the receiver, cancels a
 * pending retry and restores normal mode with the speaker on.
 */
package app.speech;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import androidx.core.content.ContextCompat;

/**
 * sco管理类
 */
public class ScoManager {
    public static final String TAG ;
    public  AudioManager audioManager;
    public Handler handler =new Handler(Looper.getMainLooper());
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile ScoManager instance = null;
    /**
     * Tracks whether scoReceiver is registered, so unregisterScoReceiver unregisters it at most
     * once per registration.
     */
    public boolean scoStarted =false;
    public BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state defaults to -1 when the broadcast carries none, which takes the retry
            // branch.
            int intExtra = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            LogUtils.d(TAG + "sco state: " + intExtra);
            if (intExtra == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                //打开成功，开始通话
                if (null == audioManager) {
                    return;
                }
                LogUtils.d(TAG+"打开sco:::::a2dp状态:" + audioManager.isBluetoothA2dpOn() + "::::" + audioManager.isBluetoothScoOn());
                audioManager.setMicrophoneMute(false);
                audioManager.setBluetoothScoOn(true);
            } else {//等待两秒后再尝试启动SCO
                LogUtils.d(TAG + "sco 打开失败：" + intExtra);
                // Each non-connected broadcast posts one more retry, and the startBluetoothSco it
                // runs can trigger the next broadcast.
                handler.postDelayed(startScoRunnable,2000);
            }
            //四秒后打印sco状态
            handler.postDelayed(() -> logScoState(), 4000);
        }
        private void logScoState() {
            LogUtils.d(TAG + "sco状态： " + audioManager.isBluetoothScoOn());
        }
    };
    public Runnable startScoRunnable = new Runnable() {
        @Override
        public void run() {
            //发送启动SCO连接命令
            audioManager.startBluetoothSco();
        }
    };
    static {
        TAG = "c";
    }
    public static ScoManager getInstance() {
        if (instance == null) {
            synchronized (ScoManager.class) {
                if (instance == null) {
                    instance = new ScoManager();
                }
            }
        }
        return instance;
    }
    /**
     * 注册sco广播监听
     */
    public final void registerScoReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        context.registerReceiver(scoReceiver, filter);
        setScoStarted(true);
    }
    /**
     * 停止 Sco
     */
    public void stopSco(Context context) {
         LogUtils.d(TAG+  "  stopSco");
        unregisterScoReceiver(context);
        // Cancels a pending two-second retry so SCO is not restarted after stopping.
        handler.removeCallbacks(startScoRunnable);
        if(null != audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setSpeakerphoneOn(true);
        }else {
            LogUtils.d(TAG+"  stopSco,am == null");
        }
    }

    /**
     * 解注册sco广播
     */
    public final void unregisterScoReceiver(Context context){
        // Skips receivers that were never registered or were already removed; an exception is
        // logged and the flag is still cleared.
        if (isScoStarted()) {
            try {
                context.unregisterReceiver(scoReceiver);
            }
            catch (Exception e){
                LogUtils.d(TAG+ "  unregisterScoReceiver:" + e.getMessage());
            }
           setScoStarted(false);
        }
    }

    public boolean isScoStarted() {
        return scoStarted;
    }

    public void setScoStarted(boolean scoStarted) {
        this.scoStarted = scoStarted;
    }

    /**
     * 启动 Sco
     */
    public void startSco(Context context) {
        // Everything below runs only when ContextCompat.checkSelfPermission returns 0 for RECORD_AUDIO; otherwise
        // audioManager keeps its previous value, possibly null.
        boolean permission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == 0;
        if(permission) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // On devices without off-call SCO nothing is changed and no receiver is registered.
            if (audioManager.isBluetoothScoAvailableOffCall()) {
                //设置通话模式
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.stopBluetoothSco();//停止前一个SCO连接
                audioManager.startBluetoothSco();//建立新的SCO连接
                // 关闭扬声器
                audioManager.setSpeakerphoneOn(false);
                registerScoReceiver(context);
            } else {
                LogUtils.d(TAG + "系统不支持sco");
            }
        }
    }

}
