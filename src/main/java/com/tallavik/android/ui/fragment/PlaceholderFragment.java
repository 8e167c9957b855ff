/*
 * Shows one page holding a scrollable multi-line text field whose hint is picked by a section
 * number passed as an argument. The TextWatcher given to newInstance is kept in a field and
 * attached only while the fragment is resumed. disableText, getDescription and hideSoftKeyboard
 * all act on the EditText, so they require onCreateView to have run first.
 */
package com.tallavik.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    private EditText editText;
    private View rootView;
    /**
     * Not stored in the arguments, so a recreated instance has a null watcher; the null checks in
     * onPause and onResume then skip it.
     */
    private TextWatcher mTextWatcher;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, TextWatcher watcher) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.mTextWatcher = watcher;
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Throws if called before onCreateView, because editText is still null.
     */
    public void disableText(){
        editText.setEnabled(false);
    }
    public String getDescription(){
        System.out.print("");
        return editText.getText().toString();
    }
    /**
     * Uses the EditText's window token, so it only has an effect once the field is attached to a
     * window.
     */
    public void hideSoftKeyboard(){
        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cux_v2_fragment_send_feedback, null);
        editText = rootView.findViewById(R.id.editText);
        // The Scroller, the vertical scrollbar and ScrollingMovementMethod together let long text
        // scroll inside the field instead of growing it.
        editText.setScroller(new Scroller(container.getContext()));
        editText.setVerticalScrollBarEnabled(true);
        editText.setMovementMethod(new ScrollingMovementMethod());
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        editText.setTag(sectionNumber);
        // Sections 0, 1 and 2 each get their own hint; any other number, including a negative one,
        // gets the general concerns hint.
        switch (sectionNumber) {
            case 0:
                editText.setHint(R.string.cux_v2_please_describe_your_problem);
                break;
            case 1:
                editText.setHint(R.string.cux_v2_how_can_we_improve);
                break;
            case 2:
                editText.setHint(R.string.let_us_know_how_we_can_help);
                break;
            default:
                editText.setHint(R.string.cux_v2_please_describe_your_concerns);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editText != null && mTextWatcher != null) {
            // Removing here and adding in onResume keeps the watcher registered at most once
            // across repeated pause/resume cycles.
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (editText != null && mTextWatcher != null) {
            editText.addTextChangedListener(mTextWatcher);
        }
    }
}
