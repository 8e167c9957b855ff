/*
 * Stand-in for Firebase In-App Messaging Display (com.google.firebase:firebase-inappmessaging-
 * display, not served): the base the app extends for its own display component; the app
 * decides how each message is shown.
 */
package com.google.firebase.inappmessaging.display.internal;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

public abstract class FirebaseInAppMessagingDisplayImpl implements FirebaseInAppMessagingDisplay {
}
