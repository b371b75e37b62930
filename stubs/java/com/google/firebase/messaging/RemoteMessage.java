// Stand-in for Firebase's RemoteMessage: a pushed message with a title and body; with neither, a data-only message (no notification part).
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification mNotification;

    public RemoteMessage(String title, String body) {
        mNotification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
