package com.tallavik.android.ui.fragment;

public class FragmentCuxPrimerEmail extends androidx.fragment.app.DialogFragment {
}
