/*
 * Shows the user's collected anime in a grid. onCreateView requests the first page of ten
 * collection items and returns at once. getAnime's callback parses the reply into CollectionBean,
 * fills the grid through MyCollectionBaseAdapter, and makes each cell open AnimeInfoActivity for
 * that item's AnimeID. A network failure shows a toast only while the fragment is attached and
 * always writes a log line.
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
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tk.evlelin.mywebapp.AnimeInfoActivity;
import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyCollectionBaseAdapter;
import tk.evlelin.mywebapp.entity.CollectionBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

/**
 * @Description: 收藏Fragment
 */
public class CollectionFragment extends Fragment {
    /**
     * Kept as a field and also passed to getAnime, whose callback fills it when the reply arrives.
     */
    private GridView gv_collection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_collection, container, false);
        gv_collection=view.findViewById(R.id.gv_collection);
        // Only page 1, with a limit of 10, is requested; no further pages are loaded here.
        getAnime(ConstantsUtil.SERVER_URL+"/api/user/collection?page=1&limit=10",gv_collection);
        return view;
    }
    /**
     * 得到收藏动画数据
     */
    public void getAnime(String path, final GridView gridView) {
        OkHttpUtils.get(getContext(), path, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The toast needs a live Activity; once the fragment is detached, only the log
                // line remains.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body once; a reply with no data field, such as an error reply, leaves
                // the grid empty.
                String json = response.body().string();
                CollectionBean collectionBean = new Gson().fromJson(json,
                        CollectionBean.class);
                final List<CollectionBean.DataBean> data = collectionBean.getData();
                if (data == null) {
                    return;
                }
                MyCollectionBaseAdapter myCollectionBaseAdapter = new MyCollectionBaseAdapter(data, getContext());
                // A click looks up the captured data list by position, the same list the adapter
                // displays.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent=new Intent(getActivity(),AnimeInfoActivity.class);
                        intent.putExtra("AnimeID",data.get(position).getAnimeID());
                        startActivity(intent);
                    }
                });
                // The adapter is bound only while the fragment is attached; otherwise the reply is
                // dropped.
                if (getActivity() != null) {
                    gridView.setAdapter(myCollectionBaseAdapter);
                }
            }
        });
    }
}
