package com.tallavik.android.ui.widgets.rzrdialog;

public class RzrDialogFragment extends androidx.fragment.app.DialogFragment {
}
