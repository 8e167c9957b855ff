/*
 * Shows one row per recorded event in a RecyclerView. Each row is filled from the event and, when
 * the event's package is found in the installed-app map, from that app's icon and label.
 * setEventList swaps in both the list and the map and redraws every row. Until setEventList is
 * called the item count is zero, so no row is bound. Rows for session events also show the session
 * date and its length in seconds, and every other type hides those views.
 */
package com.daltanor.cortex.ui.eventdebug;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.models.ui.PackageApp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Used in {@link EventDebugActivity} to populate the list of recorded events.
 */
public class EventDebugAdapter extends RecyclerView.Adapter<EventDebugAdapter.EventRowViewHolder> {

  /**
   * hh is a 12-hour clock, so the pattern carries an AM/PM marker to tell 21:05:00 from 09:05:00.
   */
  private static final String FORMAT_DATE = "MM/dd/yyyy hh:mm:ss a";

  /**
   * This stays null until setEventList runs, and getItemCount treats null as an empty list.
   */
  private List<Event> mEventList;
  private Map<String, PackageApp> mInstalledMap;

  @Override
  public long getItemId(int position) {
    // The id is just the row position, so an event's id changes whenever its row moves.
    return position;
  }

  @NonNull
  @Override
  public EventRowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself, but the parent is still
    // passed so the layout's root parameters are resolved.
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.adapter_event_debug, viewGroup, false);
    return new EventRowViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull EventRowViewHolder eventRowViewHolder, int position) {
    eventRowViewHolder.bindView(mEventList.get(position));
  }

  @Override
  public int getItemCount() {
    return mEventList != null ? mEventList.size() : 0;
  }

  public void setEventList(@NonNull List<Event> eventList, @NonNull Map<String, PackageApp> installedMap) {
    mEventList = eventList;
    mInstalledMap = installedMap;
    // Redraws all rows, because no finer change information exists when both collections are
    // replaced.
    notifyDataSetChanged();
  }

  class EventRowViewHolder extends RecyclerView.ViewHolder {

    private ImageView mAppIcon;
    private TextView mAppNameText;
    private TextView mEventTypeText;
    private TextView mCreatedAtText;

    private TextView mSessionDateLabel;
    private TextView mSessionDateText;
    private TextView mSessionLengthLabel;
    private TextView mSessionLengthText;

    EventRowViewHolder(View itemView) {
      super(itemView);

      mAppIcon = itemView.findViewById(R.id.iv_app_icon);
      mAppNameText = itemView.findViewById(R.id.tv_app_name);
      mEventTypeText = itemView.findViewById(R.id.tv_event_type);
      mCreatedAtText = itemView.findViewById(R.id.tv_created_at);

      mSessionDateLabel = itemView.findViewById(R.id.tv_session_date_label);
      mSessionDateText = itemView.findViewById(R.id.tv_session_date);
      mSessionLengthLabel = itemView.findViewById(R.id.tv_session_length_label);
      mSessionLengthText = itemView.findViewById(R.id.tv_session_length);
    }

    void bindView(@NonNull Event event) {
      // An event whose package is not in the map falls back to its raw package name and no icon.
      PackageApp installedApp = mInstalledMap.get(event.packageName);
      if (installedApp != null) {
        mAppIcon.setImageURI(installedApp.getIconUri());
        mAppNameText.setText(installedApp.getPackageLabel());
      } else {
        // The icon is cleared explicitly because a recycled row may still show the previous
        // event's icon.
        mAppIcon.setImageDrawable(null);
        mAppNameText.setText(event.packageName);
      }
      // toUpperCase uses the device's default locale for the displayed type.
      mEventTypeText.setText(event.eventType.toUpperCase());
      String createdAtDateStr = DateFormat.format(FORMAT_DATE, event.createdAt).toString();
      mCreatedAtText.setText(createdAtDateStr);

      // Only "session" shows the session views. Any other type hides them.
      switch (event.eventType) {
        case "added":
        case "install":
        default:
          mSessionDateLabel.setVisibility(View.GONE);
          mSessionDateText.setVisibility(View.GONE);
          mSessionLengthLabel.setVisibility(View.GONE);
          mSessionLengthText.setVisibility(View.GONE);
          break;
        case "session":
          // Rows are recycled, so a row hidden for an install event must be shown again
          mSessionDateLabel.setVisibility(View.VISIBLE);
          mSessionDateText.setVisibility(View.VISIBLE);
          mSessionLengthLabel.setVisibility(View.VISIBLE);
          mSessionLengthText.setVisibility(View.VISIBLE);
          String sessionDateStr = DateFormat.format(FORMAT_DATE, event.sessionDate).toString();
          mSessionDateText.setText(sessionDateStr);
          // sessionLength is stored in milliseconds and is cut down to whole seconds, so 90500 ms
          // becomes 90.
          long sessionLength = TimeUnit.MILLISECONDS.toSeconds(event.sessionLength);
          // The string resource supplies the format pattern that receives the seconds count.
          mSessionLengthText.setText(String.format(mSessionDateText.getContext().getString(
              R.string.session_length_value), sessionLength));
          break;
      }
    }
  }
}
