package com.lorlania.inmolife.module_gosdevice.fragments.translate

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Parcel
import app.speech.translate.SpeechTranslateManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import eventbus.EventBus
import state.AppState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.GoGlasses
import standin.GoRig
import standin.TranslatorServer

/**
 * The GO translation under test: the app as MyApplication wires it (GoRig) with the glasses
 * linked and set up (bonded, their microphones' link up), the translator stand-in, Wi-Fi, the
 * microphone permission and a phone microphone that gives silence in real time, the translate
 * service running as the worker binds it, and ARouter started.
 */
class GoTranslation {
    val rig = GoRig()
    val translator: TranslatorServer get() = rig.translator
    private var service: ServiceController<TranslateServices>? = null
    /** The screens a test opened, closed at its end so that none stays on the app-wide bus. */
    private val screens = mutableListOf<ActivityController<*>>()

    /** The phone microphone: [micWorks] false answers every read with an error. */
    @Volatile var micWorks = true

    fun start(): GoTranslation {
        // the app-wide bus outlives a test: screens that earlier tests left open no longer hear it
        (EventBus::class.java.getDeclaredField("channels").apply { isAccessible = true }.get(EventBus.getInstance()) as MutableMap<*, *>).clear()
        rig.start()
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                    // 16 kHz, 16-bit mono: 32 bytes a millisecond
                    Thread.sleep(maxOf(10L, size / 32L))
                    return if (micWorks) size else AudioRecord.ERROR_INVALID_OPERATION
                }
            }
        }
        val connectivity = rig.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SpeechRecognizer.utterance = ""
        // the app state outlives a test too: the app starts in the foreground
        AppState.setTranslateState(false)
        // so does the translation history's database
        TranslateDataBase.getDatabase()!!.translateDao().let { it.deleteList(it.getAll()) }
        rig.connectAndSetUp()
        rig.pump(20_000) { DeviceInfo.getBondedInfo()?.remote?.sn == rig.glasses.sn && GoGlasses.MIC_NOTIFY in rig.glasses.notifying }
        ARouter.init(rig.app)
        service = Robolectric.buildService(TranslateServices::class.java).create()
        rig.idle()
        return this
    }

    fun stop() {
        // the service's microphone listener goes with it, so a closing link asks for no reconnect
        SpeechTranslateManager.getInstance().sendMessage(null)
        screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        service?.destroy()
        rig.stop()
    }

    /** The GO home, reached as a reconnect reaches it. */
    fun dashboard(): GosContainerActivity = open(GosContainerActivity::class.java, Intent(rig.app, GosContainerActivity::class.java))

    private fun <A : Activity> open(type: Class<A>, intent: Intent?): A =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get().also { rig.idle() }

    fun tab(home: GosContainerActivity): TranslateFragment =
        home.supportFragmentManager.fragments.filterIsInstance<TranslateFragment>().single()

    /** The first activity of type that the app starts from now on, set up as the system would. */
    fun <A : Activity> opened(type: Class<A>): A {
        var intent: Intent? = null
        rig.pump(20_000) {
            var next = shadowOf(rig.app).nextStartedActivity
            while (next != null && intent == null) {
                if (next.component?.className == type.name) intent = next else next = shadowOf(rig.app).nextStartedActivity
            }
            intent != null
        }
        // The system hands a started activity a copy of the intent's extras (they cross processes as
        // a parcel), not the starter's objects.
        val parcel = Parcel.obtain()
        intent!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Intent.CREATOR.createFromParcel(parcel).also { it.setExtrasClassLoader(type.classLoader) }
        parcel.recycle()
        return open(type, copy)
    }
}
