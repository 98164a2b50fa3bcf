/*
 * Shows a centered, non-cancelable dialog with a title line and a progress bar that the caller
 * drives during a long task. The title text is shared, because setDialogTitle, showError and
 * updateSizeText each overwrite it, so the last call wins. All setters need show() first, since
 * the binding is made in onCreate.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import java.math.BigDecimal
import java.math.RoundingMode
import res.StringRes
import ui.binding.ProgressDialogBinding

class ProgressDialog(private val context: Context) : Dialog(context) {
    private lateinit var binding: ProgressDialogBinding

    fun setDialogTitle(title:String){
       binding.tvTitle.text=title
    }

    fun setProgress(i: Int) {
        binding.progressBar.progress=i
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = this.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        this.window?.attributes = params
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false) // 点击外部不消失
        setCancelable(false) // 禁止点击返回键消失
    }


    fun showError(error: String) {
        binding.tvTitle.text=error
    }



    /**
     * Both byte counts are integer-divided by 1024 twice before the BigDecimal step, so the
     * figures are whole megabytes rounded down: 5,767,168 bytes gives 5, not 5.5.
     */
    fun updateSizeText(
        current: Long,
        total: Long
    ) {
        val text: String = String.format(
            context.getString(StringRes.downloadProgressFormat),
            BigDecimal(current / 1024 / 1024).setScale(
                1,
                RoundingMode.HALF_UP
            ).toInt(),
            BigDecimal(total / 1024 / 1024).setScale(1, RoundingMode.HALF_UP)
                .toInt()
        )
        binding.tvTitle.text=text
    }
}
