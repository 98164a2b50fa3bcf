/*
 * Builds a fixed list of two device models (name plus drawable) on the IO dispatcher and publishes
 * it through the read-only modelList LiveData. Observers get a value only after getDeviceModelList
 * has been called.
 */
package com.lorlania.inmolife.module_addnewdevice.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import device.model.DeviceModelEntity as DeviceModelEntity2
import kotlinx.coroutines.withContext
import resources.R

class AddDeviceMainViewModel : BaseViewModel() {

    /**
     * Only this class writes the list. Callers see it through modelList, so they cannot push
     * values themselves.
     */
    private val mutableModelList = MutableLiveData<List<DeviceModelEntity2>>()

    val modelList: LiveData<List<DeviceModelEntity2>>
        get() = mutableModelList

    fun getDeviceModelList() {
        launchUi {
            val modelList = withContext(dispatchers.io){
                return@withContext arrayListOf<DeviceModelEntity2>().apply {
                    add(DeviceModelEntity2(
                        name = "Vision",
                        drawableRes = R.drawable.vision
                    ))
                    add(DeviceModelEntity2(
                        name = "Example Lite",
                        drawableRes = R.drawable.icon_go
                    ))
                }
            }

            // LiveData.value may only be set on the main thread, so this assignment relies on
            // launchUi resuming there after withContext returns.
            mutableModelList.value = modelList
        }
    }
}
