/*
 * Base Retrofit callback that parses the raw response body as a JSON envelope and routes it.
 * Subclasses implement only onSuccess, which receives the whole envelope; error codes go to
 * ErreoReminde, while missing bodies and transport failures go to one network toast.
 */
package com.example.iTaiChiAndroid.uitls;

import android.app.Activity;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 读服务器回应 {"result","error_no","data"}：result 为 1 时交给 onSuccess，否则按 error_no 提示；
 * 请求失败或没有 body（非 200）时提示检查网络
 */
public abstract class EnvelopeCallback implements Callback<ResponseBody> {
    private final Activity activity;

    public EnvelopeCallback(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onSuccess(JSONObject envelope) throws JSONException;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // onFailure does not read t, so the null passed here only leads to the network toast.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        try {
            // string() consumes the body once. A read failure, non-JSON text, or a JSONException
            // thrown inside onSuccess is caught below and only printed, so the user sees no prompt
            // in those cases.
            JSONObject envelope = new JSONObject(response.body().string());
            // optInt gives 0 for a missing or non-numeric result, which takes the error branch; a
            // missing error_no also gives 0, which maps to the unknown-error text.
            if (envelope.optInt("result") == 1) {
                onSuccess(envelope);
            } else {
                new ErreoReminde(envelope.optInt("error_no"), activity);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        PromptUtil.showToastErrorMessage(activity.getString(R.string.please_check_you_internet), activity);
    }
}
