/*
 * Hosts the main screen, which has a bottom bar of five tabs, collection and history shortcuts and
 * a search box, all of which swap a fragment into the flyt_content container. onCreate records
 * whether the internet permission is granted, binds the views, shows the home fragment with tab 0
 * highlighted, wires the listeners, and finally asks the server whether a newer app build exists.
 * Each tab tap calls replaceFragement to change the content and tabChang to move the highlight,
 * and the search box and shortcuts reuse the same fragment types. The version check can open a
 * dialog that links to a download.
 */
package tk.evlelin.mywebapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tk.evlelin.mywebapp.fragment.AnimeFragment;
import tk.evlelin.mywebapp.fragment.HomeFragment;
import tk.evlelin.mywebapp.fragment.SelfFragment;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;

public class MainActivity extends AppCompatActivity {

    private SearchView searchView;

    private ImageView iv_collection,
            iv_history;
    private LinearLayout llyt_home,
            llyt_newfan,
            llyt_cfan,
            llyt_jfan,
            llyt_self;
    private TextView tvhome,
            tvnewfan,
            tvcfan,
            tvjfan,
            tvself;
    private ImageView ivhome,
            ivnewfan,
            ivcfan,
            ivjfan,
            ivself;

    private TextView[] tvs;
    private ImageView[] ivs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // OkHttpUtils.INTERNET is only ever set to true here; when the permission is missing the
        // flag keeps whatever value it already had and a long toast asks for the permission.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.INTERNET)== PackageManager.PERMISSION_GRANTED){
            OkHttpUtils.INTERNET=true;
        }else {
            Toast.makeText(getApplicationContext(),"请给予网络权限",Toast.LENGTH_LONG).show();
        }

        // initView must run before tabChang, because tabChang reads the tvs and ivs arrays that
        // initView builds.
        initView();

        // The home fragment and tab 0 are shown on every run of onCreate, including when the
        // activity is created again after a configuration change.
        replaceFragement(new HomeFragment());
        tabChang(0);


        //事件监听
        llyt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragement(new HomeFragment());
                tabChang(0);
            }
        });
        llyt_newfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three middle tabs share AnimeFragment and differ only in the category string
                // each one passes to its constructor.
                replaceFragement(new AnimeFragment("新番"));
                tabChang(1);
            }
        });
        llyt_cfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragement(new AnimeFragment("国漫"));
                tabChang(2);
            }
        });
        llyt_jfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragement(new AnimeFragment("番组"));
                tabChang(3);
            }
        });
        llyt_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The self tab and the collection shortcut both open SelfFragment(0), the history
                // shortcut opens SelfFragment(1), and all three highlight tab 4.
                replaceFragement(new SelfFragment(0));
                tabChang(4);
            }
        });

        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragement(new SelfFragment(0));
                tabChang(4);
            }
        });
        iv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragement(new SelfFragment(1));
                tabChang(4);
            }
        });

        //监听搜索框
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query shows an AnimeFragment built from the query text but leaves
                // the tab highlight where it was; returning false lets SearchView also run its
                // default submit handling.
                replaceFragement(new AnimeFragment(query));
                searchView.clearFocus();
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; only a submit starts a search.
                return false;
            }
        });

        // The check is asynchronous, so onCreate returns without waiting for the server.
        checkAppVersion();
    }

    public void initView() {
        iv_collection = findViewById(R.id.iv_collection);
        iv_history = findViewById(R.id.iv_history);
        searchView = findViewById(R.id.search_view);

        llyt_home = findViewById(R.id.llyt_home);
        llyt_newfan = findViewById(R.id.llyt_newfan);
        llyt_cfan = findViewById(R.id.llyt_cfan);
        llyt_jfan = findViewById(R.id.llyt_jfan);
        llyt_self = findViewById(R.id.llyt_self);

        tvhome = findViewById(R.id.tvhome);
        tvnewfan = findViewById(R.id.tvnewfan);
        tvcfan = findViewById(R.id.tvcfan);
        tvjfan = findViewById(R.id.tvjfan);
        tvself = findViewById(R.id.tvself);

        ivhome = findViewById(R.id.ivhome);
        ivnewfan = findViewById(R.id.ivnewfan);
        ivcfan = findViewById(R.id.ivcfan);
        ivjfan = findViewById(R.id.ivjfan);
        ivself = findViewById(R.id.ivself);


        // Both arrays list the tabs in the order of the indices passed to tabChang: 0 home, 1
        // newfan, 2 cfan, 3 jfan, 4 self.
        tvs = new TextView[]{tvhome, tvnewfan, tvcfan, tvjfan, tvself};
        ivs = new ImageView[]{ivhome, ivnewfan, ivcfan, ivjfan, ivself};


    }


    //替换内容区的 Fragment
    private void replaceFragement(Fragment fragment) {
        // Replaces whatever fragment is in flyt_content without adding a back-stack entry, so Back
        // does not return to the previous tab; commit schedules the change instead of running it
        // at once.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flyt_content, fragment);
        fragmentTransaction.commit();
    }

    //切换底部标签的选中状态
    private void tabChang(int index) {
        // Every tab is reset to the grea colour and the unselected state before the chosen one is
        // marked, so exactly one tab stays highlighted; index must be 0 to 4.
        for (int i = 0; i < ivs.length; i++) {

            tvs[i].setTextColor(getResources().getColor(R.color.grea));
            ivs[i].setSelected(false);
        }
        tvs[index].setTextColor(getResources().getColor(R.color.blue));
        ivs[index].setSelected(true);

        // Empties the search box without submitting it, so an old query is not left showing after
        // a tab switch.
        searchView.setQuery("", false);
    }

    private void checkAppVersion(){
        // versionCode用于判断是否需要更新，versionName用于提示用户
        OkHttpUtils.get(getApplicationContext(), ConstantsUtil.SERVER_URL + "/api/app/checkVersion", new OkHttpUtils.MyCallback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Toast.makeText(getApplicationContext(), "网络请求错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // The code field in the JSON body decides success, not the HTTP status; only a
                    // value of 200 goes on to read the data object.
                    if (json.getInt("code") == HttpURLConnection.HTTP_OK){
                        json = json.getJSONObject("data");
                        PackageManager packageManager = getPackageManager();
                        PackageInfo packeInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        // An update is offered only when the server's versionCode is strictly
                        // greater than the installed one: server 12 against installed 11 shows the
                        // dialog, while 11 against 11 does nothing.
                        if (json.getInt("versionCode") > packeInfo.versionCode){

                            // dlink is treated as a path on the server and is appended to
                            // SERVER_URL.
                            final String dlink = ConstantsUtil.SERVER_URL + json.getString("dlink");

                            // The builder is given the activity rather than the application
                            // context, because an AlertDialog needs an activity window to show in.
                            AlertDialog.Builder normalDialog =
                                    new AlertDialog.Builder(MainActivity.this);
                            normalDialog.setTitle("发现新版本");
                            normalDialog.setMessage(json.getString("versionName"));
                            normalDialog.setPositiveButton("去升级",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the download address with ACTION_VIEW and
                                            // leaves it to whichever app handles that URI.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(dlink));
                                            startActivity(intent);
                                        }
                                    });
                            // The dialog has only a positive button, so dismissing it skips the
                            // update until the next check.
                            normalDialog.show();
                        }
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    // A missing or non-numeric JSON field, or a failed lookup of this package, is
                    // only logged under the tag "---", and the user sees no message.
                    Log.e("---", e.getMessage());
                }
            }
        });
    }
}
