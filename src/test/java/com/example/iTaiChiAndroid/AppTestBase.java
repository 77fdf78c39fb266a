package com.example.iTaiChiAndroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.iTaiChiAndroid.entity.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/** Starts the stand-in server before any app class reads the base URL, and waits on the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String BASE_URL = BackendServer.startOnce();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** Runs the main looper until the condition holds (results posted from the network threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String uniqueEmail() {
        return "user" + System.nanoTime() + COUNTER.incrementAndGet() + "@test.local";
    }

    /** Posts a JSON body to the stand-in server and returns the envelope. */
    protected static JsonObject call(String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(s.hasNext() ? s.next() : "{}", JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new account on the server, logs it in and keeps it as the app's logged-in user. */
    protected static User loginNewUser(boolean active) {
        String email = uniqueEmail();
        String user = "{\"user\":{\"email\":\"" + email + "\",\"password\":\"secret1\",\"nickName\":\"tester\"}}";
        call("user/register", user, null);
        if (active) {
            call("setting/emailAuthentication", "{\"email\":\"" + email + "\"}", null);
            call("activate?email=" + email, null, null);
        }
        JsonObject reply = call("user/login", "{\"user\":{\"email\":\"" + email + "\",\"password\":\"secret1\"}}", null);
        User logged = new Gson().fromJson(reply.getAsJsonObject("data").get("javaBean"), User.class);
        Hawk.put("userInfo", logged);
        return logged;
    }
}
