/*
 * Binds a list of collection entries to grid cells, each showing the anime's name and its cover,
 * which Glide loads into the cell's image. getView fills a recycled cell when the grid offers one,
 * and getItemId is just the position.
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
import tk.evlelin.mywebapp.entity.CollectionBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;

/**
 * @Description: 收藏适配器，封面和名字，同 MyBaseAdapter 的格子
 */
public class MyCollectionBaseAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the list's size and order decide the cells each time the
     * grid asks.
     */
    private List<CollectionBean.DataBean> mList;
    private Context mContext;

    public MyCollectionBaseAdapter(List<CollectionBean.DataBean> mList, Context mContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the grid adds the returned view itself. The parent is
            // still passed so the cell's layout params are read.
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.gitem_name)).setText(mList.get(position).getAnimeName());
        // The cover must not be null, since contains is called on it. A full http link has no
        // "WebData" in it and goes to Glide as it is.
        String cover = mList.get(position).getCover();
        // The same cover rule as MyBaseAdapter: "WebData" paths are relative to SERVER_URL.
        if (cover.contains("WebData")) {
            cover = ConstantsUtil.SERVER_URL + cover;
        }
        Glide.with(mContext).load(cover)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) view.findViewById(R.id.gitem_pic));
        return view;
    }
}
