/*
 * Chooses between Throwable.addSuppressed and the PlatformSupport fallback by the Android SDK
 * level, which SdkVersion reads reflectively once; an unknown level counts as new enough for the
 * direct call.
 */
package app.exception

import app.platform.PlatformSupport

public abstract class ThrowableSuppressor : PlatformSupport() {
    object SdkVersion {
        // 通过反射读取 SDK_INT，读取失败或不大于 0 时为 null
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(api: Int): Boolean {
        // A null level means the field could not be read or was not positive, so this returns
        // true.
        val sdk = SdkVersion.sdkInt ?: return true
        return sdk >= api
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
