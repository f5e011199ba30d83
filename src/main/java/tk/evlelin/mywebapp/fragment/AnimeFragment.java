/*
 * Shows one grid of anime fetched from the server: a fixed category chosen by the fragment's
 * title, or a keyword search when the title matches no category. onCreateView inflates the layout,
 * picks the endpoint and calls getAnime. The callback parses the JSON into AnimeBean, wraps the
 * data in MyBaseAdapter, and wires item clicks to open AnimeInfoActivity with the item's AnimeID.
 * The view is returned before the request completes, so the grid stays empty until a reply
 * arrives.
 */
package tk.evlelin.mywebapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tk.evlelin.mywebapp.AnimeInfoActivity;
import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyBaseAdapter;
import tk.evlelin.mywebapp.entity.AnimeBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

/**
 * @Description: 四个主页面
 */
@SuppressLint("ValidFragment")
public class AnimeFragment extends Fragment {
    /**
     * Drives both the heading text and the endpoint choice. It is set only through the
     * constructors, so it is not carried across recreation.
     */
    private String title;
    private GridView gv_anime;

    public AnimeFragment(String title) {
        this.title = title;
    }

    /**
     * Used when the framework recreates the fragment, which loses the title; an empty one searches.
     */
    public AnimeFragment() {
        this("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_anime, container, false);
        TextView tv_title=view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        gv_anime=view.findViewById(R.id.gv_anime);
        // The three known titles map to fixed listing endpoints at page 1. Any other title is sent
        // as a URL-encoded search keyword at page 0, so "abc d" requests
        // search?keyword=abc%20d&page=0&limit=10.
        switch (title){
            case "新番":
                getAnime(ConstantsUtil.SERVER_URL+"/api/anime/xinfan?page=1&limit=10",gv_anime);
                break;
            case "国漫":
                getAnime(ConstantsUtil.SERVER_URL+"/api/anime/guoman?page=1&limit=10",gv_anime);
                break;
            case "番组":
                getAnime(ConstantsUtil.SERVER_URL+"/api/anime/riman?page=1&limit=10",gv_anime);
                break;
            default:
                tv_title.setText("搜索结果如下");
                getAnime(ConstantsUtil.SERVER_URL+"/api/anime/search?keyword="+Uri.encode(title)+"&page=0&limit=10",gv_anime);
                break;
        }
        return view;
    }
    /**
     * 得到动画数据
     */
    public void getAnime(String path,final GridView gridView) {
        // The callback can arrive after the fragment has detached, hence the getActivity() checks
        // before anything touches the UI.
        OkHttpUtils.get(getContext(), path, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; a JSON body without data, such as an error reply,
                // leaves the grid empty.
                String json = response.body().string();
                AnimeBean animeBean = new Gson().fromJson(json,
                        AnimeBean.class);
                final List<AnimeBean.DataBean> data = animeBean.getData();
                if (data == null) {
                    return;
                }
                MyBaseAdapter myBaseAdapter = new MyBaseAdapter(data, getContext());
                // The listener indexes the same data list that the adapter shows, so a click
                // position maps directly to that item.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent=new Intent(getActivity(),AnimeInfoActivity.class);
                        intent.putExtra("AnimeID",data.get(position).getAnimeID());
                        startActivity(intent);
                    }
                });
                // Skipped when the fragment is no longer attached, which leaves the parsed
                // response unused.
                if (getActivity() != null) {
                    gridView.setAdapter(myBaseAdapter);
                }
            }
        });
    }
}
