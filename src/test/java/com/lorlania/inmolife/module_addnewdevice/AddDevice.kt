package com.lorlania.inmolife.module_addnewdevice

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.passion.glasses.NavigationRecorder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.GoRig

/**
 * The add-device screens under test: the app as MyApplication wires it with the GO glasses in range
 * (GoRig), GPS on and the Bluetooth permissions granted, ARouter started with the test's route
 * recorder.
 */
class AddDevice {
    val rig = GoRig()

    fun start(): AddDevice {
        rig.start()
        shadowOf(rig.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(rig.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT)
        ARouter.init(rig.app)
        NavigationRecorder.requested.clear()
        return this
    }

    fun stop() = rig.stop()

    fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(rig.app, type)): A =
        Robolectric.buildActivity(type, intent).setup().get().also { rig.idle() }

    /** The view with viewId in row position of list, once the list has laid that row out. */
    fun row(list: RecyclerView, position: Int, viewId: Int? = null): View {
        rig.pump { (list.adapter?.itemCount ?: 0) > position }
        list.scrollToPosition(position)
        rig.pump { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return if (viewId == null) row else row.findViewById(viewId)
    }

    /** The navigation to path that the app asked ARouter for, once it has. */
    fun route(path: String): Postcard {
        rig.pump { NavigationRecorder.requested.any { it.path == path } }
        return NavigationRecorder.requested.last { it.path == path }
    }

    /** Every activity started since the last call, in order. */
    fun started(): List<Intent> {
        val all = mutableListOf<Intent>()
        while (true) all += shadowOf(rig.app).nextStartedActivity ?: return all.reversed()
    }
}
