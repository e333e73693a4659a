package com.obmerel.iptv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start as its host would do it (README: the start command), not a test: surefire skips it
 * by its name. Opens MainActivity against -Dstartv.serverUrl for -Dstartv.seconds and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        val seconds = System.getProperty("startv.seconds", "20").toLong()
        val controller = Harness.open(System.getProperty("startv.serverUrl"), untilLoaded = false)
        Harness.run(seconds * 1000)
        val b = controller.get().binding
        println("=== StarTV screen after ${seconds}s ===")
        if (b.loaderLayout.visibility == View.VISIBLE) println("Loader: ${b.tvLoaderText.text}")
        if (b.errorLayout.visibility == View.VISIBLE) println("Error: ${b.tvErrorMsg.text} | ${b.tvErrorDesc.text}")
        println("Category tabs: " + Harness.texts(b.rvCategories, R.id.tvCategoryName))
        val rows = Harness.rows(b.rvChannels)
        println("Channels: ${rows.size}")
        rows.forEach { row ->
            val playing = if (row.findViewById<View>(R.id.tvPlayingIndicator).visibility == View.VISIBLE) "  <- playing" else ""
            println("  " + listOf(R.id.tvChannelNum, R.id.tvChannelName, R.id.tvChannelCat)
                .joinToString("  ") { row.findViewById<TextView>(it).text } + playing)
        }
        val osd = if (b.cardOsd.visibility == View.VISIBLE) "OSD" else "OSD (faded)"
        println("$osd: ${b.tvOsdTitle.text} | ${b.tvOsdCategory.text} | ${b.tvOsdClock.text} ${b.tvOsdDate.text}")
        ShadowToast.getTextOfLatestToast()?.let { println("Last toast: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            println("Dialog: " + allTexts(d.window!!.decorView).joinToString(" | "))
        }
        controller.pause().stop().destroy()
    }

    private fun allTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
        is ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
