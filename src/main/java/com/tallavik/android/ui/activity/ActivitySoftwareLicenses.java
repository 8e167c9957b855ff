/*
 * Shows open-source license text, parsed as HTML, by combining a caller-supplied "softwareLicense"
 * string with the app's own license resource. The "darkTheme" extra, true by default, chooses
 * between the layout's own styling and a transparent background with dark text. The action bar's
 * up arrow is tinted and acts as Back.
 */
package com.tallavik.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class ActivitySoftwareLicenses extends AppCompatActivity {

    private AppCompatTextView text;
    private View bgSoftwareNotice;

    boolean darkTheme;

    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_license);
        text = findViewById(R.id.text);
        bgSoftwareNotice = findViewById(R.id.bgSoftwareNotice);

        // Collects the HTML that is parsed once further down.
        StringBuffer htmlBuffer = new StringBuffer();

        String softwareLicenses = getIntent().getStringExtra("softwareLicense");
        darkTheme = getIntent().getBooleanExtra("darkTheme", true);
        // The light theme clears the notice background and switches the text to the dark text
        // color.
        if (!darkTheme) {
            bgSoftwareNotice.setBackgroundColor(getResources().getColor(R.color.transparent));
            text.setTextColor(getResources().getColor(R.color.cux_v7_normal_text_color_dark));
        }

        // The app's license text is either appended after the supplied text or inserted just
        // before its closing html tag.
        final String OPENSOURCE_LICEN = getString(R.string.cux_open_source_license);

        if (!TextUtils.isEmpty(softwareLicenses)) {
            // When the supplied text contains a closing html tag, the app's license goes just
            // before it; the lower-case and upper-case spellings are checked separately. For
            // example, "<html>A</html>" becomes "<html>A" followed by the license and then
            // "</html>".
            if (softwareLicenses.contains("</html>") || softwareLicenses.contains("</HTML>")) {
                if (softwareLicenses.contains("</html>")) {
                    htmlBuffer.append(softwareLicenses.replace("</html>", OPENSOURCE_LICEN + "</html>"));
                }
                if (softwareLicenses.contains("</HTML>")) {
                    htmlBuffer.append(softwareLicenses.replace("</HTML>", OPENSOURCE_LICEN + "</HTML>"));
                }
                System.out.print("");
            } else {
                // Text without a closing html tag gets the app's license appended at the end; with
                // no supplied text, the resource text stands alone.
                htmlBuffer.append(softwareLicenses);
                htmlBuffer.append(OPENSOURCE_LICEN);
            }
        } else {
            htmlBuffer.append(OPENSOURCE_LICEN);
        }

        // From API 24, FROM_HTML_SEPARATOR_LINE_BREAK_HEADING separates headings with single line
        // breaks; older versions use the one-argument parse. append adds the result after any text
        // the layout already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.append(Html.fromHtml(htmlBuffer.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
        } else {
            text.append(Html.fromHtml(htmlBuffer.toString()));
        }

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is replaced only when an action bar exists. SRC_ATOP tints the arrow with
        // the dark text color while keeping the icon's shape, and getDrawable(int) on the activity
        // needs API 21.
        if (actionBar != null) {
            Drawable upArrow;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                upArrow = getDrawable(R.drawable.abc_ic_ab_back_material);
            } else {
                upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            }
            upArrow.setColorFilter(getResources().getColor(R.color.cux_v7_normal_text_color_dark), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button behaves like the system Back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
