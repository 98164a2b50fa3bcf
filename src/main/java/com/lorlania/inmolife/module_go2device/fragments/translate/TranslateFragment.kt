/*
 * Shows three translation scene buttons and turns each tap into two actions: a start request to
 * the view model and a short-delayed shared-element jump to an intro screen. Taps are throttled to
 * a 1000 ms window, then sent both to TranslateViewModel.updateTranslationOption and to a
 * FlowOperator debounce listener that is started in onStart and cancelled in onStop. The view
 * model answers through two LiveData streams: switchStateLiveData opens TranslateActivity, and
 * messageCodeLiveData maps integer codes to a confirm dialog, a loading overlay or a toast. The
 * lateinit view model is assigned in initView, so that must happen before initEvent registers its
 * observers.
 */
package com.lorlania.inmolife.module_go2device.fragments.translate

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import com.lorlania.inmolife.module_go2device.databinding.FragmentTranslate2Binding
import logging.Logger2
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseBindingFragment
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.coroutine.FlowOperator
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.translate.TranslateActivity
import com.lorlania.inmolife.module_go2device.activitys.translate.intro.TranslateIntroActivity
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import oc.StringRes

class TranslateFragment : BaseBindingFragment<FragmentTranslate2Binding>
    (FragmentTranslate2Binding::inflate) {

    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTranslateViewModel: TranslateViewModel

    /**
     * Stays null until the first onStart, and click handlers use a null-safe call, so taps before
     * then reach only the view model.
     */
    private var debounceOperator: FlowOperator? = null

    /**
     * Built once on first use and reused afterwards; the left button only dismisses, while the
     * right button's action is set again on each showTranslationDialog call.
     */
    private val mTurnOnTranslationDialog by lazy {
        Tips2Dialog(requireContext()).apply {
            setLeftButtonText(getString(StringRes.turn_on_dialog_left_text))
            setRightButtonText(getString(StringRes.turn_on_dialog_right_text))
            setLeftButtonListener {
                this.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        startDebounceListener()
    }

    override fun onStop() {
        super.onStop()

        stopDebounceListener()
    }

    private fun stopDebounceListener() {
        Logger2.p("cancelDebounceListener")
        // Cancelled on stop so the debounce listener is not left running while the fragment is
        // stopped.
        debounceOperator?.cancelDebounce()
    }

    private fun openTranslateActivity(isListenAndInterpret: Boolean, isOnline: Boolean) {
        // Scene 0 means listen-and-interpret and 1 means dialogue; the same value goes to
        // DeviceInfo and the view model so the two agree.
        DeviceInfo.setTranslationScene(if (isListenAndInterpret) 0 else 1)
        mTranslateViewModel.setScene(if (isListenAndInterpret) 0 else 1)
        val intent = Intent(requireActivity(), TranslateActivity::class.java)
        intent.putExtra("isListenAndInterpret", isListenAndInterpret)
        intent.putExtra("isOnline", isOnline)
        startActivity(intent)
    }

    private val mLoadingOverlayDialog: LoadingOverlayDialog by lazy {
        LoadingOverlayDialog(requireContext(), 0.2f, 0.1f, false)
    }

    private fun openIntroActivity(view: View, introType: Int, sharedName: String) {
        // The static flag is set before launching and is not cleared here, so a further intro
        // opens only after something else sets it back to false.
        if (TranslateIntroActivity.active) return

        TranslateIntroActivity.active = true

        // Shared element transition from the tapped view to the intro screen
        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(), Pair(view, sharedName)
            )

        val intent = Intent(requireActivity(), TranslateIntroActivity::class.java)
        intent.putExtra("introType", introType)
        intent.putExtra("sharedName", sharedName)

        startActivity(intent, options.toBundle())
    }

    private fun showTranslationDialog(titleResId: Int) {
        // Message and right-button action are applied inside the show block each time, so one
        // shared dialog displays the text for the latest code; confirming calls
        // toggleTranslations.
        mTurnOnTranslationDialog.showDialog {
            mTurnOnTranslationDialog.setMessageText(getString(titleResId))
            mTurnOnTranslationDialog.setRightButtonListener {
                mTranslateViewModel.toggleTranslations()
            }
        }
    }

    override fun showLoading() {

    }

    override fun initEvent() {

        mTranslateViewModel.switchStateLiveData.observe(this@TranslateFragment) {
            // The pair carries (isListenAndInterpret, isOnline); a null value would throw here
            // because of the non-null assertion.
            openTranslateActivity(it!!.first, it.second)
        }

        mTranslateViewModel.messageCodeLiveData.observe(this@TranslateFragment) {
            // Codes 1 to 6 ask for confirmation, 7 and 8 show and hide the loading overlay, 9 to
            // 16 show toasts; any other code is ignored, since the when has no else branch.
            when (it) {
                1 -> showTranslationDialog(StringRes.translation_tip_code_1)
                2 -> showTranslationDialog(StringRes.translation_tip_code_2)
                3 -> showTranslationDialog(StringRes.translation_tip_code_3)
                4 -> showTranslationDialog(StringRes.translation_tip_code_4)
                5 -> showTranslationDialog(StringRes.translation_tip_code_5)
                6 -> showTranslationDialog(StringRes.translation_tip_code_6)
                7 -> {
                    mLoadingOverlayDialog.showDialog()
                }

                8 -> {
                    mLoadingOverlayDialog.dismissDialog(null)
                }

                9 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_9))
                10 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_10))
                11 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_11))
                12 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_12))
                13 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_13))
                14 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_14))
                15 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_15))
                16 -> ToastUtils.showShort(getString(StringRes.translation_toast_code_16))
            }
        }
    }

    override fun initView() {

        // The flag is set on the host activity's window, so it affects the whole activity and not
        // just this fragment.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Scoped to this fragment, so the instance lives only as long as the fragment does.
        mTranslateViewModel = ViewModelProvider(this)[TranslateViewModel::class.java]
        bindViewModel(mTranslateViewModel)

        with(requireBinding()) {
            with(clickFlow(ivListenTranslationScene).throttleFirst(1000L)) {
                onEach {
                    // Intro type 1 with its transition name; the view is passed along as the
                    // shared element for the scene animation.
                    debounceOperator?.sendDebounceEmit(Triple(ivListenTranslationScene, 1, "shared_translate_1"))
                    mTranslateViewModel.updateTranslationOption(
                        TranslationStatusOptions.ONLINE_START, true
                    )
                }.launchIn(viewScope)
            }

            // Dialogue scene: the same online start request as above, but with false, and intro
            // type 2.
            with(clickFlow(ivDialogueScene).throttleFirst(1000L)) {
                onEach {
                    debounceOperator?.sendDebounceEmit(Triple(ivDialogueScene, 2, "shared_translate_2"))
                    mTranslateViewModel.updateTranslationOption(
                        TranslationStatusOptions.ONLINE_START, false
                    )
                }.launchIn(viewScope)
            }
            // Offline transcription scene: an offline start request with true, and intro type 3.
            with(clickFlow(ivOfflineTranscription).throttleFirst(1000L)) {
                onEach {
                    debounceOperator?.sendDebounceEmit(Triple(ivOfflineTranscription, 3, "shared_translate_3"))
                    mTranslateViewModel.updateTranslationOption(
                        TranslationStatusOptions.OFFLINE_START, true
                    )
                }.launchIn(viewScope)
            }
        }
    }

    fun onMoreClick() {

    }

    private fun startDebounceListener() {

        // Created once and kept across stop/start cycles; onStop only cancels it, and each onStart
        // starts the listener again.
        if (debounceOperator == null) {
            debounceOperator = FlowOperator()
        }

        Logger2.p("startDebounceListener")

        // With a 50 ms window, quick repeated sends should collapse into a single intro launch;
        // the value arrives untyped, so anything other than a Triple would fail this cast.
        debounceOperator!!.startDebounceListener(50L) {
            @Suppress("UNCHECKED_CAST")
            it as Triple<View, Int, String>
            openIntroActivity(it.first, it.second, it.third)
        }
    }

}
