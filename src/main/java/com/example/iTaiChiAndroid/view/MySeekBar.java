/*
 * SeekBar whose touch handling can be switched off through setSeek; it starts enabled.
 */
package com.example.iTaiChiAndroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 可关闭拖动的SeekBar：setSeek(false)后触摸不再改变进度
 */
public class MySeekBar extends SeekBar {

    private boolean isSeek = true;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeek(boolean isSeek) {
        this.isSeek = isSeek;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When isSeek is false, the event is reported as unhandled and super never sees it, so
        // touch cannot move the thumb, but progress set in code still applies.
        return isSeek && super.onTouchEvent(event);
    }
}
