/*
 * A marker interface with no methods, so implementing it asks for nothing.
 */
package com.lorsalin.coin.sdk;

public interface Cancellable {
}
