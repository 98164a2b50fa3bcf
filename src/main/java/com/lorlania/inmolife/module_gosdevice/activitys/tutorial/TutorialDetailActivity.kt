/*
 * Renders the text tutorial steps that TutorialActivity passes as a JSON string into the llContent
 * LinearLayout. onCreate reads the injected title and JSON, parses the JSON into a list of
 * DataListDTO and hands a non-empty list to showTutorialItems. For each step, that method builds a
 * content TextView, an optional note TextView and an ImageView. It styles them from ColorRes and
 * DimenRes and sizes them through the three layout helpers.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.tutorial

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.reflect.TypeToken
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import com.lorlania.inmolife.module_base.utils.DisplayUtils

import res.ColorRes
import res.DimenRes

import databinding.ActivityTutorialDetailBinding

@Route(path = "/module_gosdevice/activitys/tutorial/TutorialDetailActivity")
class TutorialDetailActivity : AppCompatActivity(){

    private lateinit var binding: ActivityTutorialDetailBinding

    @Autowired(name = "dataList")
    @JvmField
    var dataJson = ""

    @Autowired(name = "title")
    @JvmField
    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        binding.ivBack.setOnClickListener{
            finish()
        }
        binding.tvTitle.text = title

        // DataListTypeToken describes a single DataListDTO, and getListType wraps it in a List
        // type so that Gson parses a JSON array.
        val token = GsonUtils.getListType(DataListTypeToken().type)
        val textDataList: ArrayList<AppTutorialDetailBean.TextDTO.DataListDTO>? = GsonUtils.fromJson(dataJson, token)
        // A missing or empty list leaves the content area blank.
        if(textDataList == null || textDataList.isEmpty()) return

        /**显示详细教程内容*/
        showTutorialItems(textDataList)
    }

    /**
     * Glide loads the URL into the given view, with the request size overridden to 654 by 336
     * pixels.
     */
    fun loadImage(imgView: ImageView, url: String?) {
        RequestOptions.circleCropTransform()
        Glide.with(this)
            .load(url)
            .override(654, 336)
            .into(imgView)
    }

    fun setImageLayoutParams(imgView: ImageView) {
        // The image takes 35% of the screen height, so a 2000 px tall screen gives 700 px. Its top
        // and bottom margins are three times the converted tutorialMargin.
        val imageHeight = (resources.displayMetrics.heightPixels * 0.35).toInt()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, imageHeight
        )
        val  margin = DisplayUtils.dp2px(
            this,
            resources.getDimension(DimenRes.tutorialMargin)
        ) * 3
        layoutParams.setMargins(0, margin, 0, margin)
        imgView.layoutParams = layoutParams
    }
    
    private fun setTextLayoutParams(textView: TextView) {
        val textLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val margin = DisplayUtils.dp2px(this, resources.getDimension(DimenRes.tutorialMargin))
        textLayoutParams.setMargins(0, margin, 0, margin)
        textView.layoutParams = textLayoutParams
    }

    /**
     * Notes get no top margin, so they sit directly under the content text, and a triple bottom
     * margin separates them from the image.
     */
    fun setNoteLayoutParams(textView: TextView) {
        val textLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLayoutParams.setMargins(0, 0, 0,
            DisplayUtils.dp2px(this, resources.getDimension(DimenRes.tutorialMargin)) * 3)
        textView.layoutParams = textLayoutParams
    }

    fun showTutorialItems(textDataList : ArrayList<AppTutorialDetailBean.TextDTO.DataListDTO>) {
        // Each step appends its views in the order content, note, image, so the page reads from
        // top to bottom one step at a time.
        val textDataSize = textDataList.size
        (0 until textDataSize).forEach { index ->
            val dynamicTextView = TextView(this)
            val dynamicNoteView = TextView(this)
            val dynamicImageView = ImageView(this)
            dynamicTextView.text = textDataList[index].content
            dynamicTextView.setTextColor(getColor(ColorRes.contentTextColor))
            dynamicTextView.textSize = DisplayUtils.dimenToSp(
                this, DimenRes.contentTextSize)
            setTextLayoutParams(dynamicTextView)
            binding.llContent.addView(dynamicTextView)

            dynamicNoteView.text = textDataList[index].notes
            dynamicNoteView.setTextColor(getColor(ColorRes.noteTextColor))
            dynamicNoteView.textSize = DisplayUtils.dimenToSp(
                this, DimenRes.noteTextSize)
            setNoteLayoutParams(dynamicNoteView)
            // The note view is built and styled for every step but attached only when notes is
            // non-empty.
            if (!TextUtils.isEmpty(textDataList[index].notes)) {
                binding.llContent.addView(dynamicNoteView)
            }

            loadImage(dynamicImageView, textDataList[index].imagesUrl)
            setImageLayoutParams(dynamicImageView)
            // The image view is attached for every step, whether or not imagesUrl is set.
            binding.llContent.addView(dynamicImageView)
        }

    }

    internal class DataListTypeToken : TypeToken<AppTutorialDetailBean.TextDTO.DataListDTO>()
}
