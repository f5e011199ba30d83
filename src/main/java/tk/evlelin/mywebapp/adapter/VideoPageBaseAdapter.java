/*
 * Fills a grid with one cell per episode, each cell a TextView holding that episode's title; the
 * item id is the position.
 */
package tk.evlelin.mywebapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.entity.VideoBean;

/**
 * @Description: 剧集适配器，一格一集
 */
public class VideoPageBaseAdapter extends BaseAdapter {
    private List<VideoBean.DataBean> mList;
    private Context mContext;

    public VideoPageBaseAdapter(List<VideoBean.DataBean> mList, Context mContext) {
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
        // The root of page_item must be a TextView. Both the recycled view and the new one are
        // cast to it, and any other root throws ClassCastException.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.page_item, parent, false);
        }
        // A recycled cell only needs its text replaced, because the title is the only state the
        // cell holds.
        view.setText(mList.get(position).getVideoTitle());
        return view;
    }
}
