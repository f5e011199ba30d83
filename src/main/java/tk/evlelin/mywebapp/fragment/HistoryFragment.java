/*
 * Lists the user's viewing history. onCreateView inflates the list, requests the history endpoint
 * with page sent as the literal text null, and returns the view before any reply. The callback
 * parses the JSON into HistoryBean, binds the rows with MyHistoryAdapter, and opens
 * AnimeInfoActivity with the clicked item's AnimeID.
 */
package tk.evlelin.mywebapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tk.evlelin.mywebapp.AnimeInfoActivity;
import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyHistoryAdapter;
import tk.evlelin.mywebapp.entity.HistoryBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

public class HistoryFragment extends Fragment {
    /**
     * Captured by the request callback, which fills it when the reply arrives.
     */
    private ListView lv_history;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_history, container, false);
        lv_history=view.findViewById(R.id.lv_history);
        /* 得到历史记录数据 */
        OkHttpUtils.get(getContext(), ConstantsUtil.SERVER_URL+"/api/user/history?page=null", new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the toast needs an attached Activity; the failure is logged either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; missing data leaves the list empty.
                String json = response.body().string();
                HistoryBean historyBean = new Gson().fromJson(json,
                        HistoryBean.class);
                final List<HistoryBean.DataBean> data = historyBean.getData();
                if (data == null) {
                    return;
                }
                MyHistoryAdapter myHistoryAdapter = new MyHistoryAdapter(data, getContext());
                // The position indexes the captured data list, the same list given to the adapter.
                lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent=new Intent(getActivity(),AnimeInfoActivity.class);
                        intent.putExtra("AnimeID",data.get(position).getAnimeID());
                        startActivity(intent);
                    }
                });
                // If the fragment detached before the reply came, the list is left untouched.
                if (getActivity() != null) {
                    lv_history.setAdapter(myHistoryAdapter);
                }
            }
        });
        // Returned while the request is still pending; the list fills in later from the callback.
        return view;
    }
}
