/*
 * Wraps one private SharedPreferences file holding a device id, favorite channel ids, the last
 * channel id and the server URL. Reads supply a default when a key is missing. Every write goes
 * through apply, which stores to disk in the background while later reads in the same process see
 * the new value at once. Favorites are kept as a set of decimal id strings, and toggleFavorite
 * edits a copy of that set.
 */
package com.obmerel.iptv.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.text.StringsKt;

public final class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("star_tv_prefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
    }

    public final String getDeviceId() {
        String string = this.prefs.getString("device_id", null);
        // A missing or blank id is replaced by a random UUID that is saved, so later calls return
        // the same value.
        if (string == null || StringsKt.isBlank(string)) {
            string = UUID.randomUUID().toString();
            this.prefs.edit().putString("device_id", string).apply();
        }
        return string;
    }

    public final Set<String> getFavoriteChannelIds() {
        Set<String> emptySet = Collections.emptySet();
        // A missing key yields the empty set; the returned set is not modified here, and
        // toggleFavorite copies it before any change.
        Set<String> stringSet = this.prefs.getStringSet("favorite_channels", emptySet);
        return stringSet == null ? emptySet : stringSet;
    }

    public final int getLastChannelId() {
        // -1 is returned when no channel has been stored.
        return this.prefs.getInt("last_channel_id", -1);
    }

    public final String getServerUrl() {
        String string = this.prefs.getString("server_url", "https://stream.example");
        return string == null ? "https://stream.example" : string;
    }

    public final boolean isFavorite(int channelId) {
        // Ids are compared as decimal strings, so channel 42 is a favorite only if "42" is in the
        // set.
        return getFavoriteChannelIds().contains(String.valueOf(channelId));
    }

    public final void setFavoriteChannelIds(Set<String> set) {
        this.prefs.edit().putStringSet("favorite_channels", set).apply();
    }

    public final void setLastChannelId(int channelId) {
        this.prefs.edit().putInt("last_channel_id", channelId).apply();
    }

    public final void setServerUrl(String url) {
        if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
            url = "http://".concat(url);
        }
        this.prefs.edit().putString("server_url", StringsKt.trimEnd(url, '/')).apply();
    }

    /**
     * Returns true when the id was added and false when it was removed.
     */
    public final boolean toggleFavorite(int channelId) {
        Set<String> favoriteChannelIds = getFavoriteChannelIds();
        // The change is made on a new LinkedHashSet so the set read from preferences is never
        // modified in place.
        Set<String> linkedHashSet = new LinkedHashSet<>(favoriteChannelIds);
        String string = String.valueOf(channelId);
        boolean added = !linkedHashSet.contains(string);
        if (!added) {
            linkedHashSet.remove(string);
        } else {
            linkedHashSet.add(string);
        }
        setFavoriteChannelIds(linkedHashSet);
        return added;
    }
}
