/*
 * Shows the "About us" page: the app's name and version, plus the support email, support phone and
 * app icon fetched from the server. onCreate builds the page, wires the back button and starts the
 * about request, whose JSON result fills the views found in initView. onStart writes the version
 * line each time the screen becomes visible. Tapping the user agreement or privacy rows opens
 * WebActivity with a type code.
 */
package com.example.iTaiChiAndroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.DeviceUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多 关于我们 主页
 */
public class AboutActivity extends BaseActivity {

	private RelativeLayout emailRelative, phoneRelative, serviceRelative, privacyRelative;
	private TextView phoneText,emailText,versionText;
	private ImageView appImage;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.serviceRelative:
				// 用户协议
			Intent serviceIntent = new Intent(appContext,WebActivity.class);
			serviceIntent.putExtra("type", 1);
			startActivity(serviceIntent);
			break;
			
		case R.id.privacyRelative:
			// 隐私协议
			Intent privacyIntent = new Intent(appContext,WebActivity.class);
			privacyIntent.putExtra("type", 2);
			startActivity(privacyIntent);
			break;
		default:
			
			break;
			
		}
	}
	
	@Override
	protected void initView() {
		emailRelative=(RelativeLayout)findViewById(R.id.emailRelative);
		phoneRelative=(RelativeLayout)findViewById(R.id.phoneRelative);
		serviceRelative=(RelativeLayout)findViewById(R.id.serviceRelative);
		privacyRelative=(RelativeLayout)findViewById(R.id.privacyRelative);
		phoneText = (TextView)findViewById(R.id.phoneText);
		emailText = (TextView)findViewById(R.id.emailText);
		versionText = (TextView)findViewById(R.id.versionText);
		appImage = (ImageView)findViewById(R.id.appImage);
		// The email and phone rows get this activity as listener too, but onClick has no case for
		// them, so they reach default and do nothing.
		emailRelative.setOnClickListener(this);
		phoneRelative.setOnClickListener(this);
		serviceRelative.setOnClickListener(this);
		privacyRelative.setOnClickListener(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the about layout into the base page with the "about" title; the views the
		// callback writes to must be found before the response arrives.
		setChildContentView(R.layout.acitivity_about, true,getString(R.string.about));
		setBackClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs once per creation, so rotating or recreating the activity fetches the data again.
		getAboutData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// If no version string is available, the version line keeps whatever the layout sets.
		String version = DeviceUtil.getAppVersion(appContext);
		if(!StringUtil.isEmpty(version)){
			versionText.setText(getString(R.string.app_name)+String.format(getString(R.string.about_version), version));
		}
		
	}
	
	
	/**
	 * 获取客服邮箱、客服电话、app图标
	 */
	private void getAboutData(){
		HttpRequestUtil httpRequestUtil = new HttpRequestUtil(appContext, true);
		// Posts to the about endpoint with an empty parameter string; only a JSON object response
		// updates the page.
		httpRequestUtil.post(HttpConstant.PARAMS_ABOUT, "", false, false, new HttpRequestInterface() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				LogUtil.d(TAG, "onSuccess "+jsonObject.toString());
				// optString returns an empty string for a missing key, so an absent field blanks
				// its text view.
				String appImageStr = jsonObject.optString("appImage");
				String email = jsonObject.optString("email");
				String telphone = jsonObject.optString("telphone");
				MyApplication.getInstance().display(appImage, appImageStr);
				emailText.setText(email);
				phoneText.setText(telphone);
				
			}
			
			// Array, plain-string and error responses are ignored, leaving the views unchanged.
			@Override
			public void onSuccess(JSONArray jsonArray) {
				
			}
			
			@Override
			public void onSuccess(String result) {
				
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
}
