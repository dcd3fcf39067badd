// Stand-in for the channel SDK (com.jtwlxiaomi), which can't be had here: only the members the app calls.
package com.jtwlxiaomi;

import android.app.Activity;
import android.util.Log;

import com.jtwlxiaomi.entity.GameRoleInfo;
import com.jtwlxiaomi.entity.UserInfo;
import com.jtwlxiaomi.notifier.LoginNotifier;
import com.jtwlxiaomi.notifier.LogoutNotifier;

import java.util.UUID;

public class User {
    private static final String TAG = "jtwlxiaomi";
    private static final User INSTANCE = new User();

    private int nextUid = 10001;

    private User() {
    }

    public static User getInstance() {
        return INSTANCE;
    }

    // Signs in a stand-in account.
    public void login(Activity activity) {
        String uid = "u" + nextUid++;
        String token = UUID.randomUUID().toString();
        Log.d(TAG, "login " + uid);
        LoginNotifier notifier = Platform.getInstance().getLoginNotifier();
        if (notifier != null) {
            notifier.onSuccess(new UserInfo(uid, token));
        }
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        LogoutNotifier notifier = Platform.getInstance().getLogoutNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        Log.d(TAG, "setGameRoleInfo " + isCreateRole + " " + info);
    }
}
