/*
 * Publishes the device models that can be added: each onStart calls getDeviceModelList, which
 * builds a fixed two-entry list of names paired with icon drawables inside
 * withContext(dispatchers.io) and sets it on deviceModels for observers.
 */
package com.lorlania.inmolife.module_addnewdevice.activity.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import kotlinx.coroutines.withContext
import device.model.DeviceModelEntity as DeviceModelEntity2
import res.DrawableRes

class ProductViewModel : BaseViewModel() {
    private val _deviceModels: MutableLiveData<List<DeviceModelEntity2>> = MutableLiveData()
    val deviceModels: LiveData<List<DeviceModelEntity2>> get() = _deviceModels

    override fun onStart() {
        super.onStart()
        getDeviceModelList()
    }

    override fun onStop() {
        super.onStop()
    }

    fun getDeviceModelList() {
        launchUi {
            val models = withContext(dispatchers.io) {
                val list = ArrayList<DeviceModelEntity2>()
                list.add(DeviceModelEntity2("Vision", DrawableRes.icon_vision))
                list.add(DeviceModelEntity2("Example Lite", DrawableRes.icon_go))
                list
            }
            // LiveData.value may only be set on the main thread, so this relies on launchUi
            // resuming there once withContext returns.
            _deviceModels.value = models
        }
    }
}
