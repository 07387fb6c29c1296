/*
 * Holds the bytes to save by reference, without copying them.
 */
package com.zalsabex.ginrummy.event;

public class SaveSnapshotEvent {

    public byte[] saveDataBytes;

    public SaveSnapshotEvent(byte[] saveDataBytes) {
        this.saveDataBytes = saveDataBytes;
    }
}
