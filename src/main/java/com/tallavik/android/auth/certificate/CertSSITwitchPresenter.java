package com.tallavik.android.auth.certificate;

public class CertSSITwitchPresenter extends CertSSIPresenter {
}
