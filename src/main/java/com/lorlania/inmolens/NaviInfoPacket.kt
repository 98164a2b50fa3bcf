package com.lorlania.inmolens

import com.blankj.utilcode.util.GsonUtils
import com.caldano.inmogosdatamodule.template.NaviTemplate
import com.lorlania.inmodatamodule.navi.IMNaviInfo
import device.bean.DataBean

/**
 * The glasses' navigation update frame (NaviTemplate UPDATE) carrying one guide step as the JSON
 * of its IMNaviInfo; shared by ReceptionService and BackupWorker.
 */
object NaviInfoPacket {
    fun build(info: IMNaviInfo): ByteArray {
        val json = GsonUtils.toJson(info)
        val template = NaviTemplate(NaviTemplate.NaviType.UPDATE)
        template.setAppData(object : DataBean() {
            override fun toBytes(): ByteArray = json.toByteArray(Charsets.UTF_8)

            override fun toString(): String = json
        })
        return template.toPacket().getAll()
    }
}
