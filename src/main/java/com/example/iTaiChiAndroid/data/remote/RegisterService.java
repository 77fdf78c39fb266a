package com.example.iTaiChiAndroid.data.remote;

import com.example.iTaiChiAndroid.entity.User;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 注册、登录相关的网络请求service
 */


public interface RegisterService {


    /**
     * 三方登录
     */
    @POST("user/loginWithThirdApp")
    Observable<MyResponse<User>> loginWithThirdApp(
            @Body RequestBody body
    );


    /**
     * 用户登录
     */
    @POST("user/login")
    Observable<MyResponse<User>> login(
            @Body RequestBody body
    );

    /**
     * 用户注册
     */
    @POST("user/register")
    Observable<MyResponse<User>> goToRegistor(
            @Body RequestBody body
    );


    /**
     * 用户更新个人信息
     */
    @POST("user/updateUserData")
    Call<ResponseBody> updata(
            @Body RequestBody body
    );


    /**
     * 找回密码(忘记密码的时候用到)
     */
    @POST("user/forgotPassword")
    Call<ResponseBody> findPasswordBack(
            @Body RequestBody body
    );

    /**
     * 用户协议 信息提供服务
     */
    @GET("setting/appServiceProvision")
    Call<ResponseBody> appServiceProvision();

    /**
     * 用户协议 个人隐私保护
     */
    @GET("setting/appPrivacyPolicy")
    Call<ResponseBody> appPrivacyPolicy();


    /**
     * 使用Retrofit提交用户信息
     */
    @POST("user/updateUserData")
    Observable<MyResponse<User>> updataUser(
            @Body RequestBody body
    );
}
