/*
 * Callbacks for a prompt dialog's two buttons, confirm and cancel.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 提示框按钮回调
 */
public interface DialogClickInterface {
    void ensure();

    void cancel();
}
