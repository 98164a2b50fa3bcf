package vocabulary

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent

/**
 * description: 本质为Json转换工具类
 */
object VocabularyJson {

    @JvmStatic
    fun toJson4(list: List<CustomVocabularyContent>?): String {

        val json: String = GsonUtils.toJson(list)

        return json
    }

    @JvmStatic
    fun fromJson3(result: String?): List<CustomVocabularyContent> {

        // The anonymous TypeToken keeps the List element type at runtime, which a plain List class
        // would lose to erasure. Null, empty or "null" text (a NULL column, or toJson4 of a null
        // list) gives no list from Gson, and an empty list here.
        val list: List<CustomVocabularyContent> = GsonUtils.fromJson<List<CustomVocabularyContent>>(
            result, object :
                TypeToken<List<CustomVocabularyContent>>() {}.type
        ) ?: ArrayList()

        return list
    }

}
