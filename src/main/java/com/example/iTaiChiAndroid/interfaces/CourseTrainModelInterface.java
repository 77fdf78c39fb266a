/*
 * Callback that reports the training mode the user picked, as an int.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 训练模式选择：0 课程视频，其它为教学视频
 */
public interface CourseTrainModelInterface {
    void selectedMode(int mode);
}
