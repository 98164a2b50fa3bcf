/*
 * Answers a DataStore corruption by returning whatever the supplied factory builds from the
 * exception, and that value replaces the stored data.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class DataReplacingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T =
        produceNewData.invoke(ex)
}
