/*
 * Notifier listener that holds a Cancellable delegate and defines no methods of its own.
 */
package com.lorsalin.coin.sdk;

public class ForwardingCallback implements Notifier.Listener {

    public final Cancellable delegate;

    public ForwardingCallback(Cancellable delegate) {
        this.delegate = delegate;
    }

}
