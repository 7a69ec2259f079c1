/*
 * Shows one page of a paged icon grid. The full module list is shared by every page, and each
 * adapter sees only the slice that starts at page times pageSize. Each cell takes its title from
 * the module name and loads its icon over the network from the base URL plus the module's icon
 * path, showing a placeholder until the image arrives. Cells reuse inflated views through a holder
 * kept in each view's tag.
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
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    /**
     * Full list of module beans for all pages; the positions passed in are offsets within this
     * adapter's page.
     */
    public List items;

    public int page;

    public int pageSize;

    public String moduleType;

    public int[] menuTitleIds = new int[] {DrawableIds.menuTitle0, DrawableIds.menuTitle1,DrawableIds.menuTitle2, DrawableIds.menuTitle3,
            DrawableIds.menuTitle4, DrawableIds.menuTitle5,DrawableIds.menuTitle6, DrawableIds.menuTitle7};

    public int[] menuIconIds = new int[] {DrawableIds.menuIcon0, DrawableIds.menuIcon1, DrawableIds.menuTitle6, DrawableIds.menuIcon3,
            DrawableIds.menuTitle2, DrawableIds.menuIcon5, DrawableIds.menuIcon6, DrawableIds.menuTitle7};

    public class HomeGridHolder {
        public TextView title;
        public ImageView icon;
    }

    public HomeGridAdapter(Context context, int page, int pageSize, List items, String moduleType) {
        inflater = LayoutInflater.from(context);
        this.page = page;
        this.pageSize = pageSize;
        this.moduleType = moduleType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports what remains. With 10 items and a
        // pageSize of 8, page 0 gives 8 and page 1 gives 10 minus 8, which is 2.
        if (items.size() <= (page + 1) * pageSize) {
            return items.size() - page * pageSize;
        }
        else {
            return pageSize;
        }
    }

    @Override
    public Object getItem(int position) {
        // Maps the in-page position to the list index, so position 1 on page 1 with a pageSize of
        // 8 reads item 9.
        return items.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGridHolder holder;
        // A new view is inflated and its children are looked up once. Recycled views get them back
        // from the tag, so findViewById does not run again.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds2.homeGridItem, parent, false);
            holder = new HomeGridHolder();
            holder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.iconImage);
            convertView.setTag(holder);
        }
        else {
            holder = (HomeGridHolder) convertView.getTag();
        }

        int itemPos = position + page * pageSize;

        // Every list entry must be a ModuleListBean, or this cast throws.
        holder.title.setText(((HomeData.IndexDataBean.InfoListBean.ModuleListBean)items.get(itemPos)).getModulename());
        ImageLoader2.load(holder.icon, ColorIds.placeholderIcon, AppConstants.BASE_URL + ((HomeData.IndexDataBean.InfoListBean.ModuleListBean)items.get(itemPos)).getIconpath());

        return convertView;
    }

}
