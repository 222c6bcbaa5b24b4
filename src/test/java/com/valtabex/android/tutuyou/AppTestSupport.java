package com.valtabex.android.tutuyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.login.LoginActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.AddressSelectionActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared test helper: starts stubs/server for the app, drives screens the way a user does, and logs in as a
 * role through the app's own LoginActivity.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * A fresh backend on a free port, the app pointed at it, and the app's session state as after a cold start (an
     * event bus that a test before this one made, on its own main looper, is dropped too).
     */
    public static StubServer startServer() throws Exception {
        forgetScreens();
        StubServer server = StubServer.start(0);
        ApiServiceClient.INSTANCE.init(RuntimeEnvironment.getApplication());
        ApiServiceClient.INSTANCE.setBaseUrl(server.url());
        Constant.INSTANCE.setTOKEN("");
        Constant.INSTANCE.setIS_LOGIN(false);
        Constant.INSTANCE.setIS_COUNTDOWN(false);
        App.INSTANCE.setUser(null);
        App.INSTANCE.setLoginResult(null);
        App.INSTANCE.setConfigVo(null);
        // the user answers the app's permission requests with yes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /** Stops the backend and drops the event subscribers the test's screens left behind. */
    public static void stopServer(StubServer server) throws Exception {
        ApiServiceClient.INSTANCE.setBaseUrl(null);
        server.stop();
        forgetScreens();
    }

    /** Drops the screens opened so far: their event subscriptions and the screens they asked for. */
    public static void forgetScreens() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Runs the main looper (and waits for the app's background requests) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        TestApp.waitUntil(what, condition);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The launcher as the host starts it, once the guest's configuration it asks for has come (a later answer would
     * overwrite the user of a login made in between).
     */
    public static UserMainActivity startScreen() {
        UserMainActivity main = launch(UserMainActivity.class);
        waitUntil("the app's configuration", () -> App.INSTANCE.getConfigVo() != null);
        return main;
    }

    /** Waits until the app asks for the given screen next and opens it with the app's own Intent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = awaitNextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app asks for a next screen and returns its Intent. */
    public static Intent awaitNextStarted() {
        Intent[] found = new Intent[1];
        waitUntil("a next screen", () ->
                (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The map screen the app opened next, once its reverse geocoding has named the point under the pin. */
    public static AddressSelectionActivity mapScreen() {
        AddressSelectionActivity map = next(AddressSelectionActivity.class);
        waitUntil("the address under the pin", () -> text(map, R.id.locationPositionText).length() > 0);
        return map;
    }

    /** On the map screen, picks the city from its city list (searched by name), as a user does. */
    public static void pickCity(AddressSelectionActivity map, String city) {
        click(map, R.id.citySelectLayout);
        View cities = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) findFirst(cities, EditText.class)).setText(city);
        ListView list = findFirst(cities, ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** The activity comes back to the front (paused and resumed, as when the screen over it closes). */
    public static void bringToFront(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The device's GPS reports this position (the AMap location stand-in reads Android's LocationManager). */
    public static void playLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Hands the result the finished screen set back to the screen (or fragment) that asked for it. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue("the screen did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the gallery: answers the picker the app just opened with one picked image file (a real PNG). */
    public static void pickImage(Activity caller, String name) throws Exception {
        Intent request = awaitNextStarted();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view under root that shows exactly this text (keys and wheels the libraries build in code). */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root that shows exactly this text, or null. */
    public static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /** The first view under root (root included) of this type. */
    public static <T extends View> T findFirst(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The views AnyLayer dialogs are shown in. */
    public static View layer(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view to click", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in with phone and password through the app's LoginActivity, as a user does. */
    public static void logIn(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.accountEdit, mobile);
        type(login, R.id.passwordEdit, password);
        click(login, R.id.login);
        waitUntil("the login answer", () -> Constant.INSTANCE.getIS_LOGIN() && App.INSTANCE.getUser() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
