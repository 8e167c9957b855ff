/*
 * Turns a list of remote image descriptions into an HTML summary. The summary has one header with
 * the URL count and the summed size, then one line per image showing its size colour-coded by
 * weight, its tag and its URL. toHtml guards the empty case, and convertToHtml builds the text,
 * calling toColorTextTag once per image.
 */
package com.daltanor.cortex.ui.base;

import android.graphics.Color;

import com.daltanor.cortex.models.RemoteImageMeta;
import com.daltanor.cortex.utils.StringUtilsKt;
import com.daltanor.cortex.utils.UIUtilsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ImageMetaViewKt {
    public static final CharSequence toHtml(List<RemoteImageMeta> imageMetas) {
        Intrinsics.checkNotNullParameter(imageMetas, "imageMetas");
        if (imageMetas.isEmpty()) {
            // An empty list yields null rather than a header reading 0 urls, so callers must
            // handle null.
            return null;
        }

        return convertToHtml(imageMetas);
    }

    private static final String convertToHtml(List<RemoteImageMeta> images) {
        long totalBytes = 0;
        StringBuilder body = new StringBuilder();
        for (RemoteImageMeta image : images) {
            Long contentLengthBytes = image.getContentLengthBytes();
            // A missing content length counts as 0 bytes, both in the total and in that image's
            // size tag.
            totalBytes += contentLengthBytes != null ? contentLengthBytes : 0L;
            Long tagBytes = image.getContentLengthBytes();
            body.append('[')
                    .append(toColorTextTag(tagBytes != null ? tagBytes : 0L))
                    .append("] ")
                    .append(image.getTag())
                    .append(' ')
                    .append(image.getUrl())
                    .append("<br/>");
        }
        // The header is inserted at the front after the loop because the total is only known once
        // every image has been summed.
        body.insert(0, images.size() + " urls, " + StringUtilsKt.toSizeString(totalBytes) + "<br/><br/>");

        String result = body.toString();
        Intrinsics.checkNotNullExpressionValue(result, "body.toString()");
        return result;
    }

    private static final String toColorTextTag(long bytes) {
        int color;
        // Tiers are checked from largest down and the first match wins: 200000 bytes fails 1000000
        // and 500000, passes 180000 and gets the third hex colour, while anything under 110000 is
        // green.
        if (bytes >= 1000000) {
            color = Color.parseColor("#c60d0d");
        } else if (bytes >= 500000) {
            color = Color.parseColor("#ff0707");
        } else if (bytes >= 180000) {
            color = Color.parseColor("#ff8607");
        } else if (bytes >= 110000) {
            color = Color.YELLOW;
        } else {
            color = Color.GREEN;
        }

        return "<font color=\"" + UIUtilsKt.toColorHex(color, false) + "\">" +
                StringUtilsKt.toSizeString(bytes) +
                "</font>";
    }
}
