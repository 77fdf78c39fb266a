/*
 * Slide-to-unlock container. onTouchEvent drags the first child horizontally through translationX,
 * bounded between its start position and the right padding edge. On release it either sends
 * MSG_UNLOCK to the handler from setMainHandler or lets the slider spring back. downX and
 * isDragging carry state from ACTION_DOWN to the later events of the same gesture.
 */
package com.example.iTaiChiAndroid.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 滑动解锁：第一个子View是滑块，按住向右拖到尽头松手即解锁，
 * 解锁时向主线程Handler发送 what=100 的消息
 */
public class SliderRelativeLayout extends RelativeLayout {

    public static final int MSG_UNLOCK = 100;

    private Handler mainHandler;
    private float downX;
    private boolean isDragging = false;

    public SliderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View slider = getChildAt(0);
        if (slider == null) {
            return super.onTouchEvent(event);
        }
        // 滑块能移动的最远距离
        float maxDistance = getWidth() - getPaddingRight() - slider.getRight();
        float distance = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才开始拖动
                downX = event.getX();
                // Returning false when the press misses the slider means this view gets no further
                // events from that gesture.
                isDragging = downX >= slider.getLeft() && downX <= slider.getRight();
                return isDragging;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Clamped to 0..maxDistance, so dragging left, or past the end, stops at the
                    // edge.
                    slider.setTranslationX(Math.max(0, Math.min(distance, maxDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlocking needs a real UP rather than a CANCEL, with the finger at or past
                // maxDistance; if 380 is needed, a release at 379 springs back without sending a
                // message.
                if (isDragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && distance >= maxDistance && mainHandler != null) {
                    mainHandler.sendEmptyMessage(MSG_UNLOCK);
                }
                isDragging = false;
                // 未到尽头则滑块弹回，解锁后也复位以便下次锁屏
                slider.animate().translationX(0).start();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
