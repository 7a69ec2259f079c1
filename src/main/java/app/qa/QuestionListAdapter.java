/*
 * Backs a question list with a single row type. Callers fill it through addItem, usually after
 * clearItems, and getView binds each QAQuestionListItem into a QAQuestionListItemView. When the
 * recycled view is already of that class it is reused; otherwise a new one is built. Every row is
 * enabled and selectable.
 */
package app.qa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.view.qa.QAQuestionListItem;
import com.belrozo.videobox.view.qa.QAQuestionListItemView;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The list is untyped, but getView casts every entry to QAQuestionListItem, so only that type
     * may be added.
     */
    public ArrayList items = new ArrayList();

    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(QAQuestionListItem item) {
        this.items.add(item);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= this.getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are cleared and re-added.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = this.getItem(position);
        if (item == null) {
            return null;
        }
        QAQuestionListItem qaitem = (QAQuestionListItem)item;
        // A recycled view is reused only when it is already a QAQuestionListItemView; anything
        // else is replaced by a new view built with the adapter's context.
        QAQuestionListItemView itemView = convertView instanceof QAQuestionListItemView ? (QAQuestionListItemView)convertView : new QAQuestionListItemView(this.context);
        itemView.setQAQuestionListItem(qaitem);
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
