/*
 * Drives the truck owner's fleet screens end to end under Robolectric against a stub server that
 * is started fresh for each test and stopped afterwards. Each test seeds data first through the
 * server or the API, then opens the driver home's "me" tab and one of its rows, so the list loads
 * whatever was seeded before that call. Assertions check both the widgets on screen and the
 * records the server stores. The two public static helpers play the photo selector and the plate
 * keyboard, and can also be called from other test classes.
 */
package com.valtabex.android.tutuyou.ui.driver.my.car;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static com.valtabex.android.tutuyou.ui.driver.task.DriverTaskJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.driver.my.driver.DriverListActivity;
import com.valtabex.android.tutuyou.ui.driver.my.driver.NewDriverActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A truck owner's trucks (list, details, delete, add one with photos, plate, medium and type) and drivers
 * (list, end a contract, add one with an SMS code and photos); the truck form's first check.
 */
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class DriverFleetJobsTest {
    /**
     * A new stub server per test; the assertions read its maps (cars, users, uploads) directly
     * instead of going through the app.
     */
    private StubServer server;
    /**
     * The logged-in truck owner's user id, which later tests compare with a hired driver's bossId.
     */
    private long driverId;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.demo();
        // User types as these tests use them: 1 for the owner who publishes orders, 3 for the
        // truck owner the app logs in as, and 4 for a hired driver.
        server.createUser(1, OWNER, "123456", "加油站老板");
        driverId = server.createUser(3, DRIVER, "123456", "车老板");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** The "me" tab of the driver's home, then one of its rows. */
    private void fromMeTab(int rowId) {
        DriverMainActivity main = driverHome();
        ((CommonTabLayout) main.findViewById(R.id.tabLayout)).setCurrentTab(2);
        click(main, rowId);
    }

    /** Opens the photo selector of an image, picks its option and plays the gallery with one picture. */
    public static void pickPicture(Activity activity, int imageId, int optionId) throws Exception {
        click(activity, imageId);
        click(activity, optionId);
        // The file name is built from the image view's id, so each of the three pictures in a form
        // gets a distinct name.
        pickImage(activity, "photo" + imageId + ".png");
    }

    /** Taps the key with this label on the plate keyboard. */
    public static void key(Activity activity, String label) {
        // Passing View.NO_ID to all() collects only views without an id, so plate keys are matched
        // by label among id-less clickable TextViews.
        View found = null;
        for (View v : all(activity.getWindow().getDecorView(), View.NO_ID))
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) found = v;
        found.performClick();
    }

    @Test
    public void myTrucksTheirDetailsAndDeleteAFreeOne() {
        // This truck is approved, so it lists as free and can be deleted; the API-added truck
        // below never reaches approve.
        approvedCar(server, "鲁A12345");
        // a second truck, sent for review and not yet approved
        com.valtabex.android.tutuyou.api.ApiServiceClient.INSTANCE.getApiService().addCar(json("carNumber", "鲁B54321",
                "type", "油罐车", "goodsType", "柴油", "volume", "20")).blockingFirst();
        fromMeTab(R.id.myCarLayout);
        CarListActivity cars = next(CarListActivity.class);
        // Both plates must be laid out before the status checks; rowWith climbs from the plate
        // label up to the RecyclerView's direct child.
        waitUntil("the trucks", () -> rowWith(cars, R.id.car_number, "鲁A12345") != null
                && rowWith(cars, R.id.car_number, "鲁B54321") != null);
        assertEquals("空闲中", text(rowWith(cars, R.id.car_number, "鲁A12345"), R.id.status));
        assertEquals("审核中", text(rowWith(cars, R.id.car_number, "鲁B54321"), R.id.status));
        // The truck under review offers no delete button, so its deleteCar view is asserted GONE.
        assertEquals(View.GONE, rowWith(cars, R.id.car_number, "鲁B54321").findViewById(R.id.deleteCar).getVisibility());

        rowWith(cars, R.id.car_number, "鲁A12345").performClick();
        CarDetailsActivity details = next(CarDetailsActivity.class);
        waitUntil("the truck's details", () -> "鲁A12345".equals(text(details, R.id.carNumber)));
        // With no ratings yet, the rating header counts zero.
        assertEquals("货主评价(共0条)", text(details, R.id.commentVos));

        // The row is taken from the list activity again; that activity is still alive underneath
        // the details screen, so the delete happens from the list.
        rowWith(cars, R.id.car_number, "鲁A12345").findViewById(R.id.deleteCar).performClick();
        waitUntil("the deletion", () -> rowWith(cars, R.id.car_number, "鲁A12345") == null);
        // The server keeps a deleted car in its map with its deleted flag set, so the loop finds
        // it and checks the flag.
        for (Model.Car car : server.cars.values())
            if ("鲁A12345".equals(car.s("carNumber"))) assertTrue(car.deleted);
    }

    @Test
    public void anApprovedOwnerAddsATruckAndRecertifiesARejectedOne() throws Exception {
        approvedCar(server, "鲁C11111");
        // The second truck is approved and then rejected with a reason, which makes it a candidate
        // for recertification later in this test.
        long rejected = approvedCar(server, "鲁D22222");
        server.reject(rejected, "照片不清");
        fromMeTab(R.id.myCarLayout);
        CarListActivity cars = next(CarListActivity.class);
        click(cars, R.id.rightText);
        NewCarActivity form = next(NewCarActivity.class);
        click(form, R.id.submit);
        // An empty form fails on its first check, the missing driving permit photo, which is
        // reported as a toast.
        assertEquals("请上传车辆行驶证", toast());

        pickPicture(form, R.id.drivingPermit, R.id.select_locale);
        pickPicture(form, R.id.headstock, R.id.take_picture);
        pickPicture(form, R.id.certificate, R.id.select_locale);
        // Each picture is uploaded as soon as it is picked, so the server counts three uploads
        // before submit; one of them goes through the camera option and two through the gallery.
        waitUntil("three uploads", () -> server.uploads.size() == 3);
        click(form, R.id.inputView);
        // The plate is entered key by key: the province character first, then the letter and the
        // digits.
        for (String k : new String[]{"鲁", "A", "1", "2", "3", "4", "5"}) key(form, k);
        click(form, R.id.goodsType);
        View diesel = null;
        for (View v : all(form.getWindow().getDecorView(), R.id.text))
            if ("柴油".contentEquals(((TextView) v).getText())) diesel = v;
        while (!(diesel.getParent() instanceof android.support.v7.widget.RecyclerView)) diesel = (View) diesel.getParent();
        diesel.performClick();
        click(form, R.id.determine);
        click(form, R.id.type);
        // The type picker is confirmed without changing its selection; the assertion below expects
        // the value 油罐车 to be stored.
        click(form, R.id.determine);
        type(form, R.id.volume, "30");
        click(form, R.id.submit);
        waitUntil("the new truck", () -> server.cars.size() == 3);
        // The new truck is taken as the third value in the map's iteration order, after the two
        // seeded trucks.
        Model.Car car = server.cars.values().stream().skip(2).findFirst().get();
        assertEquals("鲁A12345", car.s("carNumber"));
        assertEquals("柴油", car.s("goodsType"));
        assertEquals("油罐车", car.s("type"));
        assertEquals("30", car.s("volume"));
        // Status 1 is the under-review state; the recertified truck returns to the same value
        // below.
        assertEquals(1, car.status);
        waitUntil("the answer on screen", () -> "资料已提交请等待审核".equals(toast()));

        // the rejected truck: its form comes back filled, with new photos and the volume it goes for review again
        waitUntil("the rejected truck", () -> rowWith(cars, R.id.car_number, "鲁D22222") != null);
        rowWith(cars, R.id.car_number, "鲁D22222").findViewById(R.id.carInfo).performClick();
        NewCarActivity again = next(NewCarActivity.class);
        // The loaded type appearing shows that the form was filled from the rejected truck's data.
        waitUntil("the truck's data", () -> "油罐车".equals(text(again, R.id.type)));
        pickPicture(again, R.id.drivingPermit, R.id.select_locale);
        pickPicture(again, R.id.headstock, R.id.select_locale);
        pickPicture(again, R.id.certificate, R.id.select_locale);
        // Uploads accumulate over the whole test: three from the first form plus three here make
        // six.
        waitUntil("three more uploads", () -> server.uploads.size() == 6);
        type(again, R.id.volume, "25");
        click(again, R.id.submit);
        waitUntil("the truck under review", () -> server.cars.get(rejected).status == 1);
        // Recertifying updates the existing record in place: the count stays at 3, the plate is
        // kept, and only the volume changes to 25.
        assertEquals(3, server.cars.size());
        assertEquals("鲁D22222", server.cars.get(rejected).s("carNumber"));
        assertEquals("25", server.cars.get(rejected).s("volume"));
    }

    @Test
    public void endTheContractOfAFreeDriver() {
        long hired = server.createUser(4, "13900001234", "123456", "张师傅");
        // Setting bossId on the server is what makes the type 4 user one of this truck owner's
        // drivers.
        server.users.get(hired).bossId = driverId;
        fromMeTab(R.id.mDriverLayout);
        DriverListActivity drivers = next(DriverListActivity.class);
        waitUntil("my drivers", () -> rowWith(drivers, R.id.name, "张师傅") != null);
        View row = rowWith(drivers, R.id.name, "张师傅");
        assertEquals("空闲中", text(row, R.id.status));
        assertEquals("解约", text(row, R.id.operation));
        row.findViewById(R.id.operation).performClick();
        // Ending a contract takes two taps: the row's operation button, then the confirm button of
        // the dialog.
        click(drivers, R.id.confirm);
        // An ended contract shows on the server as bossId cleared to null.
        waitUntil("the contract ended", () -> server.users.get(hired).bossId == null);
        waitUntil("the list without him", () -> rowWith(drivers, R.id.name, "张师傅") == null);
    }

    @Test
    public void addADriverWithSmsCodeAndPhotos() throws Exception {
        fromMeTab(R.id.mDriverLayout);
        DriverListActivity drivers = next(DriverListActivity.class);
        click(drivers, R.id.rightText);
        NewDriverActivity form = next(NewDriverActivity.class);
        type(form, R.id.phoneNumberEdit, "1390000");
        click(form, R.id.verificationCodeText);
        // A seven-digit number fails the phone check, so no code is requested.
        assertEquals("请输入正确的手机号", toast());

        pickPicture(form, R.id.idCardFront, R.id.select_locale);
        pickPicture(form, R.id.idCardHand, R.id.take_picture);
        pickPicture(form, R.id.driverLicense, R.id.select_locale);
        waitUntil("three uploads", () -> server.uploads.size() == 3);
        type(form, R.id.nameEdit, "张师傅");
        type(form, R.id.idCardEdit, "11010519491231002X");
        type(form, R.id.phoneNumberEdit, "13900001234");
        click(form, R.id.verificationCodeText);
        // The code is read back from the stub server, so no real SMS is involved; the success
        // toast must also have appeared.
        waitUntil("the SMS code", () -> server.lastSmsCode("13900001234") != null && "验证码发送成功".equals(toast()));
        type(form, R.id.verificationCodeEdit, server.lastSmsCode("13900001234"));
        type(form, R.id.passwordEdit1, "abc12345");
        click(form, R.id.submit);
        waitUntil("the new driver", () -> server.userByMobile("13900001234") != null);
        Model.User hired = server.userByMobile("13900001234");
        assertEquals(4, hired.type);
        // The new driver is created as type 4, with the logged-in truck owner as his boss.
        assertEquals(Long.valueOf(driverId), hired.bossId);
        assertEquals("张师傅", hired.name);
        waitUntil("my drivers again", () -> rowWith(drivers, R.id.name, "张师傅") != null);
        // A newly added driver lists as under review.
        assertEquals("审核中", text(rowWith(drivers, R.id.name, "张师傅"), R.id.status));
    }
}
