package app.translate.data

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lorlania.inmolife.module_base.beans.TranslateContentBean

object TranslateContentJson {
	// kotlin 的工具方法定义成 object 可以达到 kotlin 风格的工具静态类
	
	/**
	 * 将 List<TranslateContentBean> 对象转成 Json 字符串
	 */
	@JvmStatic
	fun toJson3(list: List<*>): String {
		// Takes any list; element types are not checked.
		return GsonUtils.toJson(list)
	}
	
	/**
	 * 将 Json 字符串转成 List<TranslateContentBean> 对象
	 */
	@JvmStatic
	fun fromJson2(json: String): List<TranslateContentBean> {
		// The anonymous TypeToken keeps the generic element type, so Gson builds
		// TranslateContentBean items rather than maps.
		return GsonUtils.fromJson(
			json,
			object : TypeToken<List<TranslateContentBean?>?>() {}.type
		)
	}
}
