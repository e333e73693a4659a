/*
 * Checks the jobs that reach the network: tuning the first channel along with the device ping, the
 * channel query after a failed LAN check, and the forced-update download and install. Each test
 * opens the activity against its own local test server. The test then reads back the server's
 * logged request lines and ping fields. Harness.closeAll after every test stops both the
 * activities and the servers.
 */
package com.obmerel.iptv

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    @After
    fun close() = Harness.closeAll()

    @Test
    fun tunesTheFirstChannelAndPingsTheServer() {
        val server = Harness.standIn()
        val activity = Harness.open(server.url()).get()
        // Playback and the ping arrive on their own timing, so the loop waits for both.
        assertTrue(Harness.run(5_000) { server.requests.contains("GET /hls/index.m3u8") && server.pings.isNotEmpty() })
        val ping = server.pings[0]
        assertEquals(activity.preferences.deviceId, ping["device_id"])
        assertEquals("phone", ping["device_type"])
        // Form fields arrive as text, so version code 6 is compared as "6".
        assertEquals("6", ping["app_version_code"])
        // A reachable LAN host makes the channel query carry lan_pinged=1.
        assertTrue(server.requests.any { it.startsWith("GET /api/channels?platform=app&lan_pinged=1") })
    }

    @Test
    fun withoutTheLanOnlyPublicAndGlobalChannelsShow() {
        // A host under .invalid never resolves, so the LAN ping fails and the app asks with
        // lan_pinged=0.
        val server = Harness.standIn(lanHost = "lan.invalid")
        val b = Harness.open(server.url()).get().binding
        assertTrue(server.requests.any { it.startsWith("GET /api/channels?platform=app&lan_pinged=0") })
        assertEquals(listOf("Star News", "Star Sports", "World Report"), Harness.texts(b.rvChannels, R.id.tvChannelName))
        assertEquals(listOf("All Channels", "News", "Sports"), Harness.texts(b.rvCategories, R.id.tvCategoryName))
        // The toast reports how many channels were left after filtering: 3 here.
        assertEquals("LAN Ping failed — LAN channels disabled (3 Global channels loaded)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedUpdateDownloadsTheApkAndStartsTheInstaller() {
        val server = Harness.standIn(forceUpdate = true)
        val activity = Harness.open(server.url()).get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(activity.isForceUpdateActive && dialog.isShowing)
        assertEquals("StarTV 1.5.0 is here", dialog.findViewById<TextView>(R.id.tvUpdateTitle).text)
        assertEquals("Latest Version: v1.5.0", dialog.findViewById<TextView>(R.id.tvUpdateVersion).text)
        assertEquals("This version is no longer supported. Update to keep watching.", dialog.findViewById<TextView>(R.id.tvUpdateMessage).text)
        // While an update is forced, the channel list is never requested.
        assertTrue(server.requests.none { it.startsWith("GET /api/channels") })

        // Confirming reveals the progress panel at once, before any bytes arrive.
        dialog.findViewById<View>(R.id.btnUpdateConfirm).performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layoutDownloadProgress).visibility)
        val installer = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // nextStartedActivity hands over each started intent once. The loop keeps the first one,
        // which appears only after the download has finished.
        assertTrue(Harness.run(10_000) { installer.nextStartedActivity?.also { started = it } != null })
        assertTrue(server.requests.contains("GET /apk/startv-1.5.0.apk"))
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.progressBarDownload).progress)
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("application/vnd.android.package-archive", started!!.type)
        // The APK is saved in the cache directory and handed to the installer through the app's
        // content provider, not as a file path.
        assertEquals("content://com.obmerel.iptv.provider/cache/startv_update.apk", started!!.data.toString())
        assertEquals(File("stubs/data/apk/startv-1.5.0.apk").length(), File(activity.cacheDir, "startv_update.apk").length())

        // Back during a forced update finishes the activity instead of asking before exiting.
        Harness.key(activity, android.view.KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }
}
