/*
 * Playback callbacks for background music: progress against total time, next track, and cancel.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 背景音乐播放回调
 */
public interface MusicInterface {
    void progress(int allTime, int progress);

    void nextMusic();

    void cancel();
}
