package com.tallavik.android.ui.utils;

public class LoginUtils {
}
