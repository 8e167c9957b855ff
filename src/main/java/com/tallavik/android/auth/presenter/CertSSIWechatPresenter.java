package com.tallavik.android.auth.presenter;

public class CertSSIWechatPresenter extends com.tallavik.android.auth.certificate.CertSSIPresenter {
}
