package com.lorlania.inmolife.module_go2device.activitys.translate

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.translate.data.TranslateDao
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_go2device.bean.TranslateContentDataModel
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.TimeUtils
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import kotlinx.coroutines.withContext
import resources.StringRes

class TranslateHistoryViewModel : BaseViewModel() {
    companion object {
        /** Records read per page of the history list. */
        const val PAGE = 20
    }

    /**
     * Stays null if the database instance is null, and then every DAO call below does nothing.
     */
    var historyDao: TranslateDao? = null

    private val _historyList = MutableLiveData<List<TranslateBean>>()
    val historyList: LiveData<List<TranslateBean>> = _historyList

    init {
        historyDao = TranslateDataBase.getDatabase()?.translateDao()
    }

    /**
     * How many of the newest records the list shows: a page at first, a page more on each loadMore.
     */
    private var shown = PAGE

    /**
     * Reads the newest records (as many as are shown), newest first, into historyList.
     */
    fun loadHistory() {
        launchUi {
            _historyList.value = withContext(dispatchers.io) { historyDao?.getLatest(shown) ?: emptyList() }
        }
    }

    /**
     * The list reached its end: one page more, unless the last read already held every record.
     */
    fun loadMore() {
        if ((_historyList.value?.size ?: 0) < shown) return
        shown += PAGE
        loadHistory()
    }

    /**
     * Back to the first page, read anew.
     */
    fun refresh() {
        shown = PAGE
        loadHistory()
    }

    fun insertBeans(beanList: List<TranslateBean>) {
        beanList.forEach { historyDao?.insert(it) }
    }

    /**
     * A finished session goes into the history as one record: its rows with text, in order, the
     * end time and the translation mode. A session with no text stores nothing.
     */
    fun saveSession(rows: List<TranslateContentDataModel>, mode: Int) {
        val contents = rows.filter { it.content.isNotEmpty() }.map { row ->
            TranslateContentBean().apply {
                content = row.content
                isPhone = row.platformType != 0
                isEndContent = row.isSentence == true
            }
        }
        if (contents.isEmpty()) return
        val record = TranslateBean().apply {
            endTime = TimeUtils.formatEpochMillis(System.currentTimeMillis())
            this.mode = mode
            sn = DeviceInfo.getCurrentDevice()?.remote?.sn
            translateContentList = contents
        }
        insertBeans(listOf(record))
    }

    fun deleteBean(bean: TranslateBean) {
        historyDao?.delete(bean)
    }

    /**
     * Joins the beans into plain text and opens the system share chooser.
     */
    fun shareHistory(activity: AppCompatActivity, beanList: List<TranslateBean>) {
        launchUi {
            val stringBuilder = StringBuilder()
            // The text is built on the IO dispatcher, and the intent is started after this block
            // returns.
            withContext(dispatchers.io) {
                beanList.forEach {
                    val translateContentList = it.translateContentList
                    // Each entry adds two lines, source then translation. For example, entries
                    // "hi"/"你好" and "bye"/"再见" give "hi\n你好\nbye\n再见\n".
                    translateContentList.forEach { content ->
                        stringBuilder.append(content.content).append("\n")
                            .append(content.translation).append("\n")
                    }
                }
            }

            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // An empty list still shares, with empty text.
                putExtra(Intent.EXTRA_TEXT, stringBuilder.toString())
            }

            val shareIntent = Intent.createChooser(intent, activity.getString(StringRes.share_title))

            activity.startActivity(shareIntent)
        }
    }
}
