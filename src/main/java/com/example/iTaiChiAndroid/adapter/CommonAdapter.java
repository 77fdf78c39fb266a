/*
 * One BaseAdapter serves four list kinds chosen by module: three share a course row with image,
 * name and info, and the music module uses a track row with a download state. addAllData replaces
 * the data wholesale. In music mode a tap either reports an already downloaded track through the
 * music listener or starts a download. The adapter tracks the one row that is downloading and the
 * last chosen row, and rebinds rows so their state text follows. Download progress and results are
 * passed straight through to that listener.
 */
package com.example.iTaiChiAndroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.activity.CourseDetailActivity;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.common.SerializableMap;
import com.example.iTaiChiAndroid.base.util.DbManagerUtil;
import com.example.iTaiChiAndroid.base.util.FileUtil;
import com.example.iTaiChiAndroid.base.util.XUtilsDownFileUtil;
import com.example.iTaiChiAndroid.interfaces.FileDownInterface;
import com.example.iTaiChiAndroid.interfaces.MusicFileDownInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器：首页我的训练、首页基础训练、课程列表、背景音乐列表
 */
public class CommonAdapter extends BaseAdapter {

    /**
     * Module ids passed to the constructor; any value other than 4 gets the course row layout.
     */
    public static final int HOMEPAGE_MY_TRAIN_MODULE = 1;
    public static final int HOMEPAGE_BASIC_TRAIN_MODULE = 2;
    public static final int COURSE_LIST_MODULE = 3;
    public static final int BACKGROUND_MUSIC_LIST_MODULE = 4;

    private Context context;
    private int module;
    /**
     * Owned by the adapter; addAllData copies the entries in, so later changes to the caller's
     * list do not reach this one.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    // 首页的列表由页面自己处理点击
    private boolean isFromHomePage = false;
    private MusicFileDownInterface musicFileDownInterface;
    // 最后点击的已下载行或刚下载完的行
    private int currentPosition = 0;
    // 正在下载的行，-1表示没有下载
    private int downingPosition = -1;

    public CommonAdapter(Context context, int module) {
        this.context = context;
        this.module = module;
    }

    public void setFromHomePage(boolean isFromHomePage) {
        this.isFromHomePage = isFromHomePage;
    }

    public void setMusicFileDownInterface(MusicFileDownInterface musicFileDownInterface) {
        this.musicFileDownInterface = musicFileDownInterface;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 用新数据替换列表
     */
    public void addAllData(List<Map<String, Object>> data) {
        // An empty data list leaves the adapter empty.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public Map<String, Object> getCurrentItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Map<String, Object> map = list.get(position);
        if (module == BACKGROUND_MUSIC_LIST_MODULE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_music_item, parent, false);
            }
            final String musicTitle = getText(map, "musicTitle");
            final String url = getText(map, "musicDownloaderURL");
            // 本地文件名为下载地址最后一段（含"/"）
            final String path = Configuration.getMusicDirectoryPath() + url.substring(url.lastIndexOf("/"));
            // Download state comes from the file on disk at each bind, so a finished track shows
            // as downloaded even after the adapter is recreated.
            final boolean isDowned = FileUtil.fileExists(path);
            ((TextView) convertView.findViewById(R.id.item_music_title)).setText(musicTitle);
            ((TextView) convertView.findViewById(R.id.item_music_state)).setText(isDowned ? R.string.music_downed
                    : position == downingPosition ? R.string.music_downing : R.string.music_down);
            // A fresh listener per bind captures this row's position, path and title, which
            // matters because the same view is reused for other rows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDowned) {
                        currentPosition = position;
                        // The music listener must be set before rows can be tapped, because it is
                        // called here without a null check.
                        musicFileDownInterface.isDowned(position, path, musicTitle);
                    } else if (downingPosition == -1) {
                        // 同一时间只下载一首
                        downMusic(position, url, path, musicTitle);
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_course_item, parent, false);
            }
            // The row image goes through MyApplication.display, so courseImgURL may be a web
            // address or base64 text.
            MyApplication.getInstance().display((ImageView) convertView.findViewById(R.id.item_course_img), getText(map, "courseImgURL"));
            ((TextView) convertView.findViewById(R.id.item_course_name)).setText(getText(map, "courseName"));
            ((TextView) convertView.findViewById(R.id.item_course_info)).setText(getText(map, "courseInfo"));
            // 课程列表页（非首页）的行自己打开课程详情，和首页点击一样传"map"
            if (module == COURSE_LIST_MODULE && !isFromHomePage) {
                // Only this case gets a listener; rows in the other modules get none from this
                // adapter.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SerializableMap serializableMap = new SerializableMap();
                        serializableMap.setMap(map);
                        Intent intent = new Intent(context, CourseDetailActivity.class);
                        intent.putExtra("map", serializableMap);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    private void downMusic(final int position, String url, final String path, final String musicTitle) {
        // The row is marked before the transfer starts, so the rebind shows the downing text at
        // once and other rows ignore taps.
        downingPosition = position;
        notifyDataSetChanged();
        XUtilsDownFileUtil.getInstance().downFile(url, path, new FileDownInterface() {
            @Override
            public void start() {
                musicFileDownInterface.start();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                musicFileDownInterface.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(File file) {
                // The busy mark is cleared so other rows accept taps again; the rebind then reads
                // the file on disk and switches this row to downloaded.
                downingPosition = -1;
                currentPosition = position;
                // Records the title and path through DbManagerUtil.saveData.
                DbManagerUtil.getInstance().saveData(musicTitle, path);
                notifyDataSetChanged();
                musicFileDownInterface.onSuccess(file, musicTitle);
            }

            @Override
            public void onFailure(String errorStr) {
                // Failure also clears the busy mark, so the row can be tapped again to retry.
                downingPosition = -1;
                notifyDataSetChanged();
                musicFileDownInterface.onFailure(errorStr);
            }
        });
    }

    private String getText(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // Missing or null values become an empty string rather than the text null.
        return value == null ? "" : value.toString();
    }
}
