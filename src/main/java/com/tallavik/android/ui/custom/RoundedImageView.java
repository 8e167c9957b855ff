package com.tallavik.android.ui.custom;

public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
}
