// Stand-in of the glasses chip vendor's BLE OTA SDK (not served by any registry): the factory of OTA links, as the app calls it.
package bluz

import android.content.Context
import java.util.UUID

/** Takes the OTA service and characteristic UUIDs once (configure), then makes links with them. */
object BleConnectionFactory {
    private var service: UUID? = null
    private var read: UUID? = null
    private var write: UUID? = null

    /** keyServiceUUID, keyReadCharacteristicUUID, keyWriteCharacteristicUUID; the flag (debug logs) is not used here. */
    @JvmStatic
    fun configure(uuids: Map<String, Any>, debug: Boolean) {
        service = uuids["keyServiceUUID"] as UUID
        read = uuids["keyReadCharacteristicUUID"] as UUID
        write = uuids["keyWriteCharacteristicUUID"] as UUID
    }

    /** A link of the given kind; only "BLE" links exist. */
    @JvmStatic
    fun create(context: Context, type: String): BleConnection {
        require(type == "BLE") { "unknown link type $type" }
        return BleConnection(context.applicationContext, checkNotNull(service) { "configure() first" }, read!!, write!!)
    }
}
