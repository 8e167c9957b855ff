package com.tallavik.android.core.cop;

/**
 * Reply to the two-factor method and OTP requests. TFAAvailableMethodsRequest reads the method
 * list and tokens from the raw text itself, so only the request status is parsed here.
 */
public class TFAAvailableMethodsResponse extends CopResponse {
}
