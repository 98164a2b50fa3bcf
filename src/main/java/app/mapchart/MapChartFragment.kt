/*
 * Shows a two-tab screen: a statistics panel with fixed step and calorie figures and a seven-bar
 * chart, and a navigation panel whose button opens an external map app. onCreateView creates the
 * binding and obtains the view model first, then setupViews fills both panels, adjustTopMargin
 * pushes the tab bar below the status bar, and the tab listeners are bound. Every helper reads
 * binding, so none may run before inflation. Each tab click stores its index in selectedTab and
 * passes it to updateTabs, which restyles both tabs and toggles both panels from that single
 * value. The navigation button checks the device connection, then the map app's install and
 * version code, and falls back to the app market.
 */
package app.mapchart

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import b5.c_2
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.DisplayUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import state.AppState
import common.ColorRes
import common.DimenRes
import common.DrawableRes
import common.StringRes
import logging.Logger2
import ui.binding.FragmentMapBinding
import com.blankj.utilcode.util.BarUtils
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarData

class MapChartFragment : Fragment() {
    lateinit var viewModel: MapViewModel
    lateinit var binding: FragmentMapBinding
    var selectedTab = 0 // 0: 运动数据, 1: 步行导航

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentMapBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[MapViewModel::class.java]

        setupViews()
        adjustTopMargin()
        bindClickListeners()

        return binding.root
    }

    /**
     * Copies the tab bar's current params into LinearLayout params and sets only the top margin:
     * the status bar height passed through DisplayUtils.toPixels plus the tabBarTopMargin
     * dimension, truncated to Int. The other three margins are forced to 0, so any side or bottom
     * margins from the layout are dropped.
     */
    private fun adjustTopMargin() {
        // 调整顶部外边距
        val layoutParams: ViewGroup.MarginLayoutParams =
            LinearLayout.LayoutParams(binding.tabBar.layoutParams)
        layoutParams.setMargins(
            0,
            (DisplayUtils.toPixels(
                requireContext(),
                BarUtils.getStatusBarHeight()
            ) + resources.getDimension(
                DimenRes.tabBarTopMargin
            )).toInt(),
            0,
            0
        )
        // Assigning new params makes the view request a fresh layout, so the margin change takes
        // effect.
        binding.tabBar.layoutParams = layoutParams
    }



    /**
     * tabStats maps to index 0 and tabNavigation to index 1; these indices must match the checks
     * in updateTabs.
     */
    private fun bindClickListeners() {
        binding.tabStats.setOnClickListener { onFirstTabClick() }
        binding.tabNavigation.setOnClickListener { onSecondTabClick() }
    }


    private fun onFirstTabClick() {
        selectedTab = 0
        updateTabs(selectedTab)
    }

    private fun onSecondTabClick() {
        selectedTab = 1
        updateTabs(selectedTab)
    }

    /**
     * Drives text colour, panel visibility and background of both tabs from one index. A value
     * other than 0 or 1 leaves both tabs unselected and both panels invisible. INVISIBLE, not
     * GONE, keeps the hidden panel's space in the layout.
     */
    private fun updateTabs(selectedTab: Int) {
        binding.tabStats.setTextColor(
            if (selectedTab == 0) ContextCompat.getColor(
                requireContext(),
                ColorRes.tabSelectedText
            )
            else ContextCompat.getColor(
                requireContext(),
                ColorRes.tabNormalText
            )
        )
        binding.tabNavigation.setTextColor(
            if (selectedTab == 1) ContextCompat.getColor(
                requireContext(),
                ColorRes.tabSelectedText
            )
            else ContextCompat.getColor(
                requireContext(),
                ColorRes.tabNormalText
            )
        )

        binding.statsPanel.content.visibility = if (selectedTab == 0) View.VISIBLE else View.INVISIBLE
        binding.navigationPanel.content.visibility = if (selectedTab == 1) View.VISIBLE else View.INVISIBLE

        // An unselected tab gets a null background, which removes it entirely rather than
        // restoring a default drawable.
        binding.tabStats.background = if (selectedTab == 0) ContextCompat.getDrawable(
            requireContext(),
            DrawableRes.tabSelectedBackground
        ) else null
        binding.tabNavigation.background = if (selectedTab == 1) ContextCompat.getDrawable(
            requireContext(),
            DrawableRes.tabSelectedBackground
        ) else null
    }

    private fun setupViews() {
        // Starts on the navigation panel; this passes 1 directly and leaves the selectedTab field
        // at its initial 0.
        updateTabs(selectedTab = 1)
        setupChart()
        bindNavigation()
        setupExtras()
    }

    fun setupExtras() {

    }

    fun bindNavigation() {
        binding.navigationPanel.startNavigation.setOnClickListener { onActionClick() }
    }

    /**
     * With no device connection, the not-connected message goes to DialogHelper.showLoading and no
     * map app is opened.
     */
    private fun onActionClick() {
        if (!DeviceInfo.isConnected()) {
            DialogHelper.showLoading(requireActivity(), getString(StringRes.deviceNotConnected))
        } else {
            launchMapApp()
        }
    }

    /**
     * Launches only when the map package has a launch intent and its version code is 1190, 1198 or
     * at least 1200. For example, 1195, or a missing package (version 0), goes to openMarket.
     * AppState.shouldLaunchDirectly then picks between the app's main screen and a walking-route
     * deep link.
     */
    fun launchMapApp() {
        val packageManager = requireContext().packageManager
        val intent = packageManager.getLaunchIntentForPackage("com.baidu.BaiduMap")
        val versionCode = getAppVersionCode()

        if (intent != null && (versionCode == 1190 || versionCode == 1198 || versionCode >= 1200)) {
            if (AppState.shouldLaunchDirectly()) {
                startActivity(intent)
            } else {
                // 通过 URI 打开地图的步行路线页
                val uri = Uri.parse("baidumap://map/routepage?type=walk&src=caldano.walk")
                val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(mapIntent)
            }
        } else {
            openMarket()
        }
    }

    /**
     * Flag 0 asks for no extra package details. A missing package is logged and yields 0, which
     * never passes the version check in launchMapApp.
     */
    fun getAppVersionCode(): Int {
        return try {
            val packageInfo =
                requireContext().packageManager.getPackageInfo("com.baidu.BaiduMap", 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.error("getVersionCode error: ${e.message}")
            0
        }

    }

    /**
     * Opens the store listing through a market: URI. Any exception, such as no activity handling
     * that scheme, is logged and swallowed, so the tap then shows nothing.
     */
    fun openMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap")
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {
            Logger2.error("openApplicationMarket error: ${e.message}")
        }
    }

    /**
     * Fills the stat labels with fixed text, then configures the chart and both axes, and sets the
     * data last.
     */
    fun setupChart() {
        binding.statsPanel.stepsValue.text = "3500"
        binding.statsPanel.stepsTarget.text = "/6000步"
        binding.statsPanel.caloriesValue.text = "350"
        binding.statsPanel.caloriesTarget.text = "/4000大卡"

        configureChart()
        configureXAxis()
        configureYAxis()
        loadChartData()
    }

    /**
     * Turns off scaling, clicks and tap or drag highlighting, so the chart only displays values.
     */
    fun configureChart() {
        binding.statsPanel.chart.apply {
            legend.g(false)
            description.g(false)
            setScaleEnabled(false)
            setClickable(false)
            setHighlightPerDragEnabled(false)
            setHighlightPerTapEnabled(false)
        }
    }

    fun configureXAxis() {
        binding.statsPanel.chart.xAxis.apply {
            J(false)
            G(Color.parseColor("#00ffffff"))
            K(false)
            M(Color.parseColor("#98FFFFFF"))
            V(XAxis.XAxisPosition.BOTTOM)
            i(12f)
            L(0.8f)
            k(3f)
            // Seven labels, one for each bar that loadChartData places at x positions 0 to 6.
            R(AxisLabelFormatter(listOf("01", "02", "03", "04", "05", "06", "07")))
            h(binding.statsPanel.chart.resources.getColor(ColorRes.axisLabel))
            L(1f)
        }
    }

    fun configureYAxis() {
        binding.statsPanel.chart.axisRight.g(false)
        binding.statsPanel.chart.axisLeft.apply {
            H(10000f)
            I(0f)
            J(false)
            i0(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            K(true)
            h0(false)
            h(binding.statsPanel.chart.resources.getColor(ColorRes.axisLabel))
            i(12f)
            j(15f)
            O(5, false)
            L(5f)
        }
    }

    /**
     * Entries sit at whole x values 0 through 6. They must stay within that range, because
     * AxisLabelFormatter uses x as an index into its seven labels.
     */
    fun loadChartData() {
        val entries = arrayListOf(
            BarEntry(0f, 4000f),
            BarEntry(1f, 550f),
            BarEntry(2f, 0f),
            BarEntry(3f, 200f),
            BarEntry(4f, 8000f),
            BarEntry(5f, 1100f),
            BarEntry(6f, 6500f)
        )

        val barDataSet = BarDataSet(entries, "1")
        val barData = BarData(barDataSet)
        binding.statsPanel.chart.setData(barData)
    }

    /**
     * Turns an axis value into a label by truncating it to Int and indexing the list; for example,
     * 4.0 gives "05". A value outside 0 until list.size throws IndexOutOfBoundsException, while
     * -0.5 truncates to 0 and gives "01".
     */
    private class AxisLabelFormatter(private val list: List<String>) : c_2() {
        override fun d(value: Float): String {
            return list[value.toInt()]
        }
    }
}
