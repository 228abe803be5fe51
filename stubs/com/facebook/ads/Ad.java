package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): an ad that a
 * listener is told about.
 */
public interface Ad {
}
