package com.obmerel.iptv

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmerel.iptv.util.Preferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.nio.file.Paths
import java.time.Duration

/** Opens the app as its host does, against the stand-in server or another local one. */
object Harness {
    fun standIn(forceUpdate: Boolean? = null, lanHost: String? = null) =
        StandInServer(Paths.get("stubs/data"), 0, forceUpdate, lanHost)

    /** A phone has a touchscreen; without one the app treats the device as a TV box. */
    fun open(serverUrl: String, phone: Boolean = true, untilLoaded: Boolean = true): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature("android.hardware.touchscreen", phone)
        Preferences(app).setServerUrl(serverUrl)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (untilLoaded) run(10_000) { controller.get().binding.loaderLayout.visibility != View.VISIBLE || controller.get().binding.errorLayout.visibility == View.VISIBLE }
        return controller
    }

    /** Runs the main looper in step with real time, so network answers land, until done or timeout. */
    fun run(timeoutMs: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Advances the main looper's clock without waiting, for the app's timers. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun texts(rv: RecyclerView, id: Int): List<String> {
        advance(0)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<android.widget.TextView>(id).text.toString() }
    }
}
