/*
 * Computes the SHA-1 fingerprint of the app's own signing certificate as lowercase hex, returning
 * null and logging the message if any step throws.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import logging.Logger2
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

abstract class SignatureUtils {
    companion object SignatureHelper {
        fun bytesToHex(bytes: ByteArray): String {
            val sb = StringBuffer()
            for (b in bytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and a single hex digit
                // gets a leading zero, so each byte yields two characters: -1 gives "ff", 10 gives
                // "0a".
                val hex = Integer.toHexString((b.toInt() and 0xFF))
                if (hex.length == 1) {
                    sb.append("0")
                }
                sb.append(hex)
            }
            return sb.toString()
        }
        fun getSignSha1(context: Context):String? {
            try {
                val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                var signatures : Array<Signature>? = null
                // Signature is deprecated in API 28
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val signingInfo = packageInfo.signingInfo
                    // With several signers the current APK signers are used; with one, its signing
                    // certificate history is used.
                    signatures = if (signingInfo.hasMultipleSigners()) {
                        signingInfo.apkContentsSigners
                    } else {
                        signingInfo.signingCertificateHistory
                    }
                } else {
                    @Suppress("DEPRECATION")
                    signatures = packageInfo.signatures
                }

                // Only the first certificate is hashed; it is parsed as X.509 and its encoded
                // form, not the raw Signature bytes, goes into the digest.
                val signature = signatures?.get(0)
                val cf = CertificateFactory.getInstance("X.509")
                val c = cf.generateCertificate(ByteArrayInputStream(signature?.toByteArray()))
                val cert = c as X509Certificate
                val md = MessageDigest.getInstance("SHA1")
                return bytesToHex(md.digest(cert.encoded))
            } catch (e: Throwable) {
                Logger2.r("getSignSha1 error: ${e.message}")
            }
            return null
        }

    }
}
