package com.tallavik.android.ui.fragment;

public class FragmentCuxPrimerOpinion extends androidx.fragment.app.Fragment {
}
