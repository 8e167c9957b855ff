package com.tallavik.android.ui.fragment;

public class FragmentCuxPrimerFeedbackList extends androidx.fragment.app.Fragment {
}
