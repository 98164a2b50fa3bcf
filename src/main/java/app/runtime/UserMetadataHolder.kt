package app.runtime

import metadata.UserMetadata

/**
 * Internal constructor limits creation to this module, and the wrapped metadata stays private.
 */
class UserMetadataHolder internal constructor(private val userMetadata: UserMetadata)
