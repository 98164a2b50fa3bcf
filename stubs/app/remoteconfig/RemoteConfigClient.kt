// Stand-in for Firebase Remote Config (the service is not rebuilt): no values are fetched, every key reads as unset.
package app.remoteconfig

class RemoteConfigClient private constructor() {
    fun getString(key: String): String = ""

    companion object {
        private val instance = RemoteConfigClient()

        @JvmStatic
        fun getInstance(): RemoteConfigClient = instance
    }
}
