/*
 * Report task that, unlike ReportTask, reports the state on every run. buildReport() returns its
 * string form without comparing to or updating the last state. onReportReady() then calls
 * onStateReported on each registered adapter whose id is in targetIds before the base class
 * handler.
 */
package tasks;

import app.ads.ViewRegistry;

import adapters.AchievementAdapter;

import java.util.HashSet;

import org.json.JSONObject;

public class SuccessReportTask extends BaseReportTask {
    public SuccessReportTask(
            AsyncReportTask.StateHolder reportType,
            HashSet<String> domain,
            JSONObject details,
            long timeStamp) {
        super(reportType, domain, details, timeStamp);
    }

    protected String buildReport(Object... objects) {
        return state.toString();
    }

    private void notifyListeners(String report) {
        ViewRegistry viewRegistry = ViewRegistry.getInstance();
        if (viewRegistry != null) {
            for (AchievementAdapter adapter : viewRegistry.getViews()) {
                if (targetIds.contains(adapter.getId())) {
                    adapter.getListener().onStateReported(report, timestamp);
                }
            }
        }
    }

    @Override
    protected void onReportReady(String report) {
        // There is no empty-report check here, so listeners are called even for an empty string.
        notifyListeners(report);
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
