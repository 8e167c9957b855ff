package com.tallavik.android.ui.content_provider;

public class RazerContentTokenProvider extends android.content.ContentProvider {
}
