/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order, with the
 * page count taken from the list size.
 */
package tk.evlelin.mywebapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @Description: ViewPager 的 Fragment 适配器，一页一个 Fragment
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mList;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance, so callers such as HomeFragmentTest can reach a page's
        // view through it once that view exists.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
