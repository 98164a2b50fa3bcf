/*
 * Generic type token that lets Gson parse order responses carrying Data.
 */
package com.iflytek.aiui.player.players

import com.google.gson.reflect.TypeToken

internal class OrderResponseType : TypeToken<KuWoRemoteResponse<Data?>?>()
