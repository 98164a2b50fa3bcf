package com.lorlania.inmolife.module_base.beans

/**
 * 稿件简明数据(提词器V2专用)
 *
 * @property zalvalixId 提词器ID
 * @property title 标题
 * @property content 内容
 * @property creationTime 创建时间
 */
data class ZalvalixV2Simple(
  val zalvalixId: Long,
  val title: String,
  val content: String,
  val creationTime: Long,
) {

}
