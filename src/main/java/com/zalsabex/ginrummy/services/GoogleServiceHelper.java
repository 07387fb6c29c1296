/*
 * Wraps Google Sign-In and Play Games saved-game snapshots for an Android activity. init must run
 * first, because startSignInIntent, signInSilently and signOut all use the sign-in client it
 * stores. An account arrives either silently (signInSilently, also run from onResume) or through
 * the RC_SIGN_IN activity result forwarded to onActivityResult. Both paths go through onConnected,
 * which stores the account and rebuilds the shared snapshots client when the account changes.
 * loadSnapshot and saveSnapshot open the one snapshot named by mCurrentSaveName and report their
 * outcome through listener callbacks; a successful load also records the snapshot owner's player
 * id.
 */
package com.zalsabex.ginrummy.services;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class GoogleServiceHelper
{

    /**
     * success is true when a silent or interactive sign-in yields an account. It is false when the
     * silent task fails or the activity result throws ApiException.
     */
    public interface SignInListener
    {
        void onSignedIn(boolean success);
    }

    public interface SignOutListener
    {
        void onSignedOut(boolean success);
    }

    /**
     * The raw completion task is passed through, so the listener must check task.isSuccessful()
     * itself. A successful task can still hold null when reading the contents failed. lastPlayerId
     * keeps its previous value when this load failed before the owner was read.
     */
    public interface SnapshotLoadListener
    {
        void onReadSnapshot(Task<byte[]> task, String lastPlayerId);
    }

    /**
     * Receives the commitAndClose task unchanged, whether it succeeded or failed.
     */
    public interface SnapshotSaveListener
    {
        void onSaveSnapshot(Task<SnapshotMetadata> task);
    }

    private static final String TAG = "GoogleServiceHelper";

    /**
     * Request code that startSignInIntent sends and onActivityResult matches; results with any
     * other code are ignored.
     */
    public static final int RC_SIGN_IN = 9001;

    public GoogleSignInClient mSignInClient;
    /**
     * Assigned only in onConnected; signOut leaves it unchanged.
     */
    public GoogleSignInAccount mSignInAccount;

    /**
     * Rebuilt in onAccountChanged and cleared in onDisconnected. The load and save paths do not
     * read it; they build their own client from the last signed-in account.
     */
    public SnapshotsClient mSnapshotsClient = null;

    // current save snapshot name (must be unique), ex: snapshot#10
    public String mCurrentSaveName = "lastSnapshot";
    // cached save/load snapshot last Player Id
    public String lastSnapshotPlayerId = "";

    public GoogleServiceHelper()
    {

    }

    public void init(final Activity activity)
    {
        // must construct before OnResume
        mSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        // Add the APPFOLDER scope for Snapshot support.
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());
    }

    public void startSignInIntent(Activity activity)
    {
        // The result returns to the activity's onActivityResult, which has to forward it to this
        // helper's onActivityResult for the account to be picked up.
        activity.startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void signInSilently(final Activity activity, final SignInListener listener)
    {
        // When an account is already cached, success is reported at once from that account,
        // without starting a silent sign-in task.
        if (isSignedIn(activity))
        {
            Log.d(TAG, "already signInSilently");
            onConnected(activity, GoogleSignIn.getLastSignedInAccount(activity));
            if (listener != null)
                listener.onSignedIn(true);
            return;
        }

        Log.d(TAG, "start signInSilently");

        // The listener is bound to the activity, so under the Tasks API it is removed when that
        // activity stops, and the callback may then never run.
        mSignInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>()
                {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task)
                    {
                        if (task.isSuccessful())
                        {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(activity, task.getResult());
                            if (listener != null)
                                listener.onSignedIn(true);
                        }
                        else
                        {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            if (listener != null)
                                listener.onSignedIn(false);
                        }
                    }
                });
    }

    public void signOut(final Activity activity, final SignOutListener listener)
    {
        Log.d(TAG, "start signOut");

        // Only the client is signed out; mSignInAccount and mSnapshotsClient keep their values
        // after either outcome.
        mSignInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signOut success");
                            if (listener != null)
                                listener.onSignedOut(true);
                        }
                        else {
                            Log.d(TAG, "signOut failure");
                            if (listener != null)
                                listener.onSignedOut(false);
                        }
                    }
                });
    }

    private void onConnected(Activity activity,
                                      GoogleSignInAccount googleSignInAccount)
    {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // This is a reference comparison. A different account object, even for the same user,
        // rebuilds the snapshots client, while the same object skips the rebuild.
        if (mSignInAccount != googleSignInAccount)
        {

            mSignInAccount = googleSignInAccount;

            // update the clients
            onAccountChanged(activity, mSignInAccount);
        }
    }

    private void onAccountChanged(Activity activity, GoogleSignInAccount googleSignInAccount)
    {
        mSnapshotsClient = Games.getSnapshotsClient(activity, googleSignInAccount);
    }

    private void onDisconnected()
    {
        mSnapshotsClient = null;
    }

    public boolean isSignedIn(Activity activity)
    {
        // Relies only on the locally cached last account; no network call is made.
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    public void onResume(Activity activity)
    {
        // No listener is passed, so the outcome only updates the stored account and is logged.
        signInSilently(activity, null);
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data,
                                 final SignInListener listener)
    {
        // Other request codes fall through untouched, so an activity can forward every result
        // here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult(ApiException.class) rethrows a failed sign-in, including a cancelled
                // one, as ApiException, which the catch below handles.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                onConnected(activity, account);
                if (listener != null)
                    listener.onSignedIn(true);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Substitutes a fixed text so the log line always carries a message.
                if (message == null || message.isEmpty()) {
                    message = "null or empty";
                }

                Log.d(TAG, "SingInError onActivityResult message: " + message);

                if (listener != null)
                    listener.onSignedIn(false);
            }
        }
    }

    /**
     * Opening with createIfNotFound set to true means a first load creates the snapshot instead of
     * failing. Conflicts are resolved by keeping the most recently modified version.
     */
    public Task<byte[]> loadSnapshot(Activity activity, final SnapshotLoadListener listener)
    {
        // Get the SnapshotsClient and Last Sign In
        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        return snapshotsClient
                // Open the Snapshot.
                .open(mCurrentSaveName, true,
                        SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        // Only logged: the failed open also fails the read below, and the
                        // completion listener reports it once.
                        Log.e(TAG, "Error while opening Snapshot.", e);
                    }
                })
                // Read the contents of the Snapshot.
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>()
                {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception
                    {
                        // If the open failed, getResult throws here. That fails the returned task,
                        // and the completion listener then sees the failure.
                        Snapshot snapshot = task.getResult().getData();

                        // store snapshot owner Id
                        lastSnapshotPlayerId = snapshot.getMetadata().getOwner().getPlayerId();

                        try
                        {
                            return snapshot.getSnapshotContents().readFully();
                        } catch (IOException e)
                        {
                            Log.e(TAG, "Error while reading Snapshot.", e);
                        }

                        // Reached only after an IOException. The task still succeeds, but its
                        // result is null.
                        return null;
                    }
                })
                // listen for complete
                .addOnCompleteListener(new OnCompleteListener<byte[]>()
                {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task)
                    {
                        if (listener != null)
                            listener.onReadSnapshot(task, lastSnapshotPlayerId);
                    }
                });
    }

    /**
     * Nothing is returned to the caller. The listener is invoked only from writeSnapshot, so if
     * opening fails, getResult throws inside the continuation and the listener is not called.
     */
    public void saveSnapshot(final Activity activity, final byte[] saveGame,
                             final SnapshotSaveListener listener)
    {
        // Get the SnapshotsClient and Last Sign In
        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        // Open the Snapshot.
        snapshotsClient.open(
                mCurrentSaveName,
                true,
                SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>()
                {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception
                    {
                        Snapshot snapshot = task.getResult().getData();

                        // Write a file to the Snapshot.
                        writeSnapshot(activity, snapshot, saveGame, listener);

                        // This null result is not used; the save outcome reaches the caller only
                        // through writeSnapshot's listener.
                        return null;
                    }
                });
    }

    /** Writes the data payload into the snapshot and commits it.
     */
    public Task<SnapshotMetadata> writeSnapshot(
            Activity activity, Snapshot snapshot, byte[] saveGame,
            final SnapshotSaveListener listener)
    {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(saveGame);

        // Save the snapshot.
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();

        // A separate client is built from the last signed-in account again rather than reusing
        // mSnapshotsClient.
        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        // commitAndClose persists the written bytes and closes the snapshot, so it must not be
        // written to afterwards. The empty metadata change leaves the description and cover image
        // as they were.
        return snapshotsClient
                .commitAndClose(snapshot, metadataChange)
                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>()
                {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotMetadata> task)
                    {
                        if (listener != null)
                            listener.onSaveSnapshot(task);
                    }
                });
    }


}
