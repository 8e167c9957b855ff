/*
 * Activity that receives WeChat SDK callbacks. onCreate builds the API with the app id from
 * ConfigurationHelper and hands it the launching intent, and onNewIntent does the same for later
 * intents. The SDK then calls onReq or onResp. onResp turns a login response into a broadcast on
 * one fixed action and closes the activity.
 */
package com.tallavik.android.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX.Req;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXEntryActivityAbs extends Activity implements IWXAPIEventHandler {

    private Handler uiHandler;

	public WXEntryActivityAbs() {
		super();
		uiHandler = new Handler(Looper.getMainLooper());
	}

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before onNewIntent, which uses api without a null check.
		api = WXAPIFactory.createWXAPI(this, ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID"), false);

        try {
			Intent intent = getIntent();
			// Failures here are only printed, so a bad intent leaves the activity open without a
			// response.
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that getIntent returns the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		log("request:"+req.toString());

        // Only types 3 and 4 are acted on. Type 4 is cast to ShowMessageFromWX.Req, so a type-4
        // request of another class would throw here.
        switch (req.getType()) {
			case 3:
				goToGetMsg();
				break;
			case 4:
				goToShowMsg((Req) req);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		log("response code:"+resp.errCode);
		int errCode = resp.errCode;
		// For errCode 0 or 1, the response is flattened into a Bundle so the auth token and state
		// can be read by key. Other codes go to the bare broadcast.
		if (errCode == 0 || errCode == 1) {
            Bundle responseBundle = new Bundle();
            resp.toBundle(responseBundle);
            log("responseBundle:" + responseBundle.toString());
            String code = responseBundle.getString("_wxapi_sendauth_resp_token");
            // A missing or empty token takes the else branch, which also sends a broadcast with no
            // extras.
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent("com.tallavik.android.auth.certificate.FILTER");
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                intent.putExtra("code", code);
                intent.putExtra("state", responseBundle.getString("_wxapi_sendauth_resp_state"));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER"));
            }
        } else {
            sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER"));
        }
        // Every path sends exactly one broadcast and then closes the activity.
        finish();
	}

	private void goToGetMsg() {
		Log.e("wechat", "gotogetmsg");
    }

    private void goToShowMsg(Req showReq) {
        log("gotomessage:" + showReq.toString());

    }

    private void log(String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
