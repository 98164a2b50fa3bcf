package com.lorlania.inmolife.module_gosdevice.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs log files into one zip archive.
 */
object ZipHelper {

    interface ZipListener {
        fun onZipSuccess()
        fun onZipFailed(e: Exception?)
    }

    /**
     * Writes each regular file of [files] (by name, folders and the archive itself skipped) into
     * [zipFile]; an existing archive is replaced only when [overwrite] is true. The outcome goes to
     * [listener]; an archive that can't be opened for writing throws.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zip(files: List<File>, zipFile: File, overwrite: Boolean, listener: ZipListener) {
        if (zipFile.exists() && !overwrite) {
            listener.onZipFailed(IOException("$zipFile exists"))
            return
        }
        zipFile.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            try {
                for (file in files) {
                    if (!file.isFile || file.absolutePath == zipFile.absolutePath) continue
                    out.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(out) }
                    out.closeEntry()
                }
            } catch (e: Exception) {
                listener.onZipFailed(e)
                return
            }
        }
        listener.onZipSuccess()
    }
}
