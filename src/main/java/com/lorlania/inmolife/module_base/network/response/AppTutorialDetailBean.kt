/*
 * Mutable tree holding one tutorial's detail. The top level carries videos and text sections, and
 * each text section carries its own entries under dataList. Every field is nullable and starts as
 * null, so readers must null-check each level. These are plain classes, so equality is by
 * reference and toString is not overridden.
 */
package com.lorlania.inmolife.module_base.network.response

class AppTutorialDetailBean {
    var id: Int? = null
    var title: String? = null
    var model: String? = null
    var videoList: List<VideoDTO>? = null
    var textList: List<TextDTO>? = null

    class VideoDTO {
        var id: Int? = null
        var tutorialId: Int? = null
        var model: String? = null
        var videoUrl: String? = null
        var videoCoverImage: String? = null
        var title: String? = null
        var number: Int? = null
    }

    class TextDTO {
        var id: Int? = null
        var tutorialId: Int? = null
        var title: String? = null
        var dataList: List<DataListDTO>? = null

        class DataListDTO {
            var id: Int? = null
            var tutorialListId: Int? = null
            var title: String? = null
            var content: String? = null
            var notes: String? = null
            var imagesUrl: String? = null
        }
    }
}
