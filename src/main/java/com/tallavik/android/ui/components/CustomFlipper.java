package com.tallavik.android.ui.components;

public class CustomFlipper extends android.widget.FrameLayout {
}
