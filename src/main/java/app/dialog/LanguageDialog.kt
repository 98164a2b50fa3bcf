/*
 * Shows a bottom dialog that lets the user pick one of nine glasses languages, each stored as an
 * integer code from 1 to 9. On creation it reads the stored code from DeviceInfo and highlights
 * the matching button and icon. A tap is ignored if its code is already stored or a switch is
 * running. Otherwise it starts a spinner on that row's icon, writes the new code to DeviceInfo and
 * passes a LanguageBean2 to viewModel.storeDataThenReset. The `loading` flag, set by
 * startLoadingAnimation and cleared by finishLanguageSwitch 1.5 seconds later, keeps switches from
 * overlapping; finishLanguageSwitch then re-highlights the row and shows a loading message.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import app.resources.LanguageNames
import device.bean.LanguageBean2
import layouts.LayoutIds
import logging.Logger2
import res.AnimIds
import res.DrawableRes
import res.StringRes
import ui.binding.DialogGlassesLanguageBinding

/**
 * The context must be an Activity, because finishLanguageSwitch casts it to one before showing the
 * loading message.
 */
class LanguageDialog(private val context: Context, private val viewModel: FirmwareUpgradeViewModel) : GestureDismissDialog(context) {

    /**
     * Assigned in onCreate, so anything that touches the views before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogGlassesLanguageBinding
    private var loadingAnimation: Animation? = null
    /**
     * True from the moment a spinner starts until its delayed finish runs, and every click
     * listener returns early while it is true, so a second tap during the 1.5 second window does
     * nothing.
     */
    private var loading = false

    override fun getLayoutId(): Int {
        return LayoutIds.dialogLanguage
    }

    /**
     * Runs from the callback posted in startLoadingAnimation and undoes what that method set up:
     * it clears the flag, then removes the spinner image and its rotation. It then moves the
     * highlight to the chosen row and hands off to DialogHelper's loading message.
     */
    private fun finishLanguageSwitch(imageView: ImageView, languageType: Int) {
        loading = false
        imageView.setImageDrawable(null)
        imageView.clearAnimation()
        updateLanguageBackgrounds(languageType)
        // A plain cast, so a non-Activity context throws ClassCastException here, after the flag
        // has already been cleared.
        val activity = context as Activity
        // The switchingLanguage string takes one format argument, the display name for the code;
        // for example, code 3 fills in LanguageNames.getLanguageName(3).
        val formatText = String.format(
            context.getString(StringRes.switchingLanguage),
            LanguageNames.getLanguageName(languageType)
        )
        DialogHelper.showLoading(activity, formatText)
    }

    /**
     * Each of the nine buttons and nine icons gets the selected drawable only when its code
     * matches, and every other one is set to null. For example, 4 highlights btnTraChinese and
     * ivLoadingTraChinese and clears the other seventeen, and a code outside 1 to 9 clears all of
     * them.
     */
    fun updateLanguageBackgrounds(languageType: Int) {
        // 更新按钮背景
        binding.btnChinese.background =
            if (languageType == 1) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnTraChinese.background =
            if (languageType == 4) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnEnglish.background =
            if (languageType == 3) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnJapanese.background =
            if (languageType == 2) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnKorean.background =
            if (languageType == 5) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnSpanish.background =
            if (languageType == 6) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnRussian.background =
            if (languageType == 7) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnPortuguese.background =
            if (languageType == 8) context.getDrawable(DrawableRes.bg_selected_language) else null
        binding.btnFrench.background =
            if (languageType == 9) context.getDrawable(DrawableRes.bg_selected_language) else null
        // 更新图片背景
        binding.ivLoadingChinese.background =
            if (languageType == 1) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingTraChinese.background =
            if (languageType == 4) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingEnglish.background =
            if (languageType == 3) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingJapanese.background =
            if (languageType == 2) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingKorea.background =
            if (languageType == 5) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingSpanish.background =
            if (languageType == 6) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingRussian.background =
            if (languageType == 7) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingPt.background =
            if (languageType == 8) context.getDrawable(DrawableRes.bg_icon_selected) else null
        binding.ivLoadingFra.background =
            if (languageType == 9) context.getDrawable(DrawableRes.bg_icon_selected) else null
    }

    /**
     * Sets `loading` before anything else so that the click guards reject further taps at once. It
     * then shows the spinner drawable in the given icon and rotates it with a linear interpolator
     * for a constant speed.
     */
    fun startLoadingAnimation(languageType: Int, imageView: ImageView) {
        loading = true
        imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.loading_spinner))
        loadingAnimation = AnimationUtils.loadAnimation(context, AnimIds.loading_rotate)
        val interpolator = LinearInterpolator()
        loadingAnimation?.interpolator = interpolator
        imageView.startAnimation(loadingAnimation)
        // Throws if the calling thread has no Looper; here it is called from click listeners on
        // the UI thread, and the finish step runs on that same thread.
        val mainHandler = Handler(Looper.myLooper()!!)
        // The finish step is timed rather than tied to any result from viewModel: after 1500 ms
        // the spinner stops whatever storeDataThenReset has done.
        mainHandler.postDelayed({

            finishLanguageSwitch(imageView, languageType)
        }, 1500)
    }

    /**
     * Builds the views, sizes the window and wires one listener per language.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGlassesLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window = window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The window takes 90% of the screen height, for example 2000 px gives 1800 px, anchored
        // at the bottom at full width.
        params?.height = (context.resources.displayMetrics.heightPixels * 0.9).toInt()
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val language = DeviceInfo.getGlassesLanguageValue()
        Logger2.log(language.toString())
        // The first highlight comes from the stored code, so it matches whatever an earlier switch
        // wrote.
        updateLanguageBackgrounds(language)

        binding.btnClose.setOnClickListener {

            dismiss()
        }
        // Every language listener follows the same order. It checks the stored code, then the
        // loading flag, starts the spinner, stores the code, and only then sends the bean. Because
        // the code is stored before the request, a later tap on the same row is rejected by the
        // first check.
        binding.btnTraChinese.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 4) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(4, binding.ivLoadingTraChinese)
            val languageBean = LanguageBean2()
            languageBean.language = 4
            DeviceInfo.setGlassesLanguageValue(4)
            viewModel.storeDataThenReset(languageBean)
        }
        // The codes do not follow the button order: 1 is btnChinese, 2 btnJapanese, 3 btnEnglish,
        // 4 btnTraChinese and 5 btnKorean.
        binding.btnChinese.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 1) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(1, binding.ivLoadingChinese)
            val languageBean = LanguageBean2()
            languageBean.language = 1
            DeviceInfo.setGlassesLanguageValue(1)
            viewModel.storeDataThenReset(languageBean)
        }
        binding.btnEnglish.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 3) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(3, binding.ivLoadingEnglish)
            val languageBean = LanguageBean2()
            languageBean.language = 3
            DeviceInfo.setGlassesLanguageValue(3)
            viewModel.storeDataThenReset(languageBean)
        }
        binding.btnJapanese.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 2) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(2, binding.ivLoadingJapanese)
            val languageBean = LanguageBean2()
            languageBean.language = 2
            DeviceInfo.setGlassesLanguageValue(2)
            viewModel.storeDataThenReset(languageBean)
        }
        binding.btnKorean.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 5) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(5, binding.ivLoadingKorea)
            val languageBean = LanguageBean2()
            languageBean.language = 5
            DeviceInfo.setGlassesLanguageValue(5)
            viewModel.storeDataThenReset(languageBean)
        }
        // Codes 6 to 8 go to btnSpanish, btnRussian and btnPortuguese, each paired with the icon
        // that updateLanguageBackgrounds highlights for the same code.
        binding.btnSpanish.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 6) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(6, binding.ivLoadingSpanish)
            val languageBean = LanguageBean2()
            languageBean.language = 6
            DeviceInfo.setGlassesLanguageValue(6)
            viewModel.storeDataThenReset(languageBean)
        }
        binding.btnRussian.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 7) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(7, binding.ivLoadingRussian)
            val languageBean = LanguageBean2()
            languageBean.language = 7
            DeviceInfo.setGlassesLanguageValue(7)
            viewModel.storeDataThenReset(languageBean)
        }
        binding.btnPortuguese.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 8) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(8, binding.ivLoadingPt)
            val languageBean = LanguageBean2()
            languageBean.language = 8
            DeviceInfo.setGlassesLanguageValue(8)
            viewModel.storeDataThenReset(languageBean)
        }
        // Code 9 is the highest one updateLanguageBackgrounds recognises, so this row must keep 9
        // for its highlight to match.
        binding.btnFrench.setOnClickListener {

            if (DeviceInfo.getGlassesLanguageValue() == 9) return@setOnClickListener
            if (loading) return@setOnClickListener
            startLoadingAnimation(9, binding.ivLoadingFra)
            val languageBean = LanguageBean2()
            languageBean.language = 9
            DeviceInfo.setGlassesLanguageValue(9)
            viewModel.storeDataThenReset(languageBean)
        }
    }
}
