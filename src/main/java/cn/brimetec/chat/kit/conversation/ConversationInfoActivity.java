/*
 * Hosts the info screen for one conversation. It reads a ConversationInfo from the launching
 * intent, chooses a fragment by the conversation's type, and places that fragment into the
 * container view of its layout. A type without a case leaves the fragment null, and the activity
 * then finishes without adding anything.
 */
package cn.brimetec.chat.kit.conversation;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.ConversationInfo;

public class ConversationInfoActivity extends WfcBaseActivity {

    /**
     * Set once in initView from the "conversationInfo" parcelable extra. The intent must carry it,
     * because its conversation type is read right away.
     */
    private ConversationInfo conversationInfo;

    @Override
    protected void initView() {
        conversationInfo = getIntent().getParcelableExtra("conversationInfo");
        Fragment fragment = null;
        switch (conversationInfo.conversation.type) {
            case Single:
                fragment = SingleConversationInfoFragment.c0(conversationInfo);
                break;
            case Group:
                fragment = GroupConversationInfoFragment.A0(conversationInfo);
                break;
            case Channel:
                fragment = ChannelConversationInfoFragment.d0(conversationInfo);
                break;
            case SecretChat:
                fragment = SecretConversationInfoFragment.a0(conversationInfo);
                break;
            default:
                break;
        }
        // A type not covered by the switch ends the activity here, and the return skips the
        // transaction, so no fragment is added.
        if(fragment == null) {
            Toast.makeText(this, "todo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // replace removes any fragment already in R.id.container before adding the new one. commit
        // is asynchronous, so the fragment attaches after initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commit();
    }

    /**
     * The layout must contain a view with id container, because the transaction in initView
     * targets it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.conversation_activity_info;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
