package com.obmerel.iptv.model

// Server answers as Gson fills them: every field has a default, so Gson uses the no-argument
// constructor and a field missing from the JSON keeps its default.

data class Category(
    val id: Int = 0,
    val name: String = ""
)

data class ChannelStream(
    val name: String? = null,
    val streamUrl: String? = null
)

data class Channel(
    val id: Int = 0,
    val name: String = "",
    val categoryId: Int = 0,
    val categoryName: String? = null,
    val displayChannelNumber: Int = 0,
    val sortOrder: Int = 0,
    val streamUrl: String? = null,
    val logoUrl: String? = null,
    val accessLevel: String? = null,
    val streams: List<ChannelStream>? = null
)

data class AppVersionResponse(
    val forceUpdate: Boolean = false,
    val minRequiredVersion: Int = 0,
    val latestVersionCode: Int = 0,
    val latestVersionName: String? = null,
    val title: String? = null,
    val message: String? = null,
    val apkUrl: String = "",
    val lanPingHost: String? = null,
    val lanPingPort: Int? = null
)

data class CategoriesResponse(val data: List<Category>? = null)

data class ChannelsResponse(val data: List<Channel>? = null)
