/*
 * Looks up the display name the contacts provider holds for a phone number, returning an empty
 * string when READ_CONTACTS is not granted or no contact matches.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import logging.Logger2

abstract class ContactUtils {
    companion object ContactHelper {
        fun getContactName(context: Context, phoneNumber: String): String {
            if(ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Logger2.p("应用未获取到读取联系人的权限")
                return ""
            }
            // The number is URI-encoded and appended to the phone-lookup filter URI, so the
            // provider does the number matching, not this code.
            val uri: Uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
            val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)

            var contactName = ""
            val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
            cursor?.use {
                // Only the first matching row is read; other contacts sharing the number are
                // ignored.
                if (it.moveToNext()) {
                    contactName = it.getString(it.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    Logger2.p("Contact name: $contactName")
                } else {
                    Logger2.p("No contact found for the number: $phoneNumber")
                }
            }
            cursor?.close()
            return contactName
        }
    }
}
