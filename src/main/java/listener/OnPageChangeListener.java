/*
 * Gets the position of the newly selected page.
 */
package listener;

/**
 * 轮播图翻页
 */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}
