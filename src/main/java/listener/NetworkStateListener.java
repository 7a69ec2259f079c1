/*
 * Told whether the network is usable after each change.
 */
package listener;

/**
 * 网络状态变化监听
 */
public interface NetworkStateListener {
    void onNetworkChanged(boolean available);
}
