/*
 * Runs a live-TV screen that loads categories and channels from a server, plays the chosen stream
 * through PlaybackManager and drives all on-screen chrome: the channel guide, the on-screen info
 * card, the loader, the dial pad and several dialogs. Data flows from loadChannels into
 * allChannels, then through filterChannels into filteredChannels, which both the guide list and
 * every index-based action (zapping, dialing, Enter on a row) read. Playback failures walk a
 * channel's backup streams through currentStreamIndex, then start a ten-second offline countdown
 * that retries once and finally zaps to the next channel. All timers are Runnables posted on one
 * main-thread Handler and kept in fields so they can be cancelled by reference. onCreate must set
 * up the player and adapters before loadData, because loading ends by filtering into
 * channelAdapter and tuning a channel.
 */
package com.obmerel.iptv

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obmerel.iptv.databinding.ActivityMainBinding
import com.obmerel.iptv.model.AppVersionResponse
import com.obmerel.iptv.model.Category
import com.obmerel.iptv.model.Channel
import com.obmerel.iptv.network.NetworkModule.INSTANCE as NetworkModule
import com.obmerel.iptv.player.PlaybackManager
import com.obmerel.iptv.ui.CategoryAdapter
import com.obmerel.iptv.ui.ChannelAdapter
import com.obmerel.iptv.util.DeviceUtil.INSTANCE as DeviceUtil
import com.obmerel.iptv.util.Preferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The annotation opts the whole class in to Media3 APIs marked unstable.
 */
@UnstableApi
class MainActivity : AppCompatActivity() {

    /**
     * Internal rather than private so the loadChannels extension at the bottom of the file can
     * reach the views and settings.
     */
    internal lateinit var binding: ActivityMainBinding
    internal lateinit var preferences: Preferences
    /**
     * Created once in setupPlayer; every call goes through ?. so a missing player turns playback
     * calls into no-ops.
     */
    private var playbackManager: PlaybackManager? = null
    private lateinit var channelAdapter: ChannelAdapter
    /**
     * Starts as an empty adapter from setupRecyclerViews and is replaced by loadChannels once
     * categories arrive.
     */
    lateinit var categoryAdapter: CategoryAdapter
    
    /**
     * Already filtered by LAN reachability and sorted by id when loadChannels stores it.
     */
    var allChannels: List<Channel> = emptyList()
    /**
     * What the guide shows, sorted by sortOrder; zapChannel, commitDialTune and the Enter key all
     * index into this list, so positions here must match the adapter.
     */
    private var filteredChannels: List<Channel> = emptyList()
    var categories: List<Category> = emptyList()
    /**
     * Null means no category filter, so filterChannels shows every loaded channel.
     */
    var selectedCategory: Category? = null

    /**
     * Every timer below posts to this main-looper handler, so their bodies touch views on the UI
     * thread; each Runnable is kept in a field because removeCallbacks needs the same instance.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dialRunnable: Runnable? = null
    private var chNumberRunnable: Runnable? = null
    private var jumpRunnable: Runnable? = null
    private var osdRunnable: Runnable? = null
    private var autoHideGuideRunnable: Runnable? = null
    private var offlineRetryRunnable: Runnable? = null
    /**
     * Seconds left before the offline screen zaps to the next channel; cancelOfflineAutoSwitch
     * resets it to 10.
     */
    private var offlineRetryCountdown = 10
    
    /**
     * Non-null while the exit dialog is shown, which stops a second back press from stacking
     * another dialog.
     */
    private var exitDialog: AlertDialog? = null
    private var currentChannel: Channel? = null
    /**
     * Digits typed on the dial pad, at most three; cleared whenever the pad opens or closes.
     */
    private var dialDigits = ""
    private var jumpDigits = ""
    /**
     * Index into getAvailableStreamUrls for the current channel; handlePlaybackError moves it
     * forward to try backups.
     */
    private var currentStreamIndex = 0
    /**
     * Non-null only while the loader ripple runs, which lets startLoaderRippleAnimation refuse to
     * start a second set.
     */
    private var rippleAnimSet: AnimatorSet? = null
    /**
     * Set by loadChannels when an update is required; from then on any back press quits the app.
     */
    var isForceUpdateActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while video plays, since remote-control use may send no touch input
        // for long periods.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before loadData, as playChannel and the URL builders read server and
        // last-channel settings from it.
        preferences = Preferences(this)

        if (!isTvMode()) {
            // On phones, follow the sensor in every orientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            // For TV, strictly lock to landscape
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // TV layouts have no rotate option, so the fullscreen button is hidden from the start.
            binding.btnFullscreen.visibility = View.GONE
        }

        // Order matters: loadData ends by calling filterChannels and playChannel, which need the
        // player and channelAdapter these calls create.
        setupPlayer()
        setupRecyclerViews()
        setupClock()
        setupListeners()
        setupBackNavigation()

        // Lays out for the current orientation before any data arrives; later rotations reach the
        // same method through onConfigurationChanged.
        applyOrientationLayout(resources.configuration.orientation)

        // Started last so all views, listeners and adapters are ready when the loaded data is
        // applied.
        loadData()
    }

    /**
     * Three checks in turn: the UI mode reported by UiModeManager, TV-related system features, and
     * finally the absence of a touchscreen. A phone with a touchscreen and normal UI mode falls
     * through to false. It is re-evaluated on every call rather than cached.
     */
    private fun isTvMode(): Boolean {
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true
        }
        val pm = packageManager
        if (pm.hasSystemFeature("android.software.leanback") || pm.hasSystemFeature("android.hardware.type.television") || pm.hasSystemFeature("android.software.leanback")) {
            return true
        }
        // Without a touchscreen, treat the device as a TV box
        return !pm.hasSystemFeature("android.hardware.touchscreen")
    }

    /**
     * In portrait the guide is the lower pane of the split layout, so it is forced visible and its
     * auto-hide timer cancelled; in landscape it goes back to overlaying the player and is hidden
     * 5 s later.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            cancelGuideAutoHide()
            binding.guideSidebar.visibility = View.VISIBLE
        } else {
            scheduleGuideAutoHide()
        }
        applyOrientationLayout(newConfig.orientation)
    }

    /**
     * Only a phone in portrait gets the split layout; landscape phones and TVs in either
     * orientation share the overlay branch. Both branches mutate the existing LayoutParams and
     * must clear every constraint the other branch set, because the same objects carry over
     * between calls.
     */
    private fun applyOrientationLayout(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val playerLp = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
        val guideLp = binding.guideSidebar.layoutParams as ConstraintLayout.LayoutParams

        // Also closes the dial pad, which has no place in the portrait split layout.
        if (!isLandscape && !isTvMode()) {
            hideDialPad()
            binding.guideSidebar.visibility = View.VISIBLE
            // Portrait phone layout: 16:9 player on top, channel guide below it
            playerLp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Height 0 lets ConstraintLayout derive the height from the 16:9 ratio; a 1080 px wide
            // screen gives a player about 607 px tall.
            playerLp.height = 0
            playerLp.dimensionRatio = "16:9"
            playerLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            playerLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            playerLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Left unset so the ratio, not the parent's bottom edge, decides the player height.
            playerLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

            guideLp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Height 0 between the player's bottom and the parent's bottom makes the guide fill
            // whatever space the player leaves.
            guideLp.height = 0
            guideLp.topToTop = ConstraintLayout.LayoutParams.UNSET
            guideLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            guideLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            guideLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            guideLp.topToBottom = binding.playerView.id

            binding.btnCloseGuide.visibility = View.GONE
            binding.sidebarFooter.visibility = View.GONE
            binding.btnFullscreen.visibility = View.VISIBLE

            // 🛠️ Compact the OSD dashboard for the portrait split layout
            val density = resources.displayMetrics.density
            binding.cardOsd.radius = 10f * density
            val marginParams = binding.cardOsd.layoutParams as ConstraintLayout.LayoutParams
            marginParams.setMargins(
                (10f * density).toInt(),
                0,
                (10f * density).toInt(),
                (8f * density).toInt()
            )
            binding.cardOsd.layoutParams = marginParams

            binding.osdContentLayout.setPadding(
                (8f * density).toInt(),
                (6f * density).toInt(),
                (8f * density).toInt(),
                (6f * density).toInt()
            )

            val logoParams = binding.ivOsdLogo.layoutParams
            logoParams.width = (32f * density).toInt()
            logoParams.height = (32f * density).toInt()
            binding.ivOsdLogo.layoutParams = logoParams

            binding.tvOsdTitle.textSize = 13f
            binding.tvOsdCategory.textSize = 9.5f
            binding.tvOsdBadgeLive.textSize = 9.5f
            binding.tvOsdBadgeBrand.textSize = 9.5f
            binding.tvOsdClock.textSize = 11f
            // The date line is dropped so the compact card fits under the smaller player.
            binding.tvOsdDate.visibility = View.GONE

            // 🛠️ Compact the floating channel number in portrait
            val jumpParams = binding.tvJumpDigits.layoutParams as ConstraintLayout.LayoutParams
            jumpParams.setMargins(
                0,
                (10f * density).toInt(),
                (16f * density).toInt(),
                0
            )
            binding.tvJumpDigits.layoutParams = jumpParams
            binding.tvJumpDigits.textSize = 13f
            binding.tvJumpDigits.setPadding(
                (8f * density).toInt(),
                (2f * density).toInt(),
                (8f * density).toInt(),
                (2f * density).toInt()
            )

            // 🛠️ Show the system bars again
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        } else {
            // The player fills the whole screen and the guide overlays it on the left rather than
            // sharing space.
            playerLp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            playerLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            playerLp.dimensionRatio = null
            playerLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            playerLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            playerLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            playerLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            // A fixed 340 dp wide sidebar; at density 2.75 that is 935 px.
            guideLp.width = (340 * resources.displayMetrics.density).toInt()
            guideLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            guideLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            guideLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            guideLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            // Both must be unset, otherwise the portrait end and top-to-player constraints would
            // still stretch or push the guide.
            guideLp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            guideLp.topToBottom = ConstraintLayout.LayoutParams.UNSET

            binding.btnCloseGuide.visibility = if (!isTvMode()) View.VISIBLE else View.GONE
            binding.sidebarFooter.visibility = if (isTvMode()) View.VISIBLE else View.GONE
            // Depends on the guide's visibility at call time, so hideGuide hides the guide first
            // and then calls this method to keep the button hidden.
            binding.btnFullscreen.visibility = if (!isTvMode() && binding.guideSidebar.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // 🛠️ Full-size OSD dashboard for landscape and TV
            val density = resources.displayMetrics.density
            binding.cardOsd.radius = 18f * density
            val marginParams = binding.cardOsd.layoutParams as ConstraintLayout.LayoutParams
            marginParams.setMargins(
                (24f * density).toInt(),
                0,
                (24f * density).toInt(),
                (16f * density).toInt()
            )
            binding.cardOsd.layoutParams = marginParams

            binding.osdContentLayout.setPadding(
                (14f * density).toInt(),
                (14f * density).toInt(),
                (14f * density).toInt(),
                (14f * density).toInt()
            )

            // Restores the full-size 52 dp logo that the portrait branch shrank to 32 dp.
            val logoParamsPortrait = binding.ivOsdLogo.layoutParams
            logoParamsPortrait.width = (52f * density).toInt()
            logoParamsPortrait.height = (52f * density).toInt()
            binding.ivOsdLogo.layoutParams = logoParamsPortrait

            binding.tvOsdTitle.textSize = 18f
            binding.tvOsdCategory.textSize = 11f
            binding.tvOsdBadgeLive.textSize = 11f
            binding.tvOsdBadgeBrand.textSize = 11f
            binding.tvOsdClock.textSize = 15f
            binding.tvOsdDate.visibility = View.VISIBLE

            // 🛠️ Full-size floating channel number
            val jumpParamsPortrait = binding.tvJumpDigits.layoutParams as ConstraintLayout.LayoutParams
            jumpParamsPortrait.setMargins(
                0,
                (28f * density).toInt(),
                (36f * density).toInt(),
                0
            )
            binding.tvJumpDigits.layoutParams = jumpParamsPortrait
            binding.tvJumpDigits.textSize = 32f
            binding.tvJumpDigits.setPadding(
                (24f * density).toInt(),
                (10f * density).toInt(),
                (24f * density).toInt(),
                (10f * density).toInt()
            )

            // 🛠️ Immersive sticky fullscreen on phones
            if (!isTvMode()) {
                // Immersive sticky fullscreen is applied only on phones; TVs keep their default
                // system UI.
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or 
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or 
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or 
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or 
                        View.SYSTEM_UI_FLAG_FULLSCREEN or 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        
        // Assigning the LayoutParams back requests a new layout, so the changes above take effect.
        binding.playerView.layoutParams = playerLp
        binding.guideSidebar.layoutParams = guideLp
    }

    /**
     * Ticks every second by reposting itself; hh with a gives a 12-hour clock with an AM/PM
     * marker.
     */
    private fun setupClock() {
        val timeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())

        val clockRunnable = object : Runnable {
            override fun run() {
                val now = Date()
                binding.tvOsdClock.text = timeFormat.format(now)
                binding.tvOsdDate.text = dateFormat.format(now)
                // Reposting from inside run keeps the clock going for as long as the handler runs.
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(clockRunnable)
    }

    /**
     * Cancels any pending auto-commit before clearing digits, so a half-typed number is never
     * tuned after the pad closes.
     */
    private fun hideDialPad() {
        dialRunnable?.let { handler.removeCallbacks(it) }
        dialDigits = ""
        if (binding.dialPadSidebar.visibility == View.VISIBLE) {
            binding.dialPadSidebar.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    binding.dialPadSidebar.visibility = View.GONE
                    // Alpha is restored to 1 after hiding so the next show starts from a visible
                    // state; showDialPad sets its own fade-in start.
                    binding.dialPadSidebar.alpha = 1f
                }
                .start()
        }
        if (binding.dialNumberBadge.visibility == View.VISIBLE) {
            binding.dialNumberBadge.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    binding.dialNumberBadge.visibility = View.GONE
                    binding.dialNumberBadge.alpha = 1f
                }
                .start()
        }
    }

    /**
     * Landscape or TV hides the overlay guide and re-applies the layout, which also settles the
     * fullscreen button; a portrait phone cannot hide the guide pane, so it is kept visible
     * instead.
     */
    private fun hideGuide() {
        cancelGuideAutoHide()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) {
            binding.guideSidebar.visibility = View.GONE
            binding.btnFullscreen.visibility = View.GONE
            applyOrientationLayout(resources.configuration.orientation)
        } else {
            binding.guideSidebar.visibility = View.VISIBLE
            binding.btnFullscreen.visibility = View.VISIBLE
        }
    }

    /**
     * Callable from any thread; runOnUiThread runs the block at once on the main thread or posts
     * it there otherwise.
     */
    fun hideLoader() {
        runOnUiThread {
            hideLoaderOverlay()
        }
    }

    private fun hideLoaderOverlay() {
        binding.loaderLayout.visibility = View.GONE
        stopLoaderRippleAnimation()
    }

    /**
     * Wraps the downloaded file in a content URI and hands it to the package installer; any
     * failure, including getUriForFile throwing when no provider with the packageName plus
     * ".provider" authority covers the file, falls back to opening apkUrl.
     */
    internal fun installApk(file: File, apkUrl: String) {
        try {
            val apkUri: Uri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                file
            )
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The installer needs this grant to read the content URI, which it cannot open on
                // its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(installIntent)
        } catch (e: Exception) {
            // Fall back to opening the download link
            try {
                // Second attempt with the raw download URL in whatever app handles it; if that
                // fails too, nothing happens.
                val browserIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(apkUrl))
                startActivity(browserIntent)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Scales a dialog button to 1.08 and raises its elevation while it has focus, which is how
     * D-pad users see the current choice.
     */
    private fun onDialogButtonFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(120).start()
            view.elevation = 8f
        } else {
            view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
            view.elevation = 0f
        }
    }

    /**
     * Hover enter moves focus to the button, so pointer and D-pad share one highlight; hover exit
     * only shrinks a button that no longer has focus, and only hover enter is reported as
     * consumed.
     */
    private fun onDialogButtonHover(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_HOVER_ENTER -> {
                view.requestFocus()
                view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(120).start()
                return true
            }
            MotionEvent.ACTION_HOVER_EXIT -> {
                if (!view.hasFocus()) {
                    view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
                }
                return false
            }
        }
        return false
    }

    /**
     * Shows the loader first, then runs loadChannels in lifecycleScope, so loading is cancelled
     * along with the activity.
     */
    private fun loadData() {
        showLoader(getString(R.string.loading_channels))
        lifecycleScope.launch {
            loadChannels()
        }
    }

    /**
     * With no category all channels are sorted by sortOrder; otherwise only matching categoryId
     * values are kept, e.g. sortOrder values 3, 1, 2 become 1, 2, 3. The adapter receives the same
     * list that index-based navigation reads.
     */
    fun filterChannels() {
        filteredChannels = if (selectedCategory == null) {
            allChannels.sortedBy { it.sortOrder }
        } else {
            allChannels.filter { it.categoryId == selectedCategory?.id }.sortedBy { it.sortOrder }
        }
        channelAdapter.submitList(filteredChannels)
    }

    /**
     * Central tune entry point: records the channel and stream index, saves the channel as last
     * played, highlights it in the guide, clears any offline countdown and error, updates the
     * loader and info card, then starts the stream.
     */
    internal fun playChannel(channel: Channel, streamIndex: Int = 0) {
        currentChannel = channel
        currentStreamIndex = streamIndex
        preferences.lastChannelId = channel.id
        channelAdapter.setSelectedChannelId(channel.id)

        // Cancelling here is why the offline countdown must reinstall itself after its own retry
        // at 5 s.
        cancelOfflineAutoSwitch()
        binding.errorLayout.visibility = View.GONE

        val streamUrls = getAvailableStreamUrls(channel)
        // An index past the list end falls back to the first stream instead of failing.
        val activeStream = streamUrls.getOrNull(currentStreamIndex) ?: streamUrls.firstOrNull()

        // A server name is shown only when there is a choice of servers, e.g. two streams at index
        // 1 give "Name (second server name)".
        val serverLabel = if (streamUrls.size > 1 && activeStream != null) " (${activeStream.first})" else ""
        showLoader(getString(R.string.tuning_channel, "${channel.name}$serverLabel"))
        binding.ivLoaderLogo.setImageResource(R.drawable.ic_star_tv)
        showOsd(channel)
        showTopRightChannelNumber(channel.displayChannelNumber)
        
        // getAvailableStreamUrls always returns at least one entry, so activeStream is normally
        // set and its URL is used.
        val streamUrl = activeStream?.second ?: channel.streamUrl ?: "${preferences.serverUrl}/live/${channel.id}.m3u8"
        playbackManager?.playStream(streamUrl)
        // In landscape or TV the guide closes 5 s after tuning; in portrait scheduling does
        // nothing.
        scheduleGuideAutoHide()
    }

    /**
     * Covers back navigation that arrives through the dispatcher, such as gestures; key presses
     * are intercepted earlier in dispatchKeyEvent.
     */
    private fun setupBackNavigation() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleAppBack()
            }
        })
    }

    /**
     * Back closes one layer at a time, in priority order: pending forced update exits at once,
     * then an open dial pad closes, then an overlay guide closes, and only then the exit dialog
     * appears. In portrait the guide pane is never closed by back.
     */
    private fun handleAppBack() {
        // Exit the app while a forced update is pending
        if (isForceUpdateActive) {
            finishAffinity()
            return
        }

        // Close dial pad sidebar first
        if (binding.dialPadSidebar.visibility == View.VISIBLE) {
            hideDialPad()
            return
        }
        
        // Then landscape guide/TV guide sidebar if open
        if ((resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) && binding.guideSidebar.visibility == View.VISIBLE) {
            hideGuide()
            return
        }
        showExitConfirmDialog()
    }

    /**
     * Stops the countdown and resets it to 10 so the next offline episode starts a full ten
     * seconds.
     */
    private fun cancelOfflineAutoSwitch() {
        offlineRetryRunnable?.let { handler.removeCallbacks(it) }
        offlineRetryRunnable = null
        offlineRetryCountdown = 10
    }

    /**
     * Text depends on how many servers the channel has; with 3 servers and 7 s left it reads "All
     * 3 servers are offline. Retrying in 7s…", and the retry button shows the same count.
     */
    private fun updateOfflineErrorDisplay() {
        val streamUrls = currentChannel?.let { getAvailableStreamUrls(it) } ?: emptyList()
        val statusMsg = if (streamUrls.size > 1) {
            "All ${streamUrls.size} servers are offline. Retrying in ${offlineRetryCountdown}s, then auto-switching to next channel…"
        } else {
            "This channel is offline. Retrying in ${offlineRetryCountdown}s, then auto-switching to next channel…"
        }
        binding.tvErrorMsg.text = getString(R.string.stream_error)
        binding.tvErrorDesc.text = statusMsg
        binding.btnRetry.text = "Retry Now (${offlineRetryCountdown}s)"
    }

    /**
     * Starts a ten-second countdown: each second it decrements and refreshes the text, at 5 it
     * retunes the channel from its first stream, and at 0 it zaps to the next channel. A non-null
     * offlineRetryRunnable means the countdown is already running, so a failed retry only re-shows
     * the error.
     */
    private fun handleChannelOffline() {
        if (offlineRetryRunnable != null) {
            // The retry at 5 s failed as well: the countdown goes on towards the next channel
            hideLoader()
            binding.errorLayout.visibility = View.VISIBLE
            return
        }
        // Clears any stale timer before starting a fresh one, so two countdowns never run
        // together.
        cancelOfflineAutoSwitch()
        cancelGuideAutoHide()
        hideLoader()
        binding.errorLayout.visibility = View.VISIBLE
        offlineRetryCountdown = 10
        updateOfflineErrorDisplay()

        val countdownRunnable = object : Runnable {
            override fun run() {
                // Each tick removes one second; e.g. 10 becomes 9 after the first second.
                offlineRetryCountdown--
                if (offlineRetryCountdown <= 0) {
                    cancelOfflineAutoSwitch()
                    binding.errorLayout.visibility = View.GONE
                    // Zapping down wraps from the last channel to the first, so an offline last
                    // channel moves to the top of the list.
                    zapChannel(goUp = false)
                } else {
                    updateOfflineErrorDisplay()
                    // Retry the channel once at the 5-second mark
                    if (offlineRetryCountdown == 5) {
                        val ch = currentChannel
                        if (ch != null) {
                            // Restarting at stream 0 gives every backup server another chance
                            // through handlePlaybackError before the countdown ends.
                            playChannel(ch, streamIndex = 0)
                            // Tuning cancels the countdown; it keeps running until the retry plays
                            offlineRetryCountdown = 5
                            offlineRetryRunnable = this
                        } else {
                            playbackManager?.retry()
                        }
                    }
                    // Reposting the same instance keeps removeCallbacks working with the reference
                    // stored in offlineRetryRunnable.
                    handler.postDelayed(this, 1000)
                }
            }
        }
        offlineRetryRunnable = countdownRunnable
        // The first tick lands one second after the error appears.
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * Called for each playback error: with no channel it goes straight to the offline countdown;
     * otherwise it advances to the next backup server, and only when the last one has failed does
     * the countdown start. With three servers, failures move the index 0 → 1 → 2, then the third
     * failure goes offline.
     */
    private fun handlePlaybackError() {
        val channel = currentChannel ?: run {
            handleChannelOffline()
            return
        }
        val streamUrls = getAvailableStreamUrls(channel)
        if (streamUrls.size > 1 && currentStreamIndex < streamUrls.size - 1) {
            currentStreamIndex++
            val nextStream = streamUrls[currentStreamIndex]
            Log.w("StarTV", "Stream failed for ${channel.name}, switching to backup link: ${nextStream.first}")
            runOnUiThread {
                // currentStreamIndex is already advanced, so the info card shown during the switch
                // names the new server.
                switchToBackupStream(nextStream, channel)
            }
        } else {
            handleChannelOffline()
        }
    }

    // Pairs of server name and stream URL
    private fun getAvailableStreamUrls(channel: Channel): List<Pair<String, String>> {
        // Trimming trailing slashes lets a relative path such as "/live/5.m3u8" join the base with
        // exactly one slash.
        val baseUrl = preferences.serverUrl.trimEnd('/')
        val list = mutableListOf<Pair<String, String>>()
        
        channel.streams?.let { serverStreams ->
            if (serverStreams.isNotEmpty()) {
                // Blank URLs are skipped, relative ones are prefixed with the base URL, and
                // unnamed servers get "Server N" from their position in the original list, so
                // skipped entries leave gaps (a blank first entry makes the second "Server 2").
                serverStreams.forEachIndexed { index, serverStream ->
                    val rawUrl = serverStream.streamUrl?.trim()
                    if (!rawUrl.isNullOrBlank()) {
                        val fullUrl = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl else "$baseUrl$rawUrl"
                        val name = serverStream.name?.takeIf { it.isNotBlank() } ?: "Server ${index + 1}"
                        list.add(Pair(name, fullUrl))
                    }
                }
            }
        }
        
        // When no server entry is usable, the channel's own URL, or a URL built from the base and
        // channel id, becomes the single "Server 1", so callers never get an empty list.
        if (list.isEmpty()) {
            val fallbackUrl = channel.streamUrl?.trim() ?: "$baseUrl/live/${channel.id}.m3u8"
            val finalFallbackUrl = if (fallbackUrl.startsWith("http://") || fallbackUrl.startsWith("https://")) fallbackUrl else "$baseUrl$fallbackUrl"
            list.add(Pair("Server 1", finalFallbackUrl))
        }
        
        return list
    }

    /**
     * Shows the loader with the backup server's name, hides the error screen and announces the
     * switch with a toast before starting the backup URL.
     */
    private fun switchToBackupStream(streamInfo: Pair<String, String>, channel: Channel) {
        val name = streamInfo.first
        showLoader("Server offline, connecting to $name…")
        binding.errorLayout.visibility = View.GONE
        showOsd(channel)
        Toast.makeText(this, "${channel.name}: Trying backup link ($name)…", Toast.LENGTH_SHORT).show()
        playbackManager?.playStream(streamInfo.second)
    }

    /**
     * Reads device details once, then pings the server every 60 s on the IO dispatcher for as long
     * as lifecycleScope is alive. Errors from a ping are swallowed, while delay sits outside the
     * try so cancellation still ends the loop.
     */
    internal fun startDeviceHeartbeat() {
        lifecycleScope.launch(Dispatchers.IO) {
            val deviceId = preferences.deviceId
            val deviceType = DeviceUtil.getDeviceType(this@MainActivity)
            val deviceModel = DeviceUtil.getDeviceModel()
            val deviceBrand = DeviceUtil.getDeviceBrand()
            val androidVersion = DeviceUtil.getAndroidVersion()
            val versionCode = getAppVersionCode()
            val versionName = getAppVersionName()
            
            while (isActive) {
                try {
                    // The API is looked up again on each pass, so a changed server URL is used
                    // from the next ping.
                    val api = NetworkModule.getApi(preferences.serverUrl)
                    api.sendDevicePing(
                        deviceId,
                        deviceType,
                        deviceModel,
                        deviceBrand,
                        androidVersion,
                        versionName,
                        versionCode
                    )
                } catch (_: Exception) {
                    // silently ignore
                }
                delay(60_000)
            }
        }
    }

    /**
     * Uses the PackageInfoFlags overload on Android 13 and above and longVersionCode from Android
     * 9; toInt keeps only the low 32 bits. Any failure reports 1.
     */
    internal fun getAppVersionCode(): Int {
        return try {
            val pInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode
            }
        } catch (_: Exception) {
            1
        }
    }

    /**
     * Falls back to a fixed version name when the package lookup fails or reports no name.
     */
    internal fun getAppVersionName(): String {
        return try {
            val pInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            pInfo.versionName ?: "1.4.1"
        } catch (e: Exception) {
            "1.4.1"
        }
    }

    /**
     * Builds a blocking update dialog: not cancelable and not dismissed by touching outside, so
     * only its buttons close it. Exit quits the whole task; Update shows progress, disables both
     * buttons and starts the download on the IO dispatcher, passing a lambda that opens the APK
     * URL in a viewer and re-enables the buttons 2 s later.
     */
    internal fun showForceUpdateDialog(appVersion: AppVersionResponse) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null)
        val mDialog: Dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()
            
        mDialog.setCanceledOnTouchOutside(false)
        
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvUpdateTitle)
        val tvVersion = dialogView.findViewById<TextView>(R.id.tvUpdateVersion)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvUpdateMessage)
        val layoutDownloadProgress = dialogView.findViewById<View>(R.id.layoutDownloadProgress)
        val progressBarDownload = dialogView.findViewById<ProgressBar>(R.id.progressBarDownload)
        val tvDownloadStatus = dialogView.findViewById<TextView>(R.id.tvDownloadStatus)
        val btnUpdateExit = dialogView.findViewById<View>(R.id.btnUpdateExit)
        val btnUpdateConfirm = dialogView.findViewById<View>(R.id.btnUpdateConfirm)

        btnUpdateExit?.let { setupDialogButtonInteraction(it) }
        btnUpdateConfirm?.let { setupDialogButtonInteraction(it) }
        
        // Each server text replaces the layout's default only when it is non-blank.
        if (!appVersion.title.isNullOrBlank()) {
            tvTitle?.text = appVersion.title
        }
        if (!appVersion.latestVersionName.isNullOrBlank()) {
            tvVersion?.text = "Latest Version: v${appVersion.latestVersionName}"
        }
        if (!appVersion.message.isNullOrBlank()) {
            tvMessage?.text = appVersion.message
        }

        btnUpdateExit?.setOnClickListener {
            mDialog.dismiss()
            finishAffinity()
        }
        
        btnUpdateConfirm?.setOnClickListener {
            layoutDownloadProgress?.visibility = View.VISIBLE
            btnUpdateConfirm.isEnabled = false
            btnUpdateExit?.isEnabled = false
            
            lifecycleScope.launch(Dispatchers.IO) { downloadUpdate(
                appVersion.apkUrl,
                progressBarDownload,
                tvDownloadStatus
            ) {
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(appVersion.apkUrl))
                    startActivity(browserIntent)
                } catch (_: Exception) {}

                // After the 2 s delay the progress area hides and both buttons work again, so the
                // user can retry or exit.
                handler.postDelayed({
                    layoutDownloadProgress?.visibility = View.GONE
                    btnUpdateConfirm.isEnabled = true
                    btnUpdateExit?.isEnabled = true
                }, 2000)
            } }
        }
        
        mDialog.show()
        // Focus is requested after show so remote users start on the Update button.
        btnUpdateConfirm?.post {
            btnUpdateConfirm.requestFocus()
        }
    }

    /**
     * Streams the APK into a fixed cache file, overwriting any earlier download, then installs it
     * on the main thread; a non-200 response or any I/O error calls onFailed on the main thread
     * instead.
     */
    private fun downloadAndInstallApk(
        apkUrl: String,
        progressBar: ProgressBar?,
        statusText: TextView?,
        onFailed: () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apkFile = File(cacheDir, "update.apk")
                val connection = URL(apkUrl).openConnection() as HttpURLConnection
                try {
                    connection.connect()
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        throw IllegalStateException("HTTP ${connection.responseCode}")
                    }
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // then skips all progress updates.
                    val total = connection.contentLength
                    connection.inputStream.use { input ->
                        apkFile.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            // A Long count keeps downloaded * 100 from overflowing; with Int it
                            // would overflow past about 21 MB.
                            var downloaded = 0L
                            var lastPercent = -1
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                                downloaded += read
                                if (total > 0) {
                                    // Progress is posted only when the whole percent changes, so a
                                    // 50,000,000-byte file reaches 1% after 500,000 bytes and
                                    // causes at most 101 main-thread updates.
                                    val percent = (downloaded * 100 / total).toInt()
                                    if (percent != lastPercent) {
                                        lastPercent = percent
                                        withContext(Dispatchers.Main) {
                                            progressBar?.progress = percent
                                            statusText?.text = "Downloading… $percent%"
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // Runs whether the copy succeeded or threw, so the connection is always
                    // released.
                    connection.disconnect()
                }
                withContext(Dispatchers.Main) {
                    installApk(apkFile, apkUrl)
                }
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    onFailed()
                }
            }
        }
    }

    /**
     * Cancels first so at most one hide is pending; then, only in landscape or TV, hides the guide
     * after 5000 ms.
     */
    internal fun scheduleGuideAutoHide() {
        cancelGuideAutoHide()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) {
            autoHideGuideRunnable = Runnable { autoHideGuideIfLandscape() }
            handler.postDelayed(autoHideGuideRunnable!!, 5000)
        }
    }

    private fun cancelGuideAutoHide() {
        autoHideGuideRunnable?.let { handler.removeCallbacks(it) }
        autoHideGuideRunnable = null
    }

    /**
     * Rechecks the orientation when the timer fires, since the screen may have turned to portrait
     * during the 5 s wait.
     */
    private fun autoHideGuideIfLandscape() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) {
            hideGuide()
        }
    }

    /**
     * Returns early while the activity is closing or the dialog is already shown, so repeated back
     * presses open only one dialog.
     */
    private fun showExitConfirmDialog() {
        if (isFinishing || isDestroyed) return
        if (exitDialog?.isShowing == true) return

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null)

        val mDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val btnCancel = dialogView.findViewById<View>(R.id.btnCancelExit)
        val btnConfirm = dialogView.findViewById<View>(R.id.btnConfirmExit)

        btnCancel?.let { setupDialogButtonInteraction(it) }
        btnConfirm?.let { setupDialogButtonInteraction(it) }

        btnCancel?.setOnClickListener { mDialog.dismiss() }
        btnConfirm?.setOnClickListener {
            mDialog.dismiss()
            finishAffinity()
        }

        // Remote keys: BACK dismisses, LEFT focuses Cancel and RIGHT focuses Exit, matching the
        // on-screen button order.
        mDialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        mDialog.dismiss()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        btnCancel?.requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        btnConfirm?.requestFocus()
                        true
                    }
                    else -> false
                }
            } else false
        }
        // Clearing the field on every dismissal lets the next back press open a new dialog.
        mDialog.setOnDismissListener {
            exitDialog = null
        }

        exitDialog = mDialog
        mDialog.show()
        
        // The width is the smaller of 360 dp and 88% of the screen; at density 2 on a 720 px wide
        // screen that is min(720, 633) = 633 px.
        val metrics = resources.displayMetrics
        val targetWidth = (360 * metrics.density).toInt()
        val maxWidth = (metrics.widthPixels * 0.88).toInt()
        val finalWidth = if (targetWidth > maxWidth) maxWidth else targetWidth

        // Sized after show() so the dialog keeps this width instead of its default layout.
        mDialog.window?.setLayout(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Cancel gets initial focus so an accidental OK press does not quit.
        btnCancel?.post { focusExitButton(btnCancel) }
    }

    /**
     * The first callback reports the loading state; when it turns false, the loader hides and the
     * offline countdown is cancelled, which is how a successful retry stops the pending zap. The
     * second callback ignores the message and routes every error into handlePlaybackError.
     */
    private fun setupPlayer() {
        playbackManager = PlaybackManager(
            this,
            binding.playerView,
            { isLoading: Boolean ->
                if (isLoading) {
                    showLoader()
                } else {
                    hideLoader()
                    cancelOfflineAutoSwitch()
                    binding.errorLayout.visibility = View.GONE
                    scheduleGuideAutoHide()
                }
            },
            { _: String ->
                handlePlaybackError()
            }
        )
    }

    /**
     * In landscape or TV, clicking the channel already playing closes the guide and any other
     * channel tunes; in portrait every click tunes, even the current channel.
     */
    private fun setupRecyclerViews() {
        channelAdapter = ChannelAdapter(
            { channel: Channel ->
                val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isLandscape || isTvMode()) {
                    if (currentChannel?.id == channel.id) {
                        hideGuide()
                    } else {
                        playChannel(channel)
                        scheduleGuideAutoHide()
                    }
                } else {
                    // Portrait mobile channel click: play immediately
                    playChannel(channel)
                    scheduleGuideAutoHide()
                }
            }, null
        )
        binding.rvChannels.layoutManager = LinearLayoutManager(this)
        binding.rvChannels.adapter = channelAdapter

        // Dragging cancels the auto-hide and an idle list restarts it, so the guide does not
        // vanish while the user scrolls.
        binding.rvChannels.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleGuideAutoHide()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelGuideAutoHide()
                }
            }
        })

        // Starts empty; loadChannels swaps in a filled adapter. Picking a category refilters and
        // restarts the guide's auto-hide.
        categoryAdapter = CategoryAdapter(
            emptyList(),
            { category: Category? ->
                selectedCategory = category
                filterChannels()
                scheduleGuideAutoHide()
            }
        )
        // Categories scroll horizontally above the channel list.
        binding.rvCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCategories.adapter = categoryAdapter
    }

    private fun setupListeners() {
        // Retrying restarts from the first server; with no channel yet it asks the player to retry
        // whatever it had.
        binding.btnRetry.setOnClickListener {
            cancelOfflineAutoSwitch()
            binding.errorLayout.visibility = View.GONE
            currentChannel?.let { playChannel(it, streamIndex = 0) } ?: playbackManager?.retry()
        }
        
        binding.btnAbout.setOnClickListener {
            showAboutDialog()
        }

        binding.btnFullscreen.setOnClickListener {
            toggleRotation()
        }

        binding.btnRotateHeader.setOnClickListener {
            toggleRotation()
        }

        binding.btnCloseGuide.setOnClickListener {
            hideGuide()
        }

        // A tap on the root or the player first closes an open dial pad; only a tap with no pad
        // toggles the guide.
        binding.rootContainer.setOnClickListener {
            if (binding.dialPadSidebar.visibility == View.VISIBLE) {
                hideDialPad()
            } else {
                toggleGuide()
            }
        }

        binding.playerView.setOnClickListener {
            if (binding.dialPadSidebar.visibility == View.VISIBLE) {
                hideDialPad()
            } else {
                toggleGuide()
            }
        }

        // Each button feeds one digit into the same path as the number keys on a remote.
        binding.btnDial1.setOnClickListener { onDialKeyPressed("1") }
        binding.btnDial2.setOnClickListener { onDialKeyPressed("2") }
        binding.btnDial3.setOnClickListener { onDialKeyPressed("3") }
        binding.btnDial4.setOnClickListener { onDialKeyPressed("4") }
        binding.btnDial5.setOnClickListener { onDialKeyPressed("5") }
        binding.btnDial6.setOnClickListener { onDialKeyPressed("6") }
        binding.btnDial7.setOnClickListener { onDialKeyPressed("7") }
        binding.btnDial8.setOnClickListener { onDialKeyPressed("8") }
        binding.btnDial9.setOnClickListener { onDialKeyPressed("9") }
        binding.btnDial0.setOnClickListener { onDialKeyPressed("0") }
        binding.btnDialClear.setOnClickListener { onDialBackspace() }
        binding.btnDialOk.setOnClickListener { commitDialTune() }
    }

    /**
     * Landscape and TV toggle the overlay guide; in portrait, where the guide pane is always
     * shown, a tap shows the info card for the current channel instead.
     */
    private fun toggleGuide() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) {
            if (binding.guideSidebar.visibility == View.VISIBLE) {
                hideGuide()
            } else {
                showGuide()
            }
        } else {
            // In portrait on phones, show the OSD card instead
            currentChannel?.let { showOsd(it) }
        }
    }

    /**
     * Opens the guide, closing the dial pad first, then scrolls to the playing channel, or to the
     * last saved one, and focuses its row. If neither is in filteredChannels the list itself gets
     * focus.
     */
    private fun showGuide() {
        if (binding.dialPadSidebar.visibility == View.VISIBLE) {
            hideDialPad()
        }
        
        binding.guideSidebar.visibility = View.VISIBLE

        if (isTvMode()) {
            binding.btnFullscreen.visibility = View.GONE
        } else {
            // The guide was just made visible, so on non-TV devices this always shows the button.
            binding.btnFullscreen.visibility = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || binding.guideSidebar.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        
        applyOrientationLayout(resources.configuration.orientation)
        
        val targetChannelId = currentChannel?.id ?: preferences.lastChannelId
        val index = filteredChannels.indexOfFirst { it.id == targetChannelId }
        if (index >= 0) {
            val layoutManager = binding.rvChannels.layoutManager as? LinearLayoutManager
            // The 100 px offset keeps the target row a little below the top edge rather than flush
            // against it.
            layoutManager?.scrollToPositionWithOffset(index, 100)
            // Focus waits for the next frame because the row may not be bound until the scroll is
            // laid out.
            binding.rvChannels.post {
                focusGuideChannel(index)
            }
        } else {
            binding.rvChannels.requestFocus()
        }
        
        scheduleGuideAutoHide()
    }

    /**
     * If the row is not bound yet, waits 60 ms once more before the final attempt in
     * focusGuideChannelNow.
     */
    private fun focusGuideChannel(index: Int) {
        val viewHolder = binding.rvChannels.findViewHolderForAdapterPosition(index)
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus()
            return
        }
        
        // Wait for RecyclerView to finish positioning/scrolling the view if not yet bound
        binding.rvChannels.postDelayed({
            focusGuideChannelNow(index)
        }, 60)
    }

    private fun focusGuideChannelNow(index: Int) {
        val viewHolder = binding.rvChannels.findViewHolderForAdapterPosition(index)
        if (viewHolder != null && viewHolder.itemView != null) {
            viewHolder.itemView.requestFocus()
        } else {
            // Fallback to requestFocus on the RecyclerView itself so at least sidebar is interactive
            binding.rvChannels.requestFocus()
        }
    }

    /**
     * Callable from any thread; a null text keeps the loader's previous message.
     */
    fun showLoader(text: String? = null) {
        runOnUiThread {
            showLoaderWithText(text)
        }
    }

    private fun showLoaderWithText(text: String?) {
        binding.loaderLayout.visibility = View.VISIBLE
        text?.let { binding.tvLoaderText.text = it }
        startLoaderRippleAnimation()
    }

    /**
     * Two rings grow from 0.9 to 2.2 times their size while fading out over 1800 ms, the second
     * delayed by 900 ms, half a cycle, so one ring is mid-expansion when the other starts. The
     * logo pulses between 1 and 1.07 every 900 ms, reversing each time.
     */
    private fun startLoaderRippleAnimation() {
        // Returns early while a set is running, so repeated showLoader calls do not stack
        // animations.
        if (rippleAnimSet != null) return
        
        val ring1 = binding.loaderRippleRing1
        val ring2 = binding.loaderRippleRing2
        val logo = binding.loaderCenterLogo
        
        val scaleX1 = ObjectAnimator.ofFloat(ring1, View.SCALE_X, 0.9f, 2.2f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleY1 = ObjectAnimator.ofFloat(ring1, View.SCALE_Y, 0.9f, 2.2f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            interpolator = AccelerateDecelerateInterpolator()
        }
        val alpha1 = ObjectAnimator.ofFloat(ring1, View.ALPHA, 0.85f, 0f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            interpolator = AccelerateDecelerateInterpolator()
        }
        
        val scaleX2 = ObjectAnimator.ofFloat(ring2, View.SCALE_X, 0.9f, 2.2f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            // The start delay applies only before the first cycle; after that both rings repeat
            // every 1800 ms, half a cycle apart.
            startDelay = 900
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleY2 = ObjectAnimator.ofFloat(ring2, View.SCALE_Y, 0.9f, 2.2f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            startDelay = 900
            interpolator = AccelerateDecelerateInterpolator()
        }
        val alpha2 = ObjectAnimator.ofFloat(ring2, View.ALPHA, 0.85f, 0f).apply {
            repeatCount = Animation.INFINITE
            duration = 1800
            startDelay = 900
            interpolator = AccelerateDecelerateInterpolator()
        }
        
        val logoScaleX = ObjectAnimator.ofFloat(logo, View.SCALE_X, 1f, 1.07f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 900
        }
        val logoScaleY = ObjectAnimator.ofFloat(logo, View.SCALE_Y, 1f, 1.07f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 900
        }
        
        rippleAnimSet = AnimatorSet().apply {
            playTogether(scaleX1, scaleY1, alpha1, scaleX2, scaleY2, alpha2, logoScaleX, logoScaleY)
            start()
        }
    }

    /**
     * Cancelling leaves views at whatever value they had mid-animation, so scales go back to 1 and
     * the rings to alpha 0, invisible while idle.
     */
    private fun stopLoaderRippleAnimation() {
        rippleAnimSet?.cancel()
        rippleAnimSet = null
        
        // Reset scales and alpha of the loader views
        binding.loaderRippleRing1.scaleX = 1f
        binding.loaderRippleRing1.scaleY = 1f
        binding.loaderRippleRing1.alpha = 0f
        
        binding.loaderRippleRing2.scaleX = 1f
        binding.loaderRippleRing2.scaleY = 1f
        binding.loaderRippleRing2.alpha = 0f
        
        binding.loaderCenterLogo.scaleX = 1f
        binding.loaderCenterLogo.scaleY = 1f
    }

    /**
     * Fills the info card with number, name, server name and category, loads the logo, and shows
     * the card for 5 s; each call replaces the pending hide, so the timer restarts.
     */
    private fun showOsd(channel: Channel) {
        val streamUrls = getAvailableStreamUrls(channel)
        // The server name is added only for multi-server channels with a valid index.
        val serverInfo = if (streamUrls.size > 1) {
            if (currentStreamIndex in streamUrls.indices) {
                " • ${streamUrls[currentStreamIndex].first}"
            } else {
                ""
            }
        } else ""
        
        // Channel 7 named News on its second server renders as "CH 07 • News • Server 2"; numbers
        // of three digits print in full.
        binding.tvOsdTitle.text = String.format("CH %02d • ", channel.displayChannelNumber) + "${channel.name}$serverInfo"
        binding.tvOsdCategory.text = channel.categoryName ?: "General"
        
        // Without a logo URL the path is built from the server URL and channel id; Glide shows the
        // built-in icon while loading and if loading fails.
        val logoUrl = channel.logoUrl ?: "${preferences.serverUrl}/logo/${channel.id}.png"
        Glide.with(this)
            .load(logoUrl)
            .placeholder(R.drawable.ic_star_tv)
            .error(R.drawable.ic_star_tv)
            .into(binding.ivOsdLogo)
            
        binding.cardOsd.visibility = View.VISIBLE
        
        osdRunnable?.let { handler.removeCallbacks(it) }
        osdRunnable = Runnable { hideOsd() }
        handler.postDelayed(osdRunnable!!, 5000)
    }

    private fun hideOsd() {
        binding.cardOsd.visibility = View.GONE
    }

    /**
     * Shows "CH 05" for channel 5 for 3200 ms, then fades it out over 350 ms.
     */
    private fun showTopRightChannelNumber(channelNumber: Int) {
        val number = String.format("%02d", channelNumber)
        chNumberRunnable?.let { handler.removeCallbacks(it) }
        // A fade still running from the last channel would hide this number at its end
        binding.tvJumpDigits.animate().cancel()
        binding.tvJumpDigits.alpha = 1f
        binding.tvJumpDigits.text = "CH $number"
        binding.tvJumpDigits.visibility = View.VISIBLE
        
        // Reusing one field lets a new channel cancel the previous channel's pending fade.
        chNumberRunnable = Runnable { fadeOutTopRightChannel() }
        handler.postDelayed(chNumberRunnable!!, 3200)
    }

    private fun fadeOutTopRightChannel() {
        binding.tvJumpDigits.animate()
            .alpha(0f)
            .setDuration(350)
            .withEndAction {
                hideTopRightChannel()
            }
            .start()
    }

    private fun hideTopRightChannel() {
        binding.tvJumpDigits.visibility = View.GONE
        // Alpha goes back to 1 so the next showing is not invisible after the fade.
        binding.tvJumpDigits.alpha = 1f
    }

    /**
     * Moves one step through filteredChannels with wrap-around: with 5 channels, down from index 4
     * goes to 0 and up from 0 goes to 4. If the current channel is not in the list (index -1), up
     * selects the last channel and down the first.
     */
    private fun zapChannel(goUp: Boolean) {
        if (filteredChannels.isEmpty()) return
        val currentIndex = filteredChannels.indexOfFirst { it.id == currentChannel?.id }
        val nextIndex = if (goUp) {
            if (currentIndex <= 0) filteredChannels.size - 1 else currentIndex - 1
        } else {
            if (currentIndex >= filteredChannels.size - 1) 0 else currentIndex + 1
        }
        playChannel(filteredChannels[nextIndex])
    }

    /**
     * Locks to portrait when in landscape, otherwise to sensor landscape, so after the first press
     * the orientation no longer follows the sensor freely.
     */
    private fun toggleRotation() {
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * Catches BACK before views see it: the first key-down runs handleAppBack and the key-up is
     * swallowed, so one press acts once. Repeated key-down events from a held key pass on to the
     * default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                handleAppBack()
                return true
            } else if (event.action == KeyEvent.ACTION_UP) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        handleAppBack()
    }

    /**
     * While the dial pad is open it owns number, delete and back keys, and LEFT from its left
     * column closes it; other keys move focus normally. With the pad closed, a number key opens it
     * and enters that digit, and arrow keys zap, open the guide or open the pad depending on
     * whether the guide is visible.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (binding.dialPadSidebar.visibility == View.VISIBLE) {
            if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit;
                // KEYCODE_7 becomes "7".
                val digit = (keyCode - KeyEvent.KEYCODE_0).toString()
                onDialKeyPressed(digit)
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                onDialBackspace()
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideDialPad()
                return true
            }
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Pressing left from the left column of the dial pad closes it
                    if (currentFocus == binding.btnDial1 || currentFocus == binding.btnDial4 || currentFocus == binding.btnDial7 || currentFocus == binding.btnDialClear) {
                        hideDialPad()
                        true
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                }
                else -> super.onKeyDown(keyCode, event)
            }
        }
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            val digit = (keyCode - KeyEvent.KEYCODE_0).toString()
            // Opening the pad clears the digits, so it must come before entering the first digit;
            // pressing 4 then 2 tunes 42 after the 2.5 s pause.
            showDialPad()
            onDialKeyPressed(digit)
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleAppBack()
            return true
        }

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (binding.guideSidebar.visibility == View.VISIBLE) {
                    // If guide is visible, let the focus navigate within RecyclerView normally
                    super.onKeyDown(keyCode, event)
                } else {
                    // UP moves to the previous list entry, matching CHANNEL_UP below.
                    zapChannel(goUp = true)
                    true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (binding.guideSidebar.visibility == View.VISIBLE) {
                    // Let RecyclerView handle line-by-line navigation
                    super.onKeyDown(keyCode, event)
                } else {
                    zapChannel(goUp = false)
                    true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (binding.guideSidebar.visibility == View.VISIBLE) {
                    super.onKeyDown(keyCode, event)
                } else {
                    showGuide()
                    true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (binding.guideSidebar.visibility == View.VISIBLE) {
                    // RIGHT closes the guide only when focus is inside the channel list; elsewhere
                    // in the sidebar, such as the category row, it moves focus normally.
                    if (binding.rvChannels.hasFocus()) {
                        // In guide sidebar, pressing Right arrow closes the sidebar and returns to full player view
                        hideGuide()
                        currentChannel?.let { showOsd(it) }
                        return true
                    }
                    super.onKeyDown(keyCode, event)
                } else {
                    showDialPad()
                    true
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (binding.guideSidebar.visibility == View.VISIBLE) {
                    // Enter on a channel item tunes it, or closes the guide if that channel is already playing
                    val focusedView = currentFocus
                    // Maps the focused view back to its row and adapter position, which indexes
                    // filteredChannels because the adapter was given that list.
                    val itemView = focusedView?.let { binding.rvChannels.findContainingItemView(it) }
                    if (itemView != null) {
                        val pos = binding.rvChannels.getChildAdapterPosition(itemView)
                        if (pos != RecyclerView.NO_POSITION && pos >= 0 && pos < filteredChannels.size) {
                            val channel = filteredChannels[pos]
                            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                            // In landscape or TV, Enter on the channel already playing just closes
                            // the guide; otherwise it tunes the channel.
                            if (currentChannel?.id == channel.id && (isLandscape || isTvMode())) {
                                hideGuide()
                            } else {
                                playChannel(channel)
                            }
                            return true
                        }
                    }
                    super.onKeyDown(keyCode, event)
                } else {
                    showGuide()
                    true
                }
            }
            KeyEvent.KEYCODE_INFO -> {
                showAboutDialog()
                true
            }
            KeyEvent.KEYCODE_MENU -> {
                showAboutDialog()
                true
            }
            // Channel keys zap even while the guide is open, unlike the arrow keys.
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                zapChannel(goUp = true)
                true
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                zapChannel(goUp = false)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The about dialog uses the default cancelable setting, so back and outside taps close it; its
     * rows open external links.
     */
    private fun showAboutDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_about, null)
        val mDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
            
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        
        val btnClose = dialogView.findViewById<View>(R.id.btnDialogClose)
        btnClose?.setOnClickListener { mDialog.dismiss() }

        dialogView.findViewById<View>(R.id.rowFtp)?.setOnClickListener {
            onFtpClick(it)
        }
        dialogView.findViewById<View>(R.id.rowWebsite)?.setOnClickListener {
            onWebsiteClick(it)
        }
        // One listener serves both the button and the developer row.
        val clickWhatsapp = { v: View ->
            onWhatsappClick(v)
        }
        dialogView.findViewById<View>(R.id.btnWhatsapp)?.setOnClickListener(clickWhatsapp)
        dialogView.findViewById<View>(R.id.rowDeveloper)?.setOnClickListener(clickWhatsapp)

        mDialog.show()
    }

    /**
     * Tries the ftp scheme first and, when no app can open it, the same host over http; if both
     * fail, nothing happens.
     */
    private fun onFtpClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ftp://10.10.10.10"))
            startActivity(intent)
        } catch (e: Exception) {
            try {
                val intentHttp = Intent(Intent.ACTION_VIEW, Uri.parse("http://10.10.10.10"))
                startActivity(intentHttp)
            } catch (ex: Exception) {
                // No browser app available
            }
        }
    }

    private fun onWebsiteClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://isp-portal.example"))
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    private fun onWhatsappClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/10000000000"))
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Tests reachability with a TCP connect on the IO dispatcher rather than an ICMP ping; success
     * returns true, and any exception, including the timeout, returns false. The socket is closed
     * by use either way.
     */
    internal suspend fun checkLanPing(ip: String = "10.114.130.254", port: Int = 80, timeoutMs: Int = 1500): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ip, port), timeoutMs)
                }
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    /**
     * In landscape or TV the guide closes first so the two sidebars never show together. Digits
     * are reset, the pad fades in over 220 ms, and the "5" key is focused afterwards so D-pad
     * users start in the middle of the grid.
     */
    private fun showDialPad() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isTvMode()) {
            if (binding.guideSidebar.visibility == View.VISIBLE) {
                hideGuide()
            }
        }

        dialRunnable?.let { handler.removeCallbacks(it) }
        dialDigits = ""
        binding.tvDialPadPreview.text = "Channel: --"
        binding.dialNumberBadge.visibility = View.GONE

        binding.dialPadSidebar.visibility = View.VISIBLE
        binding.dialPadSidebar.alpha = 0f

        // Focus the center dial button "5" once the sidebar is shown
        binding.dialPadSidebar.animate()
            .alpha(1f)
            .setDuration(220)
            .withEndAction {
                binding.btnDial5.requestFocus()
            }
            .start()
    }

    /**
     * Accepts at most three digits; each accepted digit restarts the 2.5 s timer, so a pause
     * commits the number. A fourth digit on "123" is ignored and does not restart the timer.
     */
    private fun onDialKeyPressed(digit: String) {
        if (dialDigits.length >= 3) return

        dialDigits += digit
        updateDialDisplay()

        dialRunnable?.let { handler.removeCallbacks(it) }

        val runnable = Runnable { commitDialTune() }
        dialRunnable = runnable
        handler.postDelayed(runnable, 2500)
    }

    /**
     * Removing the last remaining digit cancels the pending commit entirely, so an emptied entry
     * is never tuned; the pad stays open.
     */
    private fun onDialBackspace() {
        if (dialDigits.isNotEmpty()) {
            dialDigits = dialDigits.dropLast(1)
            updateDialDisplay()

            dialRunnable?.let { handler.removeCallbacks(it) }

            if (dialDigits.isNotEmpty()) {
                val runnable = Runnable { commitDialTune() }
                dialRunnable = runnable
                handler.postDelayed(runnable, 2500)
            }
        }
    }

    private fun updateDialDisplay() {
        if (dialDigits.isNotEmpty()) {
            binding.tvDialDigits.text = "CH $dialDigits"
            binding.tvDialPadPreview.text = "Channel: $dialDigits"
            binding.dialNumberBadge.alpha = 1f
            binding.dialNumberBadge.visibility = View.VISIBLE
        } else {
            binding.tvDialDigits.text = "CH --"
            binding.tvDialPadPreview.text = "Channel: --"
            binding.dialNumberBadge.visibility = View.GONE
        }
    }

    /**
     * Resolves the typed number in three steps: a channel with that displayChannelNumber, then one
     * with that sortOrder, then the channel at that 1-based position. Typing 12 with neither match
     * in a 20-channel list tunes filteredChannels[11]. Leading zeros vanish, so "007" means 7; an
     * empty or unmatched entry just closes the pad.
     */
    private fun commitDialTune() {
        dialRunnable?.let { handler.removeCallbacks(it) }
        val targetNum = dialDigits.toIntOrNull()
        if (targetNum != null) {
            var match = filteredChannels.find { it.displayChannelNumber == targetNum }
            if (match == null) {
                match = filteredChannels.find { it.sortOrder == targetNum }
            }
            if (match == null && targetNum in 1..filteredChannels.size) {
                match = filteredChannels[targetNum - 1]
            }
            if (match != null) {
                playChannel(match)
            }
        }
        hideDialPad()
    }

    private fun focusExitButton(cancelBtn: View) {
        cancelBtn.requestFocus()
    }

    /**
     * Gives a dialog button the focus scaling and hover-to-focus behaviour shared by all dialogs
     * here.
     */
    private fun setupDialogButtonInteraction(view: View) {
        view.onFocusChangeListener = View.OnFocusChangeListener { focusView, hasFocus ->
            onDialogButtonFocusChange(focusView, hasFocus)
        }
        view.setOnHoverListener { hoverView, hoverEvent ->
            onDialogButtonHover(hoverView, hoverEvent)
        }
    }

    /**
     * Playback pauses with the activity and resumes in onResume.
     */
    override fun onPause() {
        super.onPause()
        playbackManager?.pause()
    }

    override fun onResume() {
        super.onResume()
        playbackManager?.resume()
    }

    /**
     * Stops the loader animation and pending countdown and guide timers, then releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLoaderRippleAnimation()
        cancelOfflineAutoSwitch()
        cancelGuideAutoHide()
        playbackManager?.release()
    }
}

/**
 * Loads everything on first start, in order: device identity, heartbeat, version check (which can
 * stop loading), LAN reachability, categories, channels, then the UI and autoplay. It runs in
 * lifecycleScope on the main dispatcher, so views are touched directly; any failure other than
 * cancellation ends on the error screen.
 */
internal suspend fun MainActivity.loadChannels() {
    try {
        val prefs = preferences
        val api = NetworkModule.getApi(prefs.serverUrl)

        // --- Build device identity params ---
        val deviceId = prefs.deviceId
        val deviceType = DeviceUtil.getDeviceType(this)
        val deviceName = DeviceUtil.deviceModel
        val deviceBrand = DeviceUtil.deviceBrand
        val androidVersion = DeviceUtil.androidVersion
        val appVersionCode = getAppVersionCode()
        val appVersionName = getAppVersionName()

        // The heartbeat starts before the version check, so a device held at a forced update still
        // reports in.
        startDeviceHeartbeat()

        var serverForcedLanHost: String? = null
        var serverForcedLanPort: Int = 80

        // --- 1. Check App Version & Real-Time Force Update ---
        try {
            val versionInfo = api.checkAppVersion(
                deviceId = deviceId,
                deviceType = deviceType,
                deviceName = deviceName,
                deviceBrand = deviceBrand,
                androidVersion = androidVersion,
                appVersion = appVersionName,
                appVersionCode = appVersionCode
            )
            // A blank host counts as none, and a missing or non-positive port becomes 80.
            serverForcedLanHost = versionInfo.lanPingHost?.takeIf { it.isNotBlank() }
            serverForcedLanPort = versionInfo.lanPingPort?.takeIf { it > 0 } ?: 80

            // Blocks only when the server sets forceUpdate and the installed code is below either
            // the minimum or the latest; installed 5 with minimum 4 and latest 6 blocks, while
            // forceUpdate false never blocks.
            val requiresUpdate = versionInfo.forceUpdate && (
                    appVersionCode < versionInfo.minRequiredVersion ||
                            appVersionCode < versionInfo.latestVersionCode
                    )

            if (requiresUpdate) {
                isForceUpdateActive = true
                hideLoader()
                showForceUpdateDialog(versionInfo)
                // Channels stay empty and isForceUpdateActive makes back quit, so the dialog is
                // the only way forward.
                return // Block further loading while force-updating
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            // Keep going if update check fails (resilient behavior)
        }

        // --- 1b. LAN ping target: server-provided host/port, else the default LAN address ---
        val pingHost: String = if (!serverForcedLanHost.isNullOrBlank()) {
            serverForcedLanHost
        } else {
            "10.114.130.254"
        }
        // The port still applies when the server gave no host, paired with the default host.
        val pingPort: Int = serverForcedLanPort

        // --- 2. LAN Ping check for channel filtering ---
        binding.tvLoaderText.text = "Checking LAN ping…"
        // The reachability check runs on the IO dispatcher with a 1500 ms timeout so the loader
        // stays responsive.
        val lanReachable = withContext(Dispatchers.IO) { lanPingReachable(pingHost, pingPort, 1500) }
        android.util.Log.i(
            "StarTV",
            "LAN Ping ($pingHost:$pingPort) result: $lanReachable"
        )
        binding.tvLoaderText.text = getString(R.string.loading_channels)

        // --- 3. Load Categories ---
        val catRes = api.getCategories()

        // --- 4. Load Channels ---
        val chRes = api.getChannels(
            platform = "app",
            lanPinged = if (lanReachable) 1 else 0
        )

        val allFetched = (chRes.data ?: emptyList())
        val cats = (catRes.data ?: emptyList())

        // Additional client-side filter when the LAN is not reachable
        allChannels = if (lanReachable) {
            allFetched
        } else {
            // Only channels marked 'public' or 'global'; a missing level counts as 'local'
            allFetched.filter { ch ->
                val level = (ch.accessLevel ?: "local").lowercase()
                level == "public" || level == "global"
            }
        }.sortedBy { it.id }

        categories = cats.filter { cat ->
            // categoryId = 0 is "All"
            // Only show categories that have at least one visible channel
            val catIdInt = cat.id
            // Category 0 is always kept; any other stays only if a visible channel belongs to it,
            // so categories emptied by the LAN filter disappear.
            cat.id == 0 || allChannels.any { it.categoryId == catIdInt }
        }

        // --- 5. Populate UI ---
        categoryAdapter = CategoryAdapter(categories, CategorySelectedHandler(this))
        binding.rvCategories.adapter = categoryAdapter

        // selectedCategory is still null here, so the guide shows every visible channel.
        filterChannels()
        hideLoader()

        // Tell the user that LAN channels are hidden
        if (!lanReachable) {
            runOnUiThread {
                Toast.makeText(
                    this,
                    "LAN Ping failed — LAN channels disabled (${allChannels.size} Global channels loaded)",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Auto-play last channel or first one
        val lastId = prefs.lastChannelId
        // Resumes the saved channel if it survived the LAN filter, otherwise the first channel by
        // id, not by sortOrder; with no channels nothing plays and the loader is already hidden.
        val autoPlay = allChannels.firstOrNull { it.id == lastId }
            ?: allChannels.firstOrNull()
        autoPlay?.let { playChannel(it) }

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The error screen shows the stream error title; with no current channel, the retry button
        // then asks the player to retry rather than reloading the list.
        android.util.Log.e("StarTV", "loadData failed: ${e.message}", e)
        hideLoader()
        binding.errorLayout.visibility = View.VISIBLE
        binding.tvErrorMsg.text = getString(R.string.stream_error)
    }
}
