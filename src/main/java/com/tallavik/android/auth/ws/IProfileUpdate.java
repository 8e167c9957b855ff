package com.tallavik.android.auth.ws;

public interface IProfileUpdate {
}
