package com.tallavik.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the newsletter opt-in list taken from IntentServiceNewsLetter.items. The host's Next
 * action is enabled only while at least one item is checked.
 */
public class FragmentContactPermissionAccept extends Fragment {
    public static String KEY_FILTER_REFRESH = "com.tallavik.cux.fragment.FragmentContactPermissionAccept";
    private static int grey = Color.parseColor("#555555");
    private OnAgreeActions mListener;
    private View thisView;
    private ProgressBar progress;
    private RecyclerView recyclerView;
    private MarketingAdatper adapter;

    /**
     * On the completion broadcast, hides the progress bar. It then shows the list, or asks the
     * host to offer a retry when the service left no items.
     */
    BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                    if (IntentServiceNewsLetter.items != null) {
                        adapter = new MarketingAdatper(IntentServiceNewsLetter.items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (mListener != null) {
                            mListener.showRetryFetch();
                        }
                    }
                }
            });
        }
    };
    private BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnAgreeActions, or this cast throws a
        // ClassCastException on attach.
        mListener = (OnAgreeActions) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        thisView = inflater.inflate(R.layout.cux_contact_permission_gdpr2, null);

        progress = (ProgressBar) thisView.findViewById(R.id.progress);
        recyclerView = (RecyclerView) thisView.findViewById(R.id.recyclerView);
        // Both scroll directions are disabled, so the list never scrolls on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // Three states: items ready means show them; no items and the service idle means retry;
        // service still running means show progress until the completion broadcast.
        if (IntentServiceNewsLetter.items != null) {
            adapter = new MarketingAdatper(IntentServiceNewsLetter.items);
            recyclerView.setAdapter(adapter);
        } else {
            if (!IntentServiceNewsLetter.isRunning) {
                if (mListener != null)
                    mListener.showRetryFetch();
            } else {
                progress.setVisibility(View.VISIBLE);
            }
        }
        return thisView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registrations in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the pairing must
        // stay.
        getActivity().unregisterReceiver(completeReceiver);
        getActivity().unregisterReceiver(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            mListener.onPageId(1);
        }
        getActivity().registerReceiver(completeReceiver, new IntentFilter("com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE"));
        getActivity().registerReceiver(refresh, new IntentFilter(KEY_FILTER_REFRESH));
        // Re-reports the Next state on each resume from the current checkbox values.
        if (recyclerView.getAdapter() != null) {
            checkAllItems();
        }
    }

    /**
     * Builds {"apps":[{"app_name":id,"check":1|0},...]} with every item, checked or not. Example:
     * two items with one checked gives two entries and onEnableNext. No checked items, or an empty
     * list, calls onDisableNext.
     */
    private void checkAllItems() {
        if (adapter == null)
            return;
        boolean optIn = false;
        JSONObject ckobj = new JSONObject();
        JSONArray arr = new JSONArray();
        for (MarketingItem item :
                adapter.getItems()) {
            JSONObject newObj = new JSONObject();
            try {
                newObj.put("app_name", item.id);
                newObj.put("check", item.checked ? 1 : 0);
                arr.put(newObj);
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            if (item.checked) {
                optIn = true;
            }
        }
        try {
            ckobj.put("apps", arr);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        if (optIn) mListener.onEnableNext(ckobj);
        else mListener.onDisableNext();
    }

    public interface OnAgreeActions {
        void onEnableNext(JSONObject payload);

        void onDisableNext();

        void onPageId(int index);

        void showRetryFetch();
    }

    private class MarketingViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public AppCompatTextView description;
        public AppCompatCheckBox checkBox;
        public MarketingItem item;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title or description toggles the checkbox, which goes through the
                // checked-change listener below.
                checkBox.setChecked(!checkBox.isChecked());
            }
        };

        public MarketingViewHolder(View itemView) {
            super(itemView);
            title = (AppCompatTextView) itemView.findViewById(R.id.title);
            description = (AppCompatTextView) itemView.findViewById(R.id.description);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // item is null until the holder is first bound.
                    if (item != null) {
                        item.checked = isChecked;
                    }
                    if (isChecked) {
                        // Context.getColor needs API 23. Older versions use Resources.getColor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            buttonView.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color.accent)));
                        } else {
                            buttonView.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                        }
                    } else {
                        buttonView.setButtonTintList(ColorStateList.valueOf(grey));
                    }
                    // Runs on every toggle, including setChecked during binding, so binding can
                    // also trigger host callbacks.
                    checkAllItems();
                }
            });
            description.setOnClickListener(clickListener);
            title.setOnClickListener(clickListener);
        }
    }

    private class MarketingAdatper extends RecyclerView.Adapter<MarketingViewHolder> {

        private ArrayList<MarketingItem> items;

        public MarketingAdatper() {
            items = new ArrayList<>();
        }

        public MarketingAdatper(ArrayList<MarketingItem> items) {
            // Keeps the same list object it is given. From this fragment that is
            // IntentServiceNewsLetter.items, so the checked flags are written into those shared
            // items.
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ArrayList<MarketingItem> getItems() {
            return this.items;
        }

        public void setValues(ArrayList<MarketingItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MarketingViewHolder holder, int position) {
            MarketingItem item = items.get(position);
            holder.title.setText(item.title);
            holder.description.setText(item.description);
            holder.checkBox.setChecked(item.checked);
            holder.item = item;
        }

        @Override
        public MarketingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            MarketingViewHolder viewHolder = new MarketingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.cux_gdpr_contact_permission_item, parent, false));
            return viewHolder;
        }
    }
}
