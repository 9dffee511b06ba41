/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.tappx.ads;

public class AdPayload {
}
