package chat.model

/**
 * Equality and hashCode compare all three strings.
 */
data class AdditionalMessage(
    val role: String,          // 角色
    val content_type: String,  // 内容类型
    val content: String        // 内容
)
