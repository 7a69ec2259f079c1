package app.render;

/** A component bound to a video tile of the session: it can be stopped, refreshed and released. */
public interface ReleasableComponent extends VideoComponent {
    void onResume();

    void refresh();

    void onStop();

    void release();

    void onViewportChanged(int top, int bottom);

    @Override
    default void resume() {
        onResume();
    }

    @Override
    default void onRender() {
    }

    @Override
    default void onSizeChanged(int width, int height) {
    }
}
