/*
 * Holds the player's UserData and session settings, and moves the user between memory, a local
 * file, and byte or JSON forms for snapshots. Stored bytes are the UserData JSON with each byte
 * XOR-ed against a fixed key through encryptDecrypt, so encoding and decoding use the same call.
 * Every loadUser variant replaces the user field and returns true, falling back to a new UserData
 * when the data is unreadable.
 */
package com.zalsabex.ginrummy.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.zalsabex.ginrummy.model.UserData;

public class GameDatabase {
    private static final String TAG = "Database", USER_FILE = "data/user.bin", USER_KEY = "rummyUserKey";
    private Json json;
    public UserData user;
    public GameConfig gameConfig;
    public String lastAdScreen;
    public boolean isUserSignedIn;

    public GameDatabase() {
        this.json = new Json();
        user = new UserData();
        gameConfig = new GameConfig();
        lastAdScreen = "";
        isUserSignedIn = false;
    }

    /**
     * Each byte is XOR-ed in place with the key byte at the same index modulo the key length, and
     * the same array is returned. Applying it twice with one key restores the input.
     */
    public static byte[] encryptDecrypt(byte[] data, byte[] key) {
        for (int d = 0; d < data.length; d++) {
            data[d] ^= key[d % key.length];
        }
        return data;
    }

    /**
     * A missing file leaves the current user untouched. A file that fails to parse, or parses to
     * null, resets the user to a new UserData.
     */
    public boolean loadUser() {
        FileHandle file = Gdx.files.local(USER_FILE);
        if (!file.exists()) {
            Gdx.app.debug(TAG, "new user");
            return true;
        }
        String data = new String(encryptDecrypt(file.readBytes(), USER_KEY.getBytes()));
        try {
            user = json.fromJson(UserData.class, data);
        } catch (Exception e) {
            user = null;
            e.printStackTrace();
        }
        if (user == null) {
            user = new UserData();
            Gdx.app.debug(TAG, "new user*");
            return true;
        }
        Gdx.app.debug(TAG, "load user");
        return true;
    }

    /**
     * Loads the local file first, then ties it to userId. A null or empty id skips the check, and
     * a save that has no id takes this one.
     */
    public boolean loadUser(String userId) {
        loadUser();
        if (userId != null && !userId.isEmpty()) {
            // A local save that belongs to another account is discarded.
            if (user.userId != null && !user.userId.equalsIgnoreCase(userId)) {
                user = new UserData();
                Gdx.app.debug(TAG, "new user**");
                return true;
            }
            if (user.userId == null) {
                user.userId = userId;
            }
        }
        return true;
    }

    public boolean loadUserFromEncryptedData(final byte[] data, String userId) {
        loadUser(userId);
        // The decode happens in place, so the caller's array is changed.
        byte[] decryptData = encryptDecrypt(data, USER_KEY.getBytes());
        String stringData = new String(decryptData);
        UserData externalUser;
        try {
            externalUser = json.fromJson(UserData.class, stringData);
        } catch (Exception e) {
            externalUser = null;
            e.printStackTrace();
        }
        if (externalUser == null) {
            externalUser = new UserData();
            externalUser.userId = userId;
            Gdx.app.debug(TAG, "new user*");
        }
        // The snapshot is always stamped with the given id, whatever id it stored.
        externalUser.userId = userId;
        Gdx.app.debug(TAG, "load user from bytes");
        // The snapshot replaces the local user only if it is ahead on level, then experience, then
        // balance. For example, a local user at level 5 with 100 experience loses to a snapshot at
        // level 5 with 120; on a full tie the local user stays.
        if ((user.level < externalUser.level) || (user.level == externalUser.level && user.experience < externalUser.experience) || (user.level == externalUser.level && user.experience == externalUser.experience && user.balance < externalUser.balance)) {
            user = externalUser;
        } else {
            Gdx.app.debug(TAG, "local user best");
        }
        return true;
    }

    public boolean loadUserFromJsonData(final String data) {
        try {
            user = json.fromJson(UserData.class, data);
        } catch (Exception e) {
            user = null;
            e.printStackTrace();
        }
        if (user == null) {
            user = new UserData();
            Gdx.app.debug(TAG, "new user*");
            return true;
        }
        Gdx.app.debug(TAG, "load user from json");
        return true;
    }

    public boolean saveUser() {
        // Overwrites the file (append false) with the encoding that loadUser reads back.
        byte[] data = encryptDecrypt(json.toJson(user, UserData.class).getBytes(), USER_KEY.getBytes());
        Gdx.files.local(USER_FILE).writeBytes(data, false);
        Gdx.app.debug(TAG, "save user");
        return true;
    }

    public byte[] userEncryptedData() {
        // Produces the same bytes that saveUser writes; loadUserFromEncryptedData reads this form.
        return encryptDecrypt(json.toJson(user, UserData.class).getBytes(), USER_KEY.getBytes());
    }

    public String userJsonData() {
        return json.toJson(user, UserData.class);
    }

}
