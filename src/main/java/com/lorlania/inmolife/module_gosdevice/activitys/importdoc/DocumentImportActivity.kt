/*
 * Receives a shared document, checks its size, copies it into the app's external cache and hands
 * the cached path to a teleprompter editor. onCreate reads Intent.EXTRA_STREAM, resolves it to a
 * file path, and rejects missing or too-large files with a toast. The copy runs on an IO thread
 * through CoroutineUtils.runIoThenUi. The UI block then picks the editor from the bonded device's
 * remote name. Both open methods finish this activity before routing through ARouter, with the
 * path passed under "txtFilePath".
 */
package com.lorlania.inmolife.module_gosdevice.activitys.importdoc

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.FileUtils
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import layouts.LayoutIds
import logging.Logger2
import strings.StringRes
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * @describe 文档导入页面 GOS设备：加载文档到缓存，判断是什么设备，打开对应的提词器编辑页面
 */
class DocumentImportActivity : AppCompatActivity() {
    /**
     * Unit suffixes matched against the formatted text from FileUtils.getSize; any GB or MB suffix
     * means the file is too large.
     */
    private val gbUnit = "GB"
    private val mbUnit = "MB"
    private val kbUnit = "KB"
    /**
     * Splitting on this leaves the number in front of "KB", e.g. "150.5KB" becomes ["150.5", "B"].
     */
    private val kUnit = "K"
    private val maxDigits = 6

    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_document_import)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        // A share intent carries the document in this extra; without it there is nothing to
        // import.
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

        if (uri == null) {
            ToastUtils.showShort(getString(StringRes.file_not_found))
            finish()
            return
        }

        // The size check and the copy step both need a real file, so a URI that cannot be mapped
        // to a file ends the screen without a toast.
        val realFilePath = UriUtils.uri2File(uri)?.path
        Logger2.debug("realFilePath:$realFilePath")
        if (TextUtils.isEmpty(realFilePath)) {
            finish()
            return
        }
        val isOk = checkFileAvailable(realFilePath!!)

        Logger2.debug(
            """
                文件大小：${FileUtils.getSize(realFilePath)}
                是否符合条件：${checkFileAvailable(realFilePath)}
                """.trimIndent()
        )
        if (!isOk) {
            ToastUtils.showShort(getString(StringRes.file_too_large))
            finish()
        } else {
            // The copy blocks on file I/O, so it runs off the main thread. The UI block receives
            // its returned path, which is empty on any failure.
            CoroutineUtils.runIoThenUi(
                ioBlock = { copyUriToCache(uri) },
                uiBlock = { filePath ->
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showShort(getString(StringRes.file_not_found))
                        finish()
                        return@runIoThenUi
                    }
                    val bondedInfo = DeviceInfo.getBondedInfo()
                    // 如果为空，默认为gos提词器
                    if (bondedInfo == null) {
                        openGosZalvalixEditor(filePath)
                        return@runIoThenUi
                    }
                    val deviceType = bondedInfo.remote.name
                    if (deviceType != "ACME NOVA") {
                        // Any bonded device whose remote name is not "ACME NOVA" goes to the go2
                        // editor. That name, and a missing bond, both go to the gos editor.
                        openGo2ZalvalixEditor(filePath)
                    } else { // gos 提词器
                        openGosZalvalixEditor(filePath)
                    }
                }
            )
        }
    }

    /**
     * Decides from the human-readable size text rather than a byte count. Anything reported in GB
     * or MB fails, KB values pass only below 200, and anything else, such as plain bytes, passes.
     * Example: "150,5KB" becomes "150.5" after the comma swap, and 150.5 < 200, so the result is
     * true. "16.86MB" is false at once.
     */
    fun checkFileAvailable(filePath: String): Boolean {
        val fileSize = FileUtils.getSize(filePath)!! // "16.86MB"
        // 是否符合条件
        var isOk = false

        when {
            fileSize.contains(gbUnit) || fileSize.contains(mbUnit) -> isOk = false
            fileSize.contains(kbUnit) -> {
                val sizeTypes = fileSize.split(kUnit.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val sizeString = sizeTypes[0]
                val newSizeString =
                    if (sizeString.contains(",")) sizeString.replace(",", ".") else sizeString
                val size = newSizeString.toFloat()
                Logger2.debug("checkFileAvailable fileSize:$size")
                isOk = size < 200
            }

            else -> {
                isOk = true
            }
        }
        return isOk
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    fun openGo2ZalvalixEditor(filePath: String) {
        // Finishes this screen first, so the import screen is not left behind the editor. NEW_TASK
        // is set on the route, and the transition animation is turned off.
        ActivityUtils.finishActivity(this)
        ARouter
            .getInstance()
            .build("/module_go2device/activitys/zalvalix/edit/EditZalvalixActivity")
            .withString("txtFilePath", filePath)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .withTransition(0, 0)
            .navigation()
    }

    fun openGosZalvalixEditor(filePath: String) {
        ActivityUtils.finishActivity(this)
        ARouter
            .getInstance()
            .build("/module_gosdevice/activitys/zalvalix/EditZalvalixActivity")
            .withString("txtFilePath", filePath)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .withTransition(0, 0) // 过渡动画
            .navigation()
    }

    /**
     * Copies the content into externalCacheDir/share under the resolved file's name, overwriting
     * any file with that name, and returns its absolute path. It returns an empty string when the
     * stream cannot be opened, when the name resolves outside the share directory, or when any
     * exception occurs.
     */
    fun copyUriToCache(uri: Uri): String {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            // Step 1: 获取文件输入流
            inputStream = contentResolver.openInputStream(uri)
            if (inputStream == null) {
                return ""
            }
            // Step 2: 准备输出流
            val fileName = UriUtils.uri2File(uri).name
            val cacheDir = "${externalCacheDir!!.absolutePath}${File.separator}share"
            if (!FileUtils.isFileExists(cacheDir)) {
                FileUtils.createOrExistsDir(cacheDir)
            }
            val outputFile = File(cacheDir + File.separator + fileName)
            val baseDirPath = File(cacheDir).canonicalPath + File.separator
            // Comparing canonical paths with a trailing separator rejects names containing
            // segments like ".." that would put the file outside the share directory. It also
            // rejects a sibling directory whose name merely starts with "share".
            if (!outputFile.canonicalPath.startsWith(baseDirPath)) {
                inputStream.close()
                Logger2.error("Failed to save file to cache: invalid file name $fileName")
                return ""
            }
            outputStream = FileOutputStream(outputFile)
            // Step 3: 将内容写入缓存
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
            // Step 4: 关闭流
            outputStream.close()
            inputStream.close()
            Logger2.debug("File saved to cache: ${outputFile.absolutePath}")
            return outputFile.absolutePath
        } catch (e: Exception) {
            Logger2.error("Failed to save file to cache: ${e.message}")
        } finally {
            // Closes whatever was opened when an exception skipped the closes inside the try
            // block.
            outputStream?.close()
            inputStream?.close()
        }
        return ""
    }
}
