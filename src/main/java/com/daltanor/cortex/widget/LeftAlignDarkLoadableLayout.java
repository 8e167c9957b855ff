/*
 * Loadable layout whose loading and message views are inflated from left-aligned layouts, with the
 * message view showing the given text and a button wired to the MessageAction.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltanor.cortex.R;

import org.jetbrains.annotations.NotNull;

public final class LeftAlignDarkLoadableLayout extends AbstractLoadableLayout {
    public LeftAlignDarkLoadableLayout(Context context) {
        this(context, null);
    }

    public LeftAlignDarkLoadableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftAlignDarkLoadableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTempViewGravity(null);
    }

    @NotNull
    @Override
    public View createLoadingView() {
        // attachToRoot is false, so the view comes back unattached but with this layout's params,
        // and adding it is left to the caller.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_left_align_loading, this, false);
        return view;
    }

    @NotNull
    @Override
    public View createMessageView(@NotNull String text, @NotNull MessageAction action) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_left_align_message, this, false);

        // The cast assumes that tv_message_text in that layout is a TextView.
        View textView = view.findViewById(R.id.tv_message_text);
        ((TextView) textView).setText(text);

        TextView button = view.findViewById(R.id.btn_message_action);
        button.setText(action.getText());
        // Each tap invokes the action's function again, and nothing disables the button after a
        // click.
        button.setOnClickListener(v -> {
            action.getAction().invoke();
        });

        return view;
    }
}
