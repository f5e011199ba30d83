/*
 * Binds a list of AnimeBean.DataBean items to grid cells for the GridView that AnimeFragment fills
 * for each category and for search results. getView inflates R.layout.grid_item only when no
 * recycled view is offered, and stores its three child views in a ViewHolder set as the view's tag
 * so later binds skip the lookups. Each bind turns the item's state markup into plain text plus a
 * text colour, sets the name, and has Glide load the cover into the image view.
 */
package tk.evlelin.mywebapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.entity.AnimeBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;

/**
 * @Description:搜索结果机新番国漫日漫动画适配器
 */
public class MyBaseAdapter extends BaseAdapter {
    /**
     * Backing list, read by position in every override and kept exactly as passed; callers must
     * hand in a non-null list, which is why the fragments return early when the reply has no data.
     */
    private List<AnimeBean.DataBean> mList;
    private Context mContext;

    public MyBaseAdapter(List<AnimeBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a list change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.gitem_count = view.findViewById(R.id.gitem_count);
            viewHolder.gitem_name = view.findViewById(R.id.gitem_name);
            viewHolder.gitem_pic = view.findViewById(R.id.gitem_pic);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The state is HTML-like text from the server. One of two known opening span tags picks
        // R.color.pink or R.color.blue, and any other text is shown in R.color.grea. A closing
        // </span> is stripped in every case, so a state made of the first tag, then "12", then
        // </span> shows as "12" in pink.
        String str =mList.get(position).getState();
        if (str!=null){
            // Needed because a recycled row may have been hidden by an earlier item that had no
            // state.
            viewHolder.gitem_count.setVisibility(View.VISIBLE);
            if (str.contains("<span style=\"color:#FFAFC9\">")){
                str=str.replace("<span style=\"color:#FFAFC9\">","");
                viewHolder.gitem_count.setTextColor(viewHolder.gitem_count.getResources().getColor(R.color.pink));
            }else if (str.contains("<span style=\"color:#00A0E9\">")){
                str=str.replace("<span style=\"color:#00A0E9\">","");
                viewHolder.gitem_count.setTextColor(viewHolder.gitem_count.getResources().getColor(R.color.blue));
            }else {
                viewHolder.gitem_count.setTextColor(viewHolder.gitem_count.getResources().getColor(R.color.grea));
            }
            str=str.replace("</span>","");
            viewHolder.gitem_count.setText(str);
        }else {
            // A recycled row gets its label shown again, and its colour set, by the next item
            // with a state.
            viewHolder.gitem_count.setVisibility(View.GONE);
        }
        viewHolder.gitem_name.setText(mList.get(position).getAnimeName());
        String cover;
        // Covers containing "WebData" are treated as server-relative paths and get
        // ConstantsUtil.SERVER_URL prepended; any other cover string is loaded as given.
        if (mList.get(position).getCover().contains("WebData")){
            cover=ConstantsUtil.SERVER_URL+mList.get(position).getCover();
        }else {
            cover=mList.get(position).getCover();
        }
        // SOURCE keeps the downloaded original on disk, so a row that scrolls back into view
        // reuses it instead of fetching it again.
        Glide.with(mContext).load(cover)
                /*磁盘缓存策略*/
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.gitem_pic);
        return view;
    }

    /**
     * Caches the row's child views in the view's tag, so a recycled view is bound without
     * findViewById calls.
     */
    class ViewHolder {
        TextView gitem_count;
        TextView gitem_name;
        ImageView gitem_pic;
    }
}
