// Stands in for play-services-games' SnapshotMetadataChange; the stand-in keeps no description,
// cover image or played time, so a change carries nothing.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
