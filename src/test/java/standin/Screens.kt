package standin

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Starting the app's screens in a test: ARouter ready (route tables read by ShadowRouteScan), the
 * activity created, started and resumed with the given extras. */
object Screens {
    fun <A : Activity> open(type: Class<A>, vararg extras: Pair<String, Int>): A {
        ARouter.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The view with viewId in row position of list, once the list has laid that row out. */
    fun row(rig: Go2Rig, list: RecyclerView, position: Int, viewId: Int): View {
        rig.pump { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(viewId)
    }
}
