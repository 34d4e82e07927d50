/*
 * Binds an input panel view to its child views. The constructor resolves every required child,
 * assigns seventeen of them into panel fields, and attaches debounced click listeners to the menu,
 * audio, push-to-talk, emotion, extension, send and clear-reference controls. It also adds a text
 * watcher to the edit field. The binding keeps each listened-to view, and the watcher, in its own
 * fields so unbind can detach exactly what it attached. After unbind the panel's fields are null,
 * and a second unbind throws.
 */
package cn.brimetec.chat.kit.conversation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.KeyboardHeightFrameLayout;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;

import com.lqr.emoji.EmotionLayout;

public class ConversationInputPanel_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated unbind.
   */
  private ConversationInputPanel target;

  private View menuView;

  private View audioView;

  private View pttView;

  /**
   * Kept so the same watcher instance can be removed in unbind, because removeTextChangedListener
   * matches listeners by instance and a new watcher would not remove the old one.
   */
  private TextWatcher editTextWatcher;

  private View editTextView;

  private View emotionView;

  private View extView;

  private View sendView;

  private View clearRefView;

  /**
   * For a panel that is its own root view: the panel is both the target and the source searched
   * for children, so every id must be in the panel's own hierarchy.
   */
  @UiThread
  public ConversationInputPanel_ViewBinding(ConversationInputPanel target) {
    this(target, target);
  }

  /**
   * Each lookup throws, naming the field or method from its description, if its id is absent, so a
   * panel missing any of these children cannot be bound.
   */
  @UiThread
  public ConversationInputPanel_ViewBinding(final ConversationInputPanel target, View source) {
    this.target = target;

    target.inputContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.inputContainerLinearLayout, "field 'inputContainerLinearLayout'", LinearLayout.class);
    target.disableInputTipTextView = Utils.findRequiredViewAsType(source, R.id.disableInputTipTextView, "field 'disableInputTipTextView'", TextView.class);
    // The menu icon is resolved once as a View and cast to ImageView, so one lookup serves both
    // the field and the click listener.
    menuView = Utils.findRequiredView(source, R.id.menuImageView, "field 'menuImageView' and method 'showChannelMenu'");
    target.menuImageView = Utils.castView(menuView, R.id.menuImageView, "field 'menuImageView'", ImageView.class);
    menuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChannelMenu();
      }
    });
    // The audio and push-to-talk icons both call showRecordPanel and pass the clicked view, so
    // that argument is how the panel tells which one was tapped.
    audioView = Utils.findRequiredView(source, R.id.audioImageView, "field 'audioImageView' and method 'showRecordPanel'");
    target.audioImageView = Utils.castView(audioView, R.id.audioImageView, "field 'audioImageView'", ImageView.class);
    audioView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordPanel(p0);
      }
    });
    pttView = Utils.findRequiredView(source, R.id.pttImageView, "field 'pttImageView' and method 'showRecordPanel'");
    target.pttImageView = Utils.castView(pttView, R.id.pttImageView, "field 'pttImageView'", ImageView.class);
    pttView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecordPanel(p0);
      }
    });
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.audioButton, "field 'audioButton'", Button.class);
    // The TextView cast below is needed because findRequiredView returns a plain View, while
    // addTextChangedListener belongs to TextView.
    editTextView = Utils.findRequiredView(source, R.id.editText, "field 'editText', method 'onInputTextChanged', and method 'afterInputTextChanged'");
    target.editText = Utils.castView(editTextView, R.id.editText, "field 'editText'", EditText.class);
    // beforeTextChanged is left empty. Only onTextChanged and afterTextChanged reach the panel,
    // and TextView calls them in that order for each edit.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterInputTextChanged(p0);
      }
    };
    ((TextView) editTextView).addTextChangedListener(editTextWatcher);
    // Emotion, extension and send clicks are debounced, so a quick double tap on send calls
    // sendMessage once rather than twice.
    emotionView = Utils.findRequiredView(source, R.id.emotionImageView, "field 'emotionImageView' and method 'onEmotionImageViewClick'");
    target.emotionImageView = Utils.castView(emotionView, R.id.emotionImageView, "field 'emotionImageView'", ImageView.class);
    emotionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmotionImageViewClick();
      }
    });
    extView = Utils.findRequiredView(source, R.id.extImageView, "field 'extImageView' and method 'onExtImageViewClick'");
    target.extImageView = Utils.castView(extView, R.id.extImageView, "field 'extImageView'", ImageView.class);
    extView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtImageViewClick();
      }
    });
    sendView = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = Utils.castView(sendView, R.id.sendButton, "field 'sendButton'", Button.class);
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    // The containers and reference views from here on are field-only and have no listener, so
    // unbind only nulls them.
    target.channelMenuContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.channelMenuContainerLinearLayout, "field 'channelMenuContainerLinearLayout'", LinearLayout.class);
    target.emotionContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.emotionContainerFrameLayout, "field 'emotionContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotionLayout, "field 'emotionLayout'", EmotionLayout.class);
    target.extContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.extContainerFrameLayout, "field 'extContainerFrameLayout'", KeyboardHeightFrameLayout.class);
    target.extViewPager = Utils.findRequiredViewAsType(source, R.id.extViewPager, "field 'extViewPager'", ViewPagerFixed.class);
    target.refRelativeLayout = Utils.findRequiredViewAsType(source, R.id.refRelativeLayout, "field 'refRelativeLayout'", RelativeLayout.class);
    target.refEditText = Utils.findRequiredViewAsType(source, R.id.refEditText, "field 'refEditText'", EditText.class);
    // The clear-reference button has no panel field, so this binding's reference is the only
    // handle for removing its listener.
    clearRefView = Utils.findRequiredView(source, R.id.clearRefImageButton, "method 'onClearRefImageButtonClick'");
    clearRefView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearRefImageButtonClick();
      }
    });
  }

  /**
   * Call at most once, on the UI thread; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Checks for null and then clears target, so a repeated unbind throws instead of running
    // twice.
    ConversationInputPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputContainerLinearLayout = null;
    target.disableInputTipTextView = null;
    target.menuImageView = null;
    target.audioImageView = null;
    target.pttImageView = null;
    target.audioButton = null;
    target.editText = null;
    target.emotionImageView = null;
    target.extImageView = null;
    target.sendButton = null;
    target.channelMenuContainerLinearLayout = null;
    target.emotionContainerFrameLayout = null;
    target.emotionLayout = null;
    target.extContainerFrameLayout = null;
    target.extViewPager = null;
    target.refRelativeLayout = null;
    target.refEditText = null;

    menuView.setOnClickListener(null);
    menuView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    pttView.setOnClickListener(null);
    pttView = null;
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;
    extView.setOnClickListener(null);
    extView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    clearRefView.setOnClickListener(null);
    clearRefView = null;
  }
}
