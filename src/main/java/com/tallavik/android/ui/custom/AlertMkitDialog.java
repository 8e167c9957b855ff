package com.tallavik.android.ui.custom;

public class AlertMkitDialog extends androidx.fragment.app.DialogFragment {
}
