/*
 * A list of AppInfo grouped under a mac string, with both fields defaulting to null.
 */
package com.lorlania.inmolife.module_gosdevice.bean

data class NotifyConfigBean(var mac:String?=null,var data:List<AppInfo>?=null)
