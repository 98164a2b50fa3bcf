/*
 * Holds per-platform speech settings in a static map seeded with a single IFLYTEK entry. getConfig
 * hands that shared PlatformConfig out as an opaque ConfigHandle. updateConfig writes new values
 * into that same object in place, so any handle already handed out sees the update.
 */
package app.speech;

import android.bluetooth.BluetoothDevice;

import com.lorlania.iflytekmodule.asr.TranslatePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时语音转译相关配置
 */
public abstract class TranslateConfig {
    public static Map<TranslatePlatform, PlatformConfig> configs = new HashMap<>();

    static {
        configs.put(TranslatePlatform.IFLYTEK, new PlatformConfig(TranslatePlatform.IFLYTEK));
    }

    public static ConfigHandle getConfig(TranslatePlatform type) {
        // Platforms other than IFLYTEK have no entry, so getConfig returns null for them.
        return configs.get(type);
    }

    /**
     * 更新配置
     */
    public static void updateConfig(String appId,String apiSecret,String serverAddress, boolean isOffline, boolean isPunctuation, boolean isVad,boolean isDebug,BluetoothDevice bluetoothDevice) {
        // Only the IFLYTEK entry is written; if that key had no value, the call would change
        // nothing.
        PlatformConfig config = configs.get(TranslatePlatform.IFLYTEK);
        if (config != null) {
            config.appId=(appId);
            config.apiSecret=(apiSecret);
            config.serverAddress=(serverAddress);
            config.offlineEnabled=(isOffline);
            config.punctuationEnabled=(isPunctuation);
            config.vadEnabled=(isVad);
            // Marks the config as set, whatever values were passed, null strings included.
            config.configured=(true);
            config.debugEnabled=(isDebug);
            config.bluetoothDevice = (bluetoothDevice);
        }
    }
    /**
     * A marker with no members; code must cast to PlatformConfig to read any setting.
     */
    public interface ConfigHandle {
    }

    public static class PlatformConfig implements ConfigHandle {
        public String apiSecret;
        public String apiKey;
        public String appId;
        public String serverAddress;
        /**
         * These four stay -1 and apiKey stays null, because updateConfig never assigns them.
         */
        public int type = -1;
        public int mode = -1;
        public int source = -1;
        public int level = -1;
        public boolean debugEnabled;
        public boolean vadEnabled;
        public boolean offlineEnabled;
        public boolean punctuationEnabled;
        public boolean configured;
        /**
         * The platform key is fixed at construction, and only the settings fields change
         * afterwards.
         */
        public final TranslatePlatform platform;
        public BluetoothDevice bluetoothDevice;

        public PlatformConfig(TranslatePlatform type) {
            this.platform = type;
        }

    }
}
