/*
 * Drives the activity that announces a received amount. It is launched with a "money" extra, shows
 * the amount, speaks a phrase containing it once text-to-speech reports a successful init, and
 * finishes only after the main looper runs its pending work.
 */
package com.lorrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Started by an Intent with the amount, as a payment notice would start it. */
@RunWith(RobolectricTestRunner.class)
public class AmountSpeechActivityTest {

    @Test
    public void speaksTheAmountAndFinishesWhenItsOwnUtteranceIsDone() {
        // Marks Chinese as available on the shadow engine, so the activity can go on to speak
        // after init.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        AmountSpeechActivity activity = Robolectric.buildActivity(AmountSpeechActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AmountSpeechActivity.class).putExtra("money", "12.50"))
                .setup().get();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken until onInit reports SUCCESS, and the test fires it by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals("到账12.50元", tts.getLastSpokenText());
        assertEquals("+12.50", ((TextView) activity.findViewById(R.id.amount_text)).getText().toString());
        // A done callback for a different utterance id must not finish the activity at once.
        tts.getUtteranceProgressListener().onDone("another_utterance");
        assertFalse(activity.isFinishing());
        // Finishing is posted to the main looper, so isFinishing turns true only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
