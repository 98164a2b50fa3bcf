package com.iflytek.aiui.player.players

import com.google.gson.reflect.TypeToken

/*
 * 功能：对酷我返回歌单数据进行反序列化。
 */
class PlaylistTypeToken : TypeToken<KuWoRemoteResponse<PlayLists>>()
