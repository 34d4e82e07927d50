/*
 * Binds a CreateConferenceActivity to its layout using ButterKnife, storing views on the activity
 * and attaching listeners that forward events to activity methods. Title edits, two switch toggles
 * and two clicks are forwarded this way. Some views are both activity fields and listener targets.
 * The password switch and the end-date picker only get listeners, while the mode, advanced and
 * user-call-id switches and the three text views are fields only. unbind reverses all of this
 * once, then lets the base binding release its own views.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.FixedTextInputEditText;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class CreateConferenceActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  /**
   * Set at construction and nulled by unbind, so it also records whether this binding is still
   * active.
   */
  private CreateConferenceActivity activity;

  private View titleEditText;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added; without
   * it the watcher could not be detached.
   */
  private TextWatcher titleTextWatcher;

  private View audienceSwitch;

  private View joinConferenceButton;

  private View passwordSwitch;

  private View pickEndDateButton;

  @UiThread
  public CreateConferenceActivity_ViewBinding(CreateConferenceActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    CreateConferenceActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind fails at the check above instead of touching views
    // that are already cleared.
    activity = null;

    target.titleEditText = null;
    target.audienceSwitch = null;
    target.modeSwitch = null;
    target.advancedSwitch = null;
    target.userCallIdSwitch = null;
    target.joinConferenceButton = null;
    target.endDateTimeTextView = null;
    target.callIdTextView = null;
    target.passwordTextView = null;

    ((TextView) titleEditText).removeTextChangedListener(titleTextWatcher);
    titleTextWatcher = null;
    titleEditText = null;
    ((CompoundButton) audienceSwitch).setOnCheckedChangeListener(null);
    audienceSwitch = null;
    joinConferenceButton.setOnClickListener(null);
    joinConferenceButton = null;
    ((CompoundButton) passwordSwitch).setOnCheckedChangeListener(null);
    passwordSwitch = null;
    pickEndDateButton.setOnClickListener(null);
    pickEndDateButton = null;

    // The base binding is released last, after this class has cleared everything it set up.
    super.unbind();
  }

  @UiThread
  public CreateConferenceActivity_ViewBinding(final CreateConferenceActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    View view;
    // One lookup serves both the field and the watcher; it throws if the id is missing, and
    // castView throws if the view is not a FixedTextInputEditText.
    view = Utils.findRequiredView(source, R.id.titleEditText, "field 'titleEditText' and method 'conferenceTitle'");
    activity.titleEditText = Utils.castView(view, R.id.titleEditText, "field 'titleEditText'", FixedTextInputEditText.class);
    titleEditText = view;
    titleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        activity.conferenceTitle(p0);
      }
    };
    ((TextView) view).addTextChangedListener(titleTextWatcher);
    view = Utils.findRequiredView(source, R.id.audienceSwitch, "field 'audienceSwitch' and method 'audienceChecked'");
    activity.audienceSwitch = Utils.castView(view, R.id.audienceSwitch, "field 'audienceSwitch'", SwitchMaterial.class);
    audienceSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        activity.audienceChecked(p0, p1);
      }
    });
    // These three switches are stored as fields only; no listener is attached to them here.
    activity.modeSwitch = Utils.findRequiredViewAsType(source, R.id.modeSwitch, "field 'modeSwitch'", SwitchMaterial.class);
    activity.advancedSwitch = Utils.findRequiredViewAsType(source, R.id.advancedSwitch, "field 'advancedSwitch'", SwitchMaterial.class);
    activity.userCallIdSwitch = Utils.findRequiredViewAsType(source, R.id.userCallIdSwitch, "field 'userCallIdSwitch'", SwitchMaterial.class);
    view = Utils.findRequiredView(source, R.id.joinConferenceButton, "field 'joinConferenceButton' and method 'onClickJoinBtn'");
    activity.joinConferenceButton = Utils.castView(view, R.id.joinConferenceButton, "field 'joinConferenceButton'", Button.class);
    joinConferenceButton = view;
    // Debounced, so a rapid double tap on the join button calls onClickJoinBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickJoinBtn();
      }
    });
    activity.endDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.endDateTimeTextView, "field 'endDateTimeTextView'", TextView.class);
    activity.callIdTextView = Utils.findRequiredViewAsType(source, R.id.callIdTextView, "field 'callIdTextView'", TextView.class);
    activity.passwordTextView = Utils.findRequiredViewAsType(source, R.id.passwordTextView, "field 'passwordTextView'", TextView.class);
    // Listener only: the activity gets no field for this switch, so its state reaches the activity
    // only through passwordChecked.
    view = Utils.findRequiredView(source, R.id.passwordSwitch, "method 'passwordChecked'");
    passwordSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        activity.passwordChecked(p0, p1);
      }
    });
    // The binding's own reference to this view exists only so that unbind can clear its click
    // listener.
    view = Utils.findRequiredView(source, R.id.pickEndDateTimeView, "method 'pickEndDateTime'");
    pickEndDateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.pickEndDateTime();
      }
    });
  }
}
