/*
 * Manages the user's custom translation vocabularies: it loads them from
 * CustomVocabularyRepository into LiveData for display, renames, validates, saves and deletes
 * them, and uploads them to the connected glasses over BLE. An upload sends every vocabulary as a
 * series of CustomTranslateBean packets and counts them in pendingUploadCount. ackObserver,
 * registered only between onStart and onStop, takes one off that count for each acknowledgement.
 * When the count reaches zero, countdownState emits (true, -1). If the countdown timer finishes
 * first, it emits (false, 0). Deleting and loading with isSave also pass the current list to
 * GlassesStateHelper.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ble.BleManager
import eventbus.EventBus
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.Word
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import kotlinx.coroutines.withContext
import logging.Logger2
import res.StringRes

class CustomTranslationViewModel : BaseViewModel() {

    /**
     * Packets sent by onUploadAll and not yet acknowledged, plus a hold of 1 while sending is
     * still in progress. It is read and written only inside a lock on this ViewModel, because the
     * io dispatcher and the ack observer both change it.
     */
    private var pendingUploadCount = 0

    private val vocabularyListData = MutableLiveData<List<CustomVocabulary>>()
    val vocabularyList = vocabularyListData as LiveData<List<CustomVocabulary>>
    /**
     * Emits 0 when onSaveData rejects a list because a vocabulary has an empty name.
     */
    private val saveStatusData = SingleLiveEvent<Int>()
    val saveStatus = saveStatusData as LiveData<Int>

    /**
     * Upload result: (true, -1) when every packet is acknowledged, (false, 0) when the countdown
     * finishes first.
     */
    private val countdownStateData = SingleLiveEvent<Pair<Boolean, Int>>()
    val countdownState = countdownStateData as LiveData<Pair<Boolean, Int>>

    private val uploadAllCountdownTimer: CountdownTimer by lazy { CountdownTimer() }

    /**
     * The list from the most recent load, which is what loadCustomVocabularyList passes to
     * GlassesStateHelper when isSave is set.
     */
    private var customVocabularyList: List<CustomVocabulary> = emptyList()

    // Each acknowledgement from the glasses settles one sent packet; once all are settled the upload succeeded.
    private val ackObserver = Observer { ack: Any? ->
        if (ack !is Ack) {
            return@Observer
        }
        // Any other acknowledgement type is ignored and leaves the pending count unchanged.
        if (ack.type == "ack_trans_custom_set") {
            if (synchronized(this@CustomTranslationViewModel) { --pendingUploadCount } == 0) {
                stopUploadAllCountdownTimer()
                countdownStateData.value = Pair(true, -1)
            }
        }
    }


    fun updateCustomVocabulary(
        customVocabulary: CustomVocabulary, text: String,
    ) {
        launchUi {
            Logger2.debug("jdoe customVocabulary:${customVocabulary}")

            // The !! requires loadCustomVocabularyList to have filled the list already; while the
            // value is still null this throws.
            val listData = vocabularyListData.value!!.toMutableList()
            Logger2.debug("jdoe updateCustomVocabulary A:${listData}")

            val newData = withContext(dispatchers.io) {
                listData.map {
                    if (it.customVocabularyId == customVocabulary.customVocabularyId) {
                        // apply renames the matching object in place, so the objects already
                        // inside the current LiveData value change too. map only builds a new list
                        // around the same objects, and posting that list notifies observers. Every
                        // entry with a matching id is renamed.
                        it.apply { this.vocabularyName = text }
                    } else it
                }
            }
            Logger2.debug("jdoe updateCustomVocabulary B:${listData}")
            vocabularyListData.value = newData
        }
    }


    /**
     * Returns true when no vocabulary has an empty name, so an empty list passes.
     */
    private suspend fun verifyValidData(customVocabularyList: List<CustomVocabulary>): Boolean {
        val listData = customVocabularyList.toMutableList()
        return withContext(dispatchers.io) {
            listData.firstOrNull { it.vocabularyName.isEmpty() }
        } == null
    }


    /**
     * Reads every vocabulary on the io dispatcher, caches the result in customVocabularyList and
     * posts it on the UI side.
     */
    fun loadCustomVocabularyList(isSave: Boolean = false) {
        launchUi {
            val allCustomVocabulary = withContext(dispatchers.io) {
                CustomVocabularyRepository.get()
                    .getAllVocabularies()
            }.also { customVocabularyList = it }

            Logger2.debug("列表数量：" + allCustomVocabulary.size)
            Logger2.debug("列表：" + allCustomVocabulary)
            vocabularyListData.value = allCustomVocabulary
            // Only delete passes isSave, so GlassesStateHelper then reflects the list left after
            // the deletion.
            if (isSave) {
                GlassesStateHelper.getInstance()
                    .setCustomVocabulary(customVocabularyList)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so acknowledgements that arrive while stopped are
        // not counted.
        EventBus.getInstance().register("key_msg_go2_glasses_ack", ackObserver)
        loadCustomVocabularyList()
    }


    override fun onStop() {
        super.onStop()
        EventBus.getInstance().unregister("key_msg_go2_glasses_ack", ackObserver)
    }





    fun deleteCustomVocabulary(customVocabulary: CustomVocabulary) {
        launchUi {
            // Before the database row is removed, this sends an empty packet (total 1, index 0, no
            // words) for the vocabulary's language pair. It has the same form onUploadAll sends
            // for a vocabulary with no valid words.
            CustomTranslateBean(
                customVocabulary.identifyLanguage,
                customVocabulary.translationLanguage,
                1,
                0,
                emptyArray()
            ).let { customTranslateBean ->
                withContext(dispatchers.default) {
                    BleDataManager.getInstance().sendCustomTranslate(customTranslateBean)
                }
            }

            withContext(dispatchers.io) {
                CustomVocabularyRepository.get().deleteVocabularies(
                    arrayOf(customVocabulary)
                )
            }

            // Reloads from the repository after the delete, so both the display and
            // GlassesStateHelper get the remaining list.
            loadCustomVocabularyList(isSave = true)
        }
    }




    fun onSaveData(customVocabularyList: List<CustomVocabulary>) {
        launchUi {
            // On rejection nothing is saved, and the reload replaces the displayed list with the
            // stored one.
            if (!verifyValidData(customVocabularyList = customVocabularyList)) {
                saveStatusData.value = 0
                loadCustomVocabularyList()
                return@launchUi
            }

            val listData = customVocabularyList.toMutableList()
            Logger2.debug("jdoe onSaveData ${listData}")
            // Each vocabulary is saved one by one on the io dispatcher; no saveStatus value is
            // posted on this path.
            withContext(dispatchers.io) {
                listData.forEach {
                    CustomVocabularyRepository.get().saveVocabulary(it)
                }
            }
        }
    }





    fun onUploadAll() {
        launchUi {
            // With no connected device it shows a toast and returns before the count or the
            // countdown is touched.
            if (BleManager.getInstance().getConnectedDevice() == null) {
                Logger2.error("当前无正在连接的设备")
                ToastUtils.showShort(AppProvider.appContext.getString(StringRes.no_connected_device))
                return@launchUi
            }

            val allCustomVocabulary = withContext(dispatchers.io) {
                CustomVocabularyRepository.get().getAllVocabularies()
            }

            if (allCustomVocabulary.isEmpty()) {
                Logger2.debug("onUploadAll function is no data")
                return@launchUi
            }

            // GlassesStateHelper receives the full list before any packet is sent.
            GlassesStateHelper.getInstance().setCustomVocabulary(allCustomVocabulary)

            // Reset before sending, so a count left by an earlier upload that never fully
            // acknowledged cannot delay the zero check for this one. The extra 1 is held until
            // every packet has been counted, so the count cannot reach zero early.
            synchronized(this@CustomTranslationViewModel) { pendingUploadCount = 1 }

            withContext(dispatchers.io) {
                // contentLists is only logged; the loop below works on allCustomVocabulary.
                val contentLists = allCustomVocabulary.filter { it.customVocabularyContentList.isNotEmpty() }
                Logger2.debug("contentLists:${contentLists}")

                // Started before the first packet is sent. If the acknowledgements do not all
                // arrive within the countdown, countdownState receives (false, 0).
                startUploadAllCountdownTimer()

                allCustomVocabulary.forEach { customVocabulary ->
                    val identifyLanguage = customVocabulary.identifyLanguage
                    val translationLanguage = customVocabulary.translationLanguage

                    // Number of packets: valid entries are sent two per packet
                    val cypslCount = customVocabulary.customVocabularyContentList.filter {
                        it.identifyLanguageContent.length > 1
                                && it.translateTo.length > 1
                                && it.identifyLanguageContent.length <= 20
                                && it.translateTo.length <= 20
                    }
                        .size.run { if(this % 2 == 0) this / 2 else this / 2 + 1 }

                    // Uses the same length filter as cypslCount: both sides must be 2 to 20
                    // characters long. So the chunk count always equals cypslCount. Example: 5
                    // valid entries give cypslCount 5 / 2 + 1 = 3, and chunked(2) gives sizes 2, 2
                    // and 1, sent with indices 0, 1 and 2, each carrying the total 3.
                    val contentList = customVocabulary.customVocabularyContentList.filter {
                        it.identifyLanguageContent.length > 1
                                && it.translateTo.length > 1
                                && it.identifyLanguageContent.length <= 20
                                && it.translateTo.length <= 20
                    }
                        .map { Word().apply {
                            this.fromKey = it.identifyLanguageContent
                            this.toKey = it.translateTo
                        } }


                    val cywdLists = contentList.chunked(2)
                    Logger2.debug("words:${cywdLists}")
                    if (cywdLists.isNotEmpty()) {
                        // Counted before sending, so an acknowledgement can never arrive before
                        // the packet it settles is counted.
                        synchronized(this@CustomTranslationViewModel) { pendingUploadCount += cywdLists.size }
                        cywdLists.forEachIndexed { cypydIndex, words ->
                            CustomTranslateBean(
                                identifyLanguage,
                                translationLanguage,
                                cypslCount,
                                cypydIndex,
                                words.toTypedArray(),
                            ).let { customTranslateBean ->
                                withContext(dispatchers.default) {
                                    BleDataManager.getInstance().sendCustomTranslate(customTranslateBean)
                                }
                            }
                        }
                    } else {
                        // A vocabulary with no valid words is still sent as one empty packet
                        // (total 1, index 0). It is counted like any other, so its acknowledgement
                        // is expected.
                        synchronized(this@CustomTranslationViewModel) { pendingUploadCount++ }
                        CustomTranslateBean(
                            identifyLanguage,
                            translationLanguage,
                            1,
                            0,
                            emptyArray()
                        ).let { customTranslateBean ->
                            withContext(dispatchers.default) {
                                BleDataManager.getInstance().sendCustomTranslate(customTranslateBean)
                            }
                        }
                    }
                }
                // Example: one vocabulary with 5 valid entries (3 packets) and one with none (1
                // packet) make the count 1 + 3 + 1 = 5 here. Releasing the hold leaves 4, and the
                // fourth acknowledgement reaches zero.
                Logger2.debug("sendFrequency:${pendingUploadCount}")
            }
            // Every packet is now counted; release the hold taken before sending.
            if (synchronized(this@CustomTranslationViewModel) { --pendingUploadCount } == 0) {
                stopUploadAllCountdownTimer()
                countdownStateData.value = Pair(true, -1)
            }
        }
    }


    /**
     * Passes 3 to startCountdown. Ticks do nothing, and only onFinish reports, with the timeout
     * result.
     */
    fun startUploadAllCountdownTimer() {
        uploadAllCountdownTimer.startCountdown(3,
            onTick = {

            }, onFinish = {
                // The countdown has run out (time 0) before every packet was acknowledged.
                countdownStateData.value = Pair(false, 0)
            })
    }


    /**
     * Called from both places that see the count reach zero: the ack observer and the end of
     * onUploadAll.
     */
    fun stopUploadAllCountdownTimer() {
        uploadAllCountdownTimer.cancelCountdown()
    }
}
