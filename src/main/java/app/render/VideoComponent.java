package app.render;

/** Something a video layer holds and drives: rendered, resized, paused, resumed and destroyed with it. */
public interface VideoComponent {
    void onDestroy();

    void pause();

    void resume();

    void onRender();

    void onSizeChanged(int width, int height);
}
