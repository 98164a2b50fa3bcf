/*
 * Exercises the custom vocabulary screens under Robolectric: creating a vocabulary in
 * CustomVocabularyActivity, editing its terms in TranslationSecondActivity, and syncing or
 * deleting it from CustomTranslationActivity while the connected glasses record the commands they
 * receive. setUp starts the rig and empties the vocabulary database, so rows written by store()
 * are the only data a screen sees. Database reads and writes block on Dispatchers.IO. After each
 * user action the test pumps the rig until a visible outcome holds, such as the screen finishing,
 * a toast or a row count, and only then asserts.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom

import android.app.Application
import android.content.Intent
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyHelper
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_base.database.vocabulary.VocabularyDataBase
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.second.TranslationSecondActivity
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.vocabulary.CustomVocabularyActivity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import app.databinding.EditTextFormBinding
import com.passion.glasses.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomTranslationTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // The database object outlives a test (it is a process-wide singleton): start empty.
        runBlocking(Dispatchers.IO) { VocabularyDataBase.database.clearAllTables() }
    }

    @After
    fun tearDown() = rig.stop()

    /** The text of the last toast (ToastUtils shows its text in a view of its own). */
    private fun toastText(): String? {
        // Searches the toast's view depth first and returns the first TextView text it meets, so a
        // toast with its own layout still yields its text; a leaf that is not a TextView gives
        // null and the search moves to the next child.
        fun find(view: android.view.View?): String? = when (view) {
            is android.widget.TextView -> view.text.toString()
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // With no TextView in the view, the text recorded by the shadow is used; with no toast at
        // all the result is null.
        return ShadowToast.getLatestToast()?.let { find(it.view) ?: ShadowToast.getTextOfLatestToast() }
    }

    /**
     * Returns every stored vocabulary; because setUp clears the table, single() in the tests
     * expects exactly the rows the test created.
     */
    private fun stored(): List<CustomVocabulary> = runBlocking(Dispatchers.IO) { CustomVocabularyRepository.get().getAllVocabularies() }

    /**
     * Saves a zh-to-en vocabulary and reads it back by name, so the caller gets the stored row
     * whose customVocabularyId the screens compare; single() throws if the name is stored twice.
     */
    private fun store(name: String, vararg terms: Pair<String, String>): CustomVocabulary = runBlocking(Dispatchers.IO) {
        val vocabulary = CustomVocabularyHelper.get().createVocabulary(name, "zh", "en")
        // Each pair becomes one content entry: first is the source text, second its translation.
        vocabulary.customVocabularyContentList = terms.map { CustomVocabularyHelper.get().createVocabularyContent(it.first, it.second) }
        CustomVocabularyRepository.get().saveVocabularies(arrayOf(vocabulary))
        CustomVocabularyRepository.get().getAllVocabularies().single { it.vocabularyName == name }
    }

    @Test
    fun aNewVocabularyIsStoredAndItsTermEditorOpens() {
        val screen = Robolectric.buildActivity(CustomVocabularyActivity::class.java).setup().get()
        screen.binding.etVocabulary.setText("Office")
        screen.binding.tvCreate.performClick()
        // The test waits for the screen to finish before checking the database and the activity it
        // started.
        rig.pump { screen.isFinishing }

        val created = stored().single()
        assertEquals("Office", created.vocabularyName)
        assertEquals("zh", created.identifyLanguage)
        assertEquals("en", created.translationLanguage)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(TranslationSecondActivity::class.java.name, next.component!!.className)
        // The editor receives the vocabulary as a parcelable under "vocabulary"; a matching id
        // ties it to the stored row.
        assertEquals(created.customVocabularyId, next.getParcelableExtra<CustomVocabulary>("vocabulary")!!.customVocabularyId)
    }

    @Test
    fun editedTermsAreSavedWhenTheEditorCloses() {
        val vocabulary = store("Fruit")
        val intent = Intent(rig.app, TranslationSecondActivity::class.java).putExtra("vocabulary", vocabulary)
        val editor = Robolectric.buildActivity(TranslationSecondActivity::class.java, intent).setup().get()
        // Rows are bound after layout, so the test waits for a holder at position 0 before casting
        // its binding.
        rig.pump { editor.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        val row = (editor.binding.recyclerView.findViewHolderForAdapterPosition(0) as BaseBindingAdapterWithHolder.BindingHolder).binding as EditTextFormBinding
        row.etIdentifyLanguage.setText("香蕉")
        row.etTranslateTo.setText("banana")
        // Runs the main-thread work queued by the two edits before the back click.
        rig.idle()
        editor.binding.ivBack.performClick()
        rig.pump { editor.isFinishing }

        val terms = stored().single().customVocabularyContentList
        // Only the one edited row is stored, as a source/translation pair.
        assertEquals(listOf("香蕉" to "banana"), terms.map { it.identifyLanguageContent to it.translateTo })
    }

    @Test
    fun syncingAllSendsTheTermsTwoAPacketAndDeletingSendsAnEmptyPacket() {
        // Four terms are stored, but the assertions below expect only the first three to be sent.
        store("Fruit", "香蕉" to "banana", "苹果" to "apple", "梨子" to "pear", "x" to "too short")
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        // Commands from connecting are skipped by dropping this many later.
        val sentBefore = rig.glasses.commands.size
        val list = Robolectric.buildActivity(CustomTranslationActivity::class.java).setup().get()
        rig.pump { list.binding.recyclerView.adapter!!.itemCount == 1 }

        list.binding.tvUploadAll.performClick()
        // The toast with the inmo_go2_request_delete text marks the end of the upload in this
        // test.
        rig.pump { toastText() == list.getString(R.string.inmo_go2_request_delete) }
        val packets = rig.glasses.commands.drop(sentBefore).filter { it.get("type").asString == "trans_custom_set" }.map { it.getAsJsonObject("body") }
        // Three terms take two packets: current is 0 then 1, total is 2 in both, and their words
        // together list the three source texts in order.
        assertEquals(listOf(0, 1), packets.map { it.get("current").asInt })
        assertTrue(packets.all { it.get("total").asInt == 2 && it.get("from").asString == "zh" && it.get("to").asString == "en" })
        assertEquals(listOf("香蕉", "苹果", "梨子"), packets.flatMap { p -> p.getAsJsonArray("words").map { it.asJsonObject.get("fromKey").asString } })

        // Only commands sent after this count are checked for the deletion.
        val sentBeforeDelete = rig.glasses.commands.size
        (list.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.item_vocabulary_delete)).performClick()
        // Lets the confirmation dialog show before it is read from ShadowDialog.
        rig.idle()
        (ShadowDialog.getLatestDialog() as Tips2Dialog).binding.text2.performClick()
        // Waits until the row is gone from the database and at least one new command has been
        // sent.
        rig.pump { stored().isEmpty() && rig.glasses.commands.size > sentBeforeDelete }
        // Deletion sends exactly one trans_custom_set packet, and its words array is empty.
        val deletion = rig.glasses.commands.drop(sentBeforeDelete).single { it.get("type").asString == "trans_custom_set" }.getAsJsonObject("body")
        assertEquals(0, deletion.getAsJsonArray("words").size())
        rig.pump { list.binding.recyclerView.adapter!!.itemCount == 0 }
    }
}
