/*
 * Shows a non-focusable tip bubble sized from the screen, which closes itself three seconds after
 * each show.
 */
package ui.popup

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_base.R as BaseR

class TipPopupWindow(private val context: Context) : PopupWindow(context) {

    /**
     * Created lazily with the no-argument constructor, so it binds to the looper of the thread
     * that first shows the tip.
     */
    private val dismissHandler by lazy { Handler() }

    init {
        var v = LayoutInflater.from(context).inflate(R.layout.popup_tip_layout, null)
        setPopupBackground(v)
        contentView = v
        // Example: a 1080 by 2400 pixel screen gives 805 by 144.
        width = (context.resources.displayMetrics.widthPixels * 0.746).toInt()
        height = (context.resources.displayMetrics.heightPixels * 0.06).toInt()
        isFocusable = false
        isOutsideTouchable = false
    }

    private fun setPopupBackground(v: View) {
        setBackgroundDrawable(ContextCompat.getDrawable(context, BaseR.drawable.rect_translucent_r13_shape))
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (isShowing) {
            return
        }
        super.showAtLocation(parent, gravity, x, y)
        // Clearing earlier callbacks first leaves only one pending dismiss.
        dismissHandler.removeCallbacksAndMessages(null)
        dismissHandler.postDelayed({
            this.dismiss()
        },3000)
    }
}
