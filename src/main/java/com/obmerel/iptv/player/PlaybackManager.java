/*
 * Wraps one ExoPlayer bound to a PlayerView. The player is created in the constructor and reports
 * state changes and errors through the two callbacks: onBuffering gets a Boolean and onError gets
 * a message String. playStream builds an HTTP media source for a URL and starts it, and retry
 * replays the last URL. After release, the player field is null, and pause, resume and playStream
 * do nothing.
 */
package com.obmerel.iptv.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

@UnstableApi
public final class PlaybackManager {
    private final Context context;
    /**
     * Set by every playStream call, even one made after release, and read by retry.
     */
    private String currentUrl;
    private ExoPlayer exoPlayer;
    private final Function1 onBuffering;
    private final Function1 onError;
    private final PlayerView playerView;

    public PlaybackManager(Context context, PlayerView playerView, Function1 onBuffering, Function1 onError) {
        this.context = context;
        this.playerView = playerView;
        this.onBuffering = onBuffering;
        this.onError = onError;
        initializePlayer();
    }

    private final void initializePlayer() {
        // Arguments in order: min buffer 2000 ms, max buffer 8000 ms, 1000 ms buffered before
        // playback starts, 1500 ms after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(2000, 8000, 1000, 1500).build();
        ExoPlayer build = new ExoPlayer.Builder(this.context).setLoadControl(loadControl).build();
        // With playWhenReady set, prepared media starts as soon as enough is buffered.
        build.setPlayWhenReady(true);
        build.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // State 1 is IDLE, 2 BUFFERING, 3 READY and 4 ENDED. Only BUFFERING turns the
                // indicator on, and READY and ENDED turn it off. IDLE, which follows an error,
                // reports nothing: the error handler's screen must stay up.
                if (playbackState != Player.STATE_IDLE) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        PlaybackManager.this.onBuffering.invoke(Boolean.TRUE);
                        return;
                    } else if (playbackState != Player.STATE_READY) {
                        if (playbackState != Player.STATE_ENDED) {
                            return;
                        }
                        PlaybackManager.this.onBuffering.invoke(Boolean.FALSE);
                        return;
                    } else {
                        PlaybackManager.this.onBuffering.invoke(Boolean.FALSE);
                        return;
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Reported alone: the error handler clears the indicator, and a "not buffering"
                // here would read as a stream that plays again.
                String message = error.getLocalizedMessage();
                // Falls back to a fixed text so onError always receives a non-null String.
                if (message == null) {
                    message = "Playback error";
                }
                PlaybackManager.this.onError.invoke(message);
            }
        });
        this.exoPlayer = build;
        // Only place the player is created; once release nulls it, this instance cannot play
        // again.
        this.playerView.setPlayer(build);
    }

    public final void playStream(String url) {
        this.currentUrl = url;
        ExoPlayer exoPlayer = this.exoPlayer;
        if (exoPlayer == null) {
            return;
        }
        // A fresh factory on each call. Redirects between http and https are followed, with an
        // 8-second connect and a 10-second read timeout.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(8000).setReadTimeoutMs(10000).setUserAgent("StarTV-ExoPlayer/1.0");
        // HLS playlists get an explicit MIME type
        MediaItem mediaItemFromUri = StringsKt.contains(url, ".m3u8", false) ? new MediaItem.Builder().setUri(Uri.parse(url)).setMimeType("application/x-mpegURL").build() : MediaItem.fromUri(Uri.parse(url));
        MediaSource mediaSourceCreateMediaSource = new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItemFromUri);
        // Replaces whatever was loaded before, so each call switches to the new stream instead of
        // queuing it.
        exoPlayer.setMediaSource(mediaSourceCreateMediaSource);
        exoPlayer.prepare();
        exoPlayer.play();
    }

    public final void pause() {
        Player player = this.exoPlayer;
        if (player != null) {
            player.pause();
        }
    }

    public final void resume() {
        Player player = this.exoPlayer;
        if (player != null) {
            player.play();
        }
    }

    public final void release() {
        Player player = this.exoPlayer;
        if (player != null) {
            player.release();
        }
        // Cleared after release so every later call sees null and returns early.
        this.exoPlayer = null;
    }

    /**
     * Rebuilds the media source for the stored URL through playStream. It does nothing before the
     * first playStream call, and nothing after release.
     */
    public final void retry() {
        String str = this.currentUrl;
        if (str != null) {
            playStream(str);
        }
    }
}
