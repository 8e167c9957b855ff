package com.tallavik.android.auth.services;

public class TOSGetIntentService extends android.app.IntentService {
}
