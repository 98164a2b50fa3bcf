/*
 * Maps language codes 1 to 9 to each language's name in its own script; any other code, including
 * 0 or a negative one, returns an empty string.
 */
package app.resources

abstract class LanguageNames {
    companion object{
        fun getLanguageName(code:Int):String{
            return when(code){
                1-> "简体中文" //简体中文
                2-> "日本語" //日语
                3-> "English" //英文
                4->"繁體中文" //繁体中文
                5->"한국어" //韩语
                6->"Español" //西班牙语
                7->"Русский" //俄语
                8->"Português" //葡萄牙文
                9->"Français" //法语
                else -> {
                    ""
                }
            }
        }
    }
}
