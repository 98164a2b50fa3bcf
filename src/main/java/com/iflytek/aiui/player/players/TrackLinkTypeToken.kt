package com.iflytek.aiui.player.players

import com.google.gson.reflect.TypeToken

/*
 * 功能：AudioUrl反序列化。
 */
class TrackLinkTypeToken : TypeToken<KuWoRemoteResponse<List<AudioUrl>>>()
