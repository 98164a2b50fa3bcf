/*
 * Gives Gson the full generic type of a response that carries Data.
 */
package com.iflytek.aiui.player.players

import com.google.gson.reflect.TypeToken

internal class DataResponseType : TypeToken<KuWoRemoteResponse<Data?>?>()
