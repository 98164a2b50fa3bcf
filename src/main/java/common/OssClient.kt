package common

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Uploads files to one cloud-storage (Aliyun OSS) bucket. The endpoint comes from the app config;
 * the system property "glasses.oss.endpoint" replaces it (for example with a stand-in server).
 */
class OssClient(
    context: Context,
    private val bucketName: String?,
    accessKeyId: String?,
    accessKeySecret: String?,
    endpoint: String?
) {
    private val oss: OSSClient

    interface UploadCallback {
        fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?)
        fun onFail(request: PutObjectRequest?, err1: ClientException?, err2: ServiceException?)
        fun onProgress(request: PutObjectRequest?, p1: Long, p2: Long)
    }

    init {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxErrorRetry = 2
        val override = System.getProperty("glasses.oss.endpoint")
        if (override != null) conf.isPathStyleAccessEnable = true
        oss = OSSClient(
            context.applicationContext,
            override ?: endpoint,
            OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret),
            conf
        )
    }

    /**
     * Puts the file at [localPath] under [objectKey]; [metadata] is unused (kept for callers that
     * pass null). On success the callback gets the object's public URL.
     */
    fun uploadFile(objectKey: String, localPath: String, metadata: Any?, callback: UploadCallback) {
        val request = PutObjectRequest(bucketName, objectKey, localPath)
        request.setProgressCallback { req, current, total -> callback.onProgress(req, current, total) }
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                callback.onSuccess(request, result, oss.presignPublicObjectURL(bucketName, objectKey))
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                callback.onFail(request, clientException, serviceException)
            }
        })
    }
}
