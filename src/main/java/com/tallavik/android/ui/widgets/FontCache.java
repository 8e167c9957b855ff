package com.tallavik.android.ui.widgets;

public class FontCache {
}
