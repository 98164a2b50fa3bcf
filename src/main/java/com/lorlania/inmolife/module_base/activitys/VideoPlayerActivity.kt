/*
 * Plays the video at a URL passed in the launching intent, full screen, under a title. initViews
 * registers a SurfaceHolder callback, and the MediaPlayer is built only once the surface exists.
 * It is then prepared asynchronously and started from its prepared callback. When the player
 * reports its video size, changeVideoSize sizes the SurfaceView to the screen width for landscape
 * video and to the screen height otherwise. Taps on the surface flip isPaused to pause or resume;
 * the player is paused when the surface is destroyed and released in onDestroy.
 */
package com.lorlania.inmolife.module_base.activitys

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.lorlania.inmolife.module_base.R

import java.util.Locale

import logging.Logger2

class VideoPlayerActivity : AppCompatActivity() {
    /**
     *@description 返回按钮
     */
    private var backButton: ImageView? = null

    /**
     *@description 标题
     */
    private var titleView: TextView? = null

    /**
     *@description 容器
     */
    private var container: ConstraintLayout? = null

    /**
     *@description 视频显示
     */
    private var surfaceView: SurfaceView? = null

    /**
     *@description 播放按钮
     */
    private var playPauseButton: ImageView? = null

    /**
     *@description Surface 持有者
     */
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Assigned only in surfaceCreated, which replaces it with a new player each time. onDestroy
     * checks isInitialized because the activity can end before any surface was created.
     */
    private lateinit var mPlayer: MediaPlayer

    /**
     * 播放状态标记，切换后为true时暂停，为false时播放。
     */
    var isPaused = false

    /**
     * 标题
     */
    private var title = ""

    /**
     * 视频链接
     */
    var videoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.h_vidio_player)
        ScreenUtils.setFullScreen(this)
        // The !! throws if the activity was started with no extras at all, while a missing key
        // alone yields an empty string.
        title = intent.extras!!.getString("titleString", "")
        videoUrl = intent.extras!!.getString("videoUrlString", "")
        Logger2.log("videoUrl: $videoUrl", "title: $title")
        // Must follow setContentView, since initViews looks up views in the inflated layout.
        initViews()
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onSurfaceClicked(view: View?) {
        togglePlayback()
    }

    /**
     * The listener's arguments are ignored because changeVideoSize reads the dimensions back from
     * mPlayer.
     */
    private fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        changeVideoSize()
    }

    fun initViews() {
        backButton = findViewById(R.id.iv_back)
        backButton?.setOnClickListener { onBackClicked(it) }
        titleView = findViewById(R.id.tv_title)
        titleView?.text = title
        container = findViewById(R.id.cl_container)
        surfaceView = findViewById(R.id.surface_view)
        playPauseButton = findViewById(R.id.iv_play)
        surfaceView?.setOnClickListener { onSurfaceClicked(it) }
        // 获取 Surface 持有者
        surfaceHolder = surfaceView?.holder
        // 设置 Surface 回调
        surfaceHolder?.addCallback(surfaceCallback)
    }

    /**
     * Initialised with the activity instance, so it already exists when initViews registers it.
     */
    private var surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            // A surface can be created again after being destroyed, for example on returning to
            // the activity. The previous player is then released and playback starts over from the
            // beginning with a new one.
            if (::mPlayer.isInitialized) {
                mPlayer.release()
            }
            mPlayer = MediaPlayer()
            mPlayer.setOnVideoSizeChangedListener(videoSizeListener)
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // 将当前Surface设置为MediaPlayer的显示对象
            mPlayer.setDisplay(surfaceHolder);
            // setDataSource can throw, for instance on an empty or malformed URL; the error is
            // only logged and the surface stays blank. The prepared listener is set before
            // prepareAsync, so starting waits until preparation has finished.
            try {
                // 设置数据源
                mPlayer.setDataSource(videoUrl)
                // 开始播放
                mPlayer.setOnPreparedListener { it.start() }
                // 准备播放器
                mPlayer.prepareAsync()
            } catch (e: Exception) {
                Logger2.log("setDataSource error: ${e.message}")
            }
            // 标记状态
            isPaused = false
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Only pauses; the player lives on until the next surfaceCreated or onDestroy releases
            // it.
            if (mPlayer.isPlaying) {
                mPlayer.pause()
            }
        }
    }

    // 视频尺寸变化监听器
    private var videoSizeListener = MediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
        onVideoSizeChanged(mp, width, height)
    }

    // 根据视频方向调整SurfaceView大小
    fun changeVideoSize() {
        Logger2.log("changeVideoSize")
        // 获取视频的宽度和高度
        val videoWidth = mPlayer.videoWidth
        val videoHeight = mPlayer.videoHeight
        val widthPixels: Int = resources.displayMetrics.widthPixels
        val heightPixels: Int = resources.displayMetrics.heightPixels
        // Used only in the log. Locale.US keeps a dot as the decimal mark, e.g. 2400 by 1080
        // pixels gives 2.22.
        val screenRatio = String.format(Locale.US, "%.2f", heightPixels.toFloat() / widthPixels.toFloat())
        Logger2.log("视频宽度: $videoWidth \n视频高度: $videoHeight\n设备宽度：$widthPixels\n设备高度：$heightPixels\n高宽比： $screenRatio")
        // 用于计算的视频实际宽度和高度
        val realVideoWidth: Int
        val realVideoHeight: Int
        // A square video takes the else branch and is sized to the full screen height.
        if (videoWidth > videoHeight) {
            // 横屏视频
            realVideoWidth = widthPixels
            // Example: width 1080 and a 1920x1080 video give a height of 607.
            realVideoHeight = (widthPixels * (videoHeight.toFloat() / videoWidth.toFloat())).toInt()
        } else {
            // Example: height 2400 and a 1080x1920 video give a width of 1350.
            realVideoWidth = (heightPixels * (videoWidth.toFloat() / videoHeight.toFloat())).toInt()
            realVideoHeight = heightPixels
        }
        Logger2.log("realVideoWidth: $realVideoWidth \nrealVideoHeight: $realVideoHeight")
        // Fresh layout params replace whatever the layout declared, and constraining all four
        // sides to the parent centres the view.
        val layoutParams = ConstraintLayout.LayoutParams(realVideoWidth, realVideoHeight)
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.endToEnd = ConstraintSet.PARENT_ID
        surfaceView?.layoutParams = layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mPlayer.isInitialized) {
            mPlayer.pause();
            mPlayer.release()
        }
    }

    // Toggle播放/暂停
    fun togglePlayback() {
        // 存储切换后是否处于暂停状态
        val showPlayIcon = !isPaused
        // showPlayIcon holds the state after the flip. From playing, isPaused false gives true, so
        // the icon appears and the player pauses; the next tap clears the icon and resumes.
        isPaused = !isPaused
        // 根据showPlayIcon的值设置图标
        // 如果showPlayIcon为true，则说明已暂停，显示图标，否则清除图标
        playPauseButton?.setImageDrawable(if (showPlayIcon) ContextCompat.getDrawable(this, R.drawable.ic_play) else null)
        if (isPaused) {
            mPlayer.pause()
        } else {
            mPlayer.start()
        }
    }


}
