package com.tallavik.android.ui.utils;

public class ImageUtils {
}
