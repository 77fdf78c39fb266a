/*
 * Checks two screens reached from rows of the "me" tab: the about page, whose texts and icon come
 * from the server, and the feedback form. openFromMe clicks a row on a fresh MyActivity, then
 * builds the screen named by the next intent the application recorded. Server replies come on
 * network threads and are awaited with waitUntil.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.iTaiChiAndroid.AppTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.module.my.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutFeedBackTest extends AppTestBase {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the "me" tab's row opens. */
    private static <T extends Activity> T openFromMe(Class<T> cls, int row) {
        // Robolectric only records the intent the row starts; the screen exists once it is built
        // from that intent.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(row).performClick();
        return Robolectric.buildActivity(cls, next()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a probe feedback without a token and reads the feedbackId of data's first entry as the
     * running count, so each call adds one itself.
     */
    private static int feedbackCount() {
        return call("other/feedback", "{\"content\":\"probe\"}", null).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("feedbackId").getAsInt();
    }

    @Test
    public void aboutShowsServerContactsAndOpensBothAgreements() {
        AboutActivity about = openFromMe(AboutActivity.class, R.id.aboutText);
        // The contact texts are empty until the reply arrives, so the exact checks wait for it.
        waitUntil(() -> text(about, R.id.emailText).length() > 0);
        assertEquals("service@fitness-app.example", text(about, R.id.emailText));
        assertEquals("400-000-0000", text(about, R.id.phoneText));
        assertTrue(text(about, R.id.versionText).contains("1.0"));
        // the icon loaded from the server's appImage URL
        waitUntil(() -> ((ImageView) about.findViewById(R.id.appImage)).getDrawable() instanceof GlideDrawable);

        // Both agreement rows open WebActivity, type 1 for the service terms and type 2 for
        // privacy; the default of 0 makes a missing extra fail.
        about.findViewById(R.id.serviceRelative).performClick();
        Intent service = next();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("type", 0));
        about.findViewById(R.id.privacyRelative).performClick();
        assertEquals(2, next().getIntExtra("type", 0));
    }

    @Test
    public void feedbackSendsOnlyNonEmptyTextThenCloses() {
        // Example: if this probe returns 10, the text sent from the screen takes 11 and the
        // closing probe returns 12, which is before + 2.
        int before = feedbackCount();
        FeedBackActivity feedBack = openFromMe(FeedBackActivity.class, R.id.feedBackText);
        // An empty text only raises the not-null toast and keeps the screen open.
        feedBack.findViewById(R.id.submitBtn).performClick();
        assertEquals(feedBack.getString(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(feedBack.isFinishing());

        ((EditText) feedBack.findViewById(R.id.feedBackEdit)).setText("视频能否加快进");
        feedBack.findViewById(R.id.submitBtn).performClick();
        // A sent text finishes the screen once the server answers, and then the success toast
        // shows.
        waitUntil(feedBack::isFinishing);
        assertEquals(feedBack.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // the probes and the one text sent from the screen
        assertEquals(before + 2, feedbackCount());
    }
}
