package dialogs;

/**
 * Hears a click on a TextBannerView item: the item's id and its position.
 */
public interface OnItemClickListener {
    void onItemClick(String data, int position);
}
