/*
 * Declares no methods; its nested Listener interface is empty too.
 */
package com.lorsalin.coin.sdk;

public interface Notifier {

    interface Listener {
    }
}
