package com.tallavik.android.auth.services;

public class IntentServiceMarketingExplicitDecline extends android.app.IntentService {
}
