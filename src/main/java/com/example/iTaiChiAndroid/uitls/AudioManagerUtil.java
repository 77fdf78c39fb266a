/*
 * Lazily created singleton that reads and sets the music stream volume through the system
 * AudioManager. The manager is fetched from the application context on each call rather than
 * cached.
 */
package com.example.iTaiChiAndroid.uitls;

import android.content.Context;
import android.media.AudioManager;

import com.example.iTaiChiAndroid.MyApplication;

/**
 * 媒体音量（STREAM_MUSIC）
 */
public class AudioManagerUtil {
    private static AudioManagerUtil instance;

    public static synchronized AudioManagerUtil getInstance() {
        if (instance == null) {
            instance = new AudioManagerUtil();
        }
        return instance;
    }

    private AudioManager getAudioManager() {
        return (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 最大音量
     */
    public int getAllVoice() {
        return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 当前音量
     */
    public int getCurrentVoice() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVoice(int voice) {
        // Flags 0 changes the volume without showing the system volume panel or playing a sound.
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
    }
}
