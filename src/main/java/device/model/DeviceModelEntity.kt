/*
 * Immutable pair of a name and an Int drawableRes, equal when both fields match.
 */
package device.model

data class DeviceModelEntity(
    val name: String,
    val drawableRes: Int
)
