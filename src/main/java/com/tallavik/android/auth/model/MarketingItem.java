package com.tallavik.android.auth.model;

public class MarketingItem {
}
