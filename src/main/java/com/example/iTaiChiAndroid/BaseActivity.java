/*
 * Hosts every page inside one shared frame: setChildContentView swaps in the base layout, inflates
 * the page's own layout into its content area, sets the title bar and then calls the subclass's
 * initView. The title bar's back, ensure and other images are looked up there, so the set...Click
 * helpers work only after that call. Subclasses call super.onCreate first so appContext is set,
 * and route their clicks through onClick. Launchers pass data as a SerializableMap under the "map"
 * extra, which getIntentMapData reads back.
 */
package com.example.iTaiChiAndroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.base.common.SerializableMap;

import java.util.Map;

/**
 * 带标题栏的页面基类：子页面内容放进 base_activity 的 base_content
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Set to the activity itself in onCreate, so it is null until super.onCreate has run.
     */
    protected Context appContext;
    /**
     * Holds the runtime class's simple name, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Intent intent;
    /**
     * Assigned only in setChildContentView; the matching set...Click helper makes each one
     * visible.
     */
    private ImageView backImg, ensureImg, otherImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
    }

    /**
     * 子类的 onClick 先调这里；标题栏按钮的监听由 setBackClick 等设置，基类没有公共点击
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 查找子布局的控件，setChildContentView 最后调用
     */
    protected abstract void initView();

    protected void setChildContentView(int layout, boolean showTitleBar, String title) {
        // The base layout goes in first so the title bar views and base_content exist before they
        // are looked up.
        setContentView(R.layout.base_activity);
        backImg = (ImageView) findViewById(R.id.base_back_img);
        ensureImg = (ImageView) findViewById(R.id.base_ensure_img);
        otherImg = (ImageView) findViewById(R.id.base_other_img);
        // Attach is true, so the page's layout becomes a child of base_content rather than
        // replacing the frame.
        LayoutInflater.from(this).inflate(layout, (FrameLayout) findViewById(R.id.base_content), true);
        findViewById(R.id.base_title_bar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.base_title_text)).setText(title);
        // Runs last so the subclass's findViewById calls find both its own views and the title
        // bar.
        initView();
    }

    /**
     * 显示标题栏返回键（标签页不调用，没有返回键）
     */
    protected void setBackClick(View.OnClickListener listener) {
        // backImg is assigned only in setChildContentView, so this must be called after it.
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(listener);
    }

    /**
     * 显示标题栏右侧按钮
     */
    protected void setEnsureClick(int drawable, View.OnClickListener listener) {
        ensureImg.setImageResource(drawable);
        ensureImg.setVisibility(View.VISIBLE);
        ensureImg.setOnClickListener(listener);
    }

    /**
     * 显示右侧按钮左边的按钮
     */
    protected void setOtherClick(int drawable, View.OnClickListener listener) {
        otherImg.setImageResource(drawable);
        otherImg.setVisibility(View.VISIBLE);
        otherImg.setOnClickListener(listener);
    }

    protected void setEnsureButtonIsClick(boolean isClick) {
        // A disabled image stays visible but no longer performs its click.
        ensureImg.setEnabled(isClick);
    }

    /**
     * 空内容显示为 ""
     */
    protected void setContentToTextView(TextView textView, String content) {
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * 启动方用 putExtra("map", SerializableMap) 传的数据
     */
    protected Map<String, Object> getIntentMapData() {
        // Reads the SerializableMap stored under "map" and returns the map it wraps.
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("map");
        return serializableMap.getMap();
    }
}
