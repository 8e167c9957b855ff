/*
 * Builds the consent question and a yes/no radio group in code and forwards the choice to the
 * hosting activity, which must implement OnPermissionAction. When the page resumes, it reports
 * itself to the activity if the activity also implements
 * FragmentContactPermissionAccept.OnAgreeActions.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

/**
 * First page of the marketing consent: may we send offers and news? The choice goes to the
 * hosting activity (an OnPermissionAction); the page reports itself as page 0.
 */
public class FragmentContactPermissionStart extends Fragment {

    public interface OnPermissionAction {
        void onAccept();

        void onDisagree();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 dp converted to pixels; at density 2 it is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView question = new TextView(context);
        question.setText(R.string.cux_gdpr_may_we_contact_you);
        root.addView(question);
        RadioGroup choices = new RadioGroup(context);
        final RadioButton yes = new RadioButton(context);
        // Generated ids are what let the group report which button was checked, because views
        // built in code have no id of their own.
        yes.setId(View.generateViewId());
        yes.setText(R.string.cux_gdpr_yes_keep_me_updated);
        RadioButton no = new RadioButton(context);
        no.setId(View.generateViewId());
        no.setText(R.string.cux_gdpr_no_thanks);
        choices.addView(yes);
        choices.addView(no);
        // This fires only when the checked button changes, so tapping the button that is already
        // selected sends nothing again.
        choices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Casting the activity throws if it does not implement OnPermissionAction.
                OnPermissionAction host = (OnPermissionAction) requireActivity();
                // Any checked id other than the yes button's counts as a refusal.
                if (checkedId == yes.getId()) {
                    host.onAccept();
                } else {
                    host.onDisagree();
                }
            }
        });
        root.addView(choices);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check means a host that does not track pages just skips the report.
        if (getActivity() instanceof FragmentContactPermissionAccept.OnAgreeActions) {
            ((FragmentContactPermissionAccept.OnAgreeActions) getActivity()).onPageId(0);
        }
    }
}
