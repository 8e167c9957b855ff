/*
 * Checked exception that only passes its message string to Exception.
 */
package com.daltanor.cortex.exceptions;

public class CampaignValidationException extends Exception {

    public CampaignValidationException(String message) {
        super(message);
    }
}
