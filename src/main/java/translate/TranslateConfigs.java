/*
 * Keeps one shared config object per TranslatePlatform in a static map filled when the class
 * loads, so getConfig returns the same instance on every call. Four platforms are entered, and
 * getConfig returns null for a platform without an entry. setRestTimeEnabled changes the enabled
 * flag on the shared REST_TIME instance, so every holder of that instance sees the change.
 */
package translate;

import com.lorlania.translatemodule.translate.TranslatePlatform;

import java.util.HashMap;
import java.util.Map;

public abstract class TranslateConfigs {
    public static Map configs = new HashMap();

    static {
        configs.put(TranslatePlatform.MICROSOFT, new MicrosoftConfig(TranslatePlatform.MICROSOFT));
        configs.put(TranslatePlatform.IFLYTEK, new IflytekConfig(TranslatePlatform.IFLYTEK));
        configs.put(TranslatePlatform.YOUDAO, new YoudaoConfig(TranslatePlatform.YOUDAO));
        configs.put(TranslatePlatform.REST_TIME, new RestTimeConfig(TranslatePlatform.REST_TIME));
    }

    public static TranslateConfig getConfig(TranslatePlatform platform) {
        // Returns null when the platform has no entry, because casting null succeeds.
        return (TranslateConfig) configs.get(platform);
    }

    public static void setRestTimeEnabled(boolean enabled) {
        RestTimeConfig config = (RestTimeConfig) configs.get(TranslatePlatform.REST_TIME);
        // The null check skips the update if the REST_TIME entry is missing from the map.
        if (config != null) {
            config.enabled = enabled;
        }
    }

    /**
     * Marker type with no methods; it lets the map values and TranslateEngine.setConfig share one
     * type.
     */
    public interface TranslateConfig {

    }

    public static class MicrosoftConfig implements TranslateConfig {

        public final TranslatePlatform platform;
        /**
         * All three fields start null, and nothing in this class assigns them.
         */
        public String firstValue = null;
        public String secondValue = null;
        public String thirdValue = null;

        public MicrosoftConfig(TranslatePlatform platform) {
            this.platform = platform;
        }

    }

    public static class IflytekConfig implements TranslateConfig {

        public final TranslatePlatform platform;

        public IflytekConfig(TranslatePlatform platform) {
            this.platform = platform;
        }

    }

    public static class YoudaoConfig implements TranslateConfig {

        public final TranslatePlatform platform;

        public YoudaoConfig(TranslatePlatform platform) {
            this.platform = platform;
        }

    }

    public static class RestTimeConfig implements TranslateConfig {

        public final TranslatePlatform platform;
        /**
         * Starts false until setRestTimeEnabled sets it.
         */
        public boolean enabled;

        public RestTimeConfig(TranslatePlatform platform) {
            this.platform = platform;
        }

    }
}
