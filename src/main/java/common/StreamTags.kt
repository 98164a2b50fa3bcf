package common

/**
 * Marks of the AI chat server's streamed replies.
 */
object StreamTags {
    /** Ends the last chunk of a complete reply. */
    @JvmStatic
    fun endTag() = "[END]"
}
