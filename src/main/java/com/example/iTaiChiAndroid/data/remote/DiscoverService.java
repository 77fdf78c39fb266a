package com.example.iTaiChiAndroid.data.remote;

import com.example.iTaiChiAndroid.entity.DiscoverInfo;

import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 发现模块的网络请求service
 */

public interface DiscoverService {


    /**
     * 发现 收藏接口
     */
    @POST("information/collect")
    Call<ResponseBody> collectInformation(
            @Body RequestBody body
    );

    /**
     * 首页discoverDataService
     */
    @POST("information/homePage")
    Observable<MyListResponse<DiscoverInfo>> pullDiscoverData(
            @Body RequestBody body
    );

    /**
     * 用户加载详情页数据
     */
    @POST("information/detail")
    Call<ResponseBody> loadaHtmlDetailData(
            @Body RequestBody body
    );

    /**
     * 加载名人列表数据
     */
    @POST("information/famousInformationList")
    Observable<MyResponseFamous<ArrayList<DiscoverInfo>>> pullFamousListData(
            @Body RequestBody body
    );


}
