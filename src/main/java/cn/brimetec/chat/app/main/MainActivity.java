package cn.brimetec.chat.app.main;

import android.view.Menu;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;
import cn.yuntongyl.chat.ntt.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * The launcher: three tabs (钱包, 发现, 我) in a pager switched by the bottom navigation, and a
 * second panel above them, holding a DSBridge page, that a pull down from the top opens.
 */
public class MainActivity extends WfcBaseActivity {
    BottomNavigationView bottomNavigationView;
    ViewPagerFixed contentViewPager;
    TextView startingTextView;
    Button bt_go_home;
    PullScrollView pullScrollView;
    FrameLayout ll_two_view;
    FrameLayout ll_first_view;
    LinearLayout contentLinearLayout;
    DWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WebViewFragment3());
        fragments.add(new DiscoveryFragment());
        fragments.add(new MeFragment());
        contentViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));

        // The n-th menu item shows the n-th page, and a swipe to a page checks its item.
        Menu menu = bottomNavigationView.getMenu();
        bottomNavigationView.setOnItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item) {
                    contentViewPager.setCurrentItem(i, false);
                }
            }
            return true;
        });
        contentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                menu.getItem(position).setChecked(true);
            }
        });

        pullScrollView.setfirstview(ll_first_view);
        pullScrollView.setTwoView(ll_two_view);
        bt_go_home.setOnClickListener(v -> pullScrollView.closeTwoView());
        webView.addJavascriptObject(new VueBridge(this, webView), null);
    }

    /**
     * A moment the user looked at ("…see" broadcast to MyBroadcastReceiver): kept in the browse
     * record, watchrecord.db.
     */
    public void exportBrowseRecord(cn.wildfirechat.remote.moment.Moment moment) throws ClassNotFoundException {
        new cn.wildfirechat.remote.database.WatchRecordDatabase(this).addMoment(moment.getWebLink(),
                moment.getSnapshotUrl(), moment.getCaption(), moment.getTimestamp(), moment.getBrand(), moment.getShop());
    }

    /**
     * A moment the user bought ("…purchase" broadcast): kept in the purchase record,
     * purchaserecord.db.
     */
    public void exportPurchaseRecord(cn.wildfirechat.remote.moment.Moment moment) throws ClassNotFoundException {
        new cn.wildfirechat.remote.database.MemorableMomentsDatabase(this).addMoment(moment.getWebLink(),
                moment.getSnapshotUrl(), moment.getCaption(), moment.getTimestamp(), moment.getBrand(), moment.getShop());
    }
}
