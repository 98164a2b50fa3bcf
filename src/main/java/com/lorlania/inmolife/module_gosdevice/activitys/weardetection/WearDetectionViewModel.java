/*
 * Holds the wear-detection screen state: setWearDetection sends the on/off setting through the
 * shared GlassesCommandSender instance, then publishes WearOnState or WearOffState to observers of
 * state.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.weardetection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender;

public final class WearDetectionViewModel extends ViewModel {

    public final MutableLiveData<ViewState> mutableState = new MutableLiveData<>();
    public final LiveData<ViewState> state = mutableState;

    public final void setWearDetection(boolean isDetection) {
        GlassesCommandSender.Companion.getInstance().setGlassesDetection(isDetection);
        // The state comes from the requested value right after the send call, not from any reply.
        // LiveData.setValue must run on the main thread.
        if (isDetection){
            mutableState.setValue(ViewState.WearOnState.INSTANCE);
        }else{
            mutableState.setValue(ViewState.WearOffState.INSTANCE);
        }
    }

    public final LiveData<ViewState> getState() {
        return state;
    }
}
