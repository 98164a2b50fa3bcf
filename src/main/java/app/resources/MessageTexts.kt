/*
 * Resolves message types 0, 1 and 2 to strings through the given Context's resources; any other
 * type returns an empty string instead of throwing.
 */
package app.resources

import android.content.Context
import res.StringRes

abstract class MessageTexts {
    companion object{
        fun getMessage(context:Context,type:Int):String{
            return when(type){
                0->context.getString(StringRes.message_type_0)
                1->context.getString(StringRes.message_type_1)
                2->context.getString(StringRes.message_type_2)
                else->""
            }
        }
    }
}
