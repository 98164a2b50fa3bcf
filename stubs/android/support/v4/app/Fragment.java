// Stand-in for the old support library's Fragment that arouter-api 1.5.2 checks for; the app's
// fragments are androidx ones, so no route ever yields this type.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
