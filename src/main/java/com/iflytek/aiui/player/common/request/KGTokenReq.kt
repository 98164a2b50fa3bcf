/*
 * Request for the "getKGAuth" method carrying a uid and token. It is built either from values,
 * which also fills params, or from a parsed JSON-RPC object. It crosses a Parcel as its JSON
 * string, and createFromParcel parses that string back through the JSON constructor.
 */
package com.iflytek.aiui.player.common.request

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class KGTokenReq : Request, Parcelable {
    constructor(uid: Int, token: String) : super("getKGAuth") {
        currentUID = uid
        currentToken = token
        addParam("uid", uid)
        addParam("token", token)
    }

    constructor(serializeData: JSONObject) : super(serializeData) {
        currentUID = getIntParam("uid")
        currentToken = getStringParam("token")
    }

    val currentUID: Int
    val currentToken: String
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the JSON text goes into the Parcel, so the id, method and params all survive the
        // round trip.
        parcel.writeString(toJSONString())
    }

    companion object CREATOR : Parcelable.Creator<KGTokenReq> {
        fun createFor(uid: Int = 0, token: String = ""): KGTokenReq {
            return KGTokenReq(uid, token)
        }

        fun createFromJSON(serializeData: String): KGTokenReq {
            return KGTokenReq(JSONObject(serializeData))
        }

        override fun createFromParcel(parcel: Parcel): KGTokenReq {
            return createFromJSON(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KGTokenReq?> {
            return arrayOfNulls(size)
        }
    }
}
