package com.example.iTaiChiAndroid.data.remote;

import com.example.iTaiChiAndroid.entity.DiscoverInfo;
import com.example.iTaiChiAndroid.entity.MyBadge;
import com.example.iTaiChiAndroid.entity.User;

import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 个人模块的网络请求service
 */
public interface MyService {


    /**
     * 加载发现数据
     */
    @POST("DiscoverService")
    Observable<MyListResponse<DiscoverInfo>> pullDiscoverData(
            @Body RequestBody body
    );





    /**
     * 从服务器获取徽章信息
     */

    @GET("user/myBadge")
    Observable<BadgeResponse<MyBadge>> getBadgeInfo(
    );


    /**
     * 从服务器loginwithtoken
     */

    @GET("user/loginWithToken")
    Observable<MyResponse<User>> loginwithToken(
    );


    /**
     * 修改邮箱接口
     */
    @POST("setting/emailAuthentication")
    Call<ResponseBody> emailAuthentication(
            @Body RequestBody body
    );


    /**
     * 用户加载个人界面的等级信息
     */
    @GET("user/myLevel")
    Call<ResponseBody> loadMyLevel();


    /**
     * 检查应用版本更新
     */
    @GET("other/updateAppVersion")
    Observable<MyUpdataResponse> updateNewViseon();


    /**
     * 下载apk
     */
    @GET
    Call<ResponseBody> downLoadApk(@Url String url);


    /**
     * 用户加载收藏列表
     */
    @POST("user/favoritesList")
    Observable<MyResponseFamous<ArrayList<DiscoverInfo>>> pullfavoritesList(
            @Body RequestBody body
    );

}
