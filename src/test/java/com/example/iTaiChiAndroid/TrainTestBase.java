package com.example.iTaiChiAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.example.iTaiChiAndroid.entity.User;
import com.google.gson.JsonArray;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Helpers for the practice and training tests: dialogs, started screens, the paused clock, server records. */
public abstract class TrainTestBase extends AppTestBase {

    /** Runs the main looper past the app's delayed messages (200 ms mode choice, 1500 ms submissions). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The latest alert dialog once it shows the given text (message or items). */
    protected static AlertDialog dialogSaying(String text) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || !d.isShowing()) return false;
            CharSequence message = shadowOf(d).getMessage();
            CharSequence[] items = d.getListView() == null ? null : shadowOf(d).getItems();
            return (message != null && message.toString().contains(text))
                    || (items != null && String.join("|", items).contains(text));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, from any activity. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Records a completion on the server for the user, as the player submits it. */
    protected static void completeOnServer(User user, String courseId, String seconds, String calories) {
        call("training/completion", "{\"courseId\":\"" + courseId + "\",\"completionTime\":\"" + seconds
                + "\",\"consumeCalories\":\"" + calories + "\",\"completionFeeling\":\"1\",\"isDone\":\"1\"}", user.getToken());
    }

    protected static JsonArray history(User user) {
        return call("training/historyList", null, user.getToken()).getAsJsonObject("data").getAsJsonArray("resultList");
    }
}
