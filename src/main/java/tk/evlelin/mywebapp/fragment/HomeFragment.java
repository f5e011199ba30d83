/*
 * Fills the home screen from GET requests to the server: a banner of recommended titles, a
 * seven-page weekday timeline and three grids of titles. onCreateView binds the views first,
 * because every response callback writes into those fields. It then starts the requests without
 * waiting, so they may finish in any order. Each callback parses the body with Gson into a bean,
 * stops when its data list is null, and touches the UI only while getActivity() is non-null. Taps
 * on a banner slide, a grid cell or a timeline cell all open AnimeInfoActivity with that item's
 * AnimeID as an extra.
 */
package tk.evlelin.mywebapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tk.evlelin.mywebapp.AnimeInfoActivity;
import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyBaseAdapter;
import tk.evlelin.mywebapp.adapter.MyFragmentStatePagerAdapter;
import tk.evlelin.mywebapp.entity.AnimeBean;
import tk.evlelin.mywebapp.entity.RecommendBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

public class HomeFragment extends Fragment{
    private Banner mBanner;
    private ViewPager viewPager;
    private TextView tv_Sunday,tv_Monday,tv_Tuesday,tv_Wednesday,tv_Thursday,tv_Friday,tv_Saturday;
    /**
     * Weekday labels in Sunday-first order; a label's index is both the timeline page it selects
     * and Calendar.DAY_OF_WEEK minus one.
     */
    private TextView[] tvs;
    /**
     * Three grids, each filled by its own getAnime call against a different endpoint.
     */
    private GridView dayRecommend,popularAnime,recentlyUpdated;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        getBannerData();
        setTimeLineAdapter();
        // getAnime serves all three grids; only the path and the target grid differ between the
        // calls.
        getAnime(ConstantsUtil.SERVER_URL+"/api/anime/dayrecommend",dayRecommend);
        getAnime(ConstantsUtil.SERVER_URL+"/api/anime/popularAnime",popularAnime);
        getAnime(ConstantsUtil.SERVER_URL+"/api/anime/recentlyUpdated",recentlyUpdated);
        return view;
    }
//绑定控件
    private void initView(View view) {
        mBanner = view.findViewById(R.id.mBanner);
        viewPager = view.findViewById(R.id.timeline);
        tv_Sunday=view.findViewById(R.id.tv_Sunday);
        tv_Monday=view.findViewById(R.id.tv_Monday);
        tv_Tuesday=view.findViewById(R.id.tv_Tuesday);
        tv_Wednesday=view.findViewById(R.id.tv_Wednesday);
        tv_Thursday=view.findViewById(R.id.tv_Thursday);
        tv_Friday=view.findViewById(R.id.tv_Friday);
        tv_Saturday=view.findViewById(R.id.tv_Saturday);
        // The order must stay Sunday through Saturday, because the timeline pages are built as
        // weeks 0 to 6 and Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
        tvs=new TextView[]{tv_Sunday,tv_Monday,tv_Tuesday,tv_Wednesday,tv_Thursday,tv_Friday,tv_Saturday};
        dayRecommend= view.findViewById(R.id.dayRecommend);
        popularAnime= view.findViewById(R.id.popularAnime);
        recentlyUpdated= view.findViewById(R.id.recentlyUpdated);
    }
//获取轮播图数据
    public void getBannerData(){
        OkHttpUtils.get(getContext(), ConstantsUtil.SERVER_URL+"/api/anime/getRecommend", new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:"+ e.getMessage());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Gson gson = new Gson();
                // The whole body is read as one string and mapped by Gson onto RecommendBean.
                RecommendBean recommendBean = gson.fromJson(response.body().string(), RecommendBean.class);

                // A response without a "data" field, such as an error reply, leaves the banner
                // empty.
                final List<RecommendBean.DataBean> data = recommendBean.getData();
                if (data == null) {
                    return;
                }
                // Images and titles are built in the same order as data, so one banner position
                // indexes all three lists alike.
                List<String> imgeList = new ArrayList<>();
                List<String> titleList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // Cover paths are joined to the server URL with a slash between them.
                    imgeList.add(ConstantsUtil.SERVER_URL+"/"+data.get(i).getRecommendCover());
                    titleList.add(data.get(i).getAnimeName());
                }
                mBanner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Glide loads each slide from the URL string given to setImages and keeps
                        // the source data in its disk cache.
                        Glide.with(getActivity()).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    }
                });
                mBanner.setBannerAnimation(Transformer.Default);
                mBanner.setImages(imgeList);
                mBanner.setBannerStyle(5);
                mBanner.setBannerTitles(titleList);
                mBanner.setIndicatorGravity(6);
                mBanner.setDelayTime(2000);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(getActivity(),AnimeInfoActivity.class);
                        // data is the final list captured from this response, so the click reads
                        // the AnimeID of the same entry whose cover and title sit at that
                        // position.
                        intent.putExtra("AnimeID",data.get(position).getAnimeID());
                        startActivity(intent);
                    }
                });
                // start() runs only while the fragment still has an activity; otherwise the banner
                // stays configured but is never started.
                if (getActivity()!=null) {
                    mBanner.start();
                }
            }
        });
    }
//设置时间线适配器
    public void setTimeLineAdapter(){
        OkHttpUtils.get(getContext(), ConstantsUtil.SERVER_URL+"/api/anime/timeline", new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:"+ e.getMessage());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Gson gson = new Gson();
                // The timeline body is parsed into AnimeBean, the same bean the grid endpoints
                // use.
                AnimeBean timeLineBean = gson.fromJson(response.body().string(), AnimeBean.class);

                final List<AnimeBean.DataBean> data = timeLineBean.getData();
                if (data == null) {
                    return;
                }
                List<Fragment> frlist = new ArrayList<>();
                // Seven pages, one per weekday index 0 to 6, each given the full list; each
                // TimelineFragment keeps only the entries whose launch date falls on its own
                // weekday.
                for (int i = 0; i < 7; i++) {
                    frlist.add(new TimelineFragment(i,data));
                }
                // getChildFragmentManager and getResources below need the fragment attached; the
                // pages go to the child manager because they live inside this fragment.
                if (getActivity()!=null&&isAdded()){
                    MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), frlist);
                    viewPager.setAdapter(adapter);
                    for (int i = 0; i < tvs.length; i++) {
                        // finalI copies the loop index so the anonymous listener can capture it;
                        // tapping label i shows page i.
                        final int finalI = i;
                        tvs[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewPager.setCurrentItem(finalI);
                            }
                        });
                    }
                    Calendar c =Calendar.getInstance();
                    // Example: on a Wednesday DAY_OF_WEEK is 4, so page 3 opens and tv_Wednesday
                    // turns blue on the next line.
                    viewPager.setCurrentItem(c.get(Calendar.DAY_OF_WEEK)-1);
                    // Today's label is colored directly because the page-change listener is
                    // registered only after this, so it does not see the initial selection.
                    tvs[c.get(Calendar.DAY_OF_WEEK)-1].setTextColor(getResources().getColor(R.color.blue));
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }
                        @Override
                        public void onPageSelected(int i) {
                            // Every label is reset to grey first, so exactly one label is blue
                            // after each page change.
                            for (int j = 0; j < tvs.length; j++) {
                                tvs[j].setTextColor(getResources().getColor(R.color.grea));
                            }
                            tvs[i].setTextColor(getResources().getColor(R.color.blue));
                        }
                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one list from path and fills gridView with it. A failed request shows a toast and
     * nothing else is logged.
     */
    public void getAnime(String path,final GridView gridView){
        OkHttpUtils.get(getContext(), path, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                AnimeBean animeBean = gson.fromJson(response.body().string(), AnimeBean.class);
                final List<AnimeBean.DataBean> data = animeBean.getData();
                if (data == null) {
                    return;
                }
                // The adapter and the click listener below share the same data list, so grid
                // position i maps to data entry i.
                MyBaseAdapter myBaseAdapter = new MyBaseAdapter(data,getContext());
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(),AnimeInfoActivity.class);
                        intent.putExtra("AnimeID",data.get(i).getAnimeID());
                        startActivity(intent);
                    }
                });
                // The adapter is attached only while an activity is present, while the click
                // listener above is set either way.
                if (getActivity()!=null){
                    gridView.setAdapter(myBaseAdapter);
                }

            }
        });
    }
}
