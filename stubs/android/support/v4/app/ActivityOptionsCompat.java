// Stand-in for the old support library's ActivityOptionsCompat that arouter-api 1.5.2 names
// (Postcard.withOptionsCompat); holds the options bundle.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    private final Bundle options;

    public ActivityOptionsCompat(Bundle options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options;
    }
}
