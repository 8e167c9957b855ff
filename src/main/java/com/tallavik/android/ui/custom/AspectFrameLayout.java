package com.tallavik.android.ui.custom;

public class AspectFrameLayout extends android.widget.FrameLayout {
}
