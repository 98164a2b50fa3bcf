/*
 * Thin wrapper over Fuel's shared FuelManager. get and post build requests from a path and
 * optional parameter pairs. debugPrint calls its lambda and prints the result only while
 * debugEnabled is true.
 */
package http

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request

object HttpClient {
    val manager: FuelManager = FuelManager.instance

    var debugEnabled = false

    fun get(path: String, list: List<Pair<String, Any?>>?): Request = manager.get(path, list)

    fun post(path: String, list: List<Pair<String, Any?>>?): Request = manager.post(path, list)

    fun debugPrint(function: () -> Any?) {
        if (debugEnabled) {
            println(function())
        }
    }
}
