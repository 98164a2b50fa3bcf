/*
 * Immutable snapshot posted by CommunityViewModel, where actions names the request phase and
 * result holds an untyped payload or null.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.community

data class CommunityViewState(
    val errorMsg:String, //错误提示
    val result: Any?,
    val actions: CommunityActions
){
    override fun toString(): String {
        return "CommunityViewState(" +
                "errorMsg=$errorMsg, " +
                "res=$result, " +
                "actions=$actions" +
                ")"
    }
}
