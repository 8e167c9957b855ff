package com.tallavik.android.ui.fragment;

public class FragmentGuestCustomerSupportEmail extends androidx.fragment.app.Fragment {
}
