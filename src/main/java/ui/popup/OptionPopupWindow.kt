/*
 * Builds a translucent option popup whose rows mean different things depending on the mode passed
 * in: phone pickup, bilingual display or voice type, or, for any other value, a server list built
 * from the loaded config. At construction, initViews reads the current choice from MMKVUtils,
 * fills the row labels, hides unused rows and highlights the stored choice through
 * setSelectedState. A row click writes the new choice back under the same key, may send a command
 * to the glasses, and then re-highlights. Re-highlighting also dismisses the popup. The show
 * overrides ignore calls while it is already visible.
 */
package ui.popup

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_base.R as BaseR
import logging.Logger2

/**
 * The mode argument is compared with the companion codes; modeSpeaker and any unlisted value take
 * the server-list branch.
 */
class OptionPopupWindow(private val context: Context,private val mode:Int) : PopupWindow(context) {
    /**
     * These view references are filled once in initViews and reached only through safe calls, so
     * an id missing from the layout leaves that control untouched instead of throwing.
     */
    private var firstCheckView:ImageView? = null
    private var secondCheckView:ImageView? = null
    private var thirdCheckView:ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var trailingTextView: TextView? = null
    private var firstRow: LinearLayout? = null
    private var secondRow: LinearLayout? = null
    private var thirdRow: LinearLayout? = null

    private var  optionContainer: LinearLayout? = null

    /**
     * Focusable together with outside-touchable lets a tap outside or the back key close the
     * popup, and the wrap-content size follows the rows that stay visible.
     */
    init {
        val v = LayoutInflater.from(context).inflate(R.layout.popup_option_layout, null)
        initViews(v)
        contentView = v
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
    }

    private fun initViews(v: View) {
        setBackgroundDrawable(ContextCompat.getDrawable(context, BaseR.drawable.rect_translucent_r13_shape))
        titleView = v.findViewById(R.id.first_title_tv)
        subtitleView = v.findViewById(R.id.first_subtitle_tv)
        trailingTextView = v.findViewById(R.id.third_title_tv)
        firstCheckView = v.findViewById(R.id.first_check_iv)
        secondCheckView = v.findViewById(R.id.second_check_iv)
        thirdCheckView = v.findViewById(R.id.third_check_iv)
        firstRow = v.findViewById(R.id.first_option_layout)
        secondRow = v.findViewById(R.id.second_option_layout)
        thirdRow = v.findViewById(R.id.third_option_layout)
        optionContainer = v.findViewById(R.id.option_list_layout)

        val modes = TranslateModes.modeHolder;
        // The translate mode is read once here and passed to both click handlers, so a change made
        // while the popup is open is not seen by them.
        val translateMode = MMKVUtils.getInt("go_translate_type", modes.defaultMode)
        var pickupVoiceMode = MMKVUtils.getBoolean("key_phone_pickup_voice",false)
        var pickupDialogueMode = MMKVUtils.getBoolean("key_phone_pickup_dialogue",true)
        var  selection = 0;
        // Example: when translateMode equals defaultMode and key_phone_pickup_voice is false,
        // selection is 1. When it is modeOne, the dialogue flag (default true) decides instead.
        // Any other mode gives 0.
        if (mode == modePickup) {
            selection = if (translateMode == modes.defaultMode) {
                if (pickupVoiceMode) 0 else 1
            } else {
                if (translateMode == modes.modeOne) {
                    if (pickupDialogueMode) 0 else 1
                } else {
                    0
                }
            }
            titleView?.text = context.getString(BaseR.string.phone_pickup_mode_text)
            subtitleView?.text = context.getString(BaseR.string.phone_pickup_shutdown)
            thirdRow?.visibility = View.GONE
        } else if (mode == modeBilingual) {
            selection = if (MMKVUtils.getBoolean("key_bilingual_control",false)) 0 else 1
            titleView?.text = context.getString(BaseR.string.bilingual_mode)
            subtitleView?.text = context.getString(BaseR.string.single_language_mode)
            thirdRow?.visibility = View.GONE
        } else if (mode == modeTtsType) {
            // The mapping is inverted compared with the bilingual case: true selects the second
            // row, matching onSecondRowClick, which stores true.
            selection = if (MMKVUtils.getBoolean("translate_tts_type",false)) {
                1
            } else {
                0
            }
            titleView?.text = context.getString(BaseR.string.translate_voice_t)
            subtitleView?.text = context.getString(BaseR.string.translate_voice_s)
            thirdRow?.visibility =View.GONE
        }
        else {
            // The stored server index, default 0, goes to setSelectedState, which only reacts to 0
            // to 2. The region rows mark their own selection.
            selection = MMKVUtils.getInt("key_server_position",0)
            // Region rows are appended to optionContainer, and the three fixed rows are hidden.
            initRegionViews()
            firstRow?.visibility =View.GONE
            secondRow?.visibility = View.GONE
            thirdRow?.visibility = View.GONE
        }
        // Because setSelectedState ends with dismiss, this initial highlight also calls dismiss,
        // before the popup has been shown.
        setSelectedState(selection)

        // The listeners are attached in every mode, including the server branch, where these rows
        // are hidden and cannot be tapped.
        firstRow?.setOnClickListener {
            this.onFirstRowClick(translateMode)
        }

        secondRow?.setOnClickListener {
            this.onSecondRowClick(translateMode)
        }
    }

    /**
     * Positions 0, 1 and 2 make that row's text white with a visible check and a rounded
     * background, and reset the other two rows to off-white with no check or background. Other
     * values change no views. Every call then dismisses the popup, so a row click both records the
     * choice and closes.
     */
    fun setSelectedState(position: Int) {
        when(position) {
            0->{
                titleView?.setTextColor(context.getColor(BaseR.color.white))
                firstCheckView?.visibility = View.VISIBLE
                firstRow?.background = context.getResources().getDrawable(BaseR.drawable.rect_white2_r19_shape,null)
                subtitleView?.setTextColor(context.getColor(BaseR.color.off_white))
                secondCheckView?.visibility = View.INVISIBLE
                secondRow?.background = null
                trailingTextView?.setTextColor(context.getColor(BaseR.color.off_white))
                thirdCheckView?.visibility = View.INVISIBLE
                thirdRow?.background = null
            }
            1->{
                titleView?.setTextColor(context.getColor(BaseR.color.off_white))
                firstCheckView?.visibility = View.INVISIBLE
                firstRow?.background = null
                subtitleView?.setTextColor(context.getColor(BaseR.color.white))
                secondCheckView?.visibility = View.VISIBLE
                secondRow?.background = context.getResources().getDrawable(BaseR.drawable.rect_white2_r19_shape,null)
                trailingTextView?.setTextColor(context.getColor(BaseR.color.off_white))
                thirdCheckView?.visibility = View.INVISIBLE
                thirdRow?.background = null
            }
            2->{
                titleView?.setTextColor(context.getColor(BaseR.color.off_white))
                firstCheckView?.visibility = View.INVISIBLE
                firstRow?.background = null
                subtitleView?.setTextColor(context.getColor(BaseR.color.off_white))
                secondCheckView?.visibility = View.INVISIBLE
                secondRow?.background = null
                trailingTextView?.setTextColor(context.getColor(BaseR.color.white))
                thirdCheckView?.visibility = View.VISIBLE
                thirdRow?.background = context.getResources().getDrawable(BaseR.drawable.rect_white2_r19_shape,null)
            }
        }
        this.dismiss()
    }

    /**
     * A call made while the popup is visible returns at once; otherwise the base class places the
     * window.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if(isShowing){
            return
        }
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (isShowing) {
            return
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    private fun initRegionViews(){
        // The double-bang on regions throws NullPointerException when params, its nested block or
        // datas is null.
        val config = ConfigLoader.loadConfig(context);
        val regions = config.params?.microsoft?.datas
        val lastQuality = MMKVUtils.getInt("key_server_position", 0)
        // A system language whose string contains zh_CN shows region_cn labels; any other language
        // shows region_en.
        val isInChina = LanguageUtils.getSystemLanguage().toString().contains("zh_CN")
        Logger2.log("zxptest: $lastQuality")
        // The index counts rows from 0 in list order and is the value stored under
        // key_server_position, so reordering the config changes which server a saved index refers
        // to.
        var index = 0
        for (region in regions!!) {
            val layout = LinearLayout(context)
            val textView = TextView(context)
            val imageView = ImageView(context)
            // Zero width with weight 1 lets the label take the leftover space, which pushes the
            // fixed-size check image to the row's end.
            var lwTextParams = LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1F)
            lwTextParams.gravity = Gravity.CENTER_VERTICAL
            lwTextParams.marginStart = context.getResources().getDimensionPixelSize(BaseR.dimen.dp_20w)
            textView.text = if (isInChina) region.region_cn else region.region_en
            textView.setTextColor(context.getColor(BaseR.color.off_white))
            // The sp dimension is already resolved to pixels, so it is applied in PX units to
            // avoid scaling it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(BaseR.dimen.sp_15).toFloat())
            textView.setLayoutParams(lwTextParams)

            // Only the row whose index equals the stored position gets the checked image and the
            // rounded background. For example, a stored 1 highlights the second region.
            imageView.background =
                if(lastQuality == index)
                    ContextCompat.getDrawable(context, BaseR.drawable.popup_radiobutton_checked_bg)
                else
                    null;
            var imageViewParams = LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(BaseR.dimen.dp_17w),context.getResources().getDimensionPixelSize(BaseR.dimen.dp_17w));
            imageViewParams.gravity =Gravity.CENTER_VERTICAL
            imageViewParams.marginEnd = context.getResources().getDimensionPixelSize(BaseR.dimen.dp_20w);
            imageView.setLayoutParams(imageViewParams);

            layout.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(BaseR.dimen.dp_75w)))
            layout.background = if(lastQuality == index) ContextCompat.getDrawable(context, BaseR.drawable.rect_white2_r19_shape) else null
            layout.addView(textView);
            layout.addView(imageView);
            // The lambda would capture the var index by reference and read it after later
            // increments, so the current value is copied first.
            val finalIndex = index;
            layout.setOnClickListener{
                onServerItemClick(finalIndex);
            }
            optionContainer?.addView(layout);
            index++;
        }
    }

    /**
     * This saves the tapped index and closes without redrawing the rows; the new highlight appears
     * the next time a popup is constructed.
     */
    private fun onServerItemClick(i: Int) {
        MMKVUtils.putInt("key_server_position",i)
        dismiss();
    }
	
	/**
	 * The parameter is the translate mode captured in initViews, not this.mode. In pickup mode it
	 * picks the flag to set: the voice flag for the default translate mode, and the dialogue flag
	 * for every other one.
	 */
	fun onFirstRowClick(mode:Int) {
        if (this.mode == modePickup) {
            if (mode == TranslateModes.modeHolder.defaultMode) {
                MMKVUtils.putBoolean("key_phone_pickup_voice",true)
            } else {
                MMKVUtils.putBoolean("key_phone_pickup_dialogue",true)
            }
        } else if (this.mode == modeBilingual) {
            // Before storing true, the first bilingual row tells the glasses to stop showing only
            // the other side's language.
            GlassesCommandSender.getInstance().setOnlyDisplayOpponentLanguage2(false)
            MMKVUtils.putBoolean("key_bilingual_control",true)
        } else if (this?.mode == modeTtsType) {
            MMKVUtils.putBoolean("translate_tts_type",false)
        }
        this.setSelectedState(0);
    }

    /**
     * This mirrors onFirstRowClick: it stores the opposite values, sends true to the glasses in
     * bilingual mode, and highlights row 1.
     */
    fun onSecondRowClick(mode: Int) {
        if (this?.mode == modePickup) {
            if (mode == TranslateModes.modeHolder.defaultMode) {
                MMKVUtils.putBoolean("key_phone_pickup_voice",false)
            } else {
                MMKVUtils.putBoolean("key_phone_pickup_dialogue",false)
            }
        }  else if (this.mode == modeBilingual) {
            GlassesCommandSender.getInstance().setOnlyDisplayOpponentLanguage2(true)
            MMKVUtils.putBoolean("key_bilingual_control",false)
        } else if (this?.mode == modeTtsType) {
            MMKVUtils.putBoolean("translate_tts_type",true)
        }
        this.setSelectedState( 1);
    }

    /**
     * These are the mode codes compared against the constructor's mode. modeSpeaker is never
     * tested, so it reaches the server-list branch.
     */
    companion object {
        var modePickup = 0
        var modeBilingual = 1
        var modeSpeaker =2
        var modeTtsType =3
    }

}
