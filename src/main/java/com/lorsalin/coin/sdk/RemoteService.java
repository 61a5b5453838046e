/*
 * Binder interface for querying an indexed collection on a remote service: a count, per-index int
 * values, readiness flags and RemoteItem records. The nested Stub carries the interface
 * descriptor, and its Proxy turns each method into one synchronous transaction on the wrapped
 * IBinder. Every Proxy call writes the descriptor token, then its arguments, sends the
 * transaction, checks the reply for a remote exception and reads the result. Both parcels are
 * recycled in finally whatever the outcome.
 */
package com.lorsalin.coin.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {

    int getCount() throws RemoteException;

    int getIndex(int index) throws RemoteException;

    RemoteItem getItem(int index) throws RemoteException;

    int getValue(int index) throws RemoteException;

    boolean isReady(int index) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {

        /**
         * Written as the interface token on every call; the receiving Binder checks it, so it must
         * equal the descriptor the service side uses.
         */
        public static final String DESCRIPTOR = StringConstants.decode(StringConstants.REMOTE_SERVICE_DESCRIPTOR);

        public static class Proxy implements RemoteService {

            /**
             * Binder to the remote process; asBinder returns it unchanged.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Each method has its own fixed transaction code, which must match the
                    // service's dispatch; flag 0 makes this a blocking two-way call that fills
                    // reply.
                    remote.transact(12, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, so a remote
                    // failure surfaces as an exception rather than being read as the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Parcels come from a pool; recycling in finally returns them even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getValue(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Booleans travel as ints; any non-zero value reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public RemoteItem getItem(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A leading int flags presence: 0 yields null, anything else means a
                    // RemoteItem follows in the rest of the reply.
                    return reply.readInt() != 0 ? new RemoteItem(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getIndex(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
