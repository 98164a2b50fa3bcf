/*
 * Shows a list of translation servers from the loaded config, each labeled with a measured
 * latency, and saves the one the user picks. On create, a loading dialog appears and a
 * single-thread scheduler is armed to take it down on a timeout. Meanwhile an IO-pool task builds
 * one row per config entry, asks TranslateClient for timings, and posts both lists back to the UI
 * thread. Whichever of the timer tick or the results arrives first dismisses the dialog, and
 * dismissLatencyDialog nulls the field so the later call does nothing. The saved value is the
 * config index under "key_server_position", read again on the next open to preselect a row.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_gosdevice.bean.ServerBean
import com.lorlania.inmolife.module_gosdevice.utils.TranslateClient

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import logging.Logger2

import adapters.ServerAdapter

import ui.binding.GuideBinding

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.GsonUtils

class TranslateServerSelectActivity : AppCompatActivity() {

    private lateinit var binding: GuideBinding
    private var adapter: ServerAdapter? = null
    /**
     * Null until startLatencyTest creates it, and null again once its first tick shuts it down.
     */
    private var latencyTimer: ScheduledExecutorService? = null
    private var dialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        loadServerList()
    }

    private fun initViews() {
        binding.icon.setOnClickListener { onBackClicked(it) }
        startLatencyTest()
    }

    private fun startLatencyTest() {
        // Guarding on dialog keeps a second call from stacking another dialog and scheduler.
        if (dialog == null) {
            dialog = LoadingDialog(this)
            dialog?.show()

            if (latencyTimer == null) {
                latencyTimer = Executors.newSingleThreadScheduledExecutor()
                if (latencyTimer!!.isShutdown.not()) {
                    // Closes the loading dialog after 10 seconds in case the latency test takes too long
                    latencyTimer!!.scheduleAtFixedRate(
                        { onLatencyTimerTick() }, 10, 1L, TimeUnit.SECONDS
                    )
                }
            }
        }
    }

    private fun loadServerList() {
        val showData: MutableList<ServerBean> = ArrayList()
        val realResultData: MutableList<ServerBean> = ArrayList()
        val urlsData: MutableList<String> = ArrayList()

        // Matches only the simplified-Chinese locale string, e.g. zh_CN; any other language,
        // including other Chinese variants, gets the English region names.
        val isZh = LanguageUtils.getSystemLanguage().toString()
            .contains("zh_CN")

        val config = ConfigLoader.loadConfig(this)
        val params = config.params
        val datas = params?.microsoft?.datas
        // Defaults to 0, so the first config entry is preselected when nothing was saved.
        val lastSelect = MMKVUtils.getInt("key_server_position", 0)

        Logger2.log("servertest, lastSelect: $lastSelect")

        ThreadUtils.getIoPool().execute {
            // With no server data nothing is posted back, so the list stays empty and only the
            // timer removes the dialog.
            if (datas != null) {
                for (i in datas.indices) {
                    // Each probe string is the entry's key2 and region_loc joined by a comma; the
                    // loop below reads the location back from after that comma.
                    urlsData.add("${datas[i].key2},${datas[i].region_loc}")

                    val serverBean = ServerBean()
                    serverBean.serverName =
                        if (isZh) datas[i].region_cn
                        else datas[i].region_en
                    serverBean.serverLoc = datas[i].region_loc
                    // Matches by config index, the same index onServerSelected stores.
                    serverBean.isSelect = lastSelect == i
                    showData.add(serverBean)
                }

                val pairs = TranslateClient().pickFastest(urlsData)
                val pairsMap: Map<String, Long> = pairs!!.value!!

                for ((key, value) in pairsMap) {
                    // For a key such as "k,eastus", regions[1] is "eastus", which is the value
                    // showServers joins on.
                    val regions = key.split(",")

                    val data = ServerBean()
                    data.serverLoc = regions[1]
                    data.serverTime = value
                    realResultData.add(data)
                }

                Logger2.log("servertest: " + GsonUtils.toJson(realResultData))
                // Results are handed to the UI thread because they end up in the RecyclerView and
                // dialog.
                ThreadUtils.runOnUiThread { onLatencyTestDone(showData, realResultData) }
            }
        }
    }

    /**
     * Runs on the scheduler thread, first after ten seconds; shutting down and nulling the
     * scheduler means it fires only once.
     */
    private fun onLatencyTimerTick() {
        dismissLatencyDialog()
        latencyTimer?.shutdown()
        latencyTimer = null
    }


    private fun dismissLatencyDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun onLatencyTestDone(
        showData: MutableList<ServerBean>,
        realResultData: MutableList<ServerBean>
    ) {
        dismissLatencyDialog()
        showServers(showData, realResultData)
    }

    fun showServers(
        showData: MutableList<ServerBean>,
        realResultData: MutableList<ServerBean>
    ) {

        val finalShowData: MutableList<ServerBean> = ArrayList()

        // The nested loop keeps showData's order and pairs each server with every latency result
        // sharing its location, so a server with no result is left out and duplicated locations
        // give extra rows; list positions can therefore differ from config indices.
        for (i in showData.indices) {
            for (j in realResultData.indices) {
                val data = ServerBean()
                if (showData[i].serverLoc == realResultData[j].serverLoc) {
                    data.serverLoc = realResultData[j].serverLoc
                    data.serverTime = realResultData[j].serverTime
                    data.serverName = showData[i].serverName
                    data.isSelect = showData[i].isSelect
                    finalShowData.add(data)
                }
            }
        }

        // A new adapter is set on each call, so the listener below captures this call's lists.
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ServerAdapter(this)
        binding.list.adapter = adapter
        adapter?.setItems(finalShowData)
        adapter?.setListener(object : ServerAdapter.ServerClickListener {
            override fun onServerSelected(position: Int) {
                // The stored position indexes the config's server list, as its readers expect.
                MMKVUtils.putInt("key_server_position", showData.indexOfFirst { it.serverLoc == finalShowData[position].serverLoc })
                updateSelection(position, finalShowData)
            }
        })
    }


    fun updateSelection(
        position: Int,
        data: MutableList<ServerBean>
    ) {
        // Only the tapped row stays selected; the whole list is redrawn since any earlier row may
        // have changed.
        for (i in data.indices) data[i].isSelect = (position == i)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a dialog still open when the screen closes before results or the timeout arrive.
        dismissLatencyDialog()
    }

    fun onBackClicked(view: View) {
        finish()
    }
}
