package resttime;

import android.content.Context;

import cache.ResponseCache;
import translate.TranslateConfigs;
import translate.TranslateEngine;

/**
 * The timed-billing engine: init opens the billing socket of the company server (the system
 * property "glasses.billing.url" points it at another server, a stand-in) and hands its events to
 * the listener; the config's flag says whether a lost link is opened again.
 */
public class RestTimeEngine extends TranslateEngine {
    private TranslateConfigs.RestTimeConfig config;
    private ResponseCache responseCache;

    @Override
    public void setConfig(Context context, TranslateConfigs.TranslateConfig config) {
        this.config = (TranslateConfigs.RestTimeConfig) config;
    }

    @Override
    public void init(Context context, InitCallback listener) {
        if (responseCache != null) {
            responseCache.close();
        }
        String url = System.getProperty("glasses.billing.url", "wss://download.glasses.example/im/translate/rest/time");
        responseCache = new ResponseCache(url, listener, config != null && config.enabled);
        responseCache.connect();
    }

    public ResponseCache getResponseCache() {
        return responseCache;
    }
}
