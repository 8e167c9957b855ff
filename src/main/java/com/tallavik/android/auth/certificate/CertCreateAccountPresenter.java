package com.tallavik.android.auth.certificate;

public class CertCreateAccountPresenter extends com.tallavik.android.auth.presenter.OOBECreateAccountPresenter {
}
