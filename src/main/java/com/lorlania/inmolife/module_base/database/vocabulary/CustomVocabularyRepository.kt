/*
 * Wraps the DAO of VocabularyDataBase in suspend calls through a lazily created singleton. Saving
 * one vocabulary goes through update, while saving an array goes through insert.
 */
package com.lorlania.inmolife.module_base.database.vocabulary

import com.lorlania.inmolife.module_base.beans.CustomVocabulary

class CustomVocabularyRepository private constructor()
{
    companion object
    {
        val instance by lazy { CustomVocabularyRepository() }

        fun get(): CustomVocabularyRepository = instance
    }
    suspend fun saveVocabulary(vocabulary: CustomVocabulary) {
        return VocabularyDataBase.vocabularyDao.update(vocabulary)
    }
    suspend fun saveVocabularies(vocabulary: Array<CustomVocabulary>) {
        return VocabularyDataBase.vocabularyDao.insert(*vocabulary)
    }

    suspend fun getAllVocabularies(): List<CustomVocabulary> {
        return VocabularyDataBase.vocabularyDao.getAll()
    }

    suspend fun getVocabularyById(id:Long): CustomVocabulary? {
        // The id is matched against creation time; the first matching row is returned, or null
        // when none matches.
        return VocabularyDataBase.vocabularyDao.getByCreationTime(id).firstOrNull()
    }

    suspend fun deleteVocabularies(vocabulary: Array<CustomVocabulary>) {
        return VocabularyDataBase.vocabularyDao.delete(*vocabulary)
    }
}
