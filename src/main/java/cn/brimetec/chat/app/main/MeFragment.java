package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

/**
 * The 我 tab: the user's row and the entries to settings, files, wallet and map.
 */
public class MeFragment extends Fragment {
    LinearLayout meLinearLayout;
    ImageView portraitImageView;
    TextView nameTextView;
    TextView accountTextView;
    OptionItemView notificationOptionItem;
    OptionItemView settingOptionItem;
    OptionItemView fileRecordOptionItem;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        UserInfo me = ChatManager.getInstance().getUserInfo(ChatManager.getInstance().getUserId(), false);
        nameTextView.setText(me.displayName);
        accountTextView.setText(me.mobile);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Screens of other parts are started by name: each is declared in the manifest by the part that
     * writes it.
     */
    private void open(String className) {
        startActivity(new Intent().setClassName(requireContext(), className));
    }

    void showMyInfo() {
        // The tree names no user-info screen yet (README).
    }

    void msgNotifySetting() {
        // The tree names no notification-settings screen yet (README).
    }

    void setting() {
        open("cn.brimetec.chat.app.setting.SettingActivity");
    }

    void files() {
        open("cn.brimetec.chat.kit.conversation.file.FileRecordListActivity");
    }

    void fav() {
        // The tree names no favourites screen yet (README).
    }

    void account() {
        // The tree names no account screen yet (README).
    }

    void wallet() {
        open("cn.brimetec.chat.app.main.WalletActivity");
    }

    /**
     * The second wallet: the explore browser, whose exit leads back to this shell.
     */
    void wallet1() {
        open("cn.brimetec.chat.app.main.WhProActivity");
    }

    void videoNumber() {
        // The tree names no video screen yet (README).
    }

    void theme() {
        // The tree names no theme screen yet (README).
    }

    void togpsactivity() {
        open("cn.brimetec.chat.app.main.MapActivity");
    }
}
