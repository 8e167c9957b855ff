package com.tallavik.android.auth.presenter;

public class OOBECreateAccountPresenter extends OOBECommonPresenter {
}
