package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_gosdevice.fragments.zalvalix.ZalvalixViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import logging.Logger2
import res.StringRes
import ui.binding.EditZalvalixBinding

/**
 * The GO teleprompter editor: a new script (no extras), a stored one (id, with its reading
 * progress progressPage) or an imported text file (txtFilePath, its name as the title, as the GO2
 * editor imports). The script is saved to the GO teleprompter database when the screen is left;
 * "show" saves it and opens it in the reader.
 */
@Route(path = "/module_gosdevice/activitys/zalvalix/EditZalvalixActivity")
class EditZalvalixActivity : AppCompatActivity() {

    @JvmField
    var filePath: String = ""

    @JvmField
    var zalvalixId: Int = 0

    @JvmField
    var progressPage: Int = 0

    private lateinit var binding: EditZalvalixBinding
    private lateinit var viewModel: ZalvalixViewModel
    /** The stored script being edited, null for a new one. */
    private var bean: ZalvalixBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditZalvalixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[ZalvalixViewModel::class.java]
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvCount.text = getString(StringRes.zalvalix_title, s?.length ?: 0)
            }
        })
        bean = if (zalvalixId > 0) viewModel.getItem(zalvalixId) else null
        bean?.let {
            binding.etTitle.setText(it.title)
            binding.etContent.setText(it.content)
        }
        if (filePath.isNotEmpty()) importFile()
        binding.ivBack.setOnClickListener { save(); finish() }
        binding.tvStart.setOnClickListener {
            val id = save() ?: return@setOnClickListener
            ARouter.getInstance().build("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity")
                .withInt("id", id)
                .navigation()
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        save()
        super.onBackPressed()
    }

    /** The file's name becomes the title and its text (in the charset it is written in) the script. */
    private fun importFile() {
        val file = FileUtils.getFileByPath(filePath)
        val content = FileIOUtils.readFile2String(file, FileUtils.getFileCharsetSimple(file)) ?: return
        Logger2.log("import $filePath: ${content.length} characters")
        binding.etTitle.setText(FileUtils.getFileNameNoExtension(file))
        binding.etContent.setText(content)
    }

    /**
     * Stores the script (an empty one is not kept) and returns its id. A script without a title is
     * named by its first line.
     */
    private fun save(): Int? {
        val content = binding.etContent.text.toString()
        if (content.isBlank()) return null
        val title = binding.etTitle.text.toString().trim().ifEmpty { content.trim().lineSequence().first().take(20) }
        val stored = bean
        if (stored != null) {
            stored.title = title
            stored.content = content
            stored.progressPage = progressPage
            viewModel.updateItem(stored)
            return stored.id
        }
        val remote = DeviceInfo.getCurrentDevice()?.remote
        viewModel.saveItem(ZalvalixBean(0, System.currentTimeMillis().toString(), title, content, 0, false, remote?.sn, null))
        val saved = viewModel.getList()?.maxByOrNull { it.id } ?: return null
        bean = saved
        return saved.id
    }
}
