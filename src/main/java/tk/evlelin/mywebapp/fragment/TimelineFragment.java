/*
 * Shows in one grid the entries of a shared list whose launch date falls on this page's weekday.
 * The week index and the full list come from the constructor. onCreateView binds the grid, then
 * getTimeLine filters the list and attaches the adapter and click handler.
 */
package tk.evlelin.mywebapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tk.evlelin.mywebapp.AnimeInfoActivity;
import tk.evlelin.mywebapp.R;
import tk.evlelin.mywebapp.adapter.MyBaseAdapter;
import tk.evlelin.mywebapp.entity.AnimeBean;

/**
 * The week and data constructor arguments are lost if the framework recreates this fragment; it
 * then uses the no-argument constructor and shows an empty Sunday page.
 */
@SuppressLint("ValidFragment")
public class TimelineFragment extends Fragment{
    /**
     * Weekday index from Sunday as 0 to Saturday as 6, matching Calendar.DAY_OF_WEEK minus one.
     */
    private int week;
    List<AnimeBean.DataBean> data;
    private GridView gv_timeline;

    public TimelineFragment(int week,List<AnimeBean.DataBean> data) {
        this.week=week;
        this.data=data;
    }

    public TimelineFragment() {
        this(0, new ArrayList<>());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        initView(view);
        getTimeLine();
        return view;
    }

    public void initView(View view){
        gv_timeline= view.findViewById(R.id.gv_timeline);
    }

    public void getTimeLine(){
        List<AnimeBean.DataBean> list = new ArrayList<>();
        // Each launch date is parsed as year-month-day; for example, a date on a Tuesday gives
        // DAY_OF_WEEK 3 and lands on page 2. Dates that fail to parse are skipped after printing a
        // stack trace.
        for (int i = 0; i < data.size(); i++) {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                Date date = sdf.parse(data.get(i).getLaunchDate());
                cal.setTime(date);
                if((cal.get(Calendar.DAY_OF_WEEK)-1)==week){
                    list.add(data.get(i));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        MyBaseAdapter myBaseAdapter = new MyBaseAdapter(list,getContext());
        // Clicks index the filtered list the adapter shows, not the full data list.
        gv_timeline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),AnimeInfoActivity.class);
                intent.putExtra("AnimeID",list.get(i).getAnimeID());
                startActivity(intent);
            }
        });
        if (getActivity()!=null){
            gv_timeline.setAdapter(myBaseAdapter);
        }

    }
}
