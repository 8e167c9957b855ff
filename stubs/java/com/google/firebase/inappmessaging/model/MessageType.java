/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served): the kinds of message.
 */
package com.google.firebase.inappmessaging.model;

public enum MessageType {
    UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD
}
