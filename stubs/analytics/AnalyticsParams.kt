// Stand-in for Firebase Analytics' ParametersBuilder (the app names it analytics.AnalyticsParams): collects event parameters into a Bundle.
package analytics

import android.os.Bundle

class AnalyticsParams {
    private val bundle = Bundle()

    fun put(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun build(): Bundle = bundle
}
