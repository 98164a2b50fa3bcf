package com.lorlania.inmolife.module_base.network.base

/**
 * 请求client头参数
 */
open class BaseReqBean(
    var model: String?=null,  //机型
    var version: String?=null,   // app版本号
    var platform: String?=null,   // 平台
    var region: String?=null,   //地区
    var sn: String?=null,  //sn码
    var bluetoothMac: String?=null,    // 蓝牙mac地址
    var locale: String?=null,   //当前系统语言
    var packageName: String?=null,   //包名
)
