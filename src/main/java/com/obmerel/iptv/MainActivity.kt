package com.obmerel.iptv

import android.view.View
import android.widget.Toast
import com.obmerel.iptv.network.NetworkModule
import com.obmerel.iptv.ui.CategoryAdapter
import com.obmerel.iptv.util.DeviceUtil

internal suspend fun MainActivity.loadData() {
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
            serverForcedLanHost = versionInfo.lanPingHost?.takeIf { it.isNotBlank() }
            serverForcedLanPort = versionInfo.lanPingPort?.takeIf { it > 0 } ?: 80

            val requiresUpdate = versionInfo.forceUpdate && (
                    appVersionCode < versionInfo.minRequiredVersion ||
                            appVersionCode < versionInfo.latestVersionCode
                    )

            if (requiresUpdate) {
                isForceUpdateActive = true
                hideLoader()
                showForceUpdateDialog(versionInfo)
                return // Block further loading while force-updating
            }
        } catch (e: Exception) {
            // Keep going if update check fails (resilient behavior)
        }

        // --- 1b. LAN ping target: server-provided host/port, else the default LAN address ---
        val pingHost: String = if (!serverForcedLanHost.isNullOrBlank()) {
            serverForcedLanHost
        } else {
            "10.114.130.254"
        }
        val pingPort: Int = serverForcedLanPort

        // --- 2. LAN Ping check for channel filtering ---
        binding.tvLoaderText.text = "Checking LAN ping…"
        val lanReachable = checkLanPing(pingHost, pingPort, 1500)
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
            cat.id == 0 || allChannels.any { it.categoryId == catIdInt }
        }

        // --- 5. Populate UI ---
        categoryAdapter = CategoryAdapter(categories) { category -> onCategorySelected(category) }
        binding.rvCategories.adapter = categoryAdapter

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
        val autoPlay = allChannels.firstOrNull { it.id == lastId }
            ?: allChannels.firstOrNull()
        autoPlay?.let { playChannel(it) }

    } catch (e: Exception) {
        android.util.Log.e("StarTV", "loadData failed: ${e.message}", e)
        hideLoader()
        binding.errorLayout.visibility = View.VISIBLE
        binding.tvErrorMsg.text = getString(R.string.stream_error)
    }
}
