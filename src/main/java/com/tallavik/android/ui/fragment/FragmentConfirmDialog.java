package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.utils.UiUtils;

/**
 * always use Builder to create a dialog. example:
 * <code>
 * new FragmentConfirmDialog.Builder(context).setMessage().setTitle().setMessageGravity().setTitleGravity().build()
 * </code>
 */
public class FragmentConfirmDialog extends DialogFragment {
    /**
     * Kept only in memory, not in the arguments. After the framework recreates the dialog it is
     * null until setOnConfirmListener is called again.
     */
    private OnConfirmListener mListener;

    private AppCompatTextView title;
    private AppCompatTextView body;
    private CuxV2AccentedButtonV2 cancel;
    private CuxV2AccentedButtonV2 okay;
    private Dialog thisDialog;
    private int type;
    private static final int TYPE_CONFIRM = 0;
    private static final int TYPE_ERROR = 1;

    /**
     * Everything goes through the arguments Bundle so the content survives recreation. Null labels
     * stay null here, and the cancel button depends on that.
     */
    private static FragmentConfirmDialog createInstance(String title, String body, String confirm, String cancel, int titleGravity, int messageGravity, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        bundle.putString("cancel", cancel);
        bundle.putString("ok", confirm);
        bundle.putInt("titleGravity", titleGravity);
        bundle.putInt("messageGravity", messageGravity);
        bundle.putInt("type",type);
        FragmentConfirmDialog instance = new FragmentConfirmDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or outside touch arrives here. The Cancel button calls dismiss() instead, so
        // it notifies onCancel itself.
        super.onCancel(dialog);
        if(mListener!=null)   mListener.onCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A transparent window background and no title, so only the inflated layout is shown.
        thisDialog = super.onCreateDialog(savedInstanceState);
        thisDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        thisDialog.setTitle(null);
        return thisDialog;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        // Any unknown type falls back to the confirm layout.
        if (type == TYPE_CONFIRM)
            view = inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);
        else if(type==TYPE_ERROR)
            view = inflater.inflate(R.layout.cux_v7_error_dialog, null, false);
        else
            view = inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);

        title = (AppCompatTextView) view.findViewById(R.id.title);
        title.setText(bundle.getString("title"));
        // The title is only made visible when non-empty. The Builder passes "" for a missing
        // title, which leaves the layout's own visibility.
        if (title.getText().length() > 0) {
            title.setVisibility(View.VISIBLE);
        }
        body = (AppCompatTextView) view.findViewById(R.id.body);
        body.setText(bundle.getString("body"));

        int titleGravity = bundle.getInt("titleGravity");
        title.setGravity(titleGravity);
        int messageGravity = bundle.getInt("messageGravity");
        body.setGravity(messageGravity);

        cancel = (CuxV2AccentedButtonV2) view.findViewById(R.id.cancel);
        // The cancel button shows only for a non-null label. The Builder has no default, so it
        // appears only after setCancelLabel.
        if (bundle.getString("cancel") != null) {
            cancel.setText(bundle.getString("cancel"));
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.GONE);
        }
        okay = (CuxV2AccentedButtonV2) view.findViewById(R.id.ok);
        okay.setText(bundle.getString("ok"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first and then notifies. onDismiss also reports onDisimis,
                // so a click produces two callbacks.
                dismiss();
                if(mListener!=null)   mListener.onCancel();
            }
        });
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener!=null)   mListener.onOkay();
            }
        });

        return view;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mListener!=null)   mListener.onDisimis();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // 32dp margin on each side. For example, 1080px wide at 3x density: 1080 - 2*96 = 888px.
        // Recomputed on every resume.
        layoutParams.width = size.x - UiUtils.dpToPixel(32.0F) * 2;
        getDialog().getWindow().setAttributes(layoutParams);

        super.onResume();
    }

    /**
     * you would probably implement this interface in your containing Activity or Fragment. It will return a cancel only when user clicks on the "cancel" button,
     * or presses the back button thus cancels the dialog. It will return a onOkay only if user clicks on the "ok" button.
     */
    public interface OnConfirmListener {
        void onOkay();
        void onCancel();
        void onDisimis();
    }

    /**
     * use this to set an OnConfirmListener.
     *
     * @param listener
     * @return this dialog
     */
    public FragmentConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public static class Builder {

        private Context mContext;
        private String mConfirmLabel;
        private String mTitle;
        private String mBody;
        private String mCancelLabel;
        private int mTitleGravity = Gravity.CENTER;
        private int mMessageGravity = Gravity.LEFT;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setCancelLabel(String cancelLabel) {
            this.mCancelLabel = cancelLabel;
            return this;
        }

        public Builder setConfirmLabel(String confirmLabel) {
            this.mConfirmLabel = confirmLabel;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String body) {
            this.mBody = body;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            this.mTitleGravity = titleGravity;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            this.mMessageGravity = messageGravity;
            return this;
        }

        public FragmentConfirmDialog build() {
            // Defaults the confirm label to the ok string. The cancel label has no default.
            if(mConfirmLabel==null) mConfirmLabel = mContext.getString(R.string.ok);
            return createInstance(mTitle == null ? "" : mTitle,
                    mBody == null ? "" : mBody,
                    mConfirmLabel,
                    mCancelLabel,
                    mTitleGravity,
                    mMessageGravity,
                    TYPE_CONFIRM);

        }

        /**
         * Same inputs as build(), but inflates the error layout.
         */
        public FragmentConfirmDialog buildErrorDialog() {
            if (mConfirmLabel == null) mConfirmLabel = mContext.getString(R.string.ok);
            return createInstance(mTitle == null ? "" : mTitle,
                    mBody == null ? "" : mBody,
                    mConfirmLabel,
                    mCancelLabel,
                    mTitleGravity,
                    mMessageGravity,
                    TYPE_ERROR);

        }

    }
}
