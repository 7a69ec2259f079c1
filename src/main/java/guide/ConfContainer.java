package guide;

/**
 * Lifecycle of the page that shows a guide, forwarded by bieGuide's ListenerFragment / V4ListenerFragment.
 */
public interface ConfContainer {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
