/*
 * Shows a small, centred dialog that cannot be cancelled, with a rotating spinner and a title.
 * onCreate inflates the views and starts the spinner on ivDialogLoading, and dismiss clears that
 * animation. setTitle needs the binding, so it works only after the dialog has been created by
 * showing it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import res.AnimIds
import res.DrawableRes
import databinding.DialogLoadingBinding

class LoadingDialog(private val context: Context) : Dialog(context) {

    private lateinit var binding: DialogLoadingBinding
    private var loadingAnimation: Animation? = null

    /**
     * Calling this before the dialog is first shown throws, because binding is still uninitialised
     * until onCreate.
     */
    fun setTitle(title: String) {
        binding.titleView.text = title
    }

    /**
     * The linear interpolator keeps the rotation at a constant speed; the animation object is kept
     * in loadingAnimation.
     */
    fun startLoading(imageView: ImageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.loading_spinner))
        // 加载动画资源
        loadingAnimation = AnimationUtils.loadAnimation(context, AnimIds.loading_rotate)
        // 设置动画插值器
        val interpolator = LinearInterpolator()
        loadingAnimation?.interpolator = interpolator
        // 开始动画
        imageView.startAnimation(loadingAnimation)
    }

    fun stopLoading(imageView: ImageView) {
        imageView.clearAnimation()
    }

    /**
     * Dismisses the window first, then stops the spinner on the same icon that onCreate started.
     */
    override fun dismiss() {
        super.dismiss()
        stopLoading(binding.ivDialogLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取窗口管理器的 LayoutParams 对象
        val window = window

        // 设置对话框的大小和位置
        val params = window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT // 设置高度为自适应
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT // 设置宽度为自适应

        // 应用新的参数到窗口
        window?.attributes = params
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 禁止点击外部隐藏（默认开启）
        setCanceledOnTouchOutside(false)
        // 禁止手势返回关闭（默认开启）
        setCancelable(false)

        startLoading(binding.ivDialogLoading)
    }
}
