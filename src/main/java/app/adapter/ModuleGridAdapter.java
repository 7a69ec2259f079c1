/*
 * Shows one page of a paged module grid. Every page's adapter shares the full list and reads only
 * the slice that begins at page times pageSize. Each cell shows the module's display name, while
 * its icon is a local drawable picked by matching the module's internal name against a fixed
 * table, with no network load. Views are reused through a holder stored in each cell's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.HomeData;

import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    /**
     * All module beans across pages; each must be a ModuleListBean for the casts in getView.
     */
    public List items;

    /**
     * Zero-based index of the page this adapter renders.
     */
    public int page;

    /**
     * Cells per full page, which is also the stride between pages in the list.
     */
    public int pageSize;

    public String moduleType;

    public class ModuleGridHolder {
        public TextView title;
        public ImageView icon;
    }

    public ModuleGridAdapter(Context context, int page, int pageSize, List items, String moduleType) {
        inflater = LayoutInflater.from(context);
        this.page = page;
        this.pageSize = pageSize;
        this.moduleType = moduleType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The last page may be short. With 20 items and a pageSize of 8, pages 0 and 1 report 8,
        // and page 2 reports 20 minus 16, which is 4.
        if (items.size() <= (page + 1) * pageSize) {
            return items.size() - page * pageSize;
        }
        else {
            return pageSize;
        }
    }

    @Override
    public Object getItem(int position) {
        // Position 3 on page 2 with a pageSize of 8 reads list index 19.
        return items.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are global list indices, so they stay distinct across pages.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleGridHolder holder;
        // Children are inflated and looked up once per new view; a recycled view returns its
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds2.moduleGridItem, parent, false);
            holder = new ModuleGridHolder();
            holder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.iconImage);
            convertView.setTag(holder);
        } else {
            holder = (ModuleGridHolder) convertView.getTag();
        }

        // Converts the in-page position to the index in the shared list, which is used for both
        // the title and the icon.
        int itemPos = position + page * pageSize;

        // The title comes from the display-name getter, which is separate from the name the switch
        // below uses to choose the icon.
        holder.title.setText(((HomeData.IndexDataBean.InfoListBean.ModuleListBean)items.get(itemPos)).getModulenameshow());
        // A String switch compares with equals, so only an exact name match picks a specific icon.
        // A null name throws NullPointerException before any case is tried.
        switch (((HomeData.IndexDataBean.InfoListBean.ModuleListBean)items.get(itemPos)).getModulename()) {
            // Twenty-four names are mapped, and each case sets one drawable and then breaks, so
            // exactly one icon is applied per bind.
            case "党费缴纳":
                holder.icon.setImageResource(DrawableIds.partyFeeIcon);
                break;
            case "市北金融":
                holder.icon.setImageResource(DrawableIds.financeIcon);
                break;
            case "共享会议室":
                holder.icon.setImageResource(DrawableIds.meetingRoomIcon);
                break;
            case "心链e站":
                holder.icon.setImageResource(DrawableIds.stationIcon);
                break;
            case "智慧停车":
                holder.icon.setImageResource(DrawableIds.parkingIcon);
                break;
            case "房屋租赁":
                holder.icon.setImageResource(DrawableIds.rentalIcon);
                break;
            case "商务服务":
                holder.icon.setImageResource(DrawableIds.businessIcon);
                break;
            case "招商服务":
                holder.icon.setImageResource(DrawableIds.investIcon);
                break;
            case "周边交通":
                holder.icon.setImageResource(DrawableIds.transportIcon);
                break;
            case "物业报修":
                holder.icon.setImageResource(DrawableIds.repairIcon);
                break;
            case "在职培训":
                holder.icon.setImageResource(DrawableIds.trainingIcon);
                break;
            case "热门活动":
                holder.icon.setImageResource(DrawableIds.hotActivityIcon);
                break;
            case "LED广告屏":
                holder.icon.setImageResource(DrawableIds.ledIcon);
                break;
            case "球场预定":
                holder.icon.setImageResource(DrawableIds.courtIcon);
                break;
            case "入驻企业":
                holder.icon.setImageResource(DrawableIds.settleInIcon);
                break;
            case "企业服务":
                holder.icon.setImageResource(DrawableIds.enterpriseIcon);
                break;
            case "楼宇导航":
                holder.icon.setImageResource(DrawableIds.navigationIcon);
                break;
            case "场景集市":
                holder.icon.setImageResource(DrawableIds.marketIcon);
                break;
            case "市北好邻居":
                holder.icon.setImageResource(DrawableIds.neighborIcon);
                break;
            case "领导关怀":
                holder.icon.setImageResource(DrawableIds.careIcon);
                break;
            case "园区新闻":
                holder.icon.setImageResource(DrawableIds.parkNewsIcon);
                break;
            case "园区管理":
                holder.icon.setImageResource(DrawableIds.parkManageIcon);
                break;
            case "园区介绍":
                holder.icon.setImageResource(DrawableIds.parkIntroIcon);
                break;
            case "更多":
                holder.icon.setImageResource(DrawableIds.moreIcon);
                break;
            // Any unlisted name gets the placeholder. This also replaces any icon a recycled view
            // still shows from an earlier module.
            default:
                holder.icon.setImageResource(ColorIds.placeholderIcon);
                break;
        }

        return convertView;
    }

}
