/*
 * Binds activity list entries to two row layouts: entries whose activeType is 1 become banner
 * rows, and all others become activity cards. getItemViewType picks the type from each item, and
 * onCreateViewHolder turns that type into the matching holder. Each holder's bind then reads the
 * item at its position again through getItemAt. Activity cards also look at the previous item to
 * decide whether to show a section heading, so how they display depends on list order.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenberix.shibeigaoxin.R
import com.fenberix.shibeigaoxin.bean.ActivityList
import com.fenberix.shibeigaoxin.util.AppConstants
import com.fenberix.shibeigaoxin.util.ImageLoader2
import com.fenberix.shibeigaoxin.util.ScreenUtils
import com.fenberix.shibeigaoxin.util.StringUtils

/**
 * 活动列表适配器
 */
class ActivityListAdapter(context: Context): ItemListAdapter(context) {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    companion object {
        const val TYPE_ACTIVITY = 0x0002
        const val TYPE_BANNER = 0x0001
    }

    /**
     * Every item in this adapter is cast to ActivityListBean, so all must be one; activeType 1
     * maps to TYPE_BANNER and any other value, such as 0 or 2, maps to TYPE_ACTIVITY.
     */
    override fun getItemViewType(position: Int): Int {
        return when((getItemAt(position) as ActivityList.ActivityListBean).activeType) {
            1 -> TYPE_BANNER
            else -> TYPE_ACTIVITY
        }
    }

    /**
     * Any viewType other than TYPE_BANNER falls to the activity card layout, so the two branches
     * cover every value getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            TYPE_BANNER -> BannerHolder(R.layout.banner_layout)
            else -> ActivityHolder(R.layout.item_activity)
        }
    }

    /**
     * Activity card holder whose views are resolved in property initializers, so every id below
     * must exist in the layout passed in.
     */
    inner class ActivityHolder(layoutId: Int): BaseViewHolder(layoutId) {
        //活动名称
        val nameView: TextView = findViewById(R.id.tv_name)
        //活动地址
        val addressView: TextView = findViewById(R.id.tv_address)
        //活动时间
        val timeView: TextView = findViewById(R.id.tv_time)
        //活动标签
        val tagView: TextView = findViewById(R.id.tv_tag)
        //浏览量
        val viewCountView: TextView = findViewById(R.id.tv_view_count)
        //活动封面
        val coverView: ImageView = findViewById(R.id.iv_cover)
        //活动价格
        val priceView: TextView = findViewById(R.id.tv_price)
        //活动状态
        val statusView: TextView = findViewById(R.id.tv_status)
        //活动容器view
        val containerLayout: RelativeLayout = findViewById(R.id.ll_container)
        //活动类型
        val typeLabel: TextView = findViewById(R.id.tv_label)
        //推荐标识
        val recommendIcon: ImageView = findViewById(R.id.iv_recommend)
        override fun bind(position: Int) {
            val item = getItemAt(position) as ActivityList.ActivityListBean
            nameView.text = item.activity_name
            addressView.text = item.address
            // Start and end times have every "-" turned into "/" and are joined with " ~ ".
            timeView.text = item.starttime.replace("-", "/") + " ~ " + item.endtime.replace(
                "-",
                "/"
            )
            if(StringUtils.isEmpty(item.labelnames)) {
                tagView.text = ""
            } else {
                // Comma-separated labels become hash-wrapped tags, so "a,b" gives "#a# #b#"; an
                // empty label string clears the text instead.
                tagView.text = "#" + item.labelnames.replace(",", "# #") + "#"
            }

            viewCountView.text = item.viewcount.toString()
            ImageLoader2.load(coverView, R.mipmap.ic_empty_picture, AppConstants.IMAGE_BASE_URL + item.coverimgpath)
            // is_free 1 shows the free label; any other value shows the price after a yuan sign.
            if(item.is_free == 1) {
                priceView.text = "免费"
            } else {
                priceView.text = "¥" + item.price
            }
            // activity_status 0 gets the open text with red styling, and every other status gets
            // the closed text with gray styling; both branches set text, background and color, so
            // a recycled view keeps nothing from its last item.
            if(item.activity_status == 0) {
                statusView.text = "报名中"
                statusView.setBackgroundResource(R.drawable.activity_enroll_red_bg)
                statusView.setTextColor(Color.parseColor("#fd5509"))
            } else {
                statusView.text = "报名截止"
                statusView.setBackgroundResource(R.drawable.activity_enroll_gray_bg)
                statusView.setTextColor(Color.parseColor("#808080"))
            }
            // Container height is two thirds of the screen width using integer division, so a
            // width of 1080 pixels gives 720.
            val width = ScreenUtils.getScreenWidth(context)
            val height = width * 2 / 3
            // The cast requires the container's parent to be a LinearLayout; the params are
            // assigned back so the new height takes effect.
            val params = containerLayout.layoutParams as LinearLayout.LayoutParams
            params.height = height
            containerLayout.layoutParams = params

            if(item.is_recommend == 1) {
                typeLabel.text = "特别推荐"
                recommendIcon.visibility = View.VISIBLE
            } else {
                typeLabel.text = "热门活动"
                recommendIcon.visibility = View.GONE
            }
            // The heading shows only at the start of a run of items with the same is_recommend
            // value: for values 1,1,0,0 it appears at positions 0 and 2.
            if(position == 0) {
                typeLabel.visibility = View.VISIBLE
            } else {
                val beforeItem = getItemAt(position - 1) as ActivityList.ActivityListBean
                if(beforeItem.is_recommend == item.is_recommend) {
                    typeLabel.visibility = View.GONE
                } else {
                    typeLabel.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Banner holder that draws its title in a font loaded from assets on each bind.
     */
    inner class BannerHolder(layout: Int): BaseViewHolder(layout) {
        val bannerImage: AppCompatImageView = findViewById(R.id.iv_banner)
        val titleView: AppCompatTextView = findViewById(R.id.tv_banner_title)
        val subtitleView: AppCompatTextView = findViewById(R.id.tv_subtitle)
        override fun bind(position: Int) {
            val item = getItemAt(position) as ActivityList.ActivityListBean
            val typeface = Typeface.createFromAsset(context.assets, "fonts/fzzy.ttf")
            // activity_name is asserted non-null and split at "-"; the first part becomes the
            // title and the second the subtitle.
            val titles = item.activity_name!!.split("-")
            titleView.typeface = typeface
            titleView.text = titles[0]
            subtitleView.text = titles[1]
            // activeImgBg is used as a drawable resource id.
            bannerImage.setImageResource(item.activeImgBg)
        }
    }
}
