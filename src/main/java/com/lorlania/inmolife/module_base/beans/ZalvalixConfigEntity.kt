package com.lorlania.inmolife.module_base.beans

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class ZalvalixConfigEntity(
  //机型
  var branchModel: Int = 3,
  //提词器模式
  var zalvalixMode: Int = 1,
  //翻页模式
  var pageTurningMode: Int = 1,
  //字体大小
  var fontSize: Int = 1,
  //显示行数
  var displaysNumberOfRows: Int = 9,
  //逐行播放速度
  var linePlaybackSpeed: Int = 8,
  //逐页播放速度
  var pagePlaybackSpeed: Int = 12
)
