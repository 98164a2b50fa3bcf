/*
 * Request for the "updateKGAuth" method with the same uid and token layout and the same Parcel
 * handling as the token query. This is the method name that Request.decodeRequest turns back into
 * an object.
 */
package com.iflytek.aiui.player.common.request

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class KGTokenUpdate : Request, Parcelable {
    constructor(uid: Int, token: String) : super("updateKGAuth") {
        updatedUID = uid
        updatedToken = token
        addParam("uid", uid)
        addParam("token", token)
    }

    /**
     * Used by decodeRequest; an absent uid or token comes back as 0 or an empty string.
     */
    constructor(serializeData: JSONObject) : super(serializeData) {
        updatedUID = getIntParam("uid")
        updatedToken = getStringParam("token")
    }

    val updatedUID: Int
    val updatedToken: String
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing the JSON text keeps the Parcel form equal to what toJSONString sends.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toJSONString())
    }

    companion object CREATOR : Parcelable.Creator<KGTokenUpdate> {
        fun createFor(uid: Int, token: String): KGTokenUpdate {
            return KGTokenUpdate(uid, token)
        }

        fun createFromJSON(serializeData: String): KGTokenUpdate {
            return KGTokenUpdate(JSONObject(serializeData))
        }

        override fun createFromParcel(parcel: Parcel): KGTokenUpdate {
            return createFromJSON(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KGTokenUpdate?> {
            return arrayOfNulls(size)
        }
    }
}
