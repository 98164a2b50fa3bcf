package com.iflytek.aiui.player.players

import com.google.gson.reflect.TypeToken

/*
 * 功能：对酷我返回的歌词数据进行反序列化。
 */
class LyricTypeToken : TypeToken<KuWoRemoteResponse<LyricWrap>>()
