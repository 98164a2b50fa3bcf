// Stand-in for the device keep-alive SDK's callback (com.caldano.inmodevicekeepalive, not served), as its callers implement it.
package callbacks

interface DeviceCallback {
    fun onStart()
    fun onFinish()
    fun onError(id: Int, error: String?)
    /** The help that a tutorial request got: its pictures, in order. */
    fun onSuccess(result: List<Any>?) {}
}
