/*
 * Splits a File's name at its last dot.
 */
package io.util

import java.io.File

/**
 * 获取文件扩展名 存在扩展名则返回扩展名 否则返回空
 */
inline val File.extension: String
	get() {
		val name = this.name
		// "a.tar.gz" gives "gz"; a name with no dot gives "".
		return name.substringAfterLast('.', "")
	}

/**
 * 获取文件去除扩展名的文件名
 */
inline val File.baseName: String
	get() {
		val name = this.name
		// With no dot the whole name is returned; "a.tar.gz" gives "a.tar".
		return name.substringBeforeLast(".")
	}
