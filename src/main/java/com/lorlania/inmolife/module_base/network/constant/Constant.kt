/*
 * Holds string constants for response codes and two mutable weather API key values.
 */
package com.lorlania.inmolife.module_base.network.constant

class Constant {
    companion object {
        const val HTTP_CODE = "200"

        const val HTTP_CODE_9000 = "9000"

        var KEY_BETA_GET_WEATHER = "YOUR_BETA_WEATHER_API_KEY"

        var KEY_RELEASE_GET_WEATHER = "YOUR_RELEASE_WEATHER_API_KEY"
    }
}
