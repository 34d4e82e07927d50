package cn.brimetec.chat.kit.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import callengine.CallEngine;
import callengine.CallSession;
import callengine.ConferenceInfo;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.voip.conference.ConferenceFragment;
import cn.wildfirechat.model.Conversation;

/**
 * The call screen, host of the call fragments: it shows the engine's current session with the
 * fragment its kind and state need (a single voice or video call, a multi-party invitation or
 * call, a conference), switches the fragment when that changes, and closes when the call ends.
 */
public class CallActivity extends WfcBaseActivity implements CallSession.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            onCallStateUpdated(session);
            // The next tick falls on the call's next whole second.
            handler.postDelayed(this, 1000 - session.getDuration() % 1000);
        }
    };
    private CallSession session;
    private Class<? extends Fragment> shown;

    /**
     * Calls the other user of a single conversation, or goes back to the call going on.
     */
    public static void startCall(Context context, Conversation conversation, boolean audioOnly) {
        CallEngine engine = CallEngine.getInstance();
        if (engine.getCurrentSession() == null) {
            engine.startCall(conversation, Collections.singletonList(conversation.target), audioOnly);
        }
        open(context);
    }

    /**
     * Joins {@code info} and shows it; refused while another call goes on or once it has ended.
     */
    public static void joinConference(Context context, ConferenceInfo info, boolean audience) {
        if (info.endTime <= System.currentTimeMillis()) {
            Toast.makeText(context, R.string.conf_ended, Toast.LENGTH_SHORT).show();
        } else if (CallEngine.getInstance().joinConference(info, audience) == null) {
            Toast.makeText(context, R.string.av_busy, Toast.LENGTH_SHORT).show();
        } else {
            open(context);
        }
    }

    /**
     * Shows the current session; also from outside an activity (an incoming call).
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.av_call_activity;
    }

    @Override
    protected void initView() {
        session = CallEngine.getInstance().getCurrentSession();
        if (session == null) {
            finish();
            return;
        }
        session.addCallback(this);
        onCallStateUpdated(session);
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        if (session.getState() == CallSession.CallState.Idle) {
            finish();
            return;
        }
        Class<? extends Fragment> cls = fragmentClass(session);
        // A conference keeps its screen; the participant list is opened over it.
        if (shown == null || (!session.isConference() && cls != shown)) {
            shown = cls;
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, cls.newInstance()).commitAllowingStateLoss();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof CallSession.Callback && current.getView() != null) {
            ((CallSession.Callback) current).onCallStateUpdated(session);
        }
    }

    private static Class<? extends Fragment> fragmentClass(CallSession session) {
        if (session.isConference()) {
            return ConferenceFragment.class;
        }
        if (session.getConversation().type == Conversation.ConversationType.Single) {
            return session.isAudioOnly() ? SingleAudioFragment.class : SingleVideoFragment.class;
        }
        return session.getState() == CallSession.CallState.Incoming ? MultiCallIncomingFragment.class : MultiCallVideoFragment.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) {
            handler.postDelayed(ticker, 1000);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(ticker);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (session != null) {
            session.removeCallback(this);
        }
        super.onDestroy();
    }
}
