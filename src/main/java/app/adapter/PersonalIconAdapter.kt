/*
 * Shows icon-and-title entries built from PersonalFunctionBean items. onCreateViewHolder always
 * returns an IconHolder on item_personal_icon, and bind only copies the item's icon resource and
 * title into its two views.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenberix.shibeigaoxin.R
import com.fenberix.shibeigaoxin.bean.PersonalFunctionBean

class PersonalIconAdapter(context: Context): ItemListAdapter(context) {
    companion object {}

    inner class IconHolder(layoutId: Int): BaseViewHolder(layoutId) {
        val iconView: AppCompatImageView = findViewById(R.id.iv_icon)
        val titleView: AppCompatTextView = findViewById(R.id.tv_title)
        override fun bind(position: Int) {
            val item = getItemAt(position) as PersonalFunctionBean
            iconView.setImageResource(item.icon)
            titleView.setText(item.title)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return IconHolder(R.layout.item_personal_icon)
    }
}
