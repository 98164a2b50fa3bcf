/*
 * Exposes a fixed list of two device models, each a name plus drawable, through LiveData. Each
 * onStart calls loadDeviceModels, which builds the list inside withContext(dispatchers.io) and
 * then assigns it to the private MutableLiveData.
 */
package com.lorlania.inmolife.module_go2device.activitys.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_go2device.bean.DeviceModelEntity
import kotlinx.coroutines.withContext
import resources.R

class ProductViewModel : BaseViewModel() {

    private val mutableDeviceModels = MutableLiveData<List<DeviceModelEntity>>()
    /**
     * Read-only view, so only this class can publish values.
     */
    val deviceModels : LiveData<List<DeviceModelEntity>> = mutableDeviceModels

    fun loadDeviceModels(){
        launchUi {
            val loadDeviceModels = withContext(dispatchers.io){
                arrayListOf(
                    DeviceModelEntity("INMO Go2",R.drawable.go2_g),
                    DeviceModelEntity("INMO GO",R.drawable.go_g))
            }
            // Each load replaces the previous list; LiveData's value setter must run on the main
            // thread.
            mutableDeviceModels.value = loadDeviceModels
        }
    }

    override fun onStart() {
        super.onStart()
        loadDeviceModels()
    }
    override fun onStop() {
        super.onStop()
    }
}
