/*
 * Runs a video album screen. It reads the album from the launch intent, loads the album and its
 * video list through VideoLastPlayLogic and VideoViewModel, and plays the chosen item in an
 * ExoPlayControl. Play state moves one way: player callbacks and video-switch listeners write a
 * PlayState into playStateLiveData, and its observer drives the loading view, the error layout,
 * the VIP hint and pausing. A separate status value in the view model moves the player between a
 * big and a small window, and each touch restarts an idle timer that later pauses or toggles that
 * window. initContentView must run before everything else because every step touches binding, and
 * initData must run before initViews because initVideoView reads pageConfig.
 */
package com.jalnoren.plugin.videoalbum.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalnoren.app.App
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.videoalbum.R
import com.jalnoren.plugin.videoalbum.adapter.VideoListAdapter
import com.jalnoren.plugin.videoalbum.databinding.VideoalbumtalkActivityBinding
import com.jalnoren.plugin.videoalbum.manager.VideoAlbumAnalytics
import com.jalnoren.plugin.videoalbum.widget.PlayOperationView
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.bean.PlayState
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.bean.VideoPageConfigBean
import com.jalnoren.plugin.videoalbumbase.core.AutoChangeLogic
import com.jalnoren.plugin.videoalbumbase.core.VideoAlbumLog
import com.jalnoren.plugin.videoalbumbase.core.VideoCacheManager
import com.jalnoren.plugin.videoalbumbase.core.VideoLastPlayLogic
import com.jalnoren.plugin.videoalbumbase.core.VipEventReporter
import com.jalnoren.plugin.videoalbumbase.impl.PlayUrlCallback
import com.jalnoren.plugin.videoalbumbase.impl.PlayUrlRequester
import com.jalnoren.plugin.videoalbumbase.impl.VideoItemListener
import com.jalnoren.plugin.videoalbumbase.manager.VideoAlbumDownloader
import com.jalnoren.plugin.videoalbumbase.model.VideoViewModel
import com.jalnoren.plugins.ad.AdEventTracker
import com.jalnoren.plugins.facade.NightRestPlugin
import com.jalnoren.utils.AudioPlayer
import com.jalnoren.utils.ClickGuard
import com.jalnoren.utils.ListUtil
import com.jalnoren.utils.NetworkUtils
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.ToastUtils
import com.jalnoren.utils.ViewUtils
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.account.base.interfaces.AccountListener
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.ThreadManager
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager
import com.ralbetec.jalnoren.utils.RxBus
import com.ralbetec.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.videoplayer.core.ExoPlayControl
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback
import com.superdo.magina.autolayout.util.AutoLayoutUtils
import kotlin.math.abs
import rx.Subscription

/**
 * 视频专辑页面 (Activity)
 *
 * 传入值：albumId, moduleId, albumName, priceType
 */
class VideoAlbumActivity : BaseAppActivity() {

    /**
     * Inflated in initContentView; all other methods reach their views through it, so nothing may
     * use it before that call.
     */
    private lateinit var binding: VideoalbumtalkActivityBinding
    /**
     * Created in initPlayer; onPause, onResume and onDestroy forward the activity lifecycle to it.
     */
    private lateinit var playControl: IPlayControl
    /**
     * Assigned inside initVideoView at the moment the list's layout manager is created, so the
     * field and the list share one instance.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds the album state shared by every method here: album id and title, the current video id,
     * the playing flag and the charge and watch flags. The listeners passed from playItemAt and
     * downloadItemAt report their outcomes through it.
     */
    private val albumRepository = VideoLastPlayLogic()
    private lateinit var adapter: VideoListAdapter
    private lateinit var pageConfig: VideoPageConfigBean
    /**
     * Filled in initData from albumRepository after the intent extras are stored there, rather
     * than straight from the extras.
     */
    private var albumId: String = ""
    private var albumName: String = ""
    private var vipSource: String = ""

    private val viewModel by viewModels<VideoViewModel>()

    /** 空闲定时器 */
    private val idleTimer = AutoChangeLogic().apply {
        // Fires when the AutoChangeLogic countdown ends. dispatchTouchEvent restarts the countdown
        // on every touch, and onIsPlayingChanged cancels it when playback starts. While the page
        // is paused the callback only pauses playback; otherwise it calls toggleScreenMode, which
        // does nothing in Loading, PlayError or Paused state or while the lock is on.
        finishCallback = {
            if (isPaused) {
                pausePlayback()
            } else {
                toggleScreenMode()
            }
        }
    }

    /** 是否为宽屏设备 */
    private var isWideScreen = false

    /** 设备高度比例 */
    private var heightRatio = 1.0f

    /** 是否处于暂停状态 */
    private var isPaused = false

    /** 夜间休息的监听 */
    private var restSubscription: Subscription? = null

    /** 是否需要刷新 */
    private var needVerifyNet = false

    /** 是否切换了播放视频 */
    private var isSwitchPlay = false

    /** 拿到播放地址后开始播放 */
    private var playUrlCallback: ((String?) -> Unit)? = { url ->
        logMessage { "playUrl: $url" }
        if (TextUtils.isEmpty(url)) {
            // An empty or null url becomes PlayError, which makes the observer show the error
            // layout, pause and switch to the small window.
            logMessage { "playUrl is empty" }
            viewModel.playStateLiveData.value = PlayState.PlayError("")
        } else {
            // The url is prepared before starting. startPlayback still refuses in PlayError or
            // Paused state, but the Loading state that the switch listener sets just before this
            // call lets it through.
            playControl.playPrepare(url)
            startPlayback()
        }
    }

    override fun initContentView(): View {
        binding = VideoalbumtalkActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        VideoAlbumLog.playType = "TALK"
        // 初始化视图
        ViewUtils.setBackground(binding.bgIv, R.drawable.videoalbumtalk_bg)

        // Runs first because it sets isWideScreen, which loadData, setScreenMode and the album
        // list code read later.
        adjustLayout()
        setupBackButton()
        // The player must exist before observeViewModel, because the observers call pausePlayback
        // and setScreenMode, and both use playControl.
        initPlayer()
        observeViewModel()
        // 夜间休息时间到时暂停播放
        restSubscription = RxBus.get().autoUnRegister(NightRestPlugin.EVENT_SLEEP_TIME, Boolean::class.java)
            .subscribe { pausePlayback() }

        // 初始化数据
        viewModel.playStateLiveData.value = PlayState.Loading()
        // 初始化列表
        initVideoView()
        // Set after observeViewModel and initVideoView, so the status observer is already
        // registered to resize the window, and the adapter exists before any list data arrives.
        viewModel.setStatusPlaying()

        setupLockButton()
        setupDownloadList()

        binding.videoErrorLayout.setOnClickListener {
            onRetryClick(it)
        }

        reportAdIfSupported()

        // The provider reads the title each time it is called, so it always gives the current
        // album. onDestroy sets it back to null so the static hook stops holding this activity.
        VipEventReporter.logMsgProvider = { albumRepository.albumTitle }

    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun loadData() {
        // Only wide screens fetch the recommended album collection, because only they show the
        // recommendation column.
        if (isWideScreen) {
            // 宽屏则根据配置，动态加载其它专辑
            viewModel.loadCollectVideoList(pageConfig.recAlbumCollectID)
        }
        // The steps are chained: album info first, so the charge and watch flags are known, then
        // the video list, then the start item. Example: with playFromStart false and a last played
        // index of 3, playback starts at item 3; with playFromStart true it starts at 0.
        albumRepository.loadAlbum(true) {
            updateAlbumState()
            viewModel.loadVideoList(albumRepository.albumId) {
                playItemAt(if (albumRepository.playFromStart) 0 else albumRepository.findLastPlayIndex(viewModel.videoListLiveData.value))
            }
        }
    }

    override fun initData() {
        // Extras arrive under the companion keys that launch writes. A missing priceType falls
        // back to 1.
        intent?.run {
            val albumIdExtra = getStringExtra(ALBUM_ID_KEY)
            val moduleId = getStringExtra(MODULE_ID_KEY)
            val albumNameExtra = getStringExtra(ALBUM_NAME_KEY)
            // 专辑价格类型
            val priceType = getIntExtra(PRICE_TYPE_KEY, 1)
            // Builds an AlbumBean holding only the id, the title and the price type, and hands it
            // to albumRepository as the current album.
            val currentAlbum = AlbumBean().apply {
                id = albumIdExtra
                title = albumNameExtra
                fieldData = AlbumBean.AlbumData()
                fieldData?.priceInfo = AlbumBean.PriceInfo()
                fieldData?.priceInfo?.priceType = priceType
            }
            albumRepository.setAlbumInfo(albumIdExtra, moduleId)
            albumRepository.currentAlbum = currentAlbum
        }
        albumId = albumRepository.albumId
        albumName = albumRepository.albumTitle
        // Uses a default VideoPageConfigBean when no "mediaPageConfig" entry exists. initVideoView
        // reads vipBuyPopImg from it and loadData reads recAlbumCollectID.
        pageConfig = ConfigManager.getInstance().getConfig(
            "mediaPageConfig", VideoPageConfigBean(), VideoPageConfigBean::class.java
        )
        binding.videoDownloadListView.setAlbumName(albumName)
    }

    /**
     * 观察 LiveData
     */
    private fun observeViewModel() {
        // An empty list always hides the column. A non-empty list only makes it visible while the
        // status is playing; otherwise its visibility is left alone, so the big window that
        // setScreenMode hid it for keeps it hidden.
        viewModel.albumListLiveData.observe(this) { albumList ->
            // 没有推荐专辑，则隐藏推荐专辑列表
            if (albumList.isEmpty()) {
                binding.albumListLL.visibility = View.GONE
                return@observe
            }
            if (viewModel.isStatusPlaying()) {
                binding.albumListLL.visibility = View.VISIBLE
            }
            // Clicking a recommended album here only writes a log entry.
            binding.albumListLL.showAlbums(this, albumList, albumRepository.albumId) {
                logMessage { "album click: $it" }
            }
        }

        viewModel.videoListLiveData.observe(this) {
            // The flags are set before setData so every item is bound with the current charge and
            // VIP state.
            adapter.showMarkTags = albumRepository.isAlbumCharge
            adapter.vipUser = albumRepository.isCanWatchAlbum
            adapter.setData(it)
        }

        viewModel.playStateLiveData.observe(this) {
            logMessage { it.toString() }
            // The ids are refreshed on each state change, so the operation view always refers to
            // the video being switched to or played.
            binding.playOperationView.albumId = albumId
            binding.playOperationView.videoId = albumRepository.currentVideoId
            when (it) {
                is PlayState.Playing -> {
                    binding.layLoading.hideLoading()
                    binding.videoErrorLayout.hide()
                    // Stops any prompt sound still playing, such as the VIP request or no-network
                    // sound, once the video actually plays.
                    AudioPlayer.getInstance().stop()
                }
                is PlayState.Loading -> {
                    binding.layLoading.showLoading()
                    binding.videoErrorLayout.hide()
                    // While loading, the controls follow the same idle or playing status rule as
                    // after a switch to the small window.
                    updateControlsVisibility()
                }
                is PlayState.PlayError -> {
                    // 播放异常
                    binding.layLoading.hideLoading()
                    // On error the repository is marked not playing before playback is paused and
                    // the small window is shown.
                    albumRepository.isPlaying = false
                    // The error layout's click listener runs onRetryClick, which replays the
                    // selected item or reloads everything.
                    binding.videoErrorLayout.show(true)
                    pausePlayback()
                    viewModel.setStatusPlaying()
                }
                is PlayState.Paused -> {
                    binding.layLoading.hideLoading()
                    // Paused comes from onPageRetry in playItemAt. It shows the purchase hint and
                    // plays the VIP request sound before pausing.
                    binding.vipPurchaseHintView.showHint()
                    binding.videoErrorLayout.hide()
                    AudioPlayer.getInstance().play(R.raw.videoalbum_request_vip)
                    pausePlayback()
                    viewModel.setStatusPlaying()
                }
                else -> {}
            }
        }
        viewModel.playStatusLiveData.observe(this) {
            logMessage { it.toString() }
            // 0 selects the big window and 1 the small one; any other value leaves the layout
            // unchanged.
            when (it) {
                0 -> {
                    setScreenMode(true)
                }
                1 -> {
                    setScreenMode(false)
                }
                else -> {}
            }
        }
    }

    /**
     * 更新控件可见性
     */
    private fun updateControlsVisibility() {
        // Idle status always shows the controls. Otherwise isPluginEnabled decides: the controls
        // are hidden when it returns true and shown when it returns false.
        if (viewModel.isStatusIdle()) {
            binding.playOperationView.show()
        } else {
            if (VideoAlbumLog.isPluginEnabled()) {
                binding.playOperationView.hide()
            } else {
                binding.playOperationView.show()
            }
        }
    }

    /**
     * 切换大屏/小屏
     */
    private fun setScreenMode(isBig: Boolean) {
        val videoRL = if (isBig) binding.videoBigRL else binding.videoSmallRL
        // Measured inside post so the target container has finished layout and reports its real
        // size and screen position.
        videoRL.post {
            // 将视频容器移动到目标位置并设置相同大小
            val location = IntArray(2)
            videoRL.getLocationOnScreen(location)
            // The offsets are taken from the big area's screen position. Example: a small window
            // at (900, 300) and a big area at (0, 100) give x = 900 and y = 200; in big mode both
            // come out as 0.
            val x = location[0] - getVideoBigX()
            val y = location[1] - getVideoBigY()
            val params = binding.playViewParentRL.layoutParams as RelativeLayout.LayoutParams
            params.width = videoRL.width
            params.height = videoRL.height
            binding.playViewParentRL.x = x.toFloat()
            binding.playViewParentRL.y = y.toFloat()
            binding.playViewParentRL.layoutParams = params
        }
        // The big window hides the small frame, the bottom mask and, on wide screens, the
        // recommendation column, and it fills the background with black.
        if (isBig) {
            binding.layoutVideoWindow.visibility = View.GONE
            binding.videoListBottomMaskIv.visibility = View.GONE
            binding.playViewParentRL.setBackgroundColor(ThreadUtil.getColor(R.color.black))
            if (isWideScreen) {
                binding.albumListLL.visibility = View.GONE
            }
        } else {
            binding.layoutVideoWindow.visibility = View.VISIBLE
            binding.videoListBottomMaskIv.visibility = View.VISIBLE
            binding.playViewParentRL.setBackgroundColor(ThreadUtil.getColor(R.color.transparent))
            if (isWideScreen) {
                binding.albumListLL.visibility = View.VISIBLE
            }
            // Returning to the small window always removes the lock view, so the lock never
            // outlives the big window.
            binding.videoLockView.hide()
            updateControlsVisibility()
        }
        // Corners and resize mode follow the mode: the small window gets rounded corners and zoom
        // resizing, the big window neither.
        switchScreenMode(isBig)
        playControl.setResizeModeZoom(!isBig)
    }

    /**
     * 大屏视频区域在屏幕上的 x 坐标
     */
    private fun getVideoBigX(): Int {
        val location = IntArray(2)
        // Measured fresh on each call, so a layout change between the two getters is picked up.
        binding.videoBigRL.getLocationOnScreen(location)
        return location[0]
    }

    /**
     * 大屏视频区域在屏幕上的 y 坐标
     */
    private fun getVideoBigY(): Int {
        val location = IntArray(2)
        binding.videoBigRL.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * 调整屏幕布局
     */
    private fun adjustLayout() {
        // 宽屏才展示推荐专辑列表
        val wideRatio = 16.0f / 9.0f
        // Example: 2400x1080 gives 2.22, which is above 16/9 (1.78), so the screen is wide.
        // 1920x1080 gives exactly 1.78, which is not greater, so it is not wide.
        isWideScreen = App.getScreenInfo().longSide * 1.0f / App.getScreenInfo().shortSide > wideRatio
        logMessage { "adjustLayout, wideRatio: $wideRatio" }
        logMessage { "是否展示专辑推荐列表视图，展示：$isWideScreen" }
        // Width relative to 1080 pixels. Example: a 1620-pixel width gives 1.5, so value below is
        // 291.
        heightRatio = App.getScreenInfo().screenWidth * 1.0f / 1080.0f
        logMessage { "adapterScreen, heightRatio: $heightRatio" }
        logMessage { "adjustLayout done" }
        val value = heightRatio * 194
        // Wide screens pass 417 as the fourth setSize argument and others pass 87; both pass the
        // scaled 194 as the fifth.
        if (isWideScreen) {
            AutoLayoutUtils.setSize(binding.layoutVideoWindow, 0f, 0f, 417f, value, 0f, 0f)
        } else {
            AutoLayoutUtils.setSize(binding.layoutVideoWindow, 0f, 0f, 87f, value, 0f, 0f)
        }
    }

    /**
     * 设置返回按钮 View
     */
    private fun setupBackButton() {
        binding.ivBack.setOnClickListener { view ->
            onBackButtonClick(view)
        }
    }


    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        playControl = ExoPlayControl(this, object : IVideoPlayCallback {
            override fun onConnectStateChanged() {
                logMessage { "onConnectStateChanged" }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                logMessage { "onIsPlayingChanged, isPlaying: $isPlaying" }
                if (isPlaying) {
                    // If playback begins after onPause has set isPaused, it is paused at once, so
                    // nothing plays while the page is in the background.
                    if (isPaused) {
                        // 页面已不在Resume生命周期，不播放
                        pausePlayback()
                        return
                    }
                    albumRepository.isPlaying = true
                    // Consumed once per switch, so the operation view is reset only on the first
                    // play after playItemAt and not on each resume.
                    if (isSwitchPlay) {
                        // 切换播放后，重置播放控制
                        binding.playOperationView.reset()
                        isSwitchPlay = false
                    }
                    // Playback start cancels any running idle countdown; only the next touch
                    // starts it again.
                    idleTimer.cancel()
                    updateControlsVisibility()
                    binding.playOperationView.startTimer()
                } else {
                    binding.playOperationView.pause()
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                logMessage { "onLoadingChanged" }
            }

            override fun onPlayFailed(error: Int, message: VideoException?) {
                logMessage { "onPlayFailed" }
                // Every failure maps to the same PlayError, whatever the error code or exception.
                viewModel.playStateLiveData.value = PlayState.PlayError("")
            }

            override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {
                logMessage { "onPlayStateChanged, playbackState: $playbackState" }
                // The values follow the idle, buffering, ready and ended order that the log
                // messages name.
                when (playbackState) {
                    1 -> logMessage { "idle" }
                    2 -> {
                        logMessage { "buffering" }
                        // Buffering does not overwrite PlayError, so the error layout stays up
                        // until a retry sets Loading again.
                        if (viewModel.playStateLiveData.value is PlayState.PlayError) {
                            // 当前为播放失败状态，不用切换状态
                        } else {
                            viewModel.playStateLiveData.value = PlayState.Loading()
                        }
                    }
                    3 -> {
                        logMessage { "isReady" }
                        viewModel.playStateLiveData.value = PlayState.Playing()
                    }
                    // When a video ends, playback moves to adapter.nextPosition(); playItemAt
                    // ignores it if that index is not valid for the list.
                    4 -> {
                        logMessage { "onPlayEnded" }
                        // 播放下一集
                        playItemAt(adapter.nextPosition())
                    }
                    else -> logMessage { "other" }
                }
            }
        })
        // Binds the player to its view; no playback happens until playItemAt supplies a url.
        playControl.initPlayer(binding.playerView)
    }

    /**
     * 初始化视频区域及列表
     */
    private fun initVideoView() {
        // 点击视频区域切换大小屏
        binding.playViewParentRL.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) return@setOnClickListener
            // Taps within ClickGuard's fast-click window are dropped, so one double tap does not
            // toggle the window twice.
            toggleScreenMode()
        }

        // 设置播放按钮点击事件
        binding.playOperationView.playOperationListener = object : PlayOperationView.PlayOperationListener {
            // Play and pause go through the same helpers as lifecycle pausing, so startPlayback's
            // PlayError and Paused checks still apply.
            override fun onPlayClick() {
                // 播放/暂停
                if (playControl.isPlaying()) pausePlayback()
                else startPlayback()
            }

            // The Long position and duration are narrowed to Int for the operation view's progress
            // bar.
            override fun getCurrentPosition(): Int {
                return playControl.getCurrentPosition().toInt()
            }

            override fun getDuration(): Int {
                return playControl.getDuration().toInt()
            }

            override fun onPlayEnd() {
                // 播放下一个
                playItemAt(adapter.nextPosition())
            }

            override fun seekTo(progress: Int) {
                playControl.seekTo(progress.toLong())
            }
        }
        // Passed as a lambda so the title is read when needed, after loadAlbum may have changed
        // it.
        binding.playOperationView.getAlbumNameFunction = { albumRepository.albumTitle }
        // 初始化列表
        adapter = VideoListAdapter().apply {
            // A tapped item goes through the same playItemAt path as autoplay and retry.
            setItemDataClickListner { _, position -> playItemAt(position) }
        }
        adapter.selectedId = albumName
        // 列表添加配置
        binding.videoListRcc.apply {
            layoutManager = LinearLayoutManager(this@VideoAlbumActivity).also { this@VideoAlbumActivity.layoutManager = it }
            // Scaled spacing of 25 units, added only below each item.
            val margin = AutoLayoutUtils.scale(25f).toInt()
            // 设置两个Item之间的间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.bottom = margin
                }
            })
            // 关闭列表动画
            (itemAnimator as SimpleItemAnimator).apply {
                addDuration = 0
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
                // With change animations off, a selection update rebinds the item in place instead
                // of cross-fading it.
                supportsChangeAnimations = false
            }
            adapter = this@VideoAlbumActivity.adapter
        }
        // 购买提示配置
        binding.vipPurchaseHintView.apply {
            loadCover(pageConfig.vipBuyPopImg, vipSource)
            getAlbumNameFunction = { albumRepository.albumTitle }
        }
    }

    /**
     * 切换大小屏
     */
    private fun toggleScreenMode() {
        // Toggling only happens in Playing or another state not listed here. Loading, error and
        // paused states keep the current window.
        if (viewModel.playStateLiveData.value !is PlayState.Loading
            && viewModel.playStateLiveData.value !is PlayState.PlayError
            && viewModel.playStateLiveData.value !is PlayState.Paused
        ) {
            // While the lock is on, taps and the idle timer cannot change the window size.
            if (binding.videoLockView.isLockEnabled()) {
                return
            }
            if (viewModel.isStatusPlaying()) {
                viewModel.setStatusIdle()
            } else {
                viewModel.setStatusPlaying()
            }
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        // Both checks stop resumes from the controls or the download list while the error layout
        // or purchase hint is shown; only a new switch through playItemAt, which sets Loading
        // first, starts playback again.
        if (viewModel.playStateLiveData.value is PlayState.PlayError) {
            return
        }
        if (viewModel.playStateLiveData.value is PlayState.Paused) {
            return
        }
        logMessage { "startPlayback" }
        playControl.playStart()
        binding.playOperationView.startTimer()
    }


    /**
     * 播放专辑内项目
     */
    private fun playItemAt(index: Int) {
        logMessage { "playItemAt: $index" }
        // A VIP user tapping the item that is already selected does nothing unless it failed to
        // play; other users go through switchPlay again.
        if (VideoAlbumLog.isPluginEnabled() && adapter.selectedPosition == index
            && viewModel.playStateLiveData.value !is PlayState.PlayError
        ) {
            logMessage { "playItemAt same position" }
            return
        }
        // An empty or null list, or an out-of-range index such as nextPosition after the last
        // item, stops here without changing the selection.
        if (!ListUtil.isValidIndex(viewModel.videoListLiveData.value, index)) {
            logMessage { "playItemAt invalid" }
            return
        }
        viewModel.videoListLiveData.value?.get(index)?.also {
            // 播放，则表示切换了播放视频，无论当前是否处于播放中
            isSwitchPlay = true
            // The highlight moves before switchVideo reports back, so it already marks the new
            // item if that item later fails to play.
            adapter.selectPosition(index)
            albumRepository.currentVideoId = it.mediaID
            // 添加播放的视频到统计中
            VideoAlbumAnalytics.getInstance().addVideo(albumId, albumRepository.currentVideoId)
            binding.playOperationView.albumId = albumRepository.albumId
            binding.playOperationView.videoId = albumRepository.currentVideoId
            binding.playOperationView.albumName = albumRepository.albumTitle

            // Each outcome of switchVideo maps to a play state. Selected and played videos play
            // from a local path, locked videos fetch a url through the view model, and the page
            // callbacks set error or paused state.
            albumRepository.switchVideo(it, object : VideoItemListener {
                override fun onPageHide() {
                    // postValue rather than value, so this callback may arrive on any thread; the
                    // state is applied later on the main thread.
                    viewModel.playStateLiveData.postValue(PlayState.PlayError(""))
                }

                override fun onVideoSelected(videoBean: VideoBean) {
                    viewModel.playStateLiveData.value = PlayState.Loading()
                    playUrlCallback?.invoke(videoBean.localFullFilePath)
                }

                override fun onVideoPlayed(videoBean: VideoBean) {
                    viewModel.playStateLiveData.value = PlayState.Loading()
                    playUrlCallback?.invoke(videoBean.localPlayUrl)
                }

                override fun onVideoLocked(videoBean: VideoBean) {
                    // Locked videos get their url from the view model and reuse playUrlCallback,
                    // so an empty url still ends in PlayError.
                    viewModel.playVideoAt(index, playUrlCallback)
                }

                override fun onPageShow() {
                    viewModel.playStateLiveData.postValue(PlayState.PlayError(""))
                    ToastUtils.showToast(App.getInstance().getString(R.string.setting_net))
                }

                override fun onPageRetry() {
                    // Leads to the observer's Paused branch, which shows the purchase hint.
                    viewModel.playStateLiveData.postValue(PlayState.Paused())
                }
            })
        }
    }

    /**
     * 下载专辑内项目
     */
    private fun downloadItemAt(index: Int, callback: PlayUrlCallback?) {
        if (!ListUtil.isValidIndex(viewModel.videoListLiveData.value, index)) {
            logMessage { "downloadItemAt invalid" }
            return
        }
        viewModel.videoListLiveData.value?.get(index)?.also {
            // Uses playVideo rather than switchVideo, and sends the url to the download list's
            // callback instead of the player.
            albumRepository.playVideo(it, object : VideoItemListener {
                override fun onVideoSelected(videoBean: VideoBean) {
                    binding.videoDownloadListView.refresh()
                    // Playback is only switched when the selected video is not already the one
                    // playing.
                    if (adapter.selectedPosition != index) {
                        playItemAt(index)
                    }
                }

                override fun onVideoLocked(videoBean: VideoBean) {
                    // Fetches the url by mediaID and forwards it unchanged, including a null or
                    // empty result.
                    viewModel.requestPlayUrl(videoBean.mediaID) { callback?.onPlayUrlReceived(it) }
                }

                override fun onVideoPlayed(videoBean: VideoBean) {
                    callback?.onPlayUrlReceived(videoBean.localPlayUrl)
                }

                override fun onPageShow() {
                    // 服务器访问失败，弹 Toast 提示
                    ToastUtils.showToast(ThreadUtil.getString(R.string.setting_net))
                }
            })
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        logMessage { "pausePlayback" }
        // Pauses both the player and the operation view's progress timer, so the two do not drift
        // apart.
        playControl.playPause()
        binding.playOperationView.pause()
    }

    /**
     * 设置锁屏按钮
     */
    private fun setupLockButton() {
        binding.lockScreenBtnRl.setOnClickListener {
            onLockClick(it)
        }
    }

    /**
     * 锁屏
     */
    private fun onLockClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        VipEventReporter.reportPageView("锁屏按钮")
        // A user for whom isPluginEnabled returns false gets the network toast instead of the lock
        // while an error is shown.
        if (!VideoAlbumLog.isPluginEnabled() && viewModel.playStateLiveData.value is PlayState.PlayError) {
            ToastUtils.showToast(ThreadUtil.getString(R.string.setting_net))
            return
        }
        // Locking needs active playback; otherwise a short toast asks the user to play first.
        if (!playControl.isPlaying()) {
            ToastUtil.showToastShort(R.string.va_toast_txt_play_first)
            return
        }
        // Moves to idle status before showing the lock; from then on toggleScreenMode returns
        // early while isLockEnabled is true.
        viewModel.setStatusIdle()
        binding.videoLockView.show()
    }

    private fun setupBackButtonLayout() {
    }

    /**
     * 设置下载列表
     */
    private fun setupDownloadList() {
        // Initial margins only; onNotchUpdate later applies setSize again with the notch insets.
        AutoLayoutUtils.setSize(binding.downloadBtnRl, 0f, 0f, 0f, 5f, 49f, 0f)
        binding.downloadBtnRl.setOnClickListener {
            onDownloadClick(it)
        }
        // Closing the download list resumes playback, still subject to startPlayback's state
        // checks.
        binding.videoDownloadListView.hideFunction = {
            startPlayback()
        }
        binding.videoDownloadListView.iVideoDownloadClickListener = object : PlayUrlRequester {
            override fun requestPlayUrl(position: Int, videoBean: VideoBean, iRequestPlayUrlListener: PlayUrlCallback?) {
                // Each request from the download list goes through downloadItemAt together with
                // the list's own url callback.
                downloadItemAt(position, iRequestPlayUrlListener)
            }
        }
    }

    /**
     * 显示下载视频对话框
     */
    private fun onDownloadClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        // Users who cannot watch the album get a member toast and the list never opens.
        if (!albumRepository.isCanWatchAlbum) {
            ToastUtils.showToastById(R.string.va_toast_txt_member)
            return
        }
        VipEventReporter.reportPageView("下载按钮")
        viewModel.videoListLiveData.value?.let {
            binding.videoDownloadListView.showVideos(it)
            // Playback is paused only when a list exists to show; the hideFunction above resumes
            // it.
            pausePlayback()
        }
    }

    /**
     * 重试播放
     */
    private fun onRetryClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        // Without a network the retry stops here with a toast and the no-wifi sound, and the state
        // is left unchanged.
        if (!NetworkUtils.isNetConnected()) {
            ToastUtils.showToast(App.getInstance().getString(R.string.setting_net))
            AudioPlayer.getInstance().play(R.raw.videoalbum_no_wifi)
            return
        }
        val videoList = viewModel.videoListLiveData.value
        // With a loaded list, retry replays the selected item; without one, it reruns the whole
        // album and list load.
        if (!videoList.isNullOrEmpty()) {
            playItemAt(adapter.selectedPosition)
        } else {
            loadData()
        }
    }

    private fun refreshDownloadList() {
    }

    /**
     * 切换播放器圆角
     */
    @RequiresApi(21)
    fun switchScreenMode(isBig: Boolean) {
        // A corner radius of 40 units, scaled to the screen, used only in small-window mode.
        val radius = AutoLayoutUtils.scaleInt(40)
        when (isBig) {
            true -> {
                binding.playerView.outlineProvider = null
                binding.playerView.clipToOutline = false
            }
            false -> {
                binding.playerView.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The outline is rebuilt from the view's current size each time it is
                        // requested, so it follows the resized window.
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
                binding.playerView.clipToOutline = true
            }
        }
    }

    /**
     * 刷新，界面再次显示时
     */
    @Synchronized
    private fun refreshIfNeeded() {
        // Returns while the page is paused. The flag is cleared before replaying, so each request
        // triggers at most one replay.
        if (isPaused) return
        if (!needVerifyNet) return
        needVerifyNet = false
        if (albumRepository.isCanWatchAlbum) {
            logMessage { "refresh" }
            playItemAt(adapter.selectedPosition)
        }
    }

    /**
     * 更新专辑状态
     */
    private fun updateAlbumState() {
        // Posted to the UI thread so the view is only touched there, whatever thread the loadAlbum
        // callback runs on.
        ThreadUtil.runOnUiThread {
            binding.playOperationView.setEnableClick(albumRepository.isCanWatchAlbum)
            albumRepository.isCanWatchAlbum
        }
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        logMessage { "onNotchUpdate: $left, $top, $right, $bottom" }
        // Each side margin never drops below its default. Example: left = 0 gives 10, left = 80
        // gives 80; on the right, 49 is the minimum.
        AutoLayoutUtils.setSize(binding.ivBack, 154f, 150f, 10.coerceAtLeast(left).toFloat(), heightRatio * 20, 0f, 0f)
        AutoLayoutUtils.setSize(binding.downloadBtnRl, 0f, 0f, 0f, heightRatio * 14, 49.coerceAtLeast(right).toFloat(), 0f)
    }

    /**
     * 上报广告
     */
    private fun reportAdIfSupported() {
        try {
            // Screens whose long-to-short side ratio is below 4.7 skip the report. If reading the
            // screen info throws, the report still runs.
            if (App.getScreenInfo().longSide * 1.0f / App.getScreenInfo().shortSide < 4.7) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // toString() gives this activity instance's text, which reportPageExit also passes, so the
        // report and the exit carry the same key.
        AdEventTracker.reportAd(toString())
    }

    override fun onPause() {
        super.onPause()
        // Set before pausing, so onIsPlayingChanged and refreshIfNeeded already see the page as
        // paused.
        isPaused = true
        playControl.onPause()
        AudioPlayer.getInstance().stop()
        pausePlayback()
        NightRestPlugin.stopAll()
        // Cache clearing is handed to ThreadManager.run instead of running inline.
        ThreadManager.run {
            stopLogging()
        }
        // Album analytics are only sent here when the whole app has left the foreground; onDestroy
        // sends them in any case.
        if (!AppContextHolder.isForeground()) {
            VideoAlbumAnalytics.getInstance().reportAllAlbums()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before refreshIfNeeded, which returns early while the page is paused.
        isPaused = false
        logMessage { "onResume" }
        playControl.onResume()
        refreshIfNeeded()
        VipEventReporter.reset()
        NightRestPlugin.resume()
        binding.videoDownloadListView.refresh()

        // Restarts the analytics timing each time the page returns; the reports in onPause and
        // onDestroy send the collected albums.
        VideoAlbumAnalytics.getInstance().markStartTime()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        logMessage { "dispatchTouchEvent" }
        // Every touch restarts the idle countdown before normal dispatch, so the countdown always
        // runs from the last touch.
        idleTimer.start()
        return super.dispatchTouchEvent(ev)
    }


    override fun finish() {
        super.finish()
        // The exit report runs after super.finish, once for each finish call.
        reportPageExit()
    }

    override fun onDestroy() {
        // releaseResources saves the last play position and the album order through ThreadManager,
        // while the rest of teardown continues here.
        ThreadManager.run {
            releaseResources()
        }
        unregisterAccountListener()
        // Stops the night-rest subscription so the event cannot call pausePlayback on a released
        // player.
        restSubscription?.unsubscribe()
        idleTimer.destroy()
        playControl.onDestroy()
        VideoAlbumLog.reset()
        VideoAlbumDownloader.cancelAllListeners()
        super.onDestroy()
        // Sent after super.onDestroy, then the static title provider is cleared.
        VideoAlbumAnalytics.getInstance().reportAllAlbums()
        VipEventReporter.logMsgProvider = null
    }

    /**
     * 注销用户账号监听
     */
    private fun unregisterAccountListener() {
        // The field is cleared after unregistering, so a second call does nothing.
        accountListener?.apply {
            AccountManager.unregister(this)
            accountListener = null
        }
    }

    /**
     * 页面关闭上报
     */
    private fun reportPageExit() {
        AdEventTracker.reportExit(toString())
    }

    private var accountListener: AccountListener? = null

    /**
     * 用户点击返回按钮
     */
    private fun onBackButtonClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        VipEventReporter.reportPageView("返回按钮")
        finish()
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        // Clears the video cache, then stores the last played video and the recommendation order
        // for the next visit.
        VideoCacheManager.clearCache()
        albumRepository.saveLastPlayInfo()
        binding.albumListLL.saveAlbumOrder()
    }

    /**
     * 清理缓存
     */
    private fun stopLogging() {
        VideoCacheManager.clearCache()
    }

    private fun logMessage(msgFunc: () -> String) {
        // The lambda is passed on as is, so building the message string is left to
        // VideoAlbumLog.logLazy.
        VideoAlbumLog.logLazy { msgFunc() }
    }

    companion object {

        /**
         * launch writes these keys and initData reads them back.
         */
        private const val ALBUM_ID_KEY = "KEY_ALBUM_ID"
        private const val MODULE_ID_KEY = "KEY_MODULE_ID"
        private const val ALBUM_NAME_KEY = "KEY_ALBUM_NAME"
        private const val PRICE_TYPE_KEY = "KEY_PRICE_TYPE"

        /**
         * 启动视频专辑页面
         *
         * @param activity 当前的 Activity 实例，用于启动新的 Activity
         * @param data LaunchData 对象，包含专辑的相关信息
         */
        @JvmStatic
        fun launch(activity: Activity, data: LaunchData) {
            // 防抖处理，避免短时间内重复启动
            val currentTime = System.currentTimeMillis()
            // Launches closer than 500 ms to the last accepted one are dropped; abs also drops
            // them if the clock went backwards.
            if (abs(currentTime - App.getInstance().lastLaunchTime) < 500) {
                return
            }
            // Only accepted launches update the timestamp. Example: last at 10,000, a call at
            // 10,300 is dropped, and one at 10,600 goes through because the stored time is still
            // 10,000.
            App.getInstance().lastLaunchTime = currentTime
            App.getInstance().isLaunching = true
            // 创建 Intent 并设置启动参数
            val intent = Intent(activity, VideoAlbumActivity::class.java).apply {
                // 添加参数
                putExtra(ALBUM_ID_KEY, data.albumId)
                putExtra(MODULE_ID_KEY, data.moduleId)
                putExtra(ALBUM_NAME_KEY, data.albumName)
                putExtra(PRICE_TYPE_KEY, data.priceType)
                // 设置启动标志
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // 启动 Activity
            activity.startActivity(intent)
        }


    }


    /**
     * 启动视频专辑页面所需的数据类
     *
     * @property albumId 视频专辑的唯一标识符
     * @property moduleId 视频专辑所属模块的唯一标识符
     * @property albumName 视频专辑的名称
     * @property priceType 视频专辑的收费类型，默认为 1
     */
    class LaunchData {
        /**
         * Read only by launch, which copies each field into the intent extras.
         */
        var albumId: String? = null
        var moduleId: String? = null
        var albumName: String? = null
        /**
         * The default of 1 matches the fallback initData uses when the extra is missing.
         */
        var priceType: Int? = 1
    }
}
