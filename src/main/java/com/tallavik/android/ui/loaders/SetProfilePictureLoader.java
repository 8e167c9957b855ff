package com.tallavik.android.ui.loaders;

public class SetProfilePictureLoader {
}
