/*
 * Receives decoded audio chunks and pass-through text messages from the BLE session.
 */
package app.jaltaro.ble;

public interface AudioDataListener {
    /**
     * 音频输出代码
     */
    void onAudio(byte[] data);

    /**
     * 将透传数据 回调出去
     */
    void onText(String data);
}
