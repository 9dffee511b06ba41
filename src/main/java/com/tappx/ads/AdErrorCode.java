/*
 * Enumerates the failure categories an ad load can report to its listener.
 */
package com.tappx.ads;

public enum AdErrorCode {
    NO_FILL,
    SERVER_ERROR,
    DEVELOPER_ERROR,
    INTERNAL_ERROR,
    TIMEOUT,
    NETWORK_ERROR,
    UNSPECIFIED
}
