package com.tallavik.android.auth.certificate;

public class UserDataJWTV7Loader {
}
