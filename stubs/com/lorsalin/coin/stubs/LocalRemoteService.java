// Stand-in for the remote side of RemoteService (not the real service): answers the proxy's
// transactions from a list of items in this process.
package com.lorsalin.coin.stubs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorsalin.coin.sdk.RemoteItem;
import com.lorsalin.coin.sdk.RemoteService;

import java.util.List;

public class LocalRemoteService extends RemoteService.Stub {

    private final List<RemoteItem> items;

    public LocalRemoteService(List<RemoteItem> items) {
        this.items = items;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The position of the item with this id, or -1. */
    @Override
    public int getIndex(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** The item at this position, or null. */
    @Override
    public RemoteItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The id of the item at this position; a bad position throws. */
    @Override
    public int getValue(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IllegalArgumentException("no item at " + index);
        }
        return items.get(index).id;
    }

    @Override
    public boolean isReady(int index) {
        return getItem(index) != null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        try {
            switch (code) {
                case 1:
                    int index = getIndex(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(index);
                    return true;
                case 2:
                    RemoteItem item = getItem(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(item != null ? 1 : 0);
                    if (item != null) {
                        reply.writeInt(item.id);
                        reply.writeString(item.name);
                    }
                    return true;
                case 3:
                    boolean ready = isReady(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                case 7:
                    int value = getValue(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case 12:
                    reply.writeNoException();
                    reply.writeInt(getCount());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        } catch (IllegalArgumentException e) {
            reply.writeException(e);
            return true;
        }
    }
}
