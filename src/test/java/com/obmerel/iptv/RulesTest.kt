/*
 * Pins down the rules the screens rest on: resolving stream URLs, when an update is forced,
 * filtering channels when there is no LAN, the API instance kept per URL, adapter selection,
 * device naming and preferences. Some tests open the activity against a local server. Others build
 * adapters and utilities directly. A private method of MainActivity is reached by reflection.
 */
package com.obmerel.iptv

import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmerel.iptv.model.Category
import com.obmerel.iptv.model.Channel
import com.obmerel.iptv.model.ChannelStream
import com.obmerel.iptv.network.NetworkModule
import com.obmerel.iptv.ui.CategoryAdapter
import com.obmerel.iptv.ui.ChannelAdapter
import com.obmerel.iptv.util.DeviceUtil
import com.obmerel.iptv.util.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules that the screen jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @After
    fun close() = Harness.closeAll()

    /**
     * The theme wrapper lets adapter rows inflate with the app's style attributes outside an
     * activity.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_StarTV)

    @Test
    fun streamUrlsResolveAgainstTheServerAndSkipBlankEntries() {
        val a = Harness.open(Harness.standIn().url()).get()
        val base = a.preferences.serverUrl
        // getAvailableStreamUrls is private, so reflection opens it. It returns a list of
        // name-to-URL pairs.
        val method = MainActivity::class.java.getDeclaredMethod("getAvailableStreamUrls", Channel::class.java).apply { isAccessible = true }
        fun urls(ch: Channel) = method.invoke(a, ch) as List<*>
        // Traced: the first entry's name is blank, so it is labelled "Server 1", and its padded
        // relative path is trimmed and joined to the server URL. The whitespace-only entry is
        // dropped. The absolute URL is kept as it is, under its own name.
        assertEquals(listOf("Server 1" to "$base/a.m3u8", "B" to "http://127.0.0.1:9/b.m3u8"),
            urls(Channel(1, streams = listOf(ChannelStream("", " /a.m3u8 "), ChannelStream("Blank", " "), ChannelStream("B", "http://127.0.0.1:9/b.m3u8")))))
        // When every listed stream lacks a URL, the channel's own streamUrl is used.
        assertEquals(listOf("Server 1" to "$base/x.m3u8"), urls(Channel(2, streamUrl = "/x.m3u8", streams = listOf(ChannelStream("A", null)))))
        assertEquals(listOf("Server 1" to "https://cdn.example/y.m3u8"), urls(Channel(3, streamUrl = "https://cdn.example/y.m3u8")))
        // With no URLs at all, a path built from the channel id is used: id 4 gives /live/4.m3u8.
        assertEquals(listOf("Server 1" to "$base/live/4.m3u8"), urls(Channel(4)))
    }

    @Test
    fun updateIsForcedOnlyWhenAskedAndTheAppIsBehind() {
        // Each case opens a fresh app with only version.json replaced and checks that the dialog
        // shows exactly when the flag is set. It then closes everything so the next case starts
        // clean.
        fun forced(version: String): Boolean {
            val a = Harness.open(Harness.standIn(data = Harness.data("version.json" to version)).url()).get()
            assertEquals(a.isForceUpdateActive, ShadowDialog.getLatestDialog()?.isShowing == true)
            return a.isForceUpdateActive.also { Harness.closeAll() }
        }
        // The installed code is 6. Traced: forceUpdate with minimum and latest both at 6 does not
        // force. forceUpdate false does not force even at 9. A minimum of 7 forces even with
        // latest at 5. A latest of 7 forces even with a minimum of 1. So the flag must be set and
        // either number must exceed 6.
        assertFalse(forced("""{"forceUpdate": true, "minRequiredVersion": 6, "latestVersionCode": 6}"""))
        assertFalse(forced("""{"forceUpdate": false, "minRequiredVersion": 9, "latestVersionCode": 9}"""))
        assertTrue(forced("""{"forceUpdate": true, "minRequiredVersion": 7, "latestVersionCode": 5}"""))
        assertTrue(forced("""{"forceUpdate": true, "minRequiredVersion": 1, "latestVersionCode": 7}"""))
    }

    @Test
    fun withoutTheLanTheAppItselfDropsLocalChannelsAndThoseWithoutALevel() {
        // The fourth channel has its accessLevel removed, so it arrives as null.
        val channels = listOf(Harness.channel(1, 1, 1, "Public"), Harness.channel(2, 2, 2, "Global", level = "GLOBAL"),
            Harness.channel(3, 3, 3, "Local", level = "local"), Harness.channel(4, 4, 4, "None").replace(""""accessLevel": "public", """, ""))
        // Every path gets a fixed answer, and the version answer points the LAN ping at a host
        // that cannot resolve.
        val url = Harness.fixed("/api/app/version" to """{"lanPingHost": "lan.invalid", "lanPingPort": 80}""",
            "/api/categories" to """{"data": [{"id": 1, "name": "All"}]}""", "/api/channels" to """{"data": [${channels.joinToString()}]}""")
        val b = Harness.open(url).get().binding
        // The server sends all four channels, yet only "public" and the upper-case "GLOBAL" stay.
        // Here the app filters on its own.
        assertEquals(listOf("Public", "Global"), Harness.texts(b.rvChannels, R.id.tvChannelName))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(2 Global channels loaded)"))
    }

    @Test
    fun networkModuleKeepsOneApiPerBaseUrl() {
        // A trailing slash makes no difference, so the same instance comes back.
        val first = NetworkModule.INSTANCE.getApi("http://127.0.0.1:1")
        assertSame(first, NetworkModule.INSTANCE.getApi("http://127.0.0.1:1/"))
        val second = NetworkModule.INSTANCE.getApi("http://127.0.0.1:2")
        assertNotSame(first, second)
        // Asking for port 1 again after port 2 gives a new instance, so only the most recent base
        // URL is reused.
        assertNotSame(first, NetworkModule.INSTANCE.getApi("http://127.0.0.1:1"))
    }

    @Test
    fun categoryRowsAreOffsetByAllChannelsWhichReportsNull() {
        val picked = mutableListOf<Category?>()
        // Row 0 is the added All Channels tab and reports null; row i shows categories[i - 1].
        val adapter = CategoryAdapter(listOf(Category(1, "A"), Category(2, "B"))) { c: Category? -> picked.add(c) }
        val rv = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; this.adapter = adapter }
        assertEquals(listOf("All Channels", "A", "B"), Harness.texts(rv, R.id.tvCategoryName))
        // Tapping row 2 reports B and selects it. Tapping row 0 then reports null and moves the
        // selection there alone.
        Harness.rows(rv)[2].performClick()
        assertTrue(Harness.rows(rv)[2].isSelected)
        Harness.rows(rv)[0].performClick()
        assertEquals(listOf(Category(2, "B"), null), picked)
        assertEquals(listOf(true, false, false), Harness.rows(rv).map { it.isSelected })
    }

    @Test
    fun channelSelectionFollowsTheIdWhenTheListChanges() {
        // The click handler does nothing, since only the selection display is under test.
        val adapter = ChannelAdapter({ _: Channel -> }, null)
        val rv = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; this.adapter = adapter }
        val one = Channel(1, "One")
        val two = Channel(2, "Two")
        val three = Channel(3, "Three")
        adapter.submitList(listOf(one, two, three))
        // submitList compares lists off the main thread, so the rows are polled until they match.
        Harness.awaitTexts(rv, R.id.tvChannelName, listOf("One", "Two", "Three"))
        // The selection is set by channel id and then checked after the list is submitted again in
        // reverse order.
        adapter.setSelectedChannelId(2)
        adapter.submitList(listOf(three, two, one))
        Harness.awaitTexts(rv, R.id.tvChannelName, listOf("Three", "Two", "One"))
        assertEquals(listOf(false, true, false), Harness.rows(rv).map { it.isSelected })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), Harness.rows(rv).map { it.findViewById<View>(R.id.vActiveIndicator).visibility })
    }

    @Test
    fun deviceModelBrandAndType() {
        // The model gets the manufacturer added in front only when it does not already start with
        // it; the lower-case "samsung" still counts as a match.
        ShadowBuild.setManufacturer("Samsung")
        ShadowBuild.setModel("SM-T500")
        assertEquals("Samsung SM-T500", DeviceUtil.INSTANCE.deviceModel)
        assertEquals("Samsung", DeviceUtil.INSTANCE.deviceBrand)
        ShadowBuild.setModel("samsung Galaxy Tab")
        assertEquals("samsung Galaxy Tab", DeviceUtil.INSTANCE.deviceModel)
        // A blank manufacturer and an empty model fall back to "Android" and "Android Device".
        ShadowBuild.setManufacturer(" ")
        ShadowBuild.setModel("")
        assertEquals("Android Device", DeviceUtil.INSTANCE.deviceModel)
        assertEquals("Android", DeviceUtil.INSTANCE.deviceBrand)
        val app = RuntimeEnvironment.getApplication()
        // Without the leanback feature the device is a phone; with it, a TV.
        assertEquals("phone", DeviceUtil.INSTANCE.getDeviceType(app))
        shadowOf(app.packageManager).setSystemFeature("android.software.leanback", true)
        assertEquals("tv", DeviceUtil.INSTANCE.getDeviceType(app))
    }

    @Test
    fun preferencesKeepTheDeviceIdNormaliseTheServerUrlAndToggleFavourites() {
        // The device id is created once and saved, so a second Preferences object reads the same
        // non-empty value.
        val prefs = Preferences(context)
        val id = prefs.deviceId
        assertEquals(id, Preferences(context).deviceId)
        assertNotEquals("", id)
        prefs.setServerUrl("tv.example:8080//")
        assertEquals("http://tv.example:8080", prefs.serverUrl)
        prefs.setServerUrl("https://tv.example/")
        assertEquals("https://tv.example", prefs.serverUrl)
        // toggleFavorite returns the new state: true when added, false when removed.
        assertTrue(prefs.toggleFavorite(5))
        assertTrue(prefs.isFavorite(5))
        assertFalse(prefs.toggleFavorite(5))
        assertFalse(prefs.isFavorite(5))
    }
}
