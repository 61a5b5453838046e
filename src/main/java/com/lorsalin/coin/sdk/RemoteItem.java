package com.lorsalin.coin.sdk;

import android.os.Parcel;

/**
 * An item that RemoteService hands over: its id, then its name.
 */
public class RemoteItem {
    public final int id;
    public final String name;

    public RemoteItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public RemoteItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }
}
