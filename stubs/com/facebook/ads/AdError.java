package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the error that a load reports when no ad fills.
 */
public class AdError {
    /**
     * Unlike the SDK's AdError, this one has no error code or message.
     */
    AdError() {
    }
}
