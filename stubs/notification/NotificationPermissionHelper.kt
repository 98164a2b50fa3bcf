// Stand-in for the device keep-alive SDK's notification helper (com.caldano.inmodevicekeepalive, not served): whether this app may post notifications.
package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationPermissionHelper {
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
