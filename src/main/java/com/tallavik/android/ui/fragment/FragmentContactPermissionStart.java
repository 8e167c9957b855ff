package com.tallavik.android.ui.fragment;

public class FragmentContactPermissionStart extends androidx.fragment.app.Fragment {
}
