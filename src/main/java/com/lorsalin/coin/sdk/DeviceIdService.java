/*
 * Binder interface exposing advertising and device identifiers plus a limit-ad-tracking flag;
 * every call may throw RemoteException.
 */
package com.lorsalin.coin.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {

    String getAaid() throws RemoteException;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

}
