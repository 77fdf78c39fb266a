/*
 * Shows a centered square crop of the picture whose path was left in Hawk under "path". onCreate
 * decodes and crops once into clipBitmap. onClick then either saves that bitmap as a JPEG in the
 * user image directory and returns its path as the result, or simply closes. Every click,
 * including cancel and a failed save, finishes the page.
 */
package com.example.iTaiChiAndroid.module.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.orhanobut.hawk.Hawk;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：原图路径在 Hawk 的 "path"，取中间的正方形，确定后存到用户头像目录，
 * 以 RESULT_OK 和 "capturePath" 返回文件路径
 */
public class ClipPiactureAvtivity extends MyBaseActivity implements View.OnClickListener {
    Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_picture_activity);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.clip_picture));
        Bitmap source = BitmapFactory.decodeFile(Hawk.get("path"));
        // decodeFile gives null when the file is missing or cannot be decoded, so the page closes
        // with a toast instead of cropping.
        if (source == null) {
            PromptUtil.showToastMessage(getString(R.string.clip_picture_fail), this, false);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 400x300 image gives a side of 300 and an origin of (50,
        // 0).
        clipBitmap = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(clipBitmap);
        findViewById(R.id.clip_sure_btn).setOnClickListener(this);
        findViewById(R.id.clip_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_sure_btn) {
            // The timestamp gives each crop its own file, so a new crop never overwrites a path an
            // earlier result handed out.
            String path = Configuration.getUserImageDirectoryPath() + "clip_" + System.currentTimeMillis() + ".jpg";
            try (FileOutputStream out = new FileOutputStream(path)) {
                clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("capturePath", path));
            } catch (IOException e) {
                PromptUtil.showToastMessage(getString(R.string.clip_picture_fail), this, false);
            }
        }
        finish();
    }
}
