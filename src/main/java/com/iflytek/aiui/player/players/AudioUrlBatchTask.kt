/*
 * Copies the loader's item array and resets each item's link fields. It then posts one track-link
 * request per distinct itemid and waits on a latch until all requests have answered or 15 seconds
 * pass. A non-empty answer writes expiretime, audiopath, source and resultCode 0 into the matching
 * copied object. Failed or empty answers leave the defaults. The array is then delivered through
 * mHandler.
 */
package com.iflytek.aiui.player.players

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/*
 * 功能：批量获取歌曲的audiopath和expiretime，最多等待15秒。
 */
class AudioUrlBatchTask(val loader: AudioUrlBatchLoader) : Function0<Unit> {
    override fun invoke() {
        // Round-trips through the string form to get new objects, so the writes below do not touch
        // the loader's jsonArrayData.
        val array = JSONArray(JSONTokener(loader.jsonArrayData.toString()))
        val hashMap = HashMap<String, JSONObject>()
        val length = array.length()
        for (i in 0 until length) {
            val obj = array.optJSONObject(i)
            val itemid = obj.optString("itemid")
            obj.put("expiretime", "")
            obj.put("audiopath", "")
            obj.put("resultCode", -1)
            obj.put("itemid", itemid)
            obj.put("source", obj.optString("source"))
            obj.put("albumid", obj.optString("albumid"))
            // A repeated itemid replaces the earlier map entry, so only the last object with that
            // id gets filled and earlier ones keep resultCode -1.
            hashMap[itemid] = obj
        }
        // Counts distinct itemids, not array items; for example, ids a, b, a give a latch of 2 and
        // send two requests.
        val latch = CountDownLatch(hashMap.size)
        for (value in hashMap.values) {
            with (loader.remote) {
                invokePost(host + "/kuwo/tranklink",
                        commonParams,
                        mapOf(Pair("itemid", value.optString("itemid")),
                                Pair("albumid", value.optString("albumid"))),
                        {
                            val outerObject = JSONObject(it)
                            // 外层对象下有个result字段
                            val result = outerObject.optJSONArray("result") as JSONArray
                            if (result.length() > 0) {
                                val innerObject = result.get(0) as JSONObject
                                val itemid = innerObject.optString("itemid")
                                val expiretime = innerObject.optString("expiretime")
                                val audipath = innerObject.optString("audiopath")
                                val source = innerObject.optString("source")
                                // The object is looked up by the itemid in the answer rather than
                                // the requested one, so an unknown id updates nothing.
                                hashMap[itemid]?.put("expiretime", expiretime)
                                hashMap[itemid]?.put("audiopath", audipath)
                                hashMap[itemid]?.put("resultCode", 0)
                                hashMap[itemid]?.put("source", source)
                            }
                            latch.countDown() },
                        { _, _ ->
                            latch.countDown() },
                        false
                )
            }
        }
        // The await result is ignored, so a timeout still delivers the array with whatever has
        // been filled so far.
        latch.await(15, TimeUnit.SECONDS)
        loader.remote.mHandler.post(AudioUrlBatchDeliverRunnable(this, array))
    }
}
