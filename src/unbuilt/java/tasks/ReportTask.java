/*
 * Runs buildReport() in doInBackground() and passes the result through onPostExecute() to
 * onReportReady(). There it notifies registered adapters whose id is in targetIds via
 * onStateChanged, then defers to the base class handler.
 */
package tasks;

import android.text.TextUtils;

import app.ads.ViewRegistry;

import adapters.AchievementAdapter;

import java.util.HashSet;

import org.json.JSONObject;

import utils.JsonUtils;

public class ReportTask extends BaseReportTask {
    public ReportTask(
            AsyncReportTask.StateHolder reportType,
            HashSet<String> domain,
            JSONObject details,
            long timeStamp) {
        super(reportType, domain, details, timeStamp);
    }

    // Reports only when the state differs from the last stored one
    protected String buildReport(Object... objects) {
        // Storing the new state before returning means a second run with the same state returns
        // null.
        if (!JsonUtils.isEqual(state, stateHolder.getLastState())) {
            stateHolder.setLastState(state);
            return state.toString();
        }
        return null;
    }

    private void notifyListeners(String report) {
        ViewRegistry viewRegistry = ViewRegistry.getInstance();
        if (viewRegistry != null) {
            for (AchievementAdapter adapter : viewRegistry.getViews()) {
                // Only adapters whose id is in targetIds are called; with no registry instance,
                // nobody is notified.
                if (targetIds.contains(adapter.getId())) {
                    adapter.getListener().onStateChanged(report, timestamp);
                }
            }
        }
    }

    @Override
    protected void onReportReady(String report) {
        // TextUtils.isEmpty also covers null, so an unchanged state skips notification, yet
        // super.onReportReady still runs.
        if (!TextUtils.isEmpty(report)) {
            notifyListeners(report);
        }
        super.onReportReady(report);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildReport(objects);
    }

    @Override
    protected void onPostExecute(Object report) {
        onReportReady((String)report);
    }
}
