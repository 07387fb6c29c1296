/*
 * Carries a SUCCESS, FAIL or UNKNOWN result with optional saved bytes and user id; each
 * constructor sets only the values it takes and leaves the rest null, and no constructor sets
 * needRelaunch, so it stays false unless assigned.
 */
package com.zalsabex.ginrummy.event;

public class LoadSnapshotEvent {
    public enum SnapshotResult {
        SUCCESS, FAIL, UNKNOWN
    }

    public SnapshotResult result;
    /**
     * The array is stored by reference, so later changes to it by either side are shared.
     */
    public byte[] savedDataBytes;
    public String userId;
    public boolean needRelaunch;

    public LoadSnapshotEvent(SnapshotResult result) {
        this.result = result;
        savedDataBytes = null;
    }

    public LoadSnapshotEvent(SnapshotResult result, byte[] savedDataBytes) {
        this.result = result;
        this.savedDataBytes = savedDataBytes;
        this.userId = null;
    }

    public LoadSnapshotEvent(SnapshotResult result, byte[] savedDataBytes, String userId){
        this.result = result;
        this.savedDataBytes = savedDataBytes;
        this.userId = userId;
    }

    public LoadSnapshotEvent(SnapshotResult result, String userId) {
        this.result = result;
        savedDataBytes = null;
        this.userId = userId;
    }

}
