package com.tallavik.android.ui.base;

public class IntentFactory {
}
