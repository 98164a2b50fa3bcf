/*
 * Mutable data class for a titled content record; sn and deviceType may be null.
 */
package com.lorlania.inmolife.module_base.beans

data class ZalvalixBean (
  var id: Int,
  var createTime: String,
  var title: String,
  var content: String,
  //滚动位置
  var progressPage: Int,
  //是否选中
  var isSelect: Boolean,
  var sn: String?,
  var deviceType: Int? //设备型号
)
