package com.tallavik.android.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.test.core.app.ApplicationProvider;

import com.tallavik.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The licences screen inflates its layout from the app's resources and shows the licence text before the notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivitySoftwareLicensesTest {

    @Test
    public void showsLicenceTextFollowedByTheOpenSourceNotice() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, ActivitySoftwareLicenses.class)
                .putExtra("softwareLicense", "<html><p>Licence A</p></html>");
        ActivitySoftwareLicenses activity =
                Robolectric.buildActivity(ActivitySoftwareLicenses.class, intent).setup().get();
        String shown = ((AppCompatTextView) activity.findViewById(R.id.text)).getText().toString();
        String notice = android.text.Html.fromHtml(app.getString(R.string.cux_open_source_license)).toString().trim();
        assertTrue(shown, shown.contains("Licence A"));
        assertTrue(shown, shown.indexOf(notice) > shown.indexOf("Licence A"));
    }
}
