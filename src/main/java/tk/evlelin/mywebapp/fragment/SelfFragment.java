/*
 * Shows the user page. With no session stored it shows a login button; with one, it shows the
 * user's name, level, ID and avatar and a two-page pager of collection and history. The session is
 * kept in the SharedPreferences file "userinfo" under the key "cookie". getUserInfo chooses the
 * layout by whether that value contains "token", a successful login writes it, and logout clears
 * the whole file. The login dialog's captcha comes from setcodeimg, which also stores its
 * response's set-cookie header under the same key.
 */
package tk.evlelin.mywebapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyFragmentStatePagerAdapter;
import tk.evlelin.mywebapp.entity.UserBean;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;
import tk.evlelin.mywebapp.utils.SharedPreferencesUtil;

/**
 * The fragment keeps a constructor argument, which the framework cannot supply when it recreates
 * fragments; it then uses the no-argument constructor, which opens the collection page.
 */
@SuppressLint("ValidFragment")
public class SelfFragment extends Fragment{

    private ViewPager vp_self;
    private TextView tv_coll,tv_hist;
    /**
     * Index of the initial page and highlighted label: 0 for collection, 1 for history; it indexes
     * tvs, so it must be 0 or 1.
     */
    private int type;
    /**
     * Tab labels in page order, collection then history.
     */
    private TextView[] tvs;
    private Button dialog_btn;
    private LinearLayout userinfo_tv;
    private TextView username_tv,userlv_tv,userid_tv;
    private CircleImageView self_face_iv;
    private TextView exit_login;

    public SelfFragment(int type) {
        this.type=type;
    }

    public SelfFragment() {
        this(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        initView(view);
        // getUserInfo only switches visibility and starts a request, so it can run before the
        // pager adapter exists.
        getUserInfo();
        setViewPageAdapter();
        toLoginOrReg();
        exit_Login();


        return view;
    }

    public void initView(View view){
        vp_self= view.findViewById(R.id.vp_self);
        tv_coll = view.findViewById(R.id.tv_coll);
        tv_hist = view.findViewById(R.id.tv_hist);
        tvs = new TextView[]{tv_coll, tv_hist};
        dialog_btn = view.findViewById(R.id.dialog_btn);
        userinfo_tv= view.findViewById(R.id.userinfo_tv);
        username_tv= view.findViewById(R.id.username_tv);
        userlv_tv= view.findViewById(R.id.userlv_tv);
        userid_tv= view.findViewById(R.id.userid_tv);
        self_face_iv= view.findViewById(R.id.self_face_iv);
        exit_login= view.findViewById(R.id.exit_login);
    }

    public void setViewPageAdapter(){
        List<Fragment> list = new ArrayList<>();
        // Page order must match tvs: page 0 is collection, page 1 is history.
        list.add(new CollectionFragment());
        list.add(new HistoryFragment());
        // The child fragment manager owns the pages because they are nested inside this fragment.
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), list);
        vp_self.setAdapter(adapter);
        for (int i = 0; i < tvs.length; i++) {
            final int finalI = i;
            tvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vp_self.setCurrentItem(finalI);
                }
            });
        }
        // The initial label is colored directly, since the page-change listener is registered only
        // afterwards; for example, type 1 turns tv_hist blue and opens the history page.
        tvs[type].setTextColor(getResources().getColor(R.color.blue));
        vp_self.setCurrentItem(type);
        vp_self.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Every label goes grey, then the selected one blue, so exactly one label stays
                // highlighted.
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

    public void toLoginOrReg(){
        dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh login view and dialog are built on each tap, so typed text does not
                // carry over between openings.
                final View dialog_view = View.inflate(getActivity(), R.layout.login_layout, null);
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialog_view).create();
                dialog.setTitle("欢迎登录");
                dialog.show();
                final ImageView code_iv = dialog_view.findViewById(R.id.code_iv);
                // A captcha is fetched as soon as the dialog opens, and tapping the image fetches
                // a new one.
                setcodeimg(code_iv);
                code_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setcodeimg(code_iv);
                    }
                });
                final EditText dialog_email = dialog_view.findViewById(R.id.dialog_email);
                final EditText dialog_pwd = dialog_view.findViewById(R.id.dialog_pwd);
                final EditText dialog_code = dialog_view.findViewById(R.id.dialog_code);
                dialog_view.findViewById(R.id.dialog_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Email, password and captcha text are sent exactly as typed, with no
                        // local checks, and remember is always sent as checked.
                        FormBody formBody = new FormBody.Builder()
                                .add("Email",dialog_email.getText().toString())
                                .add("pwd",dialog_pwd.getText().toString())
                                .add("code",dialog_code.getText().toString())
                                .add("remember","checked")
                                .build();
                        OkHttpUtils.post(getContext(), ConstantsUtil.SERVER_URL + "/api/user/login",formBody, new OkHttpUtils.MyCallback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("----", "网络请求错误:"+e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    // The server's msg is shown whatever the outcome.
                                    Toast.makeText(getContext(),jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                    // Success is read from the JSON code field, compared against
                                    // 200 via HTTP_OK, not from the HTTP status of the response.
                                    if (jsonObject.getInt("code")==HttpURLConnection.HTTP_OK){
                                        // The login response's set-cookie header replaces the one
                                        // saved by the captcha request; getUserInfo then switches
                                        // to the logged-in layout if the saved value contains
                                        // token.
                                        SharedPreferencesUtil.save(getContext(),"userinfo","cookie",response.header("set-cookie"));
                                        getUserInfo();
                                        dialog.cancel();
                                    }else{
                                        // A rejected attempt loads a new captcha, so the user must
                                        // enter the new code.
                                        setcodeimg(code_iv);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                                    // A body that is not valid JSON is handled like a rejected
                                    // login: an error toast and a new captcha.
                                    setcodeimg(code_iv);
                                }
                            }
                        });
                    }
                });
                dialog_view.findViewById(R.id.dialog_toreg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login dialog closes before the registration dialog opens, so only
                        // one is on screen.
                        dialog.cancel();
                        View dialog_view = View.inflate(getActivity(), R.layout.register_layout, null);
                        AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).setView(dialog_view).create();
                        dialog1.setTitle("欢迎注册");
                        dialog1.show();
                        dialog_view.findViewById(R.id.dialog_reg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(getActivity(), "你点击了注册按钮", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });

            }
        });

    }

    /**
     * Loads a captcha into code_iv. The body bytes are decoded as a bitmap, and the response's
     * set-cookie header overwrites the stored cookie, including a saved login cookie.
     */
    public void setcodeimg(final ImageView code_iv){
        OkHttpUtils.get(getContext(), ConstantsUtil.SERVER_URL+"/api/ImageCodeServlet", new OkHttpUtils.MyCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("----", "网络请求错误:"+ e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                // decodeByteArray returns null when the bytes are not a decodable image, and the
                // view then shows no bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                code_iv.setImageBitmap(bitmap);
                SharedPreferencesUtil.save(getContext(),"userinfo","cookie",response.header("set-cookie"));
            }
        });
    }

    /**
     * Switches to the logged-in layout and loads the profile only when the stored cookie contains
     * token. With nothing stored the default empty string is read, so the layout stays as
     * inflated.
     */
    public void getUserInfo(){
        String cookie = SharedPreferencesUtil.read(getContext(), "userinfo", "cookie", "");
        if (cookie.contains("token")){
            dialog_btn.setVisibility(View.GONE);
            userinfo_tv.setVisibility(View.VISIBLE);
            vp_self.setVisibility(View.VISIBLE);
            OkHttpUtils.get(getContext(), ConstantsUtil.SERVER_URL + "/api/user/getuserinfo", new OkHttpUtils.MyCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "网络请求错误:"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson gson = new Gson();
                    UserBean userBean= gson.fromJson(response.body().string(), UserBean.class);
                    // A body without a data field leaves the labels and avatar unchanged.
                    UserBean.DataBean data = userBean.getData();
                    if (data == null) {
                        return;
                    }
                    username_tv.setText(data.getUserName());
                    userlv_tv.setText(data.getLv());
                    userid_tv.setText("用户ID："+data.getUserID());
                    if (getActivity()!=null){
                        // The avatar URL is the server URL followed directly by the cover path,
                        // with no separator added here.
                        Glide.with(getContext()).load(ConstantsUtil.SERVER_URL+data.getCover()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(self_face_iv);
                    }
                }
            });
        }


    }

    /**
     * Wires the logout button. Clearing the whole userinfo file removes the cookie, so the next
     * getUserInfo call finds no token. The layout switches back to the login button and the avatar
     * resets to the akari drawable.
     */
    public void exit_Login(){
        exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.clear(getContext(),"userinfo");
                dialog_btn.setVisibility(View.VISIBLE);
                userinfo_tv.setVisibility(View.GONE);
                vp_self.setVisibility(View.GONE);
                self_face_iv.setImageResource(R.drawable.akari);
            }
        });
    }

}
