/*
 * Holds a Crashlytics UserMetadata that only code in this module can pass in.
 */
package app.runtime

import com.google.firebase.crashlytics.internal.metadata.UserMetadata

class UserMetadataHolder internal constructor(private val userMetadata: UserMetadata)
