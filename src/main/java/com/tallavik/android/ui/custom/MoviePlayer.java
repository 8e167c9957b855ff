package com.tallavik.android.ui.custom;

public class MoviePlayer {
}
