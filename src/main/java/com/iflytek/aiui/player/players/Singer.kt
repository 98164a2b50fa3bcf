/*
 * Holds a singer's name, id, picture, country and counts.
 */
package com.iflytek.aiui.player.players

data class Singer(var name: String, var id: Long, var headPic: String, var musicNum: Int, var country: String, var albumNum: String) {
    /**
     * Prints no class name; String fields appear quoted.
     */
    override fun toString(): String {
        return "name='$name', id=$id, headPic='$headPic', musicNum=$musicNum, country='$country', albumNum='$albumNum'"
    }
}
