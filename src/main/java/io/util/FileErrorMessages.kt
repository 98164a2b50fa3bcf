package io.util

import java.io.File

/**
 * 描述文件操作
 * @param source 源文件
 * @param target 目标文件
 * @param detail 详细信息
 * @return 描述
 */
internal fun describeFileOp(source: File, target: File?, detail: String?): String {
    return buildDescription(source, target, detail)
}


/**
 * Format is "source -> target: detail", dropping each part that is null, e.g. "a.txt -> b.txt:
 * exists".
 */
private fun buildDescription(source: File, target: File?, detail: String?): String {
    val builder = StringBuilder()
    builder.append(source.toString())
    if (target != null) {
        builder.append(" -> $target")
    }
    if (detail != null) {
        builder.append(": $detail")
    }
    return builder.toString()
}
