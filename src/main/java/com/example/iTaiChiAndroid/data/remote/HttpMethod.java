/*
 * Builds and holds one process-wide Retrofit/OkHttp setup that every remote service interface is
 * meant to run on. getInstance creates the object lazily and reads the phone's device id. Either
 * haveToken or haveNoToken must run before getRetrofit returns anything; each call rebuilds the
 * client and replaces the Retrofit. Both attach a logging interceptor and a network interceptor
 * that adds a JSON Content-Type and an appBaseInfo header. That header is a JSON string built once
 * by setAppBaseInfo from uId, device data and the cloud push id. haveToken also sends the current
 * token field as Authorization on every request.
 */
package com.example.iTaiChiAndroid.data.remote;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.base.util.DeviceUtil;
import com.example.iTaiChiAndroid.entity.AppBaseInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 配置retrofit
 */

public class HttpMethod {
    /**
     * The system property "itaichi.baseUrl" points the app at another server (the stand-in server
     * on this machine); without it the named host is used.
     */
    public static final String BASE_URL = System.getProperty("itaichi.baseUrl", "https://api.fitness-app.example/api/");
    /**
     * Volatile so that, with the double-checked lock in getInstance, other threads see a fully
     * constructed object.
     */
    private static volatile HttpMethod instance = null;
    private Retrofit retrofit;
    HttpLoggingInterceptor interceptor;
    /**
     * Read only when setAppBaseInfo builds the header JSON, so a new uId reaches requests only
     * after haveToken or haveNoToken runs again.
     */
    int uId;
    Context context;
    String deviceToken;
    Interceptor mTokenHeaderInerceptor;
    private OkHttpClient okHttpClient;
    AppBaseInfo appBaseInfo;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * getDeviceId needs the phone-state permission; without it the platform throws
     * SecurityException, so construction fails.
     */
    public HttpMethod(Context context) {
        this.context = context;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        deviceToken = deviceId;
    }

    /**
     * Stores the application context so the singleton does not keep an Activity alive; once the
     * instance exists, the context of later calls is ignored.
     */
    public static HttpMethod getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpMethod.class) {
                if (instance == null) {
                    instance = new HttpMethod(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 获取当前配置的retrofit
     */
    public Retrofit getRetrofit() {
        // Null until haveToken or haveNoToken has run; each of them swaps in a new Retrofit, and
        // callers that kept an older one keep its headers.
        return retrofit;
    }

    /**
     * The haveToken interceptor reads this field at each request, so setToken after haveToken
     * still changes the Authorization header; until then it sends an empty string.
     */
    String token = "";

    /**
     * 登录后用到的网络请求用的retrofit
     */
    public void haveToken() {

        // Captured once here, so every request on this client carries the same JSON, including the
        // requestTime of the build rather than of the request.
        final String appBaseInfo = this.setAppBaseInfo(context);
        // ====================Retrofit 配置部分======================================
        // 打印请求的控制台Log
        interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // 给请求加header，带上token
        mTokenHeaderInerceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // header() replaces any Content-Type the call set, while addHeader appends;
                // Authorization takes the token field as it is at send time.
                Request authorised = originalRequest.newBuilder()
                        .header("Content-Type", "application/json")
                        .addHeader("appBaseInfo", appBaseInfo)
                        .addHeader("Authorization", token)
                        .build();
                return chain.proceed(authorised);
            }
        };

        // 配置Retrofit的下载最大时间和添加自己的拦截器
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(mTokenHeaderInerceptor)
                .build();
        // Gson turns bodies into response types, and the RxJava adapter lets service methods
        // return Observable as well as Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 注册页面用  或者其他非登录后的页面用的retrofit
     */
    public void haveNoToken() {

        final String appBaseInfo = this.setAppBaseInfo(context);
        // ====================Retrofit 配置部分======================================
        // 打印请求的控制台Log
        interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // 给请求加header
        mTokenHeaderInerceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // Same headers as haveToken but with no Authorization, for calls made before
                // login.
                Request authorised = originalRequest.newBuilder()
                        .header("Content-Type", "application/json")
                        .addHeader("appBaseInfo", appBaseInfo)
                        .build();
                return chain.proceed(authorised);
            }
        };

        // 配置Retrofit的下载最大时间和添加自己的拦截器
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(mTokenHeaderInerceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * appBaseInfo整理
     */

    public String setAppBaseInfo(Context context) {
        appBaseInfo = new AppBaseInfo();

        //从单例模式中获取 云推送 使用的 deviceToken
        String deviceToken = MyApplication.getInstance().getCloundDeviceId();


        // The phone's device id fills both dId and appId, while the deviceToken key carries the
        // cloud push id from MyApplication.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();

        // org.json's put with a null value removes the key, so a missing push id leaves
        // deviceToken out of the header.
        JSONObject baseInfo = new JSONObject();
        try {
            baseInfo.put("uId", uId);

            baseInfo.put("dId", deviceId);


            baseInfo.put("dName", Build.MODEL);

            baseInfo.put("dVersion", Build.VERSION.RELEASE);

            // Milliseconds since the epoch, taken when the client is built.
            baseInfo.put("requestTime", System.currentTimeMillis());

            baseInfo.put("requestTime", System.currentTimeMillis());
            baseInfo.put("language", "zh");

            baseInfo.put("deviceToken", deviceToken);

            baseInfo.put("from", "iTaiChi");
            baseInfo.put("systemType", "Android");
            baseInfo.put("appVersion", DeviceUtil.getAppVersionCode(context));
            baseInfo.put("appId", deviceId);
        } catch (JSONException e) {
            // On failure the fields put so far are still returned as the header value.
            e.printStackTrace();
        }
        return baseInfo.toString();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public int getuId() {
        return uId;
    }

    /**
     * Call before haveToken or haveNoToken so the new uId is written into the appBaseInfo header.
     */
    public void setuId(int uId) {
        this.uId = uId;
    }
}
