/*
 * Callback that passes the feel a user picks after training.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 完成训练后选择的感受，"0" 表示直接关闭
 */
public interface CompleteTrainFeelInterface {
    void selectFeel(String feel);
}
