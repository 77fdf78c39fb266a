/*
 * Sends one request to the server and routes the reply to an HttpRequestInterface. The constructor
 * first copies the stored user id and token into the HttpMethod instance, sets token or no-token
 * mode, and creates the Retrofit service; post depends on all of this. post checks the network,
 * may show a progress dialog, maps requestType to a service call and enqueues it. The response
 * callback treats any code other than 200 as an error. Otherwise it checks the JSON success flag
 * and passes the "result" field on as an array or an object. A body that is not JSON goes to
 * onSuccess(String).
 */
package com.example.iTaiChiAndroid.base.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.NetworkUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpRequestUtil {
    /**
     * Log tag taken from the runtime class name, used only for the response log line.
     */
    private String log = getClass().getSimpleName();
    HttpRequestService httpRequestService = null;
    /**
     * Used for string resources, the network check and toasts. It is also cast to Activity when an
     * error reminder is built, so it must be an Activity whenever post runs with isShowDialog
     * true.
     */
    Context context;
    /**
     * Holds the dialog from the latest post call with isShowDialog true. The callbacks dismiss
     * whatever this field holds when they run.
     */
    Dialog progressDialog;

    /**
     * isToken chooses between haveToken and haveNoToken on the HttpMethod instance before the
     * service is created from it.
     */
    public HttpRequestUtil(Context context, boolean isToken) {
        this.context = context;
        // If StringUtil.isEmpty reports the stored token as empty, it is replaced with "" before
        // being passed to setToken.
        String token = SharePreferenceUtil.getInstance().getUserInfo().getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        HttpMethod.getInstance(context).setuId(SharePreferenceUtil.getInstance().getUserInfo().getUId()) ;
        HttpMethod.getInstance(context).setToken(token);
        if (isToken) {
            HttpMethod.getInstance(context).haveToken();
        } else {
            HttpMethod.getInstance(context).haveNoToken();
        }
        // This is done last, after the user id, the token and the token mode have all been set on
        // HttpMethod.
        httpRequestService = HttpMethod.getInstance(context).getRetrofit().create(HttpRequestService.class);
    }


    /**
     * requestType selects the endpoint, and requestStr is the JSON text sent only by POST
     * endpoints. isReturnJsonArray chooses between onSuccess(JSONArray) and onSuccess(JSONObject)
     * for a successful reply.
     */
    public void post(final int requestType, String requestStr, final boolean isShowDialog,
                     final boolean isReturnJsonArray,final HttpRequestInterface httpRequestInterface) {

        // When offline, the user sees a toast and the caller gets onError with an empty message.
        // It returns before any dialog is shown or any call is built.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            PromptUtil.showToastErrorMessage(context.getString(R.string.please_check_you_internet) , context);
            httpRequestInterface.onError("");
            return;
        }

        // The dialog must exist before enqueue, because both callbacks dismiss it whenever
        // isShowDialog is true.
        if (isShowDialog) {
            progressDialog = PromptUtil.showProgressMessage(context.getString(R.string.data_loading), context, null);
            progressDialog.show();
        }

        // The body is built for every request, including GET endpoints whose service methods
        // ignore it. It is sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        Call<ResponseBody> call = null;
        // requestType must be one of the HttpConstant values below. There is no default, so any
        // other value leaves call null.
        switch (requestType) {
            case HttpConstant.PARAMS_COURSE_DETAIL://课程详情
                call = httpRequestService.getCourseDetail(requestBody);
                break;
            case HttpConstant.PARAMS_JOIN_COURSE://加入课程
                call = httpRequestService.getJoinCourse(requestBody);
                break;
            case HttpConstant.PARAMS_SERVICE_TERMS://服务条款
                call = httpRequestService.getServiceProvision();
                break;
            case HttpConstant.PARAMS_PRIVACY_TERMS://隐私条款
                call = httpRequestService.getPrivacyPolicy();
                break;
            case HttpConstant.PARAMS_COMPLETE_TRAIN://完成训练
                call = httpRequestService.getCompleteTrain(requestBody);
                break;
            case HttpConstant.PARAMS_COURSE_LIST://课程列表
                call = httpRequestService.getCourseList();
                break;
            case HttpConstant.PARAMS_NOTICE_LIST://收件箱-通知列表
                call = httpRequestService.getNoticeList(requestBody);
                break;
            case HttpConstant.PARAMS_NOTICE_DELETE://通知-删除
                call = httpRequestService.getNoticeDelete(requestBody);
                break;
            case HttpConstant.PARAMS_NOTICE_DETAIL://通知-详情
                call = httpRequestService.getNoticeDetail(requestBody);
                break;
            case HttpConstant.PARAMS_NOTICE_UNREAD://是否有未读消息
                call = httpRequestService.getNoticeUnread();
                break;
            case HttpConstant.PARAMS_MUSIC_LIST://音乐列表
                call = httpRequestService.getMusicList(requestBody);
                break;
            case HttpConstant.PARAMS_PUSH_MESSAGE_SET://推送消息设置
                call = httpRequestService.getPushMessageSet(requestBody);
                break;
            case HttpConstant.PARAMS_PUSH_TRAIN_MESSAGE_SET://推送训练消息设置
                call = httpRequestService.getPushTrainMessageSet(requestBody);
                break;
            case HttpConstant.PARAMS_UPDATE_TRAIN_MESSAGE://修改训练消息
                call = httpRequestService.getUpdateTrainMessage(requestBody);
                break;
            case HttpConstant.PARAMS_GET_PUSH_SETTING://获取推送设置
                call = httpRequestService.getPushSetting();
                break;
            case HttpConstant.PARAMS_DELETE_TRAIN_REMINDER://删除训练消息
                call = httpRequestService.getDeleteTrainReminder(requestBody);
                break;
            case HttpConstant.PARAMS_PRIVACY_SETTING://设置推荐搜索
                call = httpRequestService.getPrivacySetting(requestBody);
                break;
            case HttpConstant.PARAMS_FEEDBACK://反馈
                call = httpRequestService.getFeedBack(requestBody);
                break;
            case HttpConstant.PARAMS_ABOUT://关于我
                call = httpRequestService.getAboutMe();
                break;
            case HttpConstant.PARAMS_TRAIN_HISTORY_LIST://训练历史数据
                call = httpRequestService.getTrainHistoryList();
                break;

            case HttpConstant.PARAMS_HOMEPAGE_DATA://首页
                call = httpRequestService.getHomePageData();
                break;

            case HttpConstant.PARAMS_UPDATE_TRAIN_TARGET://修改训练目标
                call = httpRequestService.getUpdateTrainTarget(requestBody);
                break;

            case HttpConstant.PARAMS_MODIFY_PWD://修改密码
                call = httpRequestService.getModifyPwd(requestBody);
                break;

            case HttpConstant.PARAMS_IS_COLLECT://是否收藏
                call = httpRequestService.getIsCollect(requestBody);
                break;

            case HttpConstant.PARAMS_WELCOME_ITAICHI://欢迎使用太极
                call = httpRequestService.getGuide();
                break;
        }

        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which lets them dismiss the dialog and show toasts.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before any branching, so it closes on every outcome of a
                // received response.
                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                String responseStr = "";
                try {
                    // Only exactly 200 counts as success. Any other code, e.g. 500, shows a toast
                    // with that number and hands the same text to onError.
                    if (response.code() != 200) {
                        String error = String.format(context.getString(R.string.service_return_error_code),
                                String.valueOf(response.code()));
                        PromptUtil.showToastErrorMessage(error, context);
                        httpRequestInterface.onError(error);
                    } else {
                        // Reads the whole body as text. responseStr keeps that raw text for the
                        // fallback when it is not JSON.
                        responseStr = response.body().string();
                        // Text that is not a JSON object throws here and reaches the outer
                        // JSONException catch. For example, a body of "OK" ends in
                        // onSuccess("OK").
                        JSONObject resultTemp = new JSONObject(responseStr);
                        if (resultTemp == null) {
                            httpRequestInterface.onSuccess("");
                        } else {
                            try {
                                // getString throws if the flag is missing, which ends in onError.
                                // Android's getString converts numbers to text, so both a numeric
                                // 0 and the string "0" take the failure branch.
                                String isSuccess = resultTemp.getString(JsonUtil.SUCCESS_CODE);
                                if ("0".equals(isSuccess)) {
                                    // these lookups throw if the error fields are missing
                                    resultTemp.getString(JsonUtil.INFO);
                                    // The error number is passed to ErreoReminde as an int,
                                    // together with the context cast to Activity. This happens
                                    // only when a dialog was requested.
                                    String erreoNo = resultTemp.getString(JsonUtil.ERROR_NO);
                                    resultTemp.getString(JsonUtil.ERROR_MSG);
                                    if (isShowDialog)
                                        new ErreoReminde(Integer.parseInt(erreoNo),(Activity) context);
                                    // On this path neither onSuccess nor onError is called, and
                                    // the response log below is skipped.
                                    return;
                                }
                                if (isReturnJsonArray) {
                                    // optJSONArray returns null when "result" is missing or is not
                                    // an array, so onSuccess can receive null. For example, a
                                    // result of {"a":1} gives null.
                                    JSONArray resultArray = resultTemp.optJSONArray(JsonUtil.RESULT);
                                    httpRequestInterface.onSuccess(resultArray);
                                } else {
                                    // getJSONObject throws when the result is missing or not an
                                    // object. The inner catch hands that to onError.
                                    JSONObject resultObject = resultTemp.getJSONObject(JsonUtil.RESULT);
                                    if (resultObject == null) {
                                        return;
                                    }
                                    httpRequestInterface.onSuccess(resultObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The caller receives the exception's text, such as the name of
                                // the missing key, as the error message.
                                httpRequestInterface.onError(e.toString());
                            }
                            // Logged after a success and after a field error, but not
                            // after the server-failure return.
                            LogUtil.d(log, "Response " + resultTemp.toString());
                        }
                    }
                } catch (JSONException e) {
                    // Reached only when the body could not be parsed as a JSON object. The
                    // unparsed text is handed over as a success string.
                    httpRequestInterface.onSuccess(responseStr);
                    e.printStackTrace();
                } catch (IOException e) {
                    // A failure reading the body ends the request like a transport failure.
                    e.printStackTrace();
                    httpRequestInterface.onError(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (isShowDialog) {
                    progressDialog.dismiss();
                }
                // Covers transport failures before any response arrives. Unlike the non-200 path,
                // it shows no toast and passes the Throwable's text to onError.
                httpRequestInterface.onError(t.toString());
            }
        });
    }
}
