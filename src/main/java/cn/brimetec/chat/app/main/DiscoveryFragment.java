package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.yuntongyl.chat.ntt.R;

/**
 * The 发现 tab: a list of entries, each opening its screen.
 */
public class DiscoveryFragment extends Fragment {
    OptionItemView momentOptionItemView;
    OptionItemView conferenceOptionItemView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_discovery, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void moment() {
        // The tree names no moments screen yet (README).
    }

    void conference() {
        startActivity(new Intent().setClassName(requireContext(), "cn.brimetec.chat.kit.voip.conference.ConferencePortalActivity"));
    }

    void chatRoom() {
        // The tree names no chat-room screen yet (README).
    }

    void robot() {
        // The tree names no robot screen yet (README).
    }

    void channel() {
        // The tree names no channel screen yet (README).
    }

    void cookbook() {
        // The tree names no cookbook screen yet (README).
    }
}
