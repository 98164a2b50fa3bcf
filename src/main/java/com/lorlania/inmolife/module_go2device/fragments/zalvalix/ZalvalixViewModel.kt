/*
 * Keeps a screen's list of Zalvalix records in step with the repository. Each load reads every
 * record off the main path on the IO dispatcher, maps it to a simple item whose last flag starts
 * false, and publishes the result through zalvalixList. Both delete paths remove rows on IO and
 * then run the same load again.
 */
package com.lorlania.inmolife.module_go2device.fragments.zalvalix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_go2device.bean.ZalvalixV2SimpleViewModel
import kotlinx.coroutines.withContext

class ZalvalixViewModel : BaseViewModel() {

    private val mutableState = MutableLiveData<Any>()
    val state: LiveData<Any> = mutableState

    private val mutableZalvalixList = MutableLiveData<List<ZalvalixV2SimpleViewModel>>()
    val zalvalixList: LiveData<List<ZalvalixV2SimpleViewModel>> = mutableZalvalixList

    fun loadZalvalixList() {
        launchUi {
            val list = withContext(dispatchers.io) {
                ZalvalixV2Repository.instance.getAll().map { ZalvalixV2SimpleViewModel(it.zalvalixId, it.title, it.content, it.creationTime, false) }
            }
            mutableZalvalixList.value = list
        }
    }

    fun delete(position: Int) {
        launchUi {
            // Needs a list that has already been published; position indexes that last snapshot,
            // so it must match what the UI shows.
            val zalvalixId = mutableZalvalixList.value!!.toMutableList()[position].zalvalixId
            Logger2.log("delete zalvalixId $zalvalixId")
            withContext(dispatchers.io) { ZalvalixV2Repository.instance.deleteById(zalvalixId) }
            loadZalvalixList()
        }
    }

    fun deleteAll(list: List<ZalvalixV2SimpleViewModel>) {
        launchUi {
            // An empty selection returns early, touching neither the repository nor the list.
            if (list.isEmpty()) {
                return@launchUi
            }
            Logger2.log("deleteAll size ${list.size}")
            withContext(dispatchers.io) {
                list.forEach {
                    ZalvalixV2Repository.instance.deleteById(it.zalvalixId)
                }
            }
            loadZalvalixList()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so changes made elsewhere appear when the screen returns.
        loadZalvalixList()
    }

    override fun onStop() {
        super.onStop()
    }
}
