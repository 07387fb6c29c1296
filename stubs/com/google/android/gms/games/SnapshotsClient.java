// Stands in for play-services-games' SnapshotsClient: a process-wide cloud save keeping the last
// committed contents of each snapshot, keyed by player and snapshot name. One copy per snapshot
// means no conflicts, so the conflict policy has nothing to settle.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, SnapshotContents> SAVED = new HashMap<>();

    private final GoogleSignInAccount account;

    SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        SnapshotMetadata metadata = new SnapshotMetadata(new Player(account.getId()), fileName);
        SnapshotContents saved = SAVED.get(key(metadata));
        if (saved == null) {
            if (!createIfNotFound) {
                // Google's client fails with a snapshot-not-found status code here, not with
                // CommonStatusCodes.ERROR.
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "no snapshot " + fileName)));
            }
            saved = new SnapshotContents();
            SAVED.put(key(metadata), saved);
        }
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, new SnapshotContents(saved))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SAVED.put(key(snapshot.getMetadata()), new SnapshotContents(snapshot.getSnapshotContents()));
        return Tasks.forResult(snapshot.getMetadata());
    }

    private static String key(SnapshotMetadata metadata) {
        return metadata.getOwner().getPlayerId() + "/" + metadata.getUniqueName();
    }

    /**
     * This always holds data and has no isConflict or getConflict, whereas Google's DataOrConflict
     * can carry a conflict to resolve instead.
     */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
