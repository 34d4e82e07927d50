package cn.brimetec.chat.app.main;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.u;

import java.util.List;

public class MainPagerAdapter extends u {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment v(int i) {
        return fragments.get(i);
    }

    @Override
    public Parcelable o() {
        return null;
    }
}
