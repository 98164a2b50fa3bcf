/*
 * Keeps a process-wide manager that lazily creates one engine per platform and caches it in a map.
 * getInstance builds the manager on the first call only. initEngine gets or creates the engine,
 * hands it that platform's shared config and the stored application context, and then calls init.
 * As a result, setConfig always runs before init for each call.
 */
package translate;

import android.content.Context;
import android.util.Log;

import cache.ResponseCache;

import com.lorlania.translatemodule.translate.TranslatePlatform;

import app.binding.ContextBinder;
import microsoft.MicrosoftEngine;
import resttime.InitCallback;
import resttime.RestTimeEngine;
import youdao.YoudaoEngine;

import java.util.HashMap;
import java.util.Map;

public class TranslateManager {

    public static TranslateManager instance;

    /**
     * Static and overwritten by each constructor call; initEngine passes it to both setConfig and
     * init.
     */
    public static Context appContext;
    public final Map engines = new HashMap();

    public TranslateManager(Context context) {
        appContext = context;
    }

    public static TranslateManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new TranslateManager(context);
        }
        return instance;
    }

    public ResponseCache getTranslator(TranslatePlatform platform) {
        // The cast succeeds only when the cached engine is a RestTimeEngine, which getEngine
        // creates for REST_TIME.
        RestTimeEngine engine = (RestTimeEngine) getEngine(platform);
        return engine.getResponseCache();
    }

    public TranslateEngine getEngine(TranslatePlatform platform) {
        // An engine is created only when none is cached, so repeated calls return the same engine
        // object.
        if (engines.get(platform) == null) {
            switch (platform) {
                case MICROSOFT:
                    engines.put(platform, new MicrosoftEngine());
                    break;
                case IFLYTEK:
                    // IFLYTEK is served by a ContextBinder instance.
                    engines.put(platform, new ContextBinder());
                    break;
                case YOUDAO:
                    engines.put(platform, new YoudaoEngine());
                    break;
                case REST_TIME:
                    // A platform not listed here gets no entry, so the lookup below returns null.
                    engines.put(platform, new RestTimeEngine());
            }
        }
        return (TranslateEngine) engines.get(platform);
    }

    public void initEngine(TranslatePlatform platform, InitCallback listener) {
        Log.d("devtest", "initRestTimeManager platformType:" + platform);

        TranslateEngine engine = getEngine(platform);
        // The config may be null if TranslateConfigs has no entry for the platform.
        engine.setConfig(appContext, TranslateConfigs.getConfig(platform));
        engine.init(appContext, listener);
    }
}
