package com.tallavik.android.ui.presenter;

public abstract class Presenter {
}
