/*
 * Builds unsaved CustomVocabulary and CustomVocabularyContent objects through a lazily created
 * singleton. A vocabulary is stamped with the current clock time. A content gets its id from a
 * synchronized counter that follows the clock but, within the process, never repeats an id or goes
 * backward.
 */
package com.lorlania.inmolife.module_base.database.vocabulary

import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent

class CustomVocabularyHelper private constructor()
{
    companion object
    {
        val instance by lazy { CustomVocabularyHelper() }

        fun get(): CustomVocabularyHelper = instance
    }

    fun createVocabulary(vocabularyName:String, identifyLanguage: String, translationLanguage: String):CustomVocabulary
    {
        val vocabulary = CustomVocabulary()
        vocabulary.vocabularyName = vocabularyName
        vocabulary.identifyLanguage = identifyLanguage
        vocabulary.translationLanguage = translationLanguage
        // The creation time also serves as the lookup key that
        // CustomVocabularyRepository.getVocabularyById matches against.
        vocabulary.creationTime = System.currentTimeMillis()
        return vocabulary
    }

    /**
     * Last content id handed out; it starts at 0, so the first call returns the clock time.
     */
    private var lastContentId = 0L

    @Synchronized
    private fun nextContentId(): Long
    {
        // Example: two calls in millisecond 1000 give 1000, then 1001. If the clock then reads
        // 999, the result is max(999, 1002) = 1002.
        lastContentId = maxOf(System.currentTimeMillis(), lastContentId + 1)
        return lastContentId
    }

    fun createVocabularyContent(identifyLanguageContent:String, translateTo:String):CustomVocabularyContent
    {
        val vocabulary = CustomVocabularyContent()
        // The id comes from the clock, moved past the last id handed out so that contents
        // created in the same millisecond still get distinct ids.
        vocabulary.customVocabularyContentId = nextContentId()
        vocabulary.identifyLanguageContent = identifyLanguageContent
        vocabulary.translateTo = translateTo
        return vocabulary
    }
}
