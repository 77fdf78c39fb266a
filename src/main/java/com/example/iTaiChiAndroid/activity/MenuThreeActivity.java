/*
 * Notice tab: loads system notices page by page into the notices list, which NoticeAdapter renders
 * directly, so each change to that list is followed by notifyDataSetChanged and showHint. When the
 * user is logged in, onResume fetches a fresh first page; pull-down repeats that and pull-up asks
 * for the page after page. Tapping a row fetches its detail, stores the returned read flag on the
 * same map and shows it in a dialog. A long press asks for confirmation, deletes the notice on the
 * server, then drops it locally. After either action the parent MainActivity is asked to refresh
 * its unread marker.
 */
package com.example.iTaiChiAndroid.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知（第三个 tab）：系统通知列表，下拉刷新第一页、上拉加载下一页；点一条查看（服务器标为已读），长按确认后删除
 */
public class MenuThreeActivity extends BaseActivity {
    // 系统通知
    private static final String NOTICE_TYPE = "0";
    PullToRefreshListView noticeListView;
    TextView noticeHintText;
    /**
     * Backing list shared with NoticeAdapter; each row is a server map read by the keys noticeId,
     * noticeTitle, noticeContent, noticeTime and isRead.
     */
    List<Map<String, Object>> notices = new ArrayList<>();
    NoticeAdapter adapter;
    // 已加载到的页
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs inside this call, so the adapter and listeners exist before onResume first
        // loads.
        setChildContentView(R.layout.menu_three_activity, true, getString(R.string.three_tab_host));
    }

    @Override
    protected void initView() {
        noticeListView = (PullToRefreshListView) findViewById(R.id.noticeListView);
        noticeHintText = (TextView) findViewById(R.id.noticeHintText);
        // Clicks on the hint go to this activity's onClick, which opens login only when the user
        // is logged out.
        noticeHintText.setOnClickListener(this);
        adapter = new NoticeAdapter();
        ListView listView = noticeListView.getRefreshableView();
        listView.setAdapter(adapter);
        noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNoticeList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNoticeList(false);
            }
        });
        // 列表有 header，position 要减去 header 数
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with one header, tapping list position 3 opens notices index 2.
                showNotice(notices.get(position - noticeListView.getRefreshableView().getHeaderViewsCount()));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteNotice(notices.get(position - noticeListView.getRefreshableView().getHeaderViewsCount()));
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When logged in, the same hint view shows the empty-list text, and tapping it then does
        // nothing.
        if (v.getId() == R.id.noticeHintText && !SharePreferenceUtil.getInstance().userIsLogin()) {
            startActivity(new Intent(appContext, LoginActivity.class));
        }
    }

    /**
     * 每次回到本 tab 按当前登录状态重新加载：未登录清空列表并提示登录
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharePreferenceUtil.getInstance().userIsLogin()) {
            getNoticeList(true);
        } else {
            notices.clear();
            adapter.notifyDataSetChanged();
            showHint();
        }
    }

    private void showHint() {
        // Login state is checked first: a logged-out user sees the login hint even if notices
        // still holds rows.
        if (!SharePreferenceUtil.getInstance().userIsLogin()) {
            noticeHintText.setText(R.string.notice_login_hint);
            noticeHintText.setVisibility(View.VISIBLE);
        } else if (notices.isEmpty()) {
            noticeHintText.setText(R.string.notice_empty);
            noticeHintText.setVisibility(View.VISIBLE);
        } else {
            noticeHintText.setVisibility(View.GONE);
        }
    }

    /**
     * refresh 为 true 取第一页并替换列表，否则取下一页追加（已有的通知不重复追加）；页号在有数据返回后才前进
     */
    private void getNoticeList(final boolean refresh) {
        // page is the last page that returned data, so load-more asks for page + 1; for example,
        // after page 2 a pull-up requests page 3.
        final int requestPage = refresh ? 1 : page + 1;
        new HttpRequestUtil(appContext, true).post(HttpConstant.PARAMS_NOTICE_LIST, HttpRequestParams.getNoticeListParams(NOTICE_TYPE, String.valueOf(requestPage)),
                false, false, new ObjectReply() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Stops the pull indicator first, and onError does the same.
                        noticeListView.onRefreshComplete();
                        List<Map<String, Object>> list = JsonUtil.getMapList(result.optJSONArray(JsonUtil.RESULT_LIST));
                        if (refresh) {
                            notices.clear();
                        }
                        // An empty load-more leaves page unchanged, so the next pull-up asks for
                        // the same page again; a refresh sets page to 1 even when the reply is
                        // empty.
                        if (refresh || !list.isEmpty()) {
                            page = requestPage;
                        }
                        // Ids are collected after the clear, so on refresh the set starts empty
                        // and every row from page 1 goes in. On load-more, rows already shown are
                        // skipped, such as those that moved into this page after a deletion.
                        List<Object> ids = new ArrayList<>();
                        for (Map<String, Object> notice : notices) {
                            ids.add(notice.get("noticeId"));
                        }
                        for (Map<String, Object> notice : list) {
                            if (!ids.contains(notice.get("noticeId"))) {
                                notices.add(notice);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        showHint();
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On error both the list and page stay as they were.
                        noticeListView.onRefreshComplete();
                    }
                });
    }

    /**
     * 取通知详情（请求 16，服务器同时标为已读）并显示
     */
    private void showNotice(final Map<String, Object> notice) {
        new HttpRequestUtil(appContext, true).post(HttpConstant.PARAMS_NOTICE_DETAIL, HttpRequestParams.getNoticeDetailParams(NOTICE_TYPE, String.valueOf(notice.get("noticeId"))),
                true, false, new ObjectReply() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // notice is the same map held in notices, so writing the server's isRead
                        // here updates that row's unread dot on the next redraw.
                        notice.put("isRead", result.optString("isRead"));
                        adapter.notifyDataSetChanged();
                        new AlertDialog.Builder(appContext)
                                .setTitle(result.optString("noticeTitle"))
                                .setMessage(result.optString("noticeContent"))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        // show() does not wait, so the unread marker is refreshed while the dialog
                        // is open.
                        noticeChanged();
                    }
                });
    }

    /**
     * 确认后删除（请求 8）
     */
    private void deleteNotice(final Map<String, Object> notice) {
        // Nothing is sent unless the user presses ok, which calls ensure.
        PromptUtil.showMessageHint(appContext, getString(R.string.notice_delete_hint), getString(R.string.cancel), getString(R.string.ok),
                new DialogClickInterface() {
                    @Override
                    public void ensure() {
                        new HttpRequestUtil(appContext, true).post(HttpConstant.PARAMS_NOTICE_DELETE, HttpRequestParams.getNoticeDeleteParams(String.valueOf(notice.get("noticeId"))),
                                true, false, new ObjectReply() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        // The row is removed locally only after the server reports
                                        // success; on error ObjectReply does nothing, so the row
                                        // stays.
                                        notices.remove(notice);
                                        // 后面的通知前移一位，下次上拉从前一页重取，不漏掉移上来的那条
                                        page = Math.max(0, page - 1);
                                        adapter.notifyDataSetChanged();
                                        showHint();
                                        noticeChanged();
                                    }
                                });
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * 已读或删除后，主界面（本 tab 的父页面）的未读标记跟随服务器更新
     */
    private void noticeChanged() {
        // getParent is non-null only when this activity is embedded in a parent activity;
        // instanceof is false for null, so a standalone run skips the update.
        if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).getUnReadedNotice();
        }
    }

    /**
     * 这几个请求只用 JSONObject 结果，其它回调不处理
     */
    abstract static class ObjectReply implements HttpRequestInterface {
        @Override
        public void onSuccess(JSONArray result) {
        }

        @Override
        public void onSuccess(String result) {
        }

        /**
         * Errors are dropped by default; only getNoticeList overrides this, to stop the pull
         * indicator.
         */
        @Override
        public void onError(String errMsg) {
        }
    }

    /**
     * Reads notices directly with no copy, so adapter positions equal notices indices once the
     * header offset is removed.
     */
    class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, not notice ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so every field, including the unread dot, is set again on each
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(R.layout.notice_list_item, parent, false);
            }
            Map<String, Object> notice = notices.get(position);
            ((TextView) convertView.findViewById(R.id.noticeTitleText)).setText(String.valueOf(notice.get("noticeTitle")));
            ((TextView) convertView.findViewById(R.id.noticeContentText)).setText(String.valueOf(notice.get("noticeContent")));
            ((TextView) convertView.findViewById(R.id.noticeTimeText)).setText(String.valueOf(notice.get("noticeTime")));
            // Only an isRead of "1" hides the dot; "0", a missing value or anything else shows it.
            // INVISIBLE keeps the dot's space, so the row text does not shift.
            convertView.findViewById(R.id.noticeUnReadView).setVisibility("1".equals(notice.get("isRead")) ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }
}
