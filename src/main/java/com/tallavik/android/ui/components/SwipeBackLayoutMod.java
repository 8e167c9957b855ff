package com.tallavik.android.ui.components;

public class SwipeBackLayoutMod extends android.view.ViewGroup {
}
