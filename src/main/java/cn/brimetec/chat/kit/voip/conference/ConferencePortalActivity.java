/*
 * Portal screen that lists CallEngine's ordered conferences and joins the one tapped. The list and
 * adapter rows are reloaded together on each resume, so positions stay aligned. The other actions
 * open CreateConferenceActivity (plain, or with the order extra to book), open
 * ConferenceHistoryListActivity, or show a dialog that looks a conference up by number and checks
 * its password before joining. describe() formats rows for this list and for the history fragment.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callengine.CallEngine;
import callengine.ConferenceInfo;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.conversation.TextItemAdapter;
import cn.brimetec.chat.kit.voip.CallActivity;

/**
 * The conference portal (发现 → 会议): the booked conferences, a tap joins one; 发起会议, 加入会议,
 * 预定会议 and 历史会议.
 */
public class ConferencePortalActivity extends WfcBaseActivity {
    RecyclerView recyclerView;
    LinearLayout emptyLinearLayout;

    private final TextItemAdapter adapter = new TextItemAdapter();
    private List<ConferenceInfo> conferences = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.av_conference_portal;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The position indexes conferences, which matches the rows because onResume sets both from
        // the same list.
        adapter.setOnItemClickListener(position -> CallActivity.joinConference(this, conferences.get(position), conferences.get(position).audience));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so a conference just created or booked shows when the user
        // comes back.
        conferences = CallEngine.getInstance().getOrderedConferences();
        adapter.setItems(describe(this, conferences));
        emptyLinearLayout.setVisibility(conferences.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One row per conference: its title, number and end time.
     */
    static List<String> describe(Context context, List<ConferenceInfo> conferences) {
        // One row per conference in the same order as the input, so row positions index the
        // caller's list; an empty input gives no rows.
        List<String> rows = new ArrayList<>();
        for (ConferenceInfo info : conferences) {
            rows.add(context.getString(R.string.conf_row, info.title, info.conferenceId,
                    DateFormat.format("yyyy-MM-dd HH:mm", info.endTime)));
        }
        return rows;
    }

    void startConference() {
        startActivity(new Intent(this, CreateConferenceActivity.class));
    }

    /**
     * Joins by number, and password when the conference has one.
     */
    void joinConference() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText idEditText = new EditText(this);
        idEditText.setHint(R.string.conf_id_hint);
        // The number field accepts digits only; the password field keeps the default text input.
        idEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditText passwordEditText = new EditText(this);
        passwordEditText.setHint(R.string.conf_password_hint);
        form.addView(idEditText);
        form.addView(passwordEditText);
        new AlertDialog.Builder(this)
                .setTitle(R.string.conf_join)
                .setView(form)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The number is trimmed before lookup, but the password is compared exactly.
                    // With password "0427", typing "0427 " fails. A conference with an empty
                    // password passes only when the field is left empty.
                    ConferenceInfo info = CallEngine.getInstance().getConferenceInfo(idEditText.getText().toString().trim());
                    if (info == null) {
                        Toast.makeText(this, R.string.conf_not_found, Toast.LENGTH_SHORT).show();
                    } else if (!info.password.equals(passwordEditText.getText().toString())) {
                        Toast.makeText(this, R.string.conf_wrong_password, Toast.LENGTH_SHORT).show();
                    } else {
                        // Joins with the found conference's own audience flag, as a tap in the
                        // list does.
                        CallActivity.joinConference(this, info, info.audience);
                    }
                })
                .show();
    }

    void orderConference() {
        // The order extra makes CreateConferenceActivity book the conference instead of joining
        // it.
        startActivity(new Intent(this, CreateConferenceActivity.class).putExtra("order", true));
    }

    void showConferenceHistory() {
        startActivity(new Intent(this, ConferenceHistoryListActivity.class));
    }
}
