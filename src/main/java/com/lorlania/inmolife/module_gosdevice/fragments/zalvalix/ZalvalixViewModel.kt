/*
 * Keeps a ZalvalixViewState for a list of saved items and a detail view, reading and writing
 * through ZalvalixDao. Every insert, update and delete is followed by refreshState, which reloads
 * all rows and posts the list state. loadDetail posts a single row as TEMP_DETAIL.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.zalvalix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_base.database.zalvalix.ZalvalixDb
import teleprompterdao.ZalvalixDao

class ZalvalixViewModel: ViewModel() {

    private val mutableState = MutableLiveData<ZalvalixViewState>()
    val state: LiveData<ZalvalixViewState> get() = mutableState

    private var dao: ZalvalixDao? = null

    init {
        mutableState.value = ZalvalixViewState("", null, ZalvalixActions.DEFAULT)

        val db = ZalvalixDb.database

        dao = db?.zalvalixDao()
    }

    fun getCount() = dao?.getCount()!!

    fun getItem(id: Int) = dao?.getById(id)

    fun getList() = dao?.getAll()

    fun refreshState() {
        val list = dao?.getAll()

        Logger2.print("list:$list")

        // An empty list is posted as a null res, so observers only get a list when it has items.
        mutableState.value = ZalvalixViewState("", list?.takeIf { it.isNotEmpty() }, if (list.isNullOrEmpty()) ZalvalixActions.LIST_DATA_EMPTY else ZalvalixActions.LIST_DATA_NOT_EMPTY)
    }

    fun loadDetail(id: Int) {
        val bean = dao?.getById(id)

        mutableState.value = ZalvalixViewState("", bean, ZalvalixActions.TEMP_DETAIL)
    }

    /**
     * Substring match: true if any stored title contains title, e.g. ab matches a stored cab; an
     * empty title matches as soon as one title exists.
     */
    fun containsTitle(title: String): Boolean {
        val list = dao?.getAllTitles()!!

        for (item in list) {

            if (item.contains(title)) {
                return true
            }

        }
        return false
    }

    fun saveItem(bean: ZalvalixBean) {
        dao?.insert(bean)

        refreshState()
    }

    fun updateItem(bean: ZalvalixBean) {
        dao?.update(bean)

        refreshState()
    }

    fun removeItem(id: Int) {
        dao?.deleteById(id)

        refreshState()
    }

}
