/*
 * Shows personal-center function entries as icon-and-title rows, each built from the
 * PersonalFunctionBean at its position. onCreateViewHolder always returns a FunctionHolder, so
 * every row uses item_personal_function whatever the view type. The badge is the only conditional
 * part of a row.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenberix.shibeigaoxin.R
import com.fenberix.shibeigaoxin.bean.PersonalFunctionBean

class PersonalFunctionAdapter(context: Context): ItemListAdapter(context) {
    companion object {}

    inner class FunctionHolder(layoutId: Int): BaseViewHolder(layoutId) {
        val iconView: AppCompatImageView = findViewById(R.id.iv_icon)
        val titleView: AppCompatTextView = findViewById(R.id.tv_title)
        val badgeView: AppCompatTextView = findViewById(R.id.tv_badge)
        override fun bind(position: Int) {
            val item = getItemAt(position) as PersonalFunctionBean
            iconView.setImageResource(item.icon)
            titleView.setText(item.title)
            // The badge appears only for the entry titled "我的诉求" whose options hold mark as true,
            // and a missing mark key counts as false. Every branch sets visibility, so a recycled
            // row never keeps another entry's badge.
            if(TextUtils.equals(item.title, "我的诉求")) {
                if(item.options.getBoolean("mark", false)) {
                    badgeView.visibility = View.VISIBLE
                } else {
                    badgeView.visibility = View.GONE
                }
            } else {
                badgeView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return FunctionHolder(R.layout.item_personal_function)
    }
}
