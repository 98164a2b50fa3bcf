/*
 * onCreate builds the picker as a RecyclerView in a window that spans the full width and half the
 * screen height. key() combines the stored translation mode with the tab to choose which stored
 * index the dialog shows and overwrites. A tap writes the reported value under that key, notifies
 * the view model if one was set through setViewModel, and dismisses the dialog. setViewModel must
 * be called before a pick for the screen to be told.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.adapter.LanguageAdapter
import com.lorlania.inmolife.module_go2device.bean.LanguageSetBean
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateLanguages
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateViewModel
import res.DrawableRes

/**
 * The GO translation's language picker, a bottom sheet: the translate tab picks the source
 * language and the dialogue tab the target, of the listen mode or of the conversation (whichever
 * go_translate_type holds). A pick is stored and the view model tells the screen.
 */
class LanguageSelectDialog(context: Context, private val tabType: Int) : Dialog(context) {

    /**
     * TRANSLATE and DIALOGUE are the tabType values that key() compares against; the getters
     * return the same constants.
     */
    object TabType {
        const val TRANSLATE = 0
        const val DIALOGUE = 1

        fun getTranslateTab() = TRANSLATE
        fun getDialogueTab() = DIALOGUE
    }

    private var viewModel: TranslateViewModel? = null

    /**
     * The view model is optional: without one, picks are still stored but nothing is notified.
     */
    fun setViewModel(viewModel: TranslateViewModel) {
        this.viewModel = viewModel
    }

    /** The stored key of the side this dialog picks, and its default. */
    private fun key(): Pair<String, Int> {
        // conversation is true only when the stored go_translate_type equals modeOne; a missing
        // entry falls back to defaultMode.
        val conversation = MMKVUtils.getInt("go_translate_type", TranslateModes.defaultMode) == TranslateModes.modeOne
        // Any tabType other than DIALOGUE takes one of the last two branches. For example, tabType
        // 0 with a mode other than modeOne reads mode_voice_translate_from, defaulting to 1.
        return when {
            tabType == TabType.DIALOGUE && conversation -> "mode_voice_dialogue_to" to TranslateLanguages.getLanguageIndex()
            tabType == TabType.DIALOGUE -> "mode_voice_translate_to" to TranslateLanguages.getLanguageIndex()
            conversation -> "mode_voice_dialogue" to 1
            else -> "mode_voice_translate_from" to 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (key, default) = key()
        // chosen is compared against list positions below, so a value outside the list leaves no
        // row marked.
        val chosen = MMKVUtils.getInt(key, default)
        val adapter = LanguageAdapter(context)
        // Each row gets its position in buildLanguageList as its index and is marked selected when
        // that position equals chosen.
        adapter.setList(TranslateLanguages.buildLanguageList(context).mapIndexed { index, language ->
            LanguageSetBean(language.languageName, index, index == chosen)
        })
        adapter.setOnLanguageSelectListener(object : LanguageAdapter.OnLanguageSelectListener {
            override fun onLanguageSelected(flag: Int) {
                // key was captured in onCreate, so the write goes to the same key that was read.
                MMKVUtils.putInt(key, flag)
                viewModel?.notifyLanguageModified()
                dismiss()
            }
        })
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setBackgroundResource(DrawableRes.go2dash_bg_card)
        setContentView(list)
        // The height is half the screen height in pixels, truncated by toInt: 2401 px gives 1200.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (context.resources.displayMetrics.heightPixels * 0.5).toInt())
        window?.setGravity(Gravity.BOTTOM)
        // A transparent window background leaves the list's card drawable as the only visible
        // background.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
