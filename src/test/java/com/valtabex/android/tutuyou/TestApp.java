package com.valtabex.android.tutuyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtabex.android.common.Constant;
import com.valtabex.android.common.jpush.JPushReceiver;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.login.LoginActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The one shared test helper: starts stubs/server with the app pointed at it, starts screens as the app does,
 * waits for answers, logs a user in through the app's own LoginActivity, and makes the other parties' calls to the
 * server. Call start() in @Before and stop() in @After.
 */
public final class TestApp {

    public static StubServer server;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private TestApp() {
    }

    /** A fresh server, a logged-out app, and a device with location on at Jinan's 泉城广场. */
    public static StubServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.6612);
        here.setLongitude(117.0163);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        server = StubServer.start(0);
        ApiServiceClient.INSTANCE.setBaseUrl(server.url());
        Constant.INSTANCE.setTOKEN("");
        Constant.INSTANCE.setIS_LOGIN(false);
        App.INSTANCE.setUser(null);
        App.INSTANCE.setLoginResult(null);
        App.INSTANCE.setConfigVo(null);
        return server;
    }

    /** Destroys the screens started here (they leave the event bus) and stops the server. */
    public static void stop() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        controllers.clear();
        ApiServiceClient.INSTANCE.setBaseUrl(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers of the server come on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending answers arrive (for a screen that shows what the server holds). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the activity that `from` asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All texts shown under a view, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until the view shows this text. */
    public static void waitFor(View view, String text) {
        try {
            waitUntil(text, () -> texts(view).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in " + texts(view));
        }
    }

    /** The list row showing this text. */
    public static View row(RecyclerView list, String text) {
        waitFor(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The list of one page of a pager of fragments, once it shows this text. */
    public static RecyclerView page(ViewPager pager, int tab, String text) {
        // a swipe to the page (without the animation, which needs frames drawn)
        pager.setCurrentItem(tab, false);
        settle();
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
        waitFor(list, text);
        return list;
    }

    /** The push service hands JPushReceiver an order notification (extra type 1): received, or opened by the user. */
    public static void push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setClass(app, JPushReceiver.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        settle();
    }

    /**
     * Logs in through the app: the launcher, then LoginActivity with the phone and password, then the login button.
     * Returns the screen the app routes to by user type (UserMainActivity for types 1 and 2).
     */
    public static Activity login(String mobile, String password) {
        UserMainActivity main = launch(UserMainActivity.class);
        // a guest's configuration answered after the login would overwrite the user
        waitUntil("the app's configuration", () -> App.INSTANCE.getConfigVo() != null);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.accountEdit, mobile);
        type(login, R.id.passwordEdit, password);
        click(login, R.id.login);
        waitUntil("the login answer", () -> App.INSTANCE.getLoginResult() != null);
        settle();
        Intent next;
        while ((next = shadowOf(main).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(main).getNextStartedActivity(); // not the routing (e.g. the location settings)
        }
        return next == null ? main : follow(main);
    }

    /** Plays the gallery: answers the picker the activity started with one picture. */
    public static void pickPicture(Activity activity) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker was started", picker);
        File picture = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Logs in at the server itself, as another party's phone does; returns the token it hands out. */
    public static String token(String mobile, String password) throws Exception {
        HttpURLConnection c = open("POST", "api/login?username=" + mobile + "&password=" + password, null, null);
        read(c);
        return c.getHeaderField("Authorization");
    }

    /** One call to the server; fails unless it answers code 1000; returns its data. */
    public static JsonElement call(String token, String verb, String path, String json) throws Exception {
        JsonObject answer = read(open(verb, path, token, json));
        assertEquals(answer.toString(), 1000, answer.get("code").getAsInt());
        return answer.get("data");
    }

    /** One call the server refuses; returns its message. */
    public static String refused(String token, String verb, String path) throws Exception {
        JsonObject answer = read(open(verb, path, token, null));
        assertNotEquals(answer.toString(), 1000, answer.get("code").getAsInt());
        return answer.get("message").getAsString();
    }

    private static HttpURLConnection open(String verb, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(verb);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (!verb.equals("GET")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
