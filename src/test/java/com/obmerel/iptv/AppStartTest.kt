/*
 * Opens the app against the local test server and checks the first screen. No error panel shows,
 * the category tabs start with All Channels, the guide lists the five channels in order, and the
 * title names channel 1.
 */
package com.obmerel.iptv

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun close() = Harness.closeAll()

    @Test
    fun opensAndFillsTheGuideFromTheServer() {
        val b = Harness.open(Harness.standIn().url()).get().binding
        assertEquals(View.GONE, b.errorLayout.visibility)
        assertEquals(listOf("All Channels", "News", "Sports", "Movies", "Kids"), Harness.texts(b.rvCategories, R.id.tvCategoryName))
        assertEquals(listOf("Star News", "Star Sports", "Cinema One", "Kids Fun", "World Report"), Harness.texts(b.rvChannels, R.id.tvChannelName))
        // The title is matched by its start only, because more text can follow the channel name.
        assertTrue(b.tvOsdTitle.text.toString(), b.tvOsdTitle.text.startsWith("CH 01 • Star News"))
    }
}
