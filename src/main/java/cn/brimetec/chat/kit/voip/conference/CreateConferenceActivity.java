/*
 * Form that builds a ConferenceInfo and passes it to CallEngine.createConference. It then either
 * joins the conference or, when started with the boolean extra order, only books it; both paths
 * finish the activity. Switch handlers keep the form consistent: the mode switch is enabled only
 * while audience is on, and the password switch generates or clears a four-digit password. The end
 * time lives in one Calendar that starts an hour ahead, changes through a date-then-time picker,
 * and is checked against the clock on submit.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import callengine.CallEngine;
import callengine.ConferenceInfo;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.voip.CallActivity;
import cn.brimetec.chat.kit.widget.FixedTextInputEditText;
import cn.wildfirechat.remote.ChatManager;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Makes a conference: title, audience mode (and whether members may switch it off themselves),
 * large conference, the personal number, a password and the end time. Started from 发起会议 it
 * joins the conference; with the extra "order" (预定会议) it books it for the portal's list.
 */
public class CreateConferenceActivity extends WfcBaseActivity {
    FixedTextInputEditText titleEditText;
    SwitchMaterial audienceSwitch;
    SwitchMaterial modeSwitch;
    SwitchMaterial advancedSwitch;
    SwitchMaterial userCallIdSwitch;
    Button joinConferenceButton;
    TextView endDateTimeTextView;
    TextView callIdTextView;
    TextView passwordTextView;

    /**
     * Read once from the intent in initView; decides both the button label and what onClickJoinBtn
     * does after creating.
     */
    private boolean order;
    /**
     * An empty string means no password, which is what the portal's join dialog compares against.
     */
    private String password = "";
    /**
     * Initialised to the moment the activity is created; initView then moves it forward.
     */
    private final Calendar endTime = Calendar.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.av_conference_create;
    }

    @Override
    protected void initView() {
        order = getIntent().getBooleanExtra("order", false);
        joinConferenceButton.setText(order ? R.string.conf_order : R.string.conf_start);
        // The default title is built from the current user's display name.
        titleEditText.setText(getString(R.string.conf_default_title,
                ChatManager.getInstance().getUserInfo(ChatManager.getInstance().getUserId(), false).displayName));
        // Running the handler once with the switch's initial state makes the mode switch match
        // before the user touches anything.
        audienceChecked(audienceSwitch, audienceSwitch.isChecked());
        // The personal number is always shown but is used only when userCallIdSwitch is on at
        // submit.
        callIdTextView.setText(CallEngine.getInstance().getPersonalConferenceId());
        passwordTextView.setVisibility(View.GONE);
        // Opening the form at 14:20 gives a default end time of 15:20; seconds and milliseconds
        // stay as they were at creation.
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        showEndTime();
    }

    void conferenceTitle(Editable editable) {
        // A title that is empty or only spaces disables the button, matching the trimmed title
        // saved on submit.
        joinConferenceButton.setEnabled(editable.toString().trim().length() > 0);
    }

    /**
     * Members may switch the audience mode off themselves only in an audience conference.
     */
    void audienceChecked(CompoundButton button, boolean checked) {
        // Turning audience off also unchecks the mode switch, so allowSwitchMode is saved only
        // together with audience.
        modeSwitch.setEnabled(checked);
        if (!checked) {
            modeSwitch.setChecked(false);
        }
    }

    void passwordChecked(CompoundButton button, boolean checked) {
        // nextInt(10000) gives 0 to 9999, and %04d pads it to four digits (for example 42 becomes
        // "0042"). Each time the switch goes on a new password is drawn; turning it off clears it.
        password = checked ? String.format(Locale.ROOT, "%04d", new Random().nextInt(10000)) : "";
        passwordTextView.setText(password);
        passwordTextView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void pickEndDateTime() {
        new DatePickerDialog(this, (view, year, month, day) -> {
            // set(year, month, day) keeps the hour and minute already chosen; the picker's month
            // is zero-based, like Calendar's.
            endTime.set(year, month, day);
            // The time picker opens only after a date is chosen and starts from the stored hour
            // and minute in 24-hour mode.
            new TimePickerDialog(this, (v, hour, minute) -> {
                endTime.set(Calendar.HOUR_OF_DAY, hour);
                endTime.set(Calendar.MINUTE, minute);
                showEndTime();
            }, endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), true).show();
        }, endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showEndTime() {
        endDateTimeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm", endTime));
    }

    void onClickJoinBtn() {
        // An end time at or before now is rejected with a toast, nothing is created, and the form
        // stays open. This can happen when a form is left open past its default hour.
        if (endTime.getTimeInMillis() <= System.currentTimeMillis()) {
            Toast.makeText(this, R.string.conf_end_passed, Toast.LENGTH_SHORT).show();
            return;
        }
        ConferenceInfo info = new ConferenceInfo();
        info.title = titleEditText.getText().toString().trim();
        // Null when the personal-number switch is off; otherwise the number shown in
        // callIdTextView.
        info.conferenceId = userCallIdSwitch.isChecked() ? callIdTextView.getText().toString() : null;
        info.password = password;
        // The start time is the moment of submission, not a user choice.
        info.startTime = System.currentTimeMillis();
        info.endTime = endTime.getTimeInMillis();
        info.audience = audienceSwitch.isChecked();
        info.allowSwitchMode = modeSwitch.isChecked();
        info.advance = advancedSwitch.isChecked();
        // The conference is created before either branch, with order passed through to the engine.
        CallEngine.getInstance().createConference(info, order);
        if (order) {
            Toast.makeText(this, R.string.conf_ordered, Toast.LENGTH_SHORT).show();
        } else {
            CallActivity.joinConference(this, info, info.audience);
        }
        // Reached on both branches, so the form closes after booking as well as after joining.
        finish();
    }
}
