package com.tallavik.android.auth.services;

public class IntentServiceNewsLetter extends android.app.IntentService {
}
