package com.tallavik.android.ui.loaders;

public class UserDataV7Loader {
}
