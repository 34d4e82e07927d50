/*
 * Custom input bar for a conversation. Its constructor inflates the bar's layout into itself,
 * binds it and installs the one-page extension pager. setupConversation must then supply the
 * conversation and the listener that receives what the bar composes. The emotion and extension
 * panels exclude each other: opening one hides the other, and collapse hides both. sendMessage
 * checks whether the quote bar is visible to decide whether to attach a quote, then clears both
 * the text and the quote. The file button hands off to the listener's onPickFile, while the call
 * buttons start CallActivity directly.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.voip.CallActivity;
import cn.brimetec.chat.kit.widget.KeyboardHeightFrameLayout;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.MessageContent;
import cn.wildfirechat.model.TextMessageContent;

import com.lqr.emoji.EmotionLayout;

/**
 * The conversation's input bar: the text box with its send button, the voice button, the emotion
 * and extension panels below it, and the bar of the message being quoted above it.
 */
public class ConversationInputPanel extends LinearLayout {

    /**
     * Takes what the panel composed.
     */
    public interface OnInputPanelListener {
        /**
         * Called by sendMessage with text content; the fragment also calls it itself with file
         * content.
         */
        void onSend(MessageContent content);

        /**
         * Called from the extension page's file button, after the panels have collapsed.
         */
        void onPickFile();
    }

    LinearLayout inputContainerLinearLayout;
    TextView disableInputTipTextView;
    ImageView menuImageView;
    ImageView audioImageView;
    ImageView pttImageView;
    Button audioButton;
    EditText editText;
    ImageView emotionImageView;
    ImageView extImageView;
    Button sendButton;
    LinearLayout channelMenuContainerLinearLayout;
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout extContainerFrameLayout;
    ViewPagerFixed extViewPager;
    RelativeLayout refRelativeLayout;
    EditText refEditText;

    private OnInputPanelListener listener;
    private Conversation conversation;

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root makes the layout's views children of the panel, so
        // ButterKnife can find them on the next line.
        inflate(context, R.layout.conversation_input_panel, this);
        ButterKnife.bind(this);
        // The adapter is set before setupConversation runs, so a page built at that point sees a
        // null conversation; instantiateItem checks for this.
        extViewPager.setAdapter(new ExtPagerAdapter());
    }

    /**
     * Only a channel has a menu.
     */
    public void setupConversation(Conversation conversation, OnInputPanelListener listener) {
        this.listener = listener;
        this.conversation = conversation;
        // Only a Channel conversation shows the menu icon; every other type hides it.
        menuImageView.setVisibility(conversation.type == Conversation.ConversationType.Channel ? VISIBLE : GONE);
    }

    /**
     * Shows {@code text} in the quote bar; the next text sent quotes it.
     */
    public void quote(String text) {
        // Any earlier quote is replaced; only one message is quoted at a time.
        refEditText.setText(text);
        refRelativeLayout.setVisibility(VISIBLE);
    }

    /**
     * Puts the emotion and extension panels away.
     */
    public void collapse() {
        emotionContainerFrameLayout.setVisibility(GONE);
        extContainerFrameLayout.setVisibility(GONE);
    }

    void showChannelMenu() {
        toggle(channelMenuContainerLinearLayout);
    }

    /**
     * Switches between typing and the hold-to-talk button.
     */
    void showRecordPanel(View view) {
        collapse();
        // The mode flips from the button's current state. If the hold-to-talk button is hidden,
        // record is true: it is shown, the text box is hidden and the keyboard is dismissed. A
        // second tap reverses this without reopening the keyboard.
        boolean record = audioButton.getVisibility() != VISIBLE;
        audioButton.setVisibility(record ? VISIBLE : GONE);
        editText.setVisibility(record ? GONE : VISIBLE);
        if (record) {
            hideKeyboard();
        }
    }

    /**
     * With text typed the send button takes the extension button's place.
     */
    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only text count as empty, so the extension button stays in
        // place.
        boolean hasText = s.toString().trim().length() > 0;
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        extImageView.setVisibility(hasText ? GONE : VISIBLE);
    }

    void afterInputTextChanged(Editable editable) {
        // The buttons were switched in onInputTextChanged; the text itself stays as typed.
    }

    void onEmotionImageViewClick() {
        extContainerFrameLayout.setVisibility(GONE);
        // The extension panel is hidden first, so at most one panel is ever open.
        toggle(emotionContainerFrameLayout);
        hideKeyboard();
    }

    void onExtImageViewClick() {
        emotionContainerFrameLayout.setVisibility(GONE);
        toggle(extContainerFrameLayout);
        hideKeyboard();
    }

    void sendMessage() {
        String text = editText.getText().toString().trim();
        // Whitespace-only text, or a bar with no listener yet, sends nothing and leaves the typed
        // text in place.
        if (text.isEmpty() || listener == null) {
            return;
        }
        TextMessageContent content = new TextMessageContent(text);
        // The quote bar's visibility alone decides the quote, so a quote cleared with the close
        // button is not sent.
        if (refRelativeLayout.getVisibility() == VISIBLE) {
            content.quote = refEditText.getText().toString();
        }
        listener.onSend(content);
        // The box is cleared and the quote dropped only after the listener has taken the content.
        editText.setText("");
        onClearRefImageButtonClick();
    }

    void onClearRefImageButtonClick() {
        refEditText.setText("");
        refRelativeLayout.setVisibility(GONE);
    }

    private static void toggle(View view) {
        // Anything not VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE.
        view.setVisibility(view.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard unconditionally, whichever way it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The extension panel's one page: 文件 picks a file and sends it; 语音通话 and 视频通话 call.
     */
    private class ExtPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The extension panel holds exactly one page.
            return 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so that view is also the key object
            // the pager compares.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.conversation_ext_page, container, false);
            page.findViewById(R.id.extFileButton).setOnClickListener(v -> {
                collapse();
                if (listener != null) {
                    listener.onPickFile();
                }
            });
            // Calls go to the other user of a single conversation.
            int call = conversation != null && conversation.type == Conversation.ConversationType.Single ? VISIBLE : GONE;
            // Each lambda captures its own id, so the same listener code passes true for the audio
            // button and false for the video button.
            for (int id : new int[]{R.id.extAudioButton, R.id.extVideoButton}) {
                page.findViewById(id).setVisibility(call);
                page.findViewById(id).setOnClickListener(v -> {
                    collapse();
                    CallActivity.startCall(getContext(), conversation, id == R.id.extAudioButton);
                });
            }
            // The page must be added to the container here; destroyItem removes it again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
