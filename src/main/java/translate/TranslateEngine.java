/*
 * Base class for translation engines: subclasses must supply setConfig, and init does nothing
 * unless overridden.
 */
package translate;

import android.content.Context;

import resttime.InitCallback;

public abstract class TranslateEngine {
    public abstract void setConfig(Context context, TranslateConfigs.TranslateConfig config);

    public void init(Context context, InitCallback listener) {

    }
}
