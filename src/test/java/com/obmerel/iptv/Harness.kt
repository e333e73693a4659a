package com.obmerel.iptv

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmerel.iptv.util.Preferences
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/** Opens the app as its host does, against the stand-in server or another local one. */
object Harness {
    private val opened = mutableListOf<ActivityController<MainActivity>>()
    private val servers = mutableListOf<() -> Unit>()

    fun standIn(forceUpdate: Boolean? = null, lanHost: String? = null, data: Path = Paths.get("stubs/data")) =
        StandInServer(data, 0, forceUpdate, lanHost).also { s -> servers.add { s.stop() } }

    /** The stand-in's data with some of its files replaced. */
    fun data(vararg files: Pair<String, String>): Path {
        val dir = Files.createTempDirectory("startv")
        Files.list(Paths.get("stubs/data")).forEach { Files.createSymbolicLink(dir.resolve(it.fileName), it.toAbsolutePath()) }
        files.forEach { (name, text) -> Files.deleteIfExists(dir.resolve(name)); Files.writeString(dir.resolve(name), text) }
        return dir
    }

    /** A server that gives each path the same answer whatever is asked. */
    fun fixed(vararg answers: Pair<String, String>): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        answers.forEach { (path, body) ->
            server.createContext(path) { ex -> body.toByteArray().let { ex.sendResponseHeaders(200, it.size.toLong()); ex.responseBody.use { o -> o.write(it) } } }
        }
        server.start()
        servers.add { server.stop(0) }
        return "http://127.0.0.1:${server.address.port}"
    }

    /** A phone has a touchscreen; without one the app treats the device as a TV box. */
    fun open(serverUrl: String, phone: Boolean = true, untilLoaded: Boolean = true): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature("android.hardware.touchscreen", phone)
        Preferences(app).setServerUrl(serverUrl)
        // A remote's keys take the screen out of touch mode, so that its views can take focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(phone)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        opened.add(controller)
        val b = controller.get().binding
        if (untilLoaded) run(15_000) { b.loaderLayout.visibility != View.VISIBLE || b.errorLayout.visibility == View.VISIBLE }
        return controller
    }

    fun closeAll() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        servers.forEach { it() }
        servers.clear()
    }

    /**
     * Runs the main looper along with real time, so network answers land, until done or timeout.
     * A larger step lets the app's and the player's clocks run ahead of real time.
     */
    fun run(timeoutMs: Long, stepMs: Long = 20, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Advances the main looper's clock without waiting, for the app's timers. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Robolectric's activity reports the focus it is told, not the window's: tell it. */
    fun focus(activity: Activity, view: View) {
        view.requestFocus()
        shadowOf(activity).setCurrentFocus(activity.window.decorView.findFocus())
    }

    fun key(activity: Activity, code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        advance(0)
    }

    /** Lays every row out and gives the text of view id in each. */
    fun texts(rv: RecyclerView, id: Int): List<String> = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    fun rows(rv: RecyclerView): List<View> {
        advance(0)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun row(rv: RecyclerView, id: Int, text: String): View = rows(rv).first { it.findViewById<TextView>(id).text == text }

    /** Waits for the list's rows (lists are diffed off the main thread) to show these texts. */
    fun awaitTexts(rv: RecyclerView, id: Int, expected: List<String>) {
        run(3_000) { texts(rv, id) == expected }
        org.junit.Assert.assertEquals(expected, texts(rv, id))
    }

    fun channel(id: Int, number: Int, sort: Int, name: String, streams: String = "\"streamUrl\": \"/hls/index.m3u8\"", level: String = "public") =
        """{"id": $id, "name": "$name", "categoryId": 1, "displayChannelNumber": $number, "sortOrder": $sort, "accessLevel": "$level", $streams}"""
}
