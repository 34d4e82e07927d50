/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry, and turns off
 * saving of page state.
 */
package cn.brimetec.chat.app.main;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Returning null means no fragment state is kept when the pager's state is saved and restored.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
