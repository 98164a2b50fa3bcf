/*
 * A server entry with a location, name and time, plus a selection flag that defaults to false.
 */
package com.lorlania.inmolife.module_gosdevice.bean

data class ServerBean(var serverLoc:String?=null,var serverName:String?=null,var serverTime:Long=0,var isSelect:Boolean = false)
