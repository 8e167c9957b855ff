package com.tallavik.android.ui.activity;

public class WebLogin extends androidx.appcompat.app.AppCompatActivity {
}
