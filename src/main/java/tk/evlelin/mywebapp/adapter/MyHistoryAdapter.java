/*
 * Binds the user's watch history, a list of HistoryBean.DataBean, to rows of R.layout.list_item
 * for the ListView in HistoryFragment. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each bind fills the name and title, a composed progress line, and the cover image, which
 * Glide loads.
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
import tk.evlelin.mywebapp.entity.HistoryBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;

/**
 * @Description: 历史记录适配器
 */
public class MyHistoryAdapter extends BaseAdapter {
    /**
     * Read by position in every override; HistoryFragment passes it only after checking the
     * reply's data for null.
     */
    private List<HistoryBean.DataBean> mList;
    private Context mContext;

    public MyHistoryAdapter(List<HistoryBean.DataBean> mList, Context mContext) {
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
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.list_cover = view.findViewById(R.id.list_cover);
            viewHolder.list_name = view.findViewById(R.id.list_name);
            viewHolder.list_title = view.findViewById(R.id.list_title);
            viewHolder.list_state = view.findViewById(R.id.list_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.list_name.setText(mList.get(position).getAnimeName());
        viewHolder.list_title.setText(mList.get(position).getTitle());
        // A state containing "连载中" is replaced by an update count built from getPages(); any other
        // state is shown unchanged.
        String state=mList.get(position).getState();
        if (state.contains("连载中")){
            state="更新至第"+mList.get(position).getPages()+"话";
        }
        // The progress line holds the episode index reached, the time, then the state. For index
        // 3, time t and a state containing "连载中" with 12 pages, it reads "看到第3话 t | 更新至第12话".
        viewHolder.list_state.setText("看到第"+mList.get(position).getIndex()+"话 "+mList.get(position).getTime()+" | "+state);
        String cover;
        // Same rule as the search grid: covers containing "WebData" get the server URL prepended,
        // and all others are used as full URLs.
        if (mList.get(position).getCover().contains("WebData")){
            cover=ConstantsUtil.SERVER_URL+mList.get(position).getCover();
        }else {
            cover=mList.get(position).getCover();
        }
        Glide.with(mContext).load(cover)
                /*磁盘缓存策略*/
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.list_cover);
        return view;
    }

    /**
     * Holds the four row views so that recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView list_name,list_title,list_state;
        ImageView list_cover;
    }
}
