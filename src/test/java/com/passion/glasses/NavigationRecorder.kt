package com.passion.glasses

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.PretreatmentService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test-side ARouter pretreatment service (registered by ARouter$$Providers$$go2setuptest): sees
 * every route navigation before ARouter looks the route up, so a test can check which screen the
 * app asked for and with which extras, whether or not that screen's route table is in the build.
 * Lets every navigation go on.
 */
class NavigationRecorder : PretreatmentService {
    companion object {
        val requested: MutableList<Postcard> = CopyOnWriteArrayList()
    }

    override fun init(context: Context?) {}

    override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
        requested += postcard
        return true
    }
}
