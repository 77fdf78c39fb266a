/*
 * Shows a paged list of discover entries, where pulling down reloads from page 1 and pulling up
 * fetches the next page. Both gestures, and the first load in onCreate, go through pullData.
 * pullData sets the page counter, posts it as JSON, runs the request on an IO thread and appends
 * the results on the main thread. The activity and the adapter share one list instance, so
 * clearing or appending to it and then calling dataChaned is enough to update the screen. Each
 * request is kept in a CompositeSubscription, and unsubscribing it in onDestroy stops callbacks
 * from touching views after the screen is gone.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.data.remote.DiscoverService;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponseFamous;
import com.example.iTaiChiAndroid.entity.DiscoverInfo;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FamousListActivity extends MyBaseActivity {
    public static String INFORMATION_ID = "informationId";
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.list_refresh_1) PullToRefreshListView listRefresh;
    FamousAdapter adapter;
    View listHeader;
    ListView listView;
    DiscoverService discoverService;
    /**
     * The page number of the latest request, counting from 1.
     */
    int page;
    /**
     * The same instance the adapter reads from; it is cleared and appended here, never replaced.
     */
    ArrayList<DiscoverInfo> lists;
    /** The page requests still running; unsubscribed in onDestroy. */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refres_list);
        ButterKnife.bind(this);
        toolbarTitle.setText("名家赏析");
        page = 1;
        lists = new ArrayList<DiscoverInfo>();
        // The adapter has to exist before pullData runs, because pullData calls dataChaned on it.
        adapter = new FamousAdapter(FamousListActivity.this, lists);

        listView = listRefresh.getRefreshableView();
        listView.setAdapter(adapter);
        pullData(true);


        listRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullData(false);
            }
        });
    }

    private void pullData(boolean refresh ) {
        // A refresh empties the list and redraws right away, so the old rows disappear before the
        // new page arrives. For example, after pages 1 to 3 have loaded, a pull-down sets page
        // back to 1.
        if(refresh) {
            page = 1;
            lists.clear();
            adapter.dataChaned(lists);
        }else {
            // The counter moves forward before the request is sent, for example from 2 to 3;
            // onError moves it back if page 3 fails.
            page++;
        }

        HttpMethod.getInstance(this).haveNoToken();
        discoverService = HttpMethod.getInstance(this).getRetrofit().create(DiscoverService.class);
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For page 3 this sends the body {"pageNum":3}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The network call runs on an IO thread, and the results are delivered on the main thread
        // so that onNext can update the adapter.
        subscriptions.add(discoverService.pullFamousListData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyResponseFamous<ArrayList<DiscoverInfo>>>() {
                    @Override
                    public void onCompleted() {
                        // Stops the pull indicator once the request finishes successfully.
                        listRefresh.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // stop the refresh indicator on failure too, say so, and step back from
                        // the page that did not arrive so the next pull-up asks for it again
                        listRefresh.onRefreshComplete();
                        PromptUtil.showToastErrorMessage(getString(R.string.please_check_you_internet), FamousListActivity.this);
                        if (!refresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(MyResponseFamous<ArrayList<DiscoverInfo>> listMyResponseFamous) {

                        // New items are appended, so pull-up pages accumulate in order; after a
                        // refresh the list was cleared first, so it holds only page 1.
                        lists.addAll(listMyResponseFamous.getData().getJavaBean());

                        adapter.dataChaned(lists);

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels delivery for requests still running; in RxJava 1, anything added
        // to the composite after this point is unsubscribed at once.
        subscriptions.unsubscribe();
    }


}
