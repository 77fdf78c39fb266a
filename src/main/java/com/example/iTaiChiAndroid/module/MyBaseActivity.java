/*
 * Base Activity for module pages; its goBack lets a layout's back button finish the current page.
 */
package com.example.iTaiChiAndroid.module;

import android.app.Activity;
import android.view.View;

/**
 * module 下页面的基类
 */
public class MyBaseActivity extends Activity {

    /**
     * 布局里 android:onClick="goBack" 的返回键
     */
    public void goBack(View view) {
        finish();
    }
}
