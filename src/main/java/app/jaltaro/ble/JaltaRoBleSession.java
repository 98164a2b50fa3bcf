/*
 * Bridges a BLE dual-microphone device to speech recognition over a WebSocket. configure stores
 * the platform config, socket and result buffer; connect schedules connectDevice, whose GATT
 * callbacks discover the service, enable notifications on the notify characteristic, and retry or
 * reconnect when enabling fails. Each notification packet is reassembled into length-prefixed
 * frames in pendingBuffer, passed to opus.a, optionally denoised in 1024-byte blocks, and
 * delivered either to the socket or to the AudioDataListener. start signs a query, opens the
 * socket and routes its JSON messages to dispatchMessage, which starts or stops phone-mic
 * recording and builds text for the RecognizeCallback. With debugEnabled, raw packets and
 * delivered audio are also buffered and written to numbered files.
 */
package app.jaltaro.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lorlania.iflytekmodule.asr.TranslatePlatform;
import com.lorlania.iflytekmodule.asr.utils.AudioRecorder;
import com.lorlania.micarray.MicArrayLib;
import com.theeasiestway.opus.Opus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import app.speech.ScoManager;
import app.speech.SpeechEngine;
import app.speech.TranslateConfig;
import audio.ChannelConfig;
import audio.FrameSize;
import audio.SampleRate;
import socket.WebSocketClient;
import text.ByteUtils;
import util.SignUtil;

/**
 * 与ble连接，交换数据解析数据
 */
public class JaltaRoBleSession extends SpeechEngine {
    /**
     * 为true时音频直接发送到websocket，否则回调给监听
     */
    public boolean useExternalAudio = false;

    public static final String TAG = "g";

    //蓝牙gatt服务的uuid
    public String serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * Must stay lowercase, because onCharacteristicChanged compares it with UUID.toString(), which
     * is lowercase; only packets from this characteristic are treated as audio.
     */
    public String notifyUuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public String writeUuid = "38fa8bf5-a473-4438-b307-48c647bf5ac0";
    public String readUuid = "38fa8bf6-a473-4438-b307-48c647bf5ac0";
    public String controlUuid = "38fa8bf9-a473-4438-b307-48c647bf5ac0";

    /**
     * Set by connectDevice and nulled by disconnect; enableNotification treats null as a lost
     * connection and calls connect.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic controlChar;
    public BluetoothGattCharacteristic notifyChar;
    public BluetoothGattCharacteristic writeChar;
    public BluetoothGattCharacteristic extraChar;

    public TranslateConfig.PlatformConfig config;
    public Context context;

    public RecognizeCallback callback;
    public StringBuilder resultBuffer;
    public AudioDataListener audioListener;
    public WebSocketClient socket;
    public boolean recording;
    public Opus opus;
    /**
     * 10 MiB (10,485,760 bytes); once soundOut grows past this, deliverAudio flushes both debug
     * buffers to files.
     */
    public final long maxRecordBytes = 10 * 1024 * 1024;
    /**
     * Debug-only copies: soundOut holds delivered PCM and opusOut holds raw notification packets;
     * both are filled only when config.debugEnabled.
     */
    public ByteArrayOutputStream soundOut = new ByteArrayOutputStream();
    public ByteArrayOutputStream opusOut = new ByteArrayOutputStream();
    /**
     * Suffix of the next debug file pair; flushRecordFiles increments it, and resetBuffers returns
     * it to 0, so a new session overwrites earlier files.
     */
    public int fileIndex = 0;

    public long lastNotifyTime;//上次使用指令时间
    public int retryCount = 0;//使能失败时，尝试重连计数器
    public long lastConnectTime;//上次链接ble时间

    //麦克风降噪 分帧处理
    public ByteBuffer bufferA = ByteBuffer.allocate(2560);
    public ByteBuffer bufferB = ByteBuffer.allocate(2560);
    /**
     * Accumulates PCM until a full denoiseChunk is available, and stays in write mode between
     * feedDenoise calls.
     */
    public ByteBuffer denoiseInput = ByteBuffer.allocate(2560);
    public final int denoiseBlock = 256;
    public final int denoiseChunk = 1024;
    /**
     * Output of each denoise call: 1024 bytes in give 512 bytes out.
     */
    public byte[] denoiseOut = new byte[512];
    public MicArrayLib micArray;

    /**
     * connected turns true only in onServicesDiscovered, not at the GATT connect event;
     * notifyEnabled turns true only when the notify descriptor write succeeds.
     */
    public boolean connected = false;
    public boolean notifyEnabled = false;
    public boolean gattNotifyFlag = false;

    /**
     * 连接回调
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtils.i(TAG,
                    "onConnectionStateChange: status:" + status + "newState:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.i("BluetoothGattCallback", "Successfully connected to the GATT Server.");
                gatt.discoverServices();//扫描此设备的Services
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                notifyEnabled = false;
                // For status 257 the GATT object is also closed and the session torn down, so the
                // next ensureConnected starts from a new connection.
                if (257 == status) {
                    gatt.close();
                    disconnect();
                }
                // The link loss is reported to the listener as text.
                if (audioListener != null) {
                    audioListener.onText("doubleMicDisconnected");
                }
                LogUtils.i("BluetoothGattCallback", "disconnected from the GATT Server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                LogUtils.i("BluetoothGattCallback=====>onServicesDiscovered", "ble连接成功！！！开始鉴权");
                // If the service is missing, the characteristic fields keep their previous values
                // and no notification is enabled.
                BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
                if (service != null) {
                    controlChar = service.getCharacteristic(UUID.fromString(controlUuid));
                    notifyChar = service.getCharacteristic(UUID.fromString(notifyUuid));
                    writeChar = service.getCharacteristic(UUID.fromString(writeUuid));
                    extraChar = service.getCharacteristic(UUID.fromString(readUuid));
                    // Starts the notification handshake; its outcome arrives in onDescriptorWrite.
                    enableNotification(notifyChar);
                }
            } else {
                LogUtils.w("BluetoothGattCallback", "onServicesDiscovered received: $status");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.i("onCharacteristicRead======>", characteristic.getUuid());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful write while notifications are still off triggers another enable
                // attempt, still subject to the 500 ms throttle in enableNotification.
                if (notifyEnabled) {
                    return;
                }
                enableNotification(notifyChar);
            } else {
                LogUtils.d("onCharacteristicWrite", "0xff数据写入失败");
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            gattNotifyFlag = true;
            byte[] data = characteristic.getValue();
            if (characteristic.getUuid().toString().equals(notifyUuid)) {
                // Debug mode keeps every raw packet, even ones dropped below.
                if (config.debugEnabled) {
                    opusOut.write(data, 0, data.length);
                }
                // In socket mode, packets that arrive before the socket connects are discarded,
                // not buffered.
                if (useExternalAudio) {
                    if (socket != null && socket.isConnected()) {
                        onPacketReceived(data);
                    }
                } else {
                    onPacketReceived(data);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (descriptor.getCharacteristic().getUuid().toString().equals(controlUuid)) {
                    LogUtils.i("onDescriptorWrite", "鉴权成功！！！，等待接收数据");
                }
                if (descriptor.getCharacteristic().getUuid().toString().equals(notifyUuid)) {
                    LogUtils.i("onDescriptorWrite", "成功，等待接收数据");
                    notifyEnabled = true;
                    byte[] bytes = descriptor.getValue();
                    // A successful write that carried the disable value means notifications are
                    // off, so the flag is cleared again and the connection is rechecked.
                    if (bytes != null && bytes.length > 0) {
                        if (Arrays.equals(bytes, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                            notifyEnabled = false;
                            ensureConnected();
                            Log.d(TAG, "Notification for characteristic "
                                    + descriptor.getCharacteristic().getUuid()
                                    + " is disabled");
                        }
                    }
                    // Any successful write on the notify descriptor resets the retry budget shared
                    // by ensureConnected and checkNotifyEnabled.
                    retryCount = 0;
                }
            } else {
                LogUtils.d("ltttt", "使能失败！！！！:" + descriptor.getUuid().toString());
                // A failure leaves retryCount unchanged; the checkNotifyEnabled call scheduled by
                // enableNotification decides whether to retry.
                notifyEnabled = false;
            }
        }
    };
    //record 发给服务器队列
    public int pendingFrameLength = 0;//待转换的帧size
    /**
     * Created in connect, so onPacketReceived needs connect to have run first; between calls it is
     * left in read mode, with position 0 and limit equal to the buffered byte count.
     */
    public ByteBuffer pendingBuffer;
    /**
     * Upper bound for both the buffer and a frame's declared length; a larger declared length
     * discards everything buffered.
     */
    public final int maxPendingSize = 2048;

    /**
     * 确保已连接
     */
    public void ensureConnected() {
        // connect only schedules the GATT connection 800 ms later, so right after calling it
        // connected is normally still false and the enable step waits for a later call.
        if (!connected) {
            LogUtils.i(TAG, "未连接双麦，重新执行连接");
            connect();
        }
        if (connected) {
            // 检查通知是否仍处于启用状态
            if (!notifyEnabled && notifyChar != null) {
                LogUtils.i(TAG, "未使能，重新执行使能");
                // After two enable attempts, the link is torn down and rebuilt rather than retried
                // again.
                if (retryCount >= 2) {
                    reconnectLater();
                } else {
                    retryCount++;
                    enableNotification(notifyChar);
                }
            }
        }
    }

    /**
     * 关闭websocket
     */
    public void closeSocket() {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * 连接双麦
     */
    public void connect() {
        long connectTime = System.currentTimeMillis();
        // Allows at most one attempt per second; lastConnectTime is set only when a connection is
        // scheduled, so early returns do not restart the window.
        if (connectTime - lastConnectTime < 1 * 1000) {
            return;
        }
        BluetoothDevice device = config.bluetoothDevice;
        if (null == device) {
            LogUtils.d("连接双麦ble 设备为空");
            return;
        }
        if (connected) {
            return;
        }
        // Old GATT and opus state are released first, and resetBuffers flushes any pending debug
        // files.
        disconnect();
        resetBuffers();
        pendingBuffer = ByteBuffer.allocate(maxPendingSize);
        // A new MicArrayLib is created for each connection and used by feedDenoise.
        micArray = new MicArrayLib();
        // 延迟后连接设备
        ThreadUtils.runOnUiThreadDelayed(() -> connectDevice(device), 800);
        lastConnectTime = System.currentTimeMillis();
    }

    public final void onPacketReceived(byte[] data) {
        // A limit below maxPendingSize means the buffer is still in read mode from the previous
        // call; compact moves the unread bytes to the start and returns it to write mode.
        if (pendingBuffer.limit() != maxPendingSize) {
            pendingBuffer.compact();
        }
        // A packet that does not fit drops any partial frame; a packet longer than 2048 bytes is
        // dropped entirely.
        if (data.length > pendingBuffer.remaining()) {
            resetPendingFrame();
            if (data.length > pendingBuffer.remaining()) {
                return;
            }
        }
        pendingBuffer.put(data);
        // Frames are 4 length bytes read by ByteUtils.bytesToInt, 4 more header bytes that are
        // skipped, then that many payload bytes. Example: a 68-byte packet declaring 60 gives
        // limit 68, then 60 after the header, then 0 after the payload, and the loop stops at the
        // 8-byte check.
        pendingBuffer.flip();
        while (true) {
            // Waits for more packets while the announced payload is not fully buffered.
            if (pendingBuffer.limit() < pendingFrameLength) {
                break;
            }

            if (pendingFrameLength == 0) {
                if (pendingBuffer.limit() < 8) {
                    break;
                }
                int header = 4;
                byte[] lengthBuf = new byte[header];
                pendingBuffer.get(lengthBuf);//长度
                pendingFrameLength = ByteUtils.bytesToInt(lengthBuf);
                if (pendingFrameLength < 0 || pendingFrameLength > maxPendingSize) {
                    resetPendingFrame();
                    break;
                }

                byte[] skipBuf = new byte[header];
                pendingBuffer.get(skipBuf);//跳过头部其余4字节
                // compact followed by flip keeps the unread bytes at index 0, so limit equals the
                // buffered byte count, which the checks above rely on.
                pendingBuffer.compact();
                pendingBuffer.flip();
            }

            if (pendingFrameLength > 0 && pendingBuffer.limit() >= pendingFrameLength) {
                int payloadLen = pendingFrameLength;
                byte[] payload = new byte[payloadLen];
                pendingBuffer.get(payload);
                pendingBuffer.compact();
                pendingBuffer.flip();

                // The payload is passed to opus.a with the configured frame size; a null result
                // drops the frame.
                byte[] pcm = opus.a(payload, FrameSize.FrameSizeFactory.create().getSize(), 0);
                if (pcm != null) {
                    // With offlineEnabled, the PCM goes through dual-channel denoising before
                    // delivery.
                    if (config.offlineEnabled) {
                        feedDenoise(pcm);
                    } else {
                        deliverAudio(pcm);
                    }
                }
                pendingFrameLength = 0;
            }
        }
    }


    private void resetPendingFrame() {
        pendingBuffer.clear();
        pendingFrameLength = 0;
    }

    /**
     * 双麦离线降噪处理
     */
    public final void feedDenoise(byte[] pcm) {
        denoiseInput.put(pcm);
        // Each 1024-byte block yields 512 bytes, and leftover bytes stay for the next call.
        // Example: 1500 bytes in produce one delivery and keep 476.
        while (denoiseInput.position() >= denoiseChunk) {
            byte[] block = new byte[denoiseChunk];
            denoiseInput.flip();
            denoiseInput.get(block);
            micArray.dualChannelDenoise(block, denoiseOut, 256, 16, 16000);//=====>调用降噪
            // Copied because denoiseOut is overwritten by the next block.
            deliverAudio(Arrays.copyOf(denoiseOut, denoiseOut.length));
            denoiseInput.compact();
        }
    }

    public final void deliverAudio(byte[] data) {
        // useExternalAudio routes audio to the socket; otherwise it goes to audioListener, and
        // with no listener it is only kept for debug.
        if (useExternalAudio) {
            sendAudio(data);
        } else if (audioListener != null) {
            audioListener.onAudio(data);
        }
        if (config.debugEnabled) {
            soundOut.write(data, 0, data.length);
            if (soundOut.size() > maxRecordBytes) {
                flushRecordFiles();
            }
        }
    }

    /**
     * 断开双麦
     */
    public void disconnect() {
        if (gatt != null) {
            // Both disconnect and close are called and the reference is dropped, so a later
            // connect must create a new GATT through connectDevice.
            gatt.disconnect();
            gatt.close();
            gatt = null;
            Log.i(TAG, "断开双麦ble连接");
        }

        if (opus != null) {
            // opus is released here and recreated in connectDevice.
            opus.decoderRelease();
        }

        connected = false;
        notifyEnabled = false;
    }

    /**
     * 鉴权
     */
    public final void enableNotification(BluetoothGattCharacteristic characteristic) {
        long time = System.currentTimeMillis();
        // Calls within 500 ms of the last attempt are ignored, which also limits retries from
        // checkNotifyEnabled and onCharacteristicWrite.
        if (time - lastNotifyTime < 0.5 * 1000) {//避免重复使能
            return;
        }
        if (gatt == null) {
            LogUtils.i(TAG, "双麦ble gatt==null，重连");
            connected = false;
            connect();
            return;
        }
        LogUtils.i("enableCCC", "characteristic:" + characteristic.getUuid());
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // The local notification flag alone does not make the device send; the CCC descriptor
        // write below does, and onDescriptorWrite reports the outcome.
        gatt.setCharacteristicNotification(characteristic, true);
        // 获取配置描述符并启用通知
        BluetoothGattDescriptor cccDescriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        cccDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(cccDescriptor);
        lastNotifyTime = System.currentTimeMillis();

        // The check runs after 1 s, past the 500 ms window, so a retry from checkNotifyEnabled is
        // not ignored.
        ThreadUtils.runOnUiThreadDelayed(() -> checkNotifyEnabled(characteristic), 1000);
    }

    /**
     * 获取到文件夹是否存在，没有就创建
     */
    public final String getRecordDir() {
        // Debug files go to a test folder under the app's external Downloads directory, created on
        // demand; a failed mkdirs is only logged.
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/test/");
        if (!dirFile.exists()) {
            boolean isSuc = dirFile.mkdirs();
            LogUtils.d("ltttt", "创建:::$isSuc:::" + isSuc);
        }

        return dirFile.getAbsolutePath();
    }

    public String buildQuery(String app_id, String keySect, String lang) {
        // Unix time in seconds, included in both the signature and the query.
        String ts = "" + (System.currentTimeMillis() / 1000);
        try {
            String beforeMD5 = app_id + ts;
            // The signature is SignUtil.sign of the MD5 of app_id followed by the timestamp, keyed
            // by keySect, and URL-encoded below.
            String md5 = SignUtil.md5(beforeMD5);
            String baseStr = SignUtil.sign(md5, keySect);
            // zh and cn both send lang=cn with fixed vadMdn and engLangType; other codes are
            // passed through as lang with VadMdn=2.
            if ("zh".equals(lang) || "cn".equals(lang)) {
                return "?appid=" + app_id + "&lang=cn&vadMdn=2&engLangType=4&ts=" + ts + "&signa=" + URLEncoder.encode(baseStr, "UTF-8");
            } else {
                return "?appid=" + app_id + "&ts=" + ts + "&signa=" + URLEncoder.encode(baseStr, "UTF-8") + "&lang=" + lang + "&VadMdn=2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty query, so the socket URL is just the endpoint.
        return "";
    }

    public String parseResult(final RecognizeCallback callback, final String data) {
        try {
            // Example: partial "hel" reports "hel"; final "hello." is appended and reports
            // "hello."; a later partial "how" reports "hello.how". Parse errors return null
            // without calling the callback.
            ResultMessage message = GsonUtils.fromJson(data, ResultMessage.class);
            // Final sentences are kept in resultBuffer; the callback gets them with the sentence
            // still being recognised.
            String words = message.words();
            if (message.isFinal()) {
                resultBuffer.append(words);
                words = "";
            }
            String text = resultBuffer + words;
            callback.onResult(text);
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按action分发socket返回的消息
     */
    public final void dispatchMessage(String data, RecognizeCallback callback) {
        // Messages without an action, or with an unknown action, are ignored.
        JSONObject resultJson = JSON.parseObject(data);
        if (resultJson == null) return;
        String action = resultJson.getString("action");
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case "error":
                // An error stops phone-mic recording before the callback is told.
                stopRecord();
                callback.onError(data);
                break;
            case "started":
                // The server's started message starts phone-mic recording, and the callback
                // receives the literal text "started" through onResult.
                startRecord();
                callback.onResult(action);
                break;
            case "result":
                parseResult(callback, data);
                break;
        }
    }

    public final void connectDevice(BluetoothDevice targetDevice) {
        // A new opus instance is made for each connection and set up by opus.b with the configured
        // sample rate and channel count before any packet can arrive.
        opus = new Opus();
        opus.b(SampleRate.SampleRateFactory.create().getRate(), ChannelConfig.ChannelConfigFactory.create().getChannels());
        // autoConnect is false, so this is a direct attempt whose result comes to gattCallback.
        gatt = targetDevice.connectGatt(context, false, gattCallback, 2, BluetoothDevice.PHY_LE_1M_MASK);// 连接ble
    }

    /**
     * 检查是否已经启用通知
     */
    public final void checkNotifyEnabled(BluetoothGattCharacteristic characteristic) {
        // 获取配置描述符
        BluetoothGattDescriptor cccDescriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // The decision rests only on notifyEnabled, which onDescriptorWrite sets. Example:
        // starting from retryCount 0, two failed checks retry twice and the third calls
        // reconnectLater.
        if (cccDescriptor != null) {
            // 获取描述符值
            byte[] value = cccDescriptor.getValue();
            // 验证设备是否已确认启用通知
            if (notifyEnabled) {
                LogUtils.d(TAG, "Notification enabled");
            } else {
                LogUtils.d(TAG, "Failed to enable notification");
                // retryCount is shared with ensureConnected and is reset only by a successful
                // descriptor write.
                if (retryCount < 2 && connected && notifyChar != null) {
                    retryCount++;
                    enableNotification(notifyChar);
                } else {
                    reconnectLater();
                }
            }
        } else {
            LogUtils.d(TAG, "Failed to retrieve descriptor");
        }
    }

    public final void sendToSocket(byte[] data) {
        WebSocketClient ws = socket;
        // Audio is dropped, not queued, while the socket is not connected.
        if (ws == null || !ws.isConnected()) return;

        socket.send(data);
    }

    public final void onRecordData(byte[] audioData, int offset, int size) {
        // Phone-mic frames are forwarded only between startRecord and stopRecord.
        if (!recording) {
            return;
        }
        sendAudio(audioData);
    }

    /**
     * 重连
     */
    public void reconnectLater() {
        // disconnect clears connected, so the delayed ensureConnected calls connect again.
        disconnect();
        // 延迟一段时间后重新连接
        ThreadUtils.runOnUiThreadDelayed(this::ensureConnected, 1 * 1000);
    }

    /**
     * 重置数据
     */
    public void resetBuffers() {
        // Debug buffers are written out before clearing, so captured audio survives a reconnect or
        // a new recording.
        flushRecordFiles();
        if (pendingBuffer != null) pendingBuffer.clear();
        pendingFrameLength = 0;
        fileIndex = 0;
    }

    public final void saveFile(byte[] data, String fileName) {
        // Empty buffers create no file; an existing file with the same name is overwritten.
        if (data.length == 0) return;
        String fullFileName = getRecordDir() + "/" + fileName;
        File file = new File(fullFileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            LogUtils.d("ltttt", "保存到文件中:" + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flushRecordFiles() {
        if (!config.debugEnabled) {
            return;
        }
        // Example: the first flush writes sound-0.pcm and origin-0.opus, and the next writes
        // sound-1 and origin-1.
        saveFile(soundOut.toByteArray(), "sound-" + fileIndex + ".pcm");
        saveFile(opusOut.toByteArray(), "origin-" + fileIndex + ".opus");
        soundOut.reset();
        opusOut.reset();
        fileIndex++;
    }

    @Override
    public void start(Context context, RecognizeCallback callback, boolean isUseInsideAudio) {
        // The routing flag is stored even when the call returns early below.
        this.useExternalAudio = isUseInsideAudio;
        this.callback = callback;
        // config, socket and resultBuffer come from configure, which must run first.
        if (callback == null) return;

        if (config == null) {
            callback.onError("mIflytekConfig == null");
            return;
        }

        // Rejected only when appId is empty and the config is not marked configured.
        if (TextUtils.isEmpty(config.appId) && !config.configured) {
            callback.onError("必要字段为空");
            return;
        }

        // Starts the BLE connection; the socket is opened below regardless of its outcome.
        ensureConnected();
        // Clears the previous session's text so results start fresh.
        if (resultBuffer != null) {
            resultBuffer.setLength(0);
        }
        TranslateConfig.getConfig(TranslatePlatform.IFLYTEK);
        String finalUrl;
        // The query is signed with apiSecret for appId (apiKey when there is no appId), with
        // serverAddress passed as the language.
        // The system property "glasses.asr.url" points the socket at another server (a stand-in).
        String endpoint = System.getProperty("glasses.asr.url", "wss://rtasr.xfyun.cn/v1/ws");
        if (TextUtils.isEmpty(this.config.appId)) {
            finalUrl = endpoint + buildQuery(config.apiKey, config.apiSecret, config.serverAddress);
        } else {
            finalUrl = endpoint + buildQuery(config.appId, config.apiSecret, config.serverAddress);
        }
        socket.connect(finalUrl);
        socket.setListener(new WebSocketClient.Listener() {
            @Override
            public void onOpen() {
                callback.onStart();
            }

            @Override
            public void onMessage(String data) {
                Log.i(TAG, "讯飞翻译结果socket返回数据::::" + data);
                dispatchMessage(data, callback);
            }

            @Override
            public void onFailure(Exception e) {
                // Failure and close both stop phone-mic recording before notifying the callback.
                stopRecord();
                callback.onError(e.getMessage() != null ? e.getMessage() : "websocket 连接错误");
            }

            @Override
            public void onClosed(int code) {
                stopRecord();
                callback.onClose(code);
            }
        });
    }


    public void sendAudio(byte[] audio) {
        // A single-thread pool keeps frames in send order and moves the send off the calling
        // thread, such as the GATT callback thread.
        ThreadUtils.getSinglePool().execute(() -> sendToSocket(audio));
    }

    @Override
    public void configure(Context context, TranslateConfig.ConfigHandle configHandle) {
        this.context = context;
        this.config = (TranslateConfig.PlatformConfig) configHandle;
        this.socket = WebSocketClient.getInstance();
        this.resultBuffer = new StringBuilder();
    }

    public void startRecord() {
        LogUtils.i("startRecord", "isUseInsideAudio:" + config.vadEnabled + "doubleMic connected:" + connected);
        // Phone-mic recording runs only when vadEnabled is set.
        if (!config.vadEnabled) {
            return;
        }
        // punctuationEnabled decides whether a SCO channel is opened around recording.
        if (config.punctuationEnabled) {
            // 开启SCO通道
            ScoManager.getInstance().startSco(context);
        }
        resetBuffers();
        LogUtils.d("开始录音");
        // Any of the four values left at -1 selects the default recorder settings.
        if (config.mode == -1 || config.level == -1 || config.type == -1 || config.source == -1) {
            AudioRecorder.getInstance()
                    .initDefaultRecorder();
        } else {
            LogUtils.d("自定义AudioRecorder");
            AudioRecorder.getInstance().initRecorder(config.type, config.mode, config.source, config.level);
        }
        AudioRecorder.getInstance().startRecord((audioData, offset, size) -> onRecordData(audioData, offset, size));
        // Set after the recorder starts; frames that arrive earlier are ignored by onRecordData.
        recording = true;
    }

    @Override
    public void setResultListener(AudioDataListener listener, boolean isUseInsideAudio) {
        this.useExternalAudio = isUseInsideAudio;
        this.audioListener = listener;
    }

    public final void stopRecord() {
        if (!config.vadEnabled) {
            return;
        }
        // The recorder and SCO are released only if recording had started; past the vadEnabled
        // check, the flag is cleared in every case.
        if (recording) {
            if (config.punctuationEnabled) {
                // 关闭 SCO 通道
                ScoManager.getInstance().stopSco(context);
            }
            AudioRecorder.getInstance().stopRecord();
            AudioRecorder.getInstance().release();
        }
        recording = false;
    }

}
