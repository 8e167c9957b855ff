/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): a message as
 * the app's service receives it. The data payload is every extra that is not one of FCM's own
 * keys; the sender is "from"/"google.from"; the notification part is read from the
 * "gcm.notification.*" keys.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the Firebase class, this one is not Parcelable and lacks getters such as getSentTime,
 * getTtl, getCollapseKey and getPriority.
 */
public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        String from = bundle.getString("from");
        return from != null ? from : bundle.getString("google.from");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReservedKey(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    private static boolean isReservedKey(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    @Override
    public String toString() {
        return "RemoteMessage(from=" + getFrom() + ", data=" + getData() + ")";
    }

    /**
     * Only title, body, tag, channel id and image are read, while the Firebase class also gives
     * icon, sound, colour and click action.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String tag;
        private final String channelId;
        private final String imageUrl;

        Notification(Bundle bundle) {
            this.title = read(bundle, "title");
            this.body = read(bundle, "body");
            this.tag = read(bundle, "tag");
            this.channelId = read(bundle, "android_channel_id");
            this.imageUrl = read(bundle, "image");
        }

        private static String read(Bundle bundle, String field) {
            String value = bundle.getString("gcm.notification." + field);
            return value != null ? value : bundle.getString("gcm.n." + field);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTag() {
            return tag;
        }

        public String getChannelId() {
            return channelId;
        }

        public Uri getImageUrl() {
            return imageUrl == null ? null : Uri.parse(imageUrl);
        }

        @Override
        public String toString() {
            return "Notification(title=" + title + ", body=" + body + ", tag=" + tag + ")";
        }
    }
}
