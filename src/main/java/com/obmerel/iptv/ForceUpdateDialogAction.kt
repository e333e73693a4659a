package com.obmerel.iptv

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obmerel.iptv.model.AppVersionResponse

internal class ForceUpdateDialogAction(
    private val btnConfirm: View,
    private val btnExit: View?,
    private val layoutProgress: View?,
    private val versionInfo: AppVersionResponse,
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        btnConfirm.isEnabled = true
        btnExit?.isEnabled = true
        layoutProgress?.visibility = View.GONE

        // Open the APK URL with a viewer (e.g. the browser)
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.apkUrl))
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Ignored when no app can open the URL
        }
    }
}
