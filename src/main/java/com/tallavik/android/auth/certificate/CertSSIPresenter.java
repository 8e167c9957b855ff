package com.tallavik.android.auth.certificate;

public abstract class CertSSIPresenter extends com.tallavik.android.auth.presenter.OOBESSIPresenter {
}
