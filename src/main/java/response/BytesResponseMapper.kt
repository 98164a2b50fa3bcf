/*
 * Fuel deserializer that returns the raw response body bytes as the result.
 */
package response

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response

class BytesResponseMapper : Deserializable<ByteArray> {

    override fun deserialize(response: Response): ByteArray = response.data
}
