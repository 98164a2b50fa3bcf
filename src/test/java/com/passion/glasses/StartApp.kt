package com.passion.glasses

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.Service
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Binder
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.tencent.mmkv.MMKV
import standin.CompanyServer
import standin.TranslatorServer
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import java.io.File
import java.time.Duration

/**
 * Starts the program as a launcher would, under Robolectric (README: "Start"). The manifest's
 * Application is created with its content providers (AppProcess); the MAIN/LAUNCHER activity of the manifest is started, the
 * main looper runs for `-Dstart.seconds` (default 6), every activity that the program starts is
 * brought up in turn, and each screen and dialog shown is saved as a PNG under target/screens.
 * Not a test: surefire's default includes leave it out; run it with -Dtest=StartApp.
 *
 * The company API stand-in (stubs/standin/CompanyServer) is started first and the app pointed at
 * it. Options: `-Dstart.newVersion=1.1.0` (the server offers that app version; default: the
 * installed one), `-Dstart.forceUpdate=true`, `-Dstart.checkFails=true` (the version check
 * fails), `-Dstart.upgrade=later|update` and `-Dstart.consent=agree|decline` (what the user taps
 * in the upgrade and consent dialogs; default later / agree), `-Dstart.fresh=false` (keep the
 * app's stored data, MMKV under its files dir, from the previous run; kept in target/start-data),
 * `-Dstart.go=true` (the user adds GO glasses from the GO2 dashboard).
 * When the app ends its own process (System.exit, as a forced update's cancel does), that is
 * reported and the run ends there.
 */
@RunWith(AppProcess::class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = [ShadowRouteScan::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shown = 0

    private val kept = File("target/start-data")
    private val exit = ExitTrap()

    companion object {
        private lateinit var server: CompanyServer
        private lateinit var translator: TranslatorServer

        /** Before the Application starts, so that its own start-up requests reach the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CompanyServer.start().install()
            translator = TranslatorServer.start().install()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            translator.stop()
        }
    }

    @Test
    fun start() {
        System.getProperty("start.newVersion")?.let { server.data.apkVersion = it }
        if (java.lang.Boolean.getBoolean("start.forceUpdate")) server.data.forceUpdates = "true"
        server.data.failUpgradeCheck = java.lang.Boolean.getBoolean("start.checkFails")
        val app = RuntimeEnvironment.getApplication()
        // The store the app keeps between runs: MMKV files under <external files>/mmkv. Each
        // Robolectric run gets new folders, so they are carried over through target/start-data.
        val store = File(app.getExternalFilesDir(null), "mmkv")
        if (System.getProperty("start.fresh", "true") == "false") {
            kept.resolve("mmkv").copyRecursively(store, overwrite = true)
            MMKV.initialize(store.absolutePath)
        }
        // The host's part: unbinding a service does not call onServiceDisconnected on a phone.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        try {
            exit.around { run(app) }
        } catch (e: Throwable) {
            if (exit.status == null) throw e
        } finally {
            // The run ends, and the app's process with it: its recent-task check stops before the
            // host forgets the app's task (it would end the JVM under the test runner).
            GosBleManager.getInstance().stopScheduler()
            kept.deleteRecursively()
            if (store.isDirectory) store.copyRecursively(kept.resolve("mmkv"))
        }
        exit.status?.let { println("The app ended its process: System.exit($it)") }
    }

    private fun run(app: android.app.Application) {
        // The GO2 glasses stand-in (stubs/standin) is in range: a scan finds it, a connect reaches it.
        standin.Go2Glasses(app).install()
        if (addGo) {
            // and the GO glasses; the user grants the Bluetooth prompts, and GPS is on
            standin.GoGlasses(app).install()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        // The host's part: binding the AI and translate services that the background job binds
        // creates them and hands on the binder that their onBind gives (a plain one where it
        // gives none: the app's connections only log it).
        for (service in listOf("com.lorlania.inmolife.module_gosdevice.services.ai.AiService",
                "com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices")) {
            val intent = Intent().setClassName(app, service)
            @Suppress("UNCHECKED_CAST")
            val created = Robolectric.buildService(Class.forName(service) as Class<Service>, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, created.onBind(intent) ?: Binder())
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        // The host's part: the running app is among the phone's recent tasks.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setRecentTasks(listOf(ActivityManager.RecentTaskInfo().apply {
            baseActivity = launch.component
        }))
        var top = bringUp(launch)
        var dialog: Dialog? = null
        repeat(Integer.getInteger("start.seconds", 6) * 10) {
            if (exit.status != null) return
            // the looper's clock no faster than real time, so that background work keeps up
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            shadowOf(app).nextStartedActivity?.let { next ->
                if (next.component != null) top = bringUp(next)
                else println("Started outside the app: $next")
            }
            if (addGo) addGoGlasses(top)
            val latest = ShadowDialog.getLatestDialog()
            if (latest != null && latest !== dialog && latest.isShowing) {
                dialog = latest
                save(latest.window!!.decorView, latest.javaClass.simpleName)
                answer(latest)
            }
        }
        println("On top: ${top.javaClass.name}${if (top.isFinishing) " (finishing)" else ""}")
    }

    /**
     * Taps what the user would in the start-up dialogs (by the buttons' resource ids): the
     * splash's upgrade dialog, the consent dialog and the dashboard's own upgrade dialog.
     */
    private fun answer(dialog: Dialog) {
        val update = System.getProperty("start.upgrade") == "update"
        val button = when (dialog.javaClass.name) {
            "app.dialog.OtaUpdateDialog" -> if (update) "tv_sure" else "tv_cancel"
            "com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog" -> if (update) "updateButton" else "cancelButton"
            "com.lorlania.inmolens.GrantedRequestsDialog" -> if (System.getProperty("start.consent") == "decline") "btn_cancel" else "btn_confirm"
            else -> return
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val id = dialog.context.resources.getIdentifier(button, "id", dialog.context.packageName)
        println("Tapped: $button in ${dialog.javaClass.simpleName}")
        dialog.findViewById<View>(id).performClick()
    }

    private val addGo = java.lang.Boolean.getBoolean("start.go")
    private val goSteps = mutableSetOf<String>()

    /**
     * With `-Dstart.go=true`, what the user taps to add GO glasses, each once when its screen is on
     * top: the GO2 dashboard's "add device" row, the GO model (the picker's second row), then the
     * glasses that GO device management lists nearby.
     */
    private fun addGoGlasses(top: Activity) {
        val screen = top.javaClass.simpleName
        if (screen in goSteps) return
        val (what, tap) = when (screen) {
            "Go2ContainerActivity" -> "add device" to top.findViewById<View>(R.id.rlBingDevice)
            "ProductActivity" -> "the GO model" to shownRow(top.findViewById(R.id.rvDeviceModel), 1)
            "DeviceManagementActivity" -> "the nearby glasses" to shownRow(top.findViewById(R.id.list_recycler_view_2), 0)?.findViewById(R.id.statusText)
            else -> return
        }
        if (tap == null) return
        goSteps += screen
        println("Tapped: $what in $screen")
        tap.performClick()
    }

    private fun shownRow(list: RecyclerView, position: Int): View? =
        list.findViewHolderForAdapterPosition(position)?.itemView

    private fun bringUp(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Shown: ${type.name}")
        save(activity.window.decorView, type.simpleName)
        return activity
    }

    private fun save(view: View, name: String) {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "%02d-%s.png".format(++shown, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
