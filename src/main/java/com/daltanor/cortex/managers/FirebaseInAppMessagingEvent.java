/*
 * Common type for the events FIAMManager emits on its event subject.
 */
package com.daltanor.cortex.managers;

public interface FirebaseInAppMessagingEvent { }
