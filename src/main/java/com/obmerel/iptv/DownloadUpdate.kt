/*
 * Downloads an update APK into the cache directory and hands the file and its URL to installApk on
 * the main thread. Progress bar and status text are updated on the main thread after each chunk. A
 * non-200 response, or any Exception thrown anywhere in the flow, calls onFailed on the main
 * thread instead. The output stream, input stream and connection are all closed in the finally
 * block before installation begins.
 */
package com.obmerel.iptv

import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.downloadUpdate(downloadUrl: String, progressBar: ProgressBar?, statusText: TextView?, onFailed: () -> Unit) {
    try {
        // Absolute http or https URLs are used as given; a relative path such as "apk/app.apk"
        // becomes "<serverUrl>/apk/app.apk".
        val fullUrl = if (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")) {
            downloadUrl
        } else {
            val base = preferences.serverUrl
            "$base/$downloadUrl"
        }
        val conn = (URL(fullUrl).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15000
            readTimeout = 30000
            connect()
        }
        if (conn.responseCode != HttpURLConnection.HTTP_OK) {
            withContext(Dispatchers.Main) { onFailed() }
            return
        }
        val totalLen = conn.contentLength
        val cacheDir = cacheDir
        val apkFile = File(cacheDir, "startv_update.apk")
        // Removes any earlier copy at the same fixed file name before writing the new one.
        if (apkFile.exists()) apkFile.delete()
        val input = conn.inputStream
        val output = FileOutputStream(apkFile)
        try {
            val buf = ByteArray(4096)
            var downloaded = 0L
            var read: Int
            while (input.read(buf).also { read = it } != -1) {
                downloaded += read
                output.write(buf, 0, read)
                // contentLength is -1 when the server sends no length, so the progress display is
                // left unchanged; for example, 2048 of 8192 bytes gives 25.
                if (totalLen > 0) {
                    val pct = (downloaded * 100 / totalLen).toInt()
                    withContext(Dispatchers.Main) {
                        progressBar?.isIndeterminate = false
                        progressBar?.progress = pct
                        statusText?.text = "ডাউনলোড হচ্ছে... ${pct}%"
                    }
                }
            }
            output.flush()
        } finally {
            output.close()
            input.close()
            conn.disconnect()
        }
        withContext(Dispatchers.Main) {
            statusText?.text = "ইনস্টলেশন শুরু হচ্ছে..."
            installApk(apkFile, fullUrl)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { onFailed() }
    }
}
