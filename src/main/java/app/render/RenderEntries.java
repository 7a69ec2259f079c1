package app.render;

/** Handles of the overlays a tile has added to the video session. */
public class RenderEntries {
    public static class Entry {
        public long handle;
        public int width;
        public int height;

        public Entry(long handle, int width, int height) {
            this.handle = handle;
            this.width = width;
            this.height = height;
        }
    }
}
