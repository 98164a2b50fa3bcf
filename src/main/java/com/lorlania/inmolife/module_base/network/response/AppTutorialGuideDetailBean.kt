/*
 * Mutable tree for a guided tutorial's detail, shaped like AppTutorialDetailBean but with an extra
 * nested branch: each text section may hold a content node whose own text groups each hold lists
 * of content strings. All fields are nullable and start as null. Every class overrides toString to
 * print its fields. Because List.toString calls each element's toString, printing the root dumps
 * the whole tree.
 */
package com.lorlania.inmolife.module_base.network.response

class AppTutorialGuideDetailBean {
    var id: Int? = null
    var model: String? = null
    var title: String? = null
    var videoList: List<VideoDTO>? = null
    var textList: List<TextDTO>? = null

    override fun toString(): String {
        return "AppTutorialGuideDetailBean(id=$id, model=$model, title=$title, videoList=$videoList, textList=$textList)"
    }

    class VideoDTO{
        var id: Int? = null
        var tutorialId: Int? = null
        var model: String? = null
        var videoUrl: String?  = null
        var videoCoverImage: String?  = null
        var title: String?  = null
        var number: Int? = null

        override fun toString(): String {
            return "VideoDTO(id=$id, tutorialId=$tutorialId, model=$model, videoUrl=$videoUrl, videoCoverImage=$videoCoverImage, title=$title, number=$number)"
        }


    }
    class TextDTO{
        var id: Int? = null
        var tutorialId: Int? = null
        var title: String? = null
        var dataList: List<DataListDTO>? = null
        /**
         * Second nesting branch beside dataList, and it may be null independently of it.
         */
        var content: ContentChildNodeDTO? = null

        override fun toString(): String {
            return "TextDTO(id=$id, tutorialId=$tutorialId, title=$title, dataList=$dataList, content=$content)"
        }


        class ContentChildNodeDTO{
           var title: String? = null
           var textList: List<TextDTO>? = null

           /**
            * This TextDTO is nested in ContentChildNodeDTO and is a different type from the outer
            * TextDTO, so code naming TextDTO must qualify which one it means.
            */
           class TextDTO{
                var title: String? = null
                var subTitle: String? = null
                var dataList: List<ContentChildChildNodeDTO>? = null


                class ContentChildChildNodeDTO{
                    var content: String? = null

                    override fun toString(): String {
                        return "ContentChildChildNodeDTO(content=$content)"
                    }

                }

                /**
                 * Prints the fields in a different order from their declaration: dataList,
                 * subTitle, title.
                 */
                override fun toString(): String {
                    return "TextDTO(dataList=$dataList, subTitle=$subTitle, title=$title)"
                }


            }

           override fun toString(): String {
               return "ContentChildNodeDTO(textList=$textList, title=$title)"
           }
       }

        class DataListDTO {
            var id: Int? = null
            var tutorialListId: Int? = null
            var title: String? = null
            var content: String?  = null
            var notes: String? = null
            var imagesUrl: String? = null

            override fun toString(): String {
                return "DataListDTO(id=$id, tutorialListId=$tutorialListId, title=$title, content=$content, notes=$notes, imagesUrl=$imagesUrl)"
            }


        }
    }
}
