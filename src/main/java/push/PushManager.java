/*
 * Hands a push alias to the JPush SDK. A caller gets the lazily created shared instance and passes
 * handleAction a PushMessage, whose alias goes to JPushInterface.setAlias under the caller's
 * sequence number.
 */
package push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的别名设置：登录后把手机号设为别名
 */
public class PushManager {

    public static final int ACTION_SET = 2;

    public static int sequence = 1;

    private static PushManager instance;

    public static class PushMessage {
        public int action;
        public String alias;
        public boolean isEnabled;
        public boolean isAliasAction;
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, PushMessage message) {
        // A null message, any action other than ACTION_SET, or a null or empty alias returns
        // before the SDK is called.
        if (message == null || message.action != ACTION_SET || message.alias == null || message.alias.isEmpty()) {
            return;
        }
        JPushInterface.setAlias(context, sequence, message.alias);
    }
}
