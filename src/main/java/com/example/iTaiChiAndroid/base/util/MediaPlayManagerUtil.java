/*
 * Plays one local audio file at a time through a single MediaPlayer and reports to a
 * MusicInterface when a track ends or cannot be opened. playMusic releases the old player before
 * creating a new one. play and pause act only on an existing player, and destory must be called
 * when playback is finished to free the player.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.example.iTaiChiAndroid.interfaces.MusicInterface;

import java.io.File;

/**
 * 背景音乐播放
 */
public class MediaPlayManagerUtil {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private MusicInterface musicInterface;

    public MediaPlayManagerUtil(Context context) {
        this.context = context;
    }

    public void setBackGroundMusicInterface(MusicInterface musicInterface) {
        this.musicInterface = musicInterface;
    }

    /**
     * 播放本地音乐文件；放完回调 nextMusic，文件无法播放时回调 cancel
     */
    public void playMusic(String path) {
        // Releasing the previous player first means a new track never plays over the old one, and
        // the old player's native resources are freed.
        destory();
        // MediaPlayer.create prepares the file synchronously and returns null when the file cannot
        // be opened or decoded.
        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        if (mediaPlayer == null) {
            if (musicInterface != null) {
                musicInterface.cancel();
            }
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (musicInterface != null) {
                    // The listener field is read when the track completes, so a listener set after
                    // playMusic still gets nextMusic.
                    musicInterface.nextMusic();
                }
            }
        });
        mediaPlayer.start();
    }

    /**
     * 继续播放（没有选音乐时什么也不做）
     */
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 释放播放器
     */
    public void destory() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
