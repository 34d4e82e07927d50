package cn.brimetec.chat.kit.voip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import callengine.CallEngine;
import callengine.CallSession;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.remote.ChatManager;

/**
 * Base of the call screens' fragments: binds the fragment's layout to the current call session
 * and shows it; {@link CallActivity} hands every change of the session (and every second of a
 * connected call) on to {@link #onCallStateUpdated(CallSession)}. The handlers several screens bind
 * (挂断, 最小化, 邀请成员, 翻转摄像头, 共享屏幕) are here.
 */
public abstract class CallFragment extends Fragment implements CallSession.Callback {
    protected CallSession session;
    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        session = CallEngine.getInstance().getCurrentSession();
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        onCallStateUpdated(session);
        return view;
    }

    /**
     * Runs once the views are bound, before the session is first shown.
     */
    protected void initView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected static String displayName(String userId) {
        return ChatManager.getInstance().getUserInfo(userId, false).displayName;
    }

    /**
     * The connected time as "mm:ss", or "h:mm:ss" past an hour.
     */
    protected static String durationText(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Puts {@code userId}'s picture in {@code container}: the engine draws no video here, so the
     * picture is the user's name, or that the camera is off.
     */
    protected static void showVideo(FrameLayout container, String userId, boolean cameraOff) {
        TextView view = (TextView) container.getChildAt(0);
        if (view == null) {
            view = new TextView(container.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        String name = displayName(userId);
        view.setText(cameraOff ? container.getContext().getString(R.string.av_camera_off, name) : name);
    }

    /**
     * One tile per user in {@code grid}, the local user first; a tap on a tile gives its user to
     * {@code onTap}. Tiles are made again only when the users change.
     */
    protected void showParticipants(GridLayout grid, List<String> users, TileListener onTap) {
        if (!users.equals(grid.getTag())) {
            grid.removeAllViews();
            int size = getResources().getDisplayMetrics().widthPixels / grid.getColumnCount();
            for (String uid : users) {
                FrameLayout tile = new FrameLayout(grid.getContext());
                tile.setBackgroundColor(Color.DKGRAY);
                tile.setOnClickListener(onTap == null ? null : v -> onTap.onTap(uid));
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                grid.addView(tile, params);
            }
            grid.setTag(new ArrayList<>(users));
        }
        for (int i = 0; i < users.size(); i++) {
            String uid = users.get(i);
            showVideo((FrameLayout) grid.getChildAt(i), uid, uid.equals(session.getSelfId()) && session.isVideoMuted());
        }
    }

    public interface TileListener {
        void onTap(String userId);
    }

    /**
     * The local user and the others in the call.
     */
    protected List<String> everyone() {
        List<String> users = new ArrayList<>();
        users.add(session.getSelfId());
        users.addAll(session.getParticipantIds());
        return users;
    }

    /**
     * Asks for the ids of the users to invite (the tree has no contact picker) and invites them.
     */
    public void addParticipant() {
        EditText editText = new EditText(requireContext());
        editText.setHint(R.string.av_invite_hint);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.av_add_participant)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    List<String> ids = new ArrayList<>();
                    for (String id : editText.getText().toString().split("[,，\\s]+")) {
                        if (!id.isEmpty()) {
                            ids.add(id);
                        }
                    }
                    session.inviteNewParticipants(ids);
                })
                .show();
    }

    /**
     * Leaves the call screen; the call goes on and the conversation's call button comes back to it.
     */
    public void minimize() {
        requireActivity().finish();
    }

    public void hangup() {
        session.endCall();
    }

    public void switchCamera() {
        session.switchCamera();
    }

    public void shareScreen() {
        session.setScreenSharing(!session.isScreenSharing());
    }
}
