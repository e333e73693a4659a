/*
 * Drives each viewer job of MainActivity from its trigger (a tap, a remote key or a timer) against
 * the local server's five channels. Timed jobs are checked two ways. Harness.run with a 100 ms
 * step lets the looper's clock run ahead. Reading SystemClock.uptimeMillis before and after proves
 * a minimum delay passed. By default the app opens as a touch phone. With phone = false it opens
 * as a TV box, where the guide hides itself after a while.
 */
package com.obmerel.iptv

import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmerel.iptv.Harness.advance
import com.obmerel.iptv.Harness.key
import com.obmerel.iptv.Harness.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One test a job that MainActivity offers a viewer, each from its start: a tap, a key or a timer. */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {
    @After
    fun close() = Harness.closeAll()

    /**
     * The guide order that both the data and the filters are expected to produce.
     */
    private val all = listOf("Star News", "Star Sports", "Cinema One", "Kids Fun", "World Report")

    @Test
    fun categoryTabsFilterTheGuide() {
        val b = Harness.open(Harness.standIn().url()).get().binding
        // Picking Sports leaves one channel and moves the selection off All Channels.
        row(b.rvCategories, R.id.tvCategoryName, "Sports").performClick()
        Harness.awaitTexts(b.rvChannels, R.id.tvChannelName, listOf("Star Sports"))
        assertTrue(row(b.rvCategories, R.id.tvCategoryName, "Sports").isSelected)
        assertFalse(row(b.rvCategories, R.id.tvCategoryName, "All Channels").isSelected)
        row(b.rvCategories, R.id.tvCategoryName, "All Channels").performClick()
        Harness.awaitTexts(b.rvChannels, R.id.tvChannelName, all)
    }

    @Test
    fun tuningFromTheGuideShowsTheChannelAndIsKeptForTheNextStart() {
        val server = Harness.standIn()
        val controller = Harness.open(server.url())
        val b = controller.get().binding
        // The player's threads move the host's clock too: the timers are measured on that clock
        val tuned = SystemClock.uptimeMillis()
        row(b.rvChannels, R.id.tvChannelName, "World Report").performClick()
        // A tap tunes at once. The title shows the channel number padded to two digits, the
        // category is shown, and the clock and date are filled in.
        assertEquals("CH 21 • World Report", b.tvOsdTitle.text.toString())
        assertEquals("General", b.tvOsdCategory.text.toString())
        assertTrue(b.tvOsdClock.text.isNotEmpty() && b.tvOsdDate.text.isNotEmpty())
        assertEquals("CH 21", b.tvJumpDigits.text.toString())
        assertEquals(View.VISIBLE, b.tvJumpDigits.visibility)
        // The number badge hides on a timer; the elapsed check shows it stayed for at least 3.2 s.
        assertTrue(Harness.run(10_000, 100) { b.tvJumpDigits.visibility == View.GONE })
        assertTrue(SystemClock.uptimeMillis() - tuned >= 3_200)
        // The tuned channel's logo is fetched from the server.
        assertTrue(Harness.run(5_000) { server.requests.contains("GET /logo/5.png") })
        val playing = row(b.rvChannels, R.id.tvChannelName, "World Report")
        assertEquals(View.VISIBLE, playing.findViewById<View>(R.id.tvPlayingIndicator).visibility)
        assertEquals(View.VISIBLE, playing.findViewById<View>(R.id.equalizerView).visibility)
        assertEquals(View.GONE, row(b.rvChannels, R.id.tvChannelName, "Star News").findViewById<View>(R.id.tvPlayingIndicator).visibility)

        // After the activity is destroyed and reopened against the same server, World Report plays
        // again, so the last channel is kept across starts.
        controller.pause().stop().destroy()
        assertEquals("CH 21 • World Report", Harness.open(server.url()).get().binding.tvOsdTitle.text.toString())
    }

    @Test
    fun failingStreamsTryTheNextServerThenCountDownToTheNextChannel() {
        // The server has neither of Dead One's stream paths, so both servers fail. Live Two uses
        // the default stream, which plays.
        val channels = "[" + Harness.channel(1, 1, 1, "Dead One", """"streams": [{"name": "Server A", "streamUrl": "/live/a.m3u8"}, {"name": "Server B", "streamUrl": "/live/b.m3u8"}]""") +
            "," + Harness.channel(2, 2, 2, "Live Two") + "]"
        val server = Harness.standIn(data = Harness.data("channels.json" to channels))
        val b = Harness.open(server.url()).get().binding
        assertTrue(Harness.run(20_000, 100) { b.errorLayout.visibility == View.VISIBLE })
        // After Server A fails, a toast names the backup and Server B is requested. When both
        // fail, the error panel counts down.
        assertEquals("Dead One: Trying backup link (Server B)…", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.toString(), server.requests.contains("GET /live/b.m3u8"))
        assertTrue(b.tvErrorDesc.text.startsWith("All 2 servers are offline. Retrying in"))

        // Retry hides the panel and starts again from the first server.
        b.btnRetry.performClick()
        assertEquals(View.GONE, b.errorLayout.visibility)
        assertEquals("Tuning Dead One (Server A)…", b.tvLoaderText.text.toString())
        assertTrue(Harness.run(20_000, 100) { b.errorLayout.visibility == View.VISIBLE })
        val tries = server.requests.count { it == "GET /live/a.m3u8" }
        // Just after the failure, the countdown label reads 6 to 10 seconds.
        assertTrue(b.btnRetry.text.toString(), b.btnRetry.text.matches(Regex("Retry Now \\(([6-9]|10)s\\)")))
        assertTrue(Harness.run(20_000, 100) { b.tvOsdTitle.text.startsWith("CH 02 • Live Two") })
        assertEquals(View.GONE, b.errorLayout.visibility)
        // When the countdown ends, the app moves on to the next channel, and by then Server A has
        // been requested again.
        assertTrue(server.requests.count { it == "GET /live/a.m3u8" } > tries)
        assertTrue(Harness.run(10_000, 100) { b.loaderLayout.visibility == View.GONE })
    }

    @Test
    fun remoteKeysZapAndWrapAtBothEnds() {
        // On a TV box the guide hides itself after opening, and the test waits for that.
        val a = Harness.open(Harness.standIn().url(), phone = false).get()
        assertTrue(Harness.run(10_000, 100) { a.binding.guideSidebar.visibility == View.GONE })
        // Up from channel 1 wraps to the last channel, CH 21, and Down from there wraps back to CH
        // 01.
        key(a, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(a.binding.tvOsdTitle.text.startsWith("CH 21 • World Report"))
        key(a, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(a.binding.tvOsdTitle.text.startsWith("CH 01 • Star News"))
        // Left opens the guide. The channel keys still zap while it is open: CHANNEL_DOWN moves
        // forward to CH 02, and two CHANNEL_UP presses go to CH 01 and then wrap to CH 21.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(View.VISIBLE, a.binding.guideSidebar.visibility)
        key(a, KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertTrue(a.binding.tvOsdTitle.text.startsWith("CH 02 • Star Sports"))
        key(a, KeyEvent.KEYCODE_CHANNEL_UP)
        key(a, KeyEvent.KEYCODE_CHANNEL_UP)
        assertTrue(a.binding.tvOsdTitle.text.startsWith("CH 21 • World Report"))
    }

    @Test
    fun dialPadTunesByNumberAndCloses() {
        val a = Harness.open(Harness.standIn().url(), phone = false).get()
        val b = a.binding
        assertTrue(Harness.run(10_000, 100) { b.guideSidebar.visibility == View.GONE })
        // Traced: 1 and 2 make "12", DEL removes the 2, and 0 makes "10". The dial pad opens with
        // "10" as preview and badge.
        key(a, KeyEvent.KEYCODE_1)
        key(a, KeyEvent.KEYCODE_2)
        key(a, KeyEvent.KEYCODE_DEL)
        val lastKey = SystemClock.uptimeMillis()
        key(a, KeyEvent.KEYCODE_0)
        assertEquals(View.VISIBLE, b.dialPadSidebar.visibility)
        assertEquals("Channel: 10", b.tvDialPadPreview.text.toString())
        assertEquals("CH 10", b.tvDialDigits.text.toString())
        // Tuning happens only after typing pauses; the elapsed check shows at least 2.5 s passed
        // since the last digit.
        assertTrue(Harness.run(10_000, 100) { b.tvOsdTitle.text.startsWith("CH 10 • Cinema One") })
        assertTrue(SystemClock.uptimeMillis() - lastKey >= 2_500)
        // The pad closes shortly after the tune.
        advance(300)
        assertEquals(View.GONE, b.dialPadSidebar.visibility)

        // Right opens the pad with the 5 key focused.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        advance(300)
        assertTrue(b.btnDial5.isFocused)
        // Entering 99 and pressing OK leaves CH 10 playing and closes the pad.
        b.btnDial9.performClick()
        b.btnDial9.performClick()
        b.btnDialOk.performClick()
        advance(300)
        assertTrue(b.tvOsdTitle.text.startsWith("CH 10 • Cinema One"))
        assertEquals(View.GONE, b.dialPadSidebar.visibility)

        // Back closes an open pad.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        key(a, KeyEvent.KEYCODE_BACK)
        advance(300)
        assertEquals(View.GONE, b.dialPadSidebar.visibility)
        // Left from the 7 key also closes it. Harness.focus is needed because Robolectric reports
        // only the focus it is told.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        advance(300)
        Harness.focus(a, b.btnDial7)
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        advance(300)
        assertEquals(View.GONE, b.dialPadSidebar.visibility)
    }

    @Test
    fun guideOpensOnThePlayingChannelAndHidesItself() {
        val a = Harness.open(Harness.standIn().url(), phone = false).get()
        val b = a.binding
        assertTrue(Harness.run(10_000, 100) { b.guideSidebar.visibility == View.GONE })
        // Center opens the guide with focus on the playing row.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER)
        advance(200)
        assertEquals(View.VISIBLE, b.guideSidebar.visibility)
        assertTrue(row(b.rvChannels, R.id.tvChannelName, "Star News").isFocused)
        // Enter on the playing row closes the guide.
        key(a, KeyEvent.KEYCODE_ENTER)
        assertEquals(View.GONE, b.guideSidebar.visibility)

        // Enter on another row tunes it and keeps the guide open.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        advance(200)
        Harness.focus(a, row(b.rvChannels, R.id.tvChannelName, "Cinema One"))
        key(a, KeyEvent.KEYCODE_ENTER)
        assertTrue(b.tvOsdTitle.text.startsWith("CH 10 • Cinema One"))
        assertEquals(View.VISIBLE, b.guideSidebar.visibility)
        // Right closes the guide.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(View.GONE, b.guideSidebar.visibility)

        val tapped = SystemClock.uptimeMillis()
        // Tapping the player opens the guide. It hides itself after no less than 5 s.
        b.playerView.performClick()
        assertEquals(View.VISIBLE, b.guideSidebar.visibility)
        assertTrue(Harness.run(10_000, 100) { b.guideSidebar.visibility == View.GONE })
        assertTrue(SystemClock.uptimeMillis() - tapped >= 5_000)
    }

    @Test
    fun phoneSwitchesBetweenPortraitAndLandscapeLayouts() {
        val controller = Harness.open(Harness.standIn().url())
        val a = controller.get()
        val b = a.binding
        val player = b.playerView.layoutParams as ConstraintLayout.LayoutParams
        // In portrait the player keeps a 16:9 ratio, the guide sits below it and the OSD hides the
        // date.
        assertEquals("16:9", player.dimensionRatio)
        assertEquals(b.playerView.id, (b.guideSidebar.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
        assertEquals(View.GONE, b.tvOsdDate.visibility)
        // On a phone the guide stays visible past 6 s.
        advance(6_000)
        assertEquals(View.VISIBLE, b.guideSidebar.visibility)

        // Fullscreen asks for sensor landscape. The test then applies the landscape configuration
        // itself.
        b.btnFullscreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        val guide = b.guideSidebar.layoutParams as ConstraintLayout.LayoutParams
        // In landscape the guide is 340 dp wide in pixels, the player ratio is cleared and the
        // date is shown.
        assertEquals((340 * a.resources.displayMetrics.density).toInt(), guide.width)
        assertEquals(null, (b.playerView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertEquals(View.VISIBLE, b.tvOsdDate.visibility)
        // The rotate button asks for portrait again.
        b.btnRotateHeader.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
    }

    @Test
    fun aboutDialogSendsItsLinks() {
        val a = Harness.open(Harness.standIn().url()).get()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        a.binding.btnAbout.performClick()
        val about = ShadowDialog.getLatestDialog()
        // Each row of the about dialog starts a view intent for its own link.
        mapOf(R.id.rowFtp to "ftp://10.10.10.10", R.id.rowWebsite to "https://isp-portal.example",
            R.id.btnWhatsapp to "https://wa.me/10000000000", R.id.rowDeveloper to "https://wa.me/10000000000").forEach { (id, url) ->
            about.findViewById<View>(id).performClick()
            assertEquals(url, started.nextStartedActivity.dataString)
        }
        // Close dismisses the dialog. INFO and MENU each open a new about dialog.
        about.findViewById<View>(R.id.btnDialogClose).performClick()
        assertFalse(about.isShowing)
        key(a, KeyEvent.KEYCODE_INFO)
        assertNotEquals(about, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        key(a, KeyEvent.KEYCODE_MENU)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun backAsksBeforeExiting() {
        val a = Harness.open(Harness.standIn().url()).get()
        // Touch mode is turned off so the exit dialog's buttons can take focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // Back opens the exit dialog, and Cancel closes it.
        key(a, KeyEvent.KEYCODE_BACK)
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.btnCancelExit).performClick()
        assertFalse(first.isShowing)
        key(a, KeyEvent.KEYCODE_BACK)
        val second = ShadowDialog.getLatestDialog()
        // Back pressed inside the dialog also dismisses it without exiting.
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(second.isShowing)
        key(a, KeyEvent.KEYCODE_BACK)
        val exit = ShadowDialog.getLatestDialog()
        advance(100)
        // The Cancel button gains focus shortly after the dialog opens, and Left and Right move
        // between the two buttons.
        assertTrue(exit.findViewById<View>(R.id.btnCancelExit).isFocused)
        exit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(exit.findViewById<View>(R.id.btnConfirmExit).isFocused)
        exit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(exit.findViewById<View>(R.id.btnCancelExit).isFocused)
        assertFalse(a.isFinishing)
        // Only Confirm finishes the activity.
        exit.findViewById<View>(R.id.btnConfirmExit).performClick()
        assertTrue(a.isFinishing)
    }
}
