package com.tallavik.android.auth.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertSSIPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * WeChat sign-in. starAuth opens WeChat; its answer reaches the app's WXEntryActivity, which
 * broadcasts the authorisation code and state with {@value #FILTER}. A code whose state is the one
 * this presenter sent is then used as the provider token of the sign-in.
 */
public class CertSSIWechatPresenter extends CertSSIPresenter {
    private static final String TAG = "CertSSIWechatPresenter";
    public static final String FILTER = "com.tallavik.android.auth.certificate.FILTER";

    private final BroadcastReceiver mCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            consumeIntent(intent);
        }
    };
    private boolean mReceiverRegistered;
    private String mState;

    public CertSSIWechatPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mHasWechat && !mReceiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.registerReceiver(mCodeReceiver, new IntentFilter(FILTER),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mCodeReceiver, new IntentFilter(FILTER));
            }
            mReceiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mCodeReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * Opens WeChat to authorise the sign-in.
     */
    public void starAuth() {
        String appId = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, false);
        if (TextUtils.isEmpty(appId) || !api.isWXAppInstalled()) {
            getSSILoginView().onSSIFailedToGetWechatAccount();
            return;
        }
        api.registerApp(appId);
        getSSILoginView().onWechatStart();
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = mState = UUID.randomUUID().toString();
        lastSigninExecute = System.currentTimeMillis();
        api.sendReq(request);
    }

    /**
     * Takes the result of a WeChat authorisation from an intent (the broadcast, or the intent that
     * started the screen). Other intents are ignored; a code without the state sent by starAuth is
     * refused.
     */
    public void consumeIntent(Intent intent) {
        if (intent == null || !FILTER.equals(intent.getAction())) {
            return;
        }
        String code = intent.getStringExtra("code");
        Log.d(TAG, "wechat result, code present: " + !TextUtils.isEmpty(code));
        if (TextUtils.isEmpty(code) || mState == null || !mState.equals(intent.getStringExtra("state"))) {
            getSSILoginView().onSSIFailedToGetWechatAccount();
        } else {
            handleSSI("wechat", code);
        }
    }
}
