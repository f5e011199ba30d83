/*
 * Shows one anime's details page: onCreate reads the anime id from the launching intent, then
 * setdata sends three independent HTTP GETs for the current episode's playback info, the anime's
 * metadata and cover, and the list of episode pages. Each response is parsed with Gson and written
 * straight into the views bound in onCreate, and a response whose data is null is ignored. The
 * VideoId field is the shared state: the playback response stores the episode id it returns, and
 * tapping a cell in the page grid sets VideoId and reruns setdata. A change of orientation
 * switches the player between a framed layout and a fullscreen one.
 */
package tk.evlelin.mywebapp;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tk.evlelin.mywebapp.adapter.VideoPageBaseAdapter;
import tk.evlelin.mywebapp.entity.AnimeInfoBean;
import tk.evlelin.mywebapp.entity.VideoBean;
import tk.evlelin.mywebapp.entity.VideoInfoBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

public class AnimeInfoActivity extends AppCompatActivity {

    private ImageView anime_cover;

    private TextView
            anime_name,
            anime_launch_date,
            anime_state,
            anime_type,
            anime_introduction,
            anime_title;


    VideoView video;

    GridView page;

    LinearLayout top,button;

    /**
     * Id of the episode being shown, kept as a string; "-1" means no episode has been chosen yet.
     */
    private String VideoId = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime_info);

        // Asks for dark status-bar icons; this call sets the whole system UI flag value on the
        // decor view, replacing any flags set before it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        anime_cover = findViewById(R.id.anime_cover);
        anime_name = findViewById(R.id.anime_name);
        anime_launch_date = findViewById(R.id.anime_launch_date);
        anime_state = findViewById(R.id.anime_state);
        anime_type = findViewById(R.id.anime_type);
        anime_introduction = findViewById(R.id.anime_introduction);
        anime_title = findViewById(R.id.anime_title);
        video = findViewById(R.id.video);
        page = findViewById(R.id.page);
        top = findViewById(R.id.top);
        button = findViewById(R.id.button);

        // Falls back to 0 when the intent carries no AnimeID extra, and that 0 is then sent to the
        // server as is.
        int animeid = getIntent().getIntExtra("AnimeID", 0);

        setdata(animeid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait: show the top and button containers again, leave fullscreen, and give the
        // player a fixed height of 235dp, centred in its RelativeLayout parent.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            top.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2px(this, 235));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            video.setLayoutParams(params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: hide the surrounding containers, go fullscreen and stretch the player
            // over the whole of its parent.
            top.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            video.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Converts dp to whole pixels, adding 0.5 before the int cast so the result rounds to the
     * nearest pixel: 235dp at density 1.5 is 352.5 + 0.5 = 353 px, and at density 2.0 it is 470.5,
     * which truncates to 470.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sends all three requests without waiting for any of them, so their callbacks can arrive in
     * any order; every call, including the one made from a grid tap, reloads all three.
     */
    public void setdata(int animeid) {
        String vid;
        // The playback request sends the text "null" while VideoId is still "-1" and the stored id
        // after that, whereas the page-list request below puts VideoId into its URL unchanged and
        // so sends "-1" on the first load.
        if (VideoId.equals("-1")) {
            vid = "null";
        } else {
            vid = VideoId;
        }

        //获取视频信息
        OkHttpUtils.get(getApplicationContext(), ConstantsUtil.SERVER_URL + "/api/video/test?aid=" + animeid + "&vid=" + vid, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Toast.makeText(getApplicationContext(), "网络请求错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                final VideoInfoBean videoInfoBean = gson.fromJson(response.body().string(), VideoInfoBean.class);
                VideoInfoBean.DataBean data = videoInfoBean.getData();
                if (data == null) {
                    return;
                }
                // Stores the episode id from the response so that the next call of setdata sends
                // it.
                VideoId = data.getVideoID();

                anime_title.setText(data.getVideoTitle());
                // Only the first URL in the list is played; a value starting with "/" is treated
                // as a path on the server, so "/v/1.mp4" becomes SERVER_URL + "/v/1.mp4".
                String url = data.getVideoUrls().get(0).getUrl();
                if (url.startsWith("/")) {
                    url = ConstantsUtil.SERVER_URL + url;
                }
                Uri uri = Uri.parse(url);
                video.setVideoURI(uri);

                // A new MediaController is created on each load and linked in both directions, so
                // its controls drive this VideoView.
                MediaController mediaController = new MediaController(video.getContext());
                video.setMediaController(mediaController);
                mediaController.setMediaPlayer(video);
            }

        });

        //获取番剧信息
        OkHttpUtils.get(getApplicationContext(), ConstantsUtil.SERVER_URL + "/api/anime/getAnimeInfo?aid=" + animeid, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Toast.makeText(getApplicationContext(), "网络请求错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                final AnimeInfoBean animeInfoBean = gson.fromJson(response.body().string(), AnimeInfoBean.class);
                AnimeInfoBean.DataBean data = animeInfoBean.getData();
                if (data == null) {
                    return;
                }

                anime_name.setText(data.getAnimeName());
                anime_launch_date.setText("首播时间：" + data.getLaunchDate());
                anime_state.setText("播放状态：" + data.getState());
                anime_type.setText("剧情类型" + data.getType());
                anime_introduction.setText("简介：" + data.getIntroduction());
                // Any cover value that does not start with "http" gets the server address put in
                // front of it, while full http or https links are used unchanged.
                String cover = data.getCover();
                if (!cover.startsWith("http")){
                    cover = ConstantsUtil.SERVER_URL + cover;
                }
                // Glide loads the image asynchronously and keeps the original downloaded data in
                // its disk cache.
                Glide.with(getApplicationContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anime_cover);
            }

        });

        //获取视频页面信息
        OkHttpUtils.get(getApplicationContext(), ConstantsUtil.SERVER_URL + "/api/video/GetPageInfo?aid=" + animeid + "&vid=" + VideoId, new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Toast.makeText(getApplicationContext(), "网络请求错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                final VideoBean videoBean = gson.fromJson(response.body().string(), VideoBean.class);

                final List<VideoBean.DataBean> data = videoBean.getData();
                if (data == null) {
                    return;
                }

                VideoPageBaseAdapter adapter = new VideoPageBaseAdapter(data, getApplicationContext());
                page.setAdapter(adapter);

                page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the same list the adapter was built from, so these
                        // ids come from the entry for the tapped cell.
                        int animeID = data.get(i).getAnimeID();
                        int videoID = data.get(i).getVideoID();
                        // VideoId is set before setdata runs, so all three requests of the reload
                        // name the chosen episode.
                        VideoId = videoID + "";
                        setdata(animeID);
                    }
                });
            }

        });
    }

}
