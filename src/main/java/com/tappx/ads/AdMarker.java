/*
 * Empty marker interface; it declares no methods, so implementing it adds no behavior.
 */
package com.tappx.ads;

public interface AdMarker {
}
