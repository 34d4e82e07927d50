/*
 * Shows a received amount and speaks it aloud in Chinese, then closes itself once the speech has
 * finished. onCreate reads the "money" extra and creates a TextToSpeech engine with this activity
 * as its init listener. The engine later calls onInit, which sets the language and, if it is
 * usable, calls speakAmount to fill the view and queue one utterance. That utterance's progress
 * listener finishes the activity on completion, and onDestroy stops and shuts down the engine.
 */
package com.lorrabex;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;

public class AmountSpeechActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private TextView amountView;
    /**
     * Starts as "0" but onCreate overwrites it with the "money" extra; if the intent lacks that
     * extra the field becomes null, and string concatenation then shows and speaks "null".
     */
    private String amount = "0";
    String speechText;

    private void speakAmount() {
        HashMap<String, String> myHashAlarm = new HashMap();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "amount_utterance");

        // The listener is registered before speak so the completion of this utterance is reported;
        // onDone matches the same literal id that is passed to speak, so the two must change
        // together.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // 开始播放语音
            }

            @Override
            public void onDone(String utteranceId) {
                // 播放完成，结束Activity
                if ("amount_utterance".equals(utteranceId)) {
                    // Only a finished utterance closes the screen; onError does nothing, so a
                    // failed utterance leaves the activity open.
                    finish();
                }
            }

            @Override
            public void onError(String utteranceId) {
                // 播放错误
            }
        });

        // For example, amount "12.50" speaks 到账12.50元 and shows "+12.50".
        speechText = "到账" + amount + "元";
        amountView.setText("+"+amount);
        // QUEUE_FLUSH drops anything the engine still has queued, so only this announcement plays.
        tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, "amount_utterance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_speech);
        amountView = findViewById(R.id.amount_text);
        // Engine start-up is asynchronous, so speaking is deferred to onInit rather than done
        // here.
        tts = new TextToSpeech(this, this);
        Intent intent = getIntent();
        amount = intent.getStringExtra("money");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Missing language data or an unsupported language only shows a toast; nothing is
            // spoken, so onDone never fires and the activity stays open.
            int result = tts.setLanguage(Locale.CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "不支持当前语言", Toast.LENGTH_SHORT).show();
            } else {
                speakAmount();
            }
        } else {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

}
