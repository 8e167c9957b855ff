package com.tallavik.android.ui.fragment;

public class FragmentCuxPrimerSendLogFiles extends androidx.fragment.app.DialogFragment {
}
