package com.tallavik.android.ui.services;

public class ProfilePubsubListener {
}
