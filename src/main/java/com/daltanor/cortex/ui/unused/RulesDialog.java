/*
 * Shows the earning rules as a dialog that cannot be cancelled: the main rule is shown at once,
 * and five further rules sit in a section toggled by a see-more button. newInstance packs the
 * campaign details into the arguments, and onAttach injects analytics before the superclass runs.
 * onCreateView inflates the layout, reads the arguments back, blocks cancelling and wires the
 * views. Confirm logs an event, asks a live MainActivity host to dismiss the rules dialog, then
 * dismisses itself.
 */
package com.daltanor.cortex.ui.unused;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.ui.base.BaseDialogFragment;
import com.daltanor.cortex.ui.main.KeyAction;
import com.daltanor.cortex.ui.main.KeyInput;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.utils.UIUtils;

import javax.inject.Inject;

/**
 * Dialog that shows the earning rules
 */
public class RulesDialog extends BaseDialogFragment {

    public static final String TAG = "RulesDialog";
    private static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String EXTRA_CAMPAIGN_ID = "extra_campaign_id";
    private static final String EXTRA_CAMPAIGN_DESC = "extra_campaign_desc";
    /**
     * Keys shared by newInstance and onCreateView; renaming a key on one side only loses that
     * argument.
     */
    private static final String EXTRA_CAMPAIGN_REWARD = "extra_campaign_reward";

    @Inject
    AnalyticsManager mAnalyticsManager;

    private String mPackageName;
    private String mCampaignId;
    private String mCampaignDesc;
    private int mCampaignReward;
    /**
     * Kept so initView can find child views before onCreateView returns the root.
     */
    private View mFragmentView;
    private TextView mMainRules;
    private TextView mHiddenRules;
    private TextView mSeeRulesButton;

    private void onSeeRulesClicked(View view) {
        updateRulesButton();
    }

    private void onConfirmClicked(View view) {
        mAnalyticsManager.eventActionSilverRulesConfirmPressed();

        // Assumes the host is a MainActivity, and any other host throws ClassCastException. The
        // activity callback is skipped when the dialog is detached or the activity is finishing.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.dismissRulesDialog();
        }

        // Runs even when the activity callback was skipped, so confirming always closes the
        // dialog.
        dismiss();
    }

    private void initDialogAtts() {
        // Back presses and outside taps do not close the dialog, which leaves Confirm to dismiss
        // it.
        setCancelable(false);
    }

    private void initView() {
        // Needs mFragmentView, so this runs only after inflation in onCreateView.
        final Button btnConfirm = mFragmentView.findViewById(R.id.btn_rules_dialog_confirm);
        mMainRules = mFragmentView.findViewById(R.id.tv_rules_dialog_main_rule);
        mHiddenRules = mFragmentView.findViewById(R.id.tv_rules_dialog_hidden_rules);
        mSeeRulesButton = mFragmentView.findViewById(R.id.btn_see_rules);

        // The first rule comes from UIUtils using the context; rules two to six come from the
        // string resources below.
        mMainRules.setText(UIUtils.getFirstP2pRule(getContext()));

        final String[] hiddenRules = {getString(R.string.earning_rules_p2p_2),
                                      getString(R.string.earning_rules_p2p_3),
                                      getString(R.string.earning_rules_p2p_4),
                                      getString(R.string.earning_rules_p2p_5),
                                      getString(R.string.earning_rules_p2p_6)};

        // Joins the five strings into one bulleted text, so the whole expandable section is a
        // single TextView.
        mHiddenRules.setText(UIUtils.makeBulletSpanText(hiddenRules));

        mSeeRulesButton.setOnClickListener(view -> this.onSeeRulesClicked(view));
        btnConfirm.setOnClickListener(view -> this.onConfirmClicked(view));
    }

    /**
     * Any of the strings may be null; Bundle stores the null and getString returns it unchanged.
     */
    public static RulesDialog newInstance(@Nullable String packageName,
                                          @Nullable String campaignId,
                                          @Nullable String campaignDesc,
                                          int campaignReward) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_PACKAGE_NAME, packageName);
        args.putString(EXTRA_CAMPAIGN_ID, campaignId);
        args.putString(EXTRA_CAMPAIGN_DESC, campaignDesc);
        args.putInt(EXTRA_CAMPAIGN_REWARD, campaignReward);

        final RulesDialog fragment = new RulesDialog();
        // The style is applied before the dialog is shown, which setStyle requires.
        fragment.setStyle(STYLE_NORMAL, R.style.DialogRulesStyle);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateRulesButton() {
        // The visibility of the hidden rules is the only toggle state. GONE means collapsed, so a
        // tap expands the section, shows an up chevron and logs an expand event. Any other
        // visibility collapses it with a down chevron and logs nothing.
        if (mHiddenRules.getVisibility() == View.GONE) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_chevron_up, null);
            mHiddenRules.setVisibility(View.VISIBLE);
            mSeeRulesButton.setText(getString(R.string.rules_dialog_see_less_rules));
            mSeeRulesButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);

            mAnalyticsManager.eventActionExpandRules();
        } else {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_chevron_down, null);
            mHiddenRules.setVisibility(View.GONE);
            mSeeRulesButton.setText(getString(R.string.rules_dialog_see_more_rules));
            mSeeRulesButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    public KeyAction dispatchKeyEvent(View backTarget, KeyInput event) {
        // Returns a system action for every key, whatever backTarget or event is passed.
        return new KeyAction.System();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so mAnalyticsManager is set before onCreateView
        // and the click handlers use it.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.dialog_rules, container, false);

        // getArguments() must be non-null, which holds for instances built by newInstance. A
        // missing reward key reads back as 0.
        mPackageName = getArguments().getString(EXTRA_PACKAGE_NAME);
        mCampaignId = getArguments().getString(EXTRA_CAMPAIGN_ID);
        mCampaignDesc = getArguments().getString(EXTRA_CAMPAIGN_DESC);
        mCampaignReward = getArguments().getInt(EXTRA_CAMPAIGN_REWARD);

        initDialogAtts();
        initView();

        // Logged once each time the view is created, after the views are wired.
        mAnalyticsManager.screen(this, "dialog_earning_rules");

        return mFragmentView;
    }
}
