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

    /** Each rendered frame refreshes the tile (its avatar goes once its member sends video). */
    @Override
    default void onRender() {
        refresh();
    }

    @Override
    default void onSizeChanged(int width, int height) {
    }
}
