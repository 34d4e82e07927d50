/*
 * Tests that each button on the PC login screen finishes it with its own result code. The screen
 * is opened with an intent carrying the PC's token.
 */
package cn.brimetec.chat.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.yuntongyl.chat.ntt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PC login screen as an Intent with the PC's session opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PCLoginActivityTest {

    /**
     * A fresh activity for every button, opened with a token extra; after the click and an idle it
     * must have set the given result and be finishing.
     */
    private static void assertFinishesWith(int button, int result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCLoginActivity.class).putExtra("token", "pc-1");
        PCLoginActivity activity = Robolectric.buildActivity(PCLoginActivity.class, intent).setup().get();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmAndCancelFinishWithTheirResult() {
        // Each call builds its own activity, so confirming first does not affect the cancel check.
        assertFinishesWith(R.id.confirmButton, Activity.RESULT_OK);
        assertFinishesWith(R.id.cancelButton, Activity.RESULT_CANCELED);
    }
}
