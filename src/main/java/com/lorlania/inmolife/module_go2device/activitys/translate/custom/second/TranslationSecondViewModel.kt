/*
 * Backs a screen that edits the rows of one custom vocabulary, each row a source text and its
 * translation. loadData stores the vocabulary and publishes its rows, or one blank row if it has
 * none, through contents. onAdd, onDelete and the two update methods each publish a fresh list
 * copy, and onSaveData keeps rows with source text, rebuilds them through CustomVocabularyHelper
 * and saves through CustomVocabularyRepository. loadData must publish first, since the other
 * methods dereference the current list with !!.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom.second

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyHelper
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.abs

class TranslationSecondViewModel : BaseViewModel() {
    /**
     * Current rows as shown on screen; each edit replaces the value with a new list, but the row
     * objects inside are shared between successive lists.
     */
    private val mutableContents: MutableLiveData<List<CustomVocabularyContent>> = MutableLiveData()
    val contents: LiveData<List<CustomVocabularyContent>> = mutableContents

    /**
     * Receives the boolean outcome of onSaveData, and only when that call asks for it.
     */
    private val mutableSaveResult = SingleLiveEvent<Boolean>()
    val saveResult: LiveData<Boolean> = mutableSaveResult

    /**
     * Set by loadData and read by onSaveData; it stays null until loadData's coroutine has run.
     */
    private var customVocabulary: CustomVocabulary? = null


    override fun onStart() {
        super.onStart()
    }

    fun loadData(customVocabulary: CustomVocabulary) {
        this.launchUi {
            this@TranslationSecondViewModel.customVocabulary = customVocabulary
            // An empty vocabulary gets one blank row, since the loop below runs once, for i = 0,
            // so the screen has a row to type into.
            if (customVocabulary.customVocabularyContentList.isEmpty()) {
                val defaultContents = withContext(dispatchers.io) {
                    val list = mutableListOf<CustomVocabularyContent>()
                    var i = 0
                    while (i < 1) {
                        val customVocabularyContent = CustomVocabularyContent()
                        customVocabularyContent.customVocabularyContentId = System.currentTimeMillis()
                        customVocabularyContent.identifyLanguageContent = ""
                        customVocabularyContent.translateTo = ""
                        list.add(customVocabularyContent)
                        // ids are timestamps, so wait before creating the next one
                        delay(1)
                        i++
                    }
                    list
                }
                mutableContents.value = defaultContents.toList()
                return@launchUi
            } else {
                val number = customVocabulary.customVocabularyContentList.size - 1
                if (number >= 0) {
                    // Publishes the vocabulary's own list object, so later in-place edits to its
                    // rows also change the rows held by customVocabulary.
                    mutableContents.value = customVocabulary.customVocabularyContentList
                    return@launchUi
                } else {
                    val defaultContents = withContext(dispatchers.io) {
                        val list = mutableListOf<CustomVocabularyContent>()
                        var i = 0
                        while (i < abs(number)) {
                            val customVocabularyContent = CustomVocabularyContent()
                            customVocabularyContent.customVocabularyContentId = System.currentTimeMillis()
                            customVocabularyContent.identifyLanguageContent = ""
                            customVocabularyContent.translateTo = ""
                            list.add(customVocabularyContent)
                            // ids are timestamps, so wait before creating the next one
                            delay(1)
                            i++
                        }
                        list
                    }
                    val oldContents = customVocabulary.customVocabularyContentList
                    oldContents.addAll(defaultContents)
                    mutableContents.value = oldContents
                    return@launchUi
                }
            }
        }
    }

    fun onAdd() {
        this.launchUi {
            val result = run {
                val list = mutableContents.value!!
                val clone = list.toMutableList()
                val customVocabularyContent = CustomVocabularyContent()
                customVocabularyContent.customVocabularyContentId = System.currentTimeMillis()
                // New rows go to the top: with rows [A, B] the result is [new, A, B]; only the id
                // is set, from the current time in milliseconds.
                clone.add(0, customVocabularyContent)
                clone
            }
            mutableContents.value = result
        }
    }

    fun onDelete(position: Int, customVocabularyContent: CustomVocabularyContent) {
        this.launchUi {
            Logger2.debug("jdoe position:${position}  customVocabularyContent:${customVocabularyContent}")
            val result = run {
                val list = mutableContents.value!!
                val clone = list.toMutableList()
                // Removes the first element equal to the given row, so the outcome depends on the
                // equality of CustomVocabularyContent; position is only logged. If nothing
                // matches, a copy with the same rows is published.
                clone.remove(customVocabularyContent)
                clone
            }
            Logger2.debug("jdoe size:${result.size}")
            mutableContents.value = result
        }
    }

    /**
     * Pass false to save without posting anything to saveResult.
     */
    fun onSaveData(isResultLiveData: Boolean = true) {
        this.launchUi {
            val list = mutableContents.value!!.toMutableList()
            Logger2.debug("jdoe onSaveData ${list}")
            val result = withContext(dispatchers.io) {
                // A row counts as filled only if its source text is neither null nor empty; the
                // translation is not checked. Example: rows ("hi","salut"), ("",""), ("x",null)
                // keep two rows, the last saved with translation "".
                val noEmpty = list.filter { it.identifyLanguageContent.isNullOrEmpty().not() }
                // With no filled-in rows, the vocabulary is saved with an empty content list.
                if (noEmpty.isEmpty()) {
                    // Needs loadData to have run first; a null vocabulary here throws instead of
                    // yielding false.
                    customVocabulary!!.customVocabularyContentList = emptyList()
                    CustomVocabularyRepository.instance.saveVocabulary(customVocabulary!!)
                    true
                } else {
                    // map is inline, so the suspending delay is allowed inside its lambda; each
                    // kept row waits 1 ms and is then turned into a content built by the helper
                    // from its two texts.
                    val customVocabularyContents = noEmpty.map {
                        delay(1)
                        CustomVocabularyHelper.instance.createVocabularyContent(it.identifyLanguageContent, it.translateTo ?: "")
                    }
                    // Unlike the empty branch, a null vocabulary here is logged and yields false
                    // instead of throwing.
                    customVocabulary?.let { customVocabulary2 ->
                        customVocabulary2.customVocabularyContentList = customVocabularyContents
                        CustomVocabularyRepository.instance.saveVocabulary(customVocabulary2)
                        return@withContext true
                    }
                    Logger2.error("数据异常 customVocabulary is NULL")
                    return@withContext false
                }
            }
            Logger2.debug("isResultLiveData:$isResultLiveData")
            // The save runs either way; only the notification depends on the flag.
            if (isResultLiveData) {
                mutableSaveResult.value = result
            }
        }
    }

    fun updateIdentifyLanguageText(position: Int, text: String) {
        this.launchUi {
            Logger2.debug("jdoe 走了 1")
            val list = mutableContents.value!!.toMutableList()
            val result = run {
                val customVocabularyContent = list[position]
                // The row is changed in place, so the previous list and the vocabulary's list see
                // the new text too, and the next line stores the same object back. position must
                // lie in 0 until size, or the lookup throws IndexOutOfBoundsException.
                customVocabularyContent.identifyLanguageContent = text
                list[position] = customVocabularyContent
                list
            }
            mutableContents.value = result
        }
    }

    /**
     * Works like updateIdentifyLanguageText but sets the translation; the same in-place change and
     * index range apply.
     */
    fun updateTranslateTo(position: Int, text: String) {
        this.launchUi {
            Logger2.debug("jdoe 走了 2")
            val list = mutableContents.value!!.toMutableList()
            val result = run {
                val customVocabularyContent = list[position]
                customVocabularyContent.translateTo = text
                list[position] = customVocabularyContent
                list
            }
            mutableContents.value = result
        }
    }
}
