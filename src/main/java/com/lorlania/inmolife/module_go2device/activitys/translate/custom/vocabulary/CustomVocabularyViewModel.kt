package com.lorlania.inmolife.module_go2device.activitys.translate.custom.vocabulary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyHelper
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import kotlinx.coroutines.withContext

class CustomVocabularyViewModel : BaseViewModel() {

    /**
     * Null means createVocabulary inserts a new record; non-null means it edits this object in
     * place. bindVocabulary sets it, and so can any caller, because the property is public.
     */
    var vocabulary: CustomVocabulary? = null

    private var vocabularyName: String = ""
    private var identifyLanguage: String = "zh"
    private var translationLanguage: String = "en"

    /**
     * The LiveData is seeded from the field, so observers see the starting "zh" value before any
     * setter runs.
     */
    private val _identifyLanguageLiveData = MutableLiveData(identifyLanguage)
    val identifyLanguageData: LiveData<String> = _identifyLanguageLiveData

    private val _translationLanguageLiveData = MutableLiveData(translationLanguage)
    val translationLanguageData: LiveData<String> = _translationLanguageLiveData

    private val _createStatus = SingleLiveEvent<Int>()
    val createStatusData: LiveData<Int> = _createStatus

    private val _createResult = SingleLiveEvent<Pair<Boolean, CustomVocabulary?>>()
    val createResultData: LiveData<Pair<Boolean, CustomVocabulary?>> = _createResult

    private val _selectedVocabulary = SingleLiveEvent<CustomVocabulary>()
    val selectedVocabularyData: LiveData<CustomVocabulary> = _selectedVocabulary

    /**
     * This holds the last list that loadVocabularies assigned. The duplicate check in
     * createVocabulary reads only this list, so records saved after the last load are not seen
     * there.
     */
    private var vocabularies: List<CustomVocabulary> = emptyList()

    fun getVocabularyName(): String = vocabularyName

    fun getIdentifyLanguage(): String = identifyLanguage

    fun getTranslationLanguage(): String = translationLanguage

    /**
     * The two languages swap through a temporary variable. For example, zh→en becomes en→zh, and
     * both LiveData values are pushed after the swap.
     */
    fun swapLanguages(){
        val temp = translationLanguage
        translationLanguage = identifyLanguage
        identifyLanguage = temp
        Logger2.log("identifyLanguage:$identifyLanguage translationLanguage:$translationLanguage")
        _identifyLanguageLiveData.value = identifyLanguage
        _translationLanguageLiveData.value = translationLanguage
    }

    fun setSelectedVocabulary(customVocabulary: CustomVocabulary){
        _selectedVocabulary.value = customVocabulary
    }

    /**
     * The list is assigned inside the coroutine that launchIo starts, and nothing waits for it. A
     * createVocabulary call that runs before the load finishes checks the previous list.
     */
    fun loadVocabularies(){
        launchIo { vocabularies = CustomVocabularyRepository.instance.getAllVocabularies() }
    }

    /**
     * The list is reloaded on every onStart.
     */
    override fun onStart() {
        super.onStart()
        loadVocabularies()
    }

    fun createVocabulary(){
        launchUi{
            // Status codes: 1 = empty name, 2 = name longer than 10, 3 = language pair already used
            if (vocabularyName.isEmpty()){
                Logger2.log("词表名称为空")
                _createStatus.value = 1
                return@launchUi
            } else if (vocabularyName.length > 10){
                Logger2.log("词表名称长度大于10")
                _createStatus.value = 2
                return@launchUi
            }

            // The duplicate test compares only the language pair, not the name. When editing, the
            // bound record is skipped by customVocabularyId, so re-saving a record with its own
            // pair passes. Another record with the same pair gives status 3.
            val have = withContext(dispatchers.io){
                if (vocabulary != null){
                    vocabularies.find {
                        (it.customVocabularyId != vocabulary!!.customVocabularyId)
                                && (it.identifyLanguage == identifyLanguage)
                                && (it.translationLanguage == translationLanguage)
                    } != null
                } else {
                    vocabularies.find { (it.identifyLanguage == identifyLanguage)
                            && (it.translationLanguage == translationLanguage)
                    } != null
                }
            }
            if (have){
                Logger2.log("相同的词表名称")
                _createStatus.value = 3
                return@launchUi
            }

            // When editing, the bound object is changed in place and saved, and the block yields
            // null. When creating, a new record is saved and then read back by its creationTime.
            // The built object is the fallback if that lookup returns null.
            val finalVocabulary = withContext(dispatchers.io){
                if (vocabulary != null){
                    vocabulary!!.vocabularyName =  vocabularyName
                    vocabulary!!.identifyLanguage = identifyLanguage
                    vocabulary!!.translationLanguage = translationLanguage
                    CustomVocabularyRepository.instance.saveVocabulary(vocabulary!!)
                    Logger2.log("更新数据")
                    return@withContext null
                } else {
                    val vocabularyIn = CustomVocabularyHelper.instance.createVocabulary(vocabularyName, identifyLanguage, translationLanguage)
                    CustomVocabularyRepository.instance.saveVocabularies(arrayOf(vocabularyIn))
                    val result = CustomVocabularyRepository.instance.getVocabularyById(vocabularyIn.creationTime)
                    Logger2.log("插入数据")
                    return@withContext result ?: vocabularyIn
                }
            }
            // The flag is always true once this line is reached, because every rejection returns
            // earlier through createStatus. An edit emits (true, null), and a new record emits
            // (true, record).
            _createResult.value = Pair(true, finalVocabulary)
        }
    }

    /**
     * The bound object is stored first, so the next createVocabulary call takes the edit path. The
     * setters then push the languages to their LiveData, and the selection event fires last.
     */
    fun bindVocabulary(customVocabulary: CustomVocabulary){
        vocabulary = customVocabulary
        setVocabularyName(customVocabulary.vocabularyName)
        setIdentifyLanguage(customVocabulary.identifyLanguage)
        setTranslationLanguage(customVocabulary.translationLanguage)
        setSelectedVocabulary(customVocabulary)
    }

    fun setIdentifyLanguage(content: String){
        identifyLanguage = content
        _identifyLanguageLiveData.value = identifyLanguage
    }

    fun setTranslationLanguage(content: String){
        translationLanguage = content
        _translationLanguageLiveData.value = translationLanguage
    }

    /**
     * No check is made here. The empty-name rule and the 10-character limit are applied only in
     * createVocabulary. For example, an 11-character name gives status 2, while a name of exactly
     * 10 characters passes.
     */
    fun setVocabularyName(content: String){
        vocabularyName = content
    }

}
