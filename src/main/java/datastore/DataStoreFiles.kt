/*
 * Extension that resolves a named file in a datastore folder under the application's files
 * directory.
 */
@file:JvmName("DataStoreFiles")

package datastore

import android.content.Context
import java.io.File

/**
 * 用于获取 DataStore 文件的路径。
 */
fun Context.getDataStoreFile(fileName: String): File {

    return File(applicationContext.filesDir, "datastore/$fileName")
}
