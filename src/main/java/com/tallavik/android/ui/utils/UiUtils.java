package com.tallavik.android.ui.utils;

public class UiUtils {
}
