/*
 * Gets the position of the clicked item in a carousel-style control.
 */
package listener;

/**
 * 轮播图等控件的条目点击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
