// Stands in for play-services-games' SnapshotContents: the bytes of a snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes = new byte[0];

    public SnapshotContents() {
    }

    /** A copy of the given contents. */
    public SnapshotContents(SnapshotContents contents) {
        bytes = contents.bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }
}
