/*
 * Drives two certification flows end to end under Robolectric, against a StubServer started fresh
 * for each test: a gas-station owner fills the enterprise form, and a driver fills the two-step
 * person and vehicle form. Each test first registers through registerAndConfirm, which leaves the
 * app on the certification screen that the dialog opens. Every image field then goes through
 * photo, and the test checks what the server recorded. Each photo call waits for exactly one new
 * entry in server.uploads, so the final upload counts of 3 and 6 equal the number of photo calls.
 */
package com.valtabex.android.tutuyou.ui.login;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Enterprise certification of a new owner, driver and vehicle certification of a new driver. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Set up fresh for each test and stopped in tearDown, so no test sees another test's users,
     * uploads or cars.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Played before any screen starts, so registerAndConfirm's wait for Constant's location
        // can end, and the owner's address picker can settle on a district.
        playLocation(36.661473, 117.021278);
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** Registers through the app and follows the dialog to the certification screen. */
    private void registerAndConfirm(int choice, String mobile) {
        // Starts the main screen, then blocks until Constant holds a location, so the later
        // screens see a located city.
        startScreen();
        waitUntil("the located city", () -> Constant.INSTANCE.getLOCATION() != null);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.reg_layout);
        // choice is the view id tapped on the type screen, R.id.gasStation or R.id.driver here,
        // and it decides which certification screen next() finds afterwards.
        click(next(SelectRegisteredActivity.class), choice);
        RegisteredActivity form = next(RegisteredActivity.class);
        type(form, R.id.phoneNumberEdit, mobile);
        click(form, R.id.verificationCodeText);
        // Both conditions must hold before the code is typed: the server has issued a code for
        // this mobile, and the app has shown its success toast.
        waitUntil("the SMS code", () -> server.lastSmsCode(mobile) != null && "验证码发送成功".equals(toast()));
        type(form, R.id.verificationCodeEdit, server.lastSmsCode(mobile));
        type(form, R.id.passwordEdit1, "secret1");
        click(form, R.id.registerAccount);
        // The dialog is a layer over the form, and polling until its confirm button exists keeps
        // the click from landing before the registration answer.
        waitUntil("the certification dialog", () -> layer(form).findViewById(R.id.confirm) != null);
        click(layer(form), R.id.confirm);
    }

    /** Opens the photo dialog of an image view, takes the picture the test plays, and waits for the upload. */
    private void photo(android.app.Activity screen, int imageView, String file) throws Exception {
        // Counting before the tap lets the wait below detect exactly one new upload, whatever the
        // earlier photos did.
        int before = server.uploads.size();
        click(screen, imageView);
        click(layer(screen), R.id.take_picture);
        // pickImage answers the picture request that take_picture started, using the named file.
        pickImage(screen, file);
        waitUntil("the upload of " + file, () -> server.uploads.size() == before + 1);
        // the app has taken the answer when its loading dialog is gone
        waitUntil("the upload answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the n-th wheel under root has selected, or null while it has no options. */
    private static String wheelChoice(View root, int n) {
        // Wheels are collected depth-first in child order, so n counts them in layout order; the
        // owner test reads index 2, the third wheel, as the district.
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(root, wheels);
        WheelView wheel = wheels.get(n);
        // Null covers both a missing adapter and an empty one, so a poll sees null until the
        // options arrive instead of reading an item that is not there.
        return wheel.getAdapter() == null || wheel.getAdapter().getItemsCount() == 0 ? null
                : String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }

    private static void collectWheels(View view, List<WheelView> into) {
        // A WheelView is not searched further, any other ViewGroup is walked child by child, and
        // plain views add nothing.
        if (view instanceof WheelView) into.add((WheelView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void ownerSubmitsTheEnterpriseCertification() throws Exception {
        registerAndConfirm(R.id.gasStation, "13400000001");
        EnterpriseCertificationActivity cert = next(EnterpriseCertificationActivity.class);
        click(cert, R.id.address);
        // The address picker is the latest dialog, and its decor view is the root for both the
        // wheels and the confirm text.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming only after the third wheel shows the expected district makes the asserted
        // address text the same on every run.
        waitUntil("the regions around the located district", () -> "历下区".equals(wheelChoice(picker, 2)));
        tapText(picker, "确定");
        // The field joins province, city and district with single spaces; the later check of
        // owner.cert compares the server's address with this same text.
        assertEquals("山东省 济南市 历下区", text(cert, R.id.address));
        photo(cert, R.id.addBusinessLicense, "license.png");
        photo(cert, R.id.idCardAdd1, "front.png");
        photo(cert, R.id.idCardAdd2, "hand.png");
        type(cert, R.id.detailedAddressEdit, "泺源大街8号");
        type(cert, R.id.storeNameEdit, "泉城加油站");
        type(cert, R.id.nameEdit, "郑十一");
        type(cert, R.id.idCardEdit, "11010519491231002X");
        click(cert, R.id.submit);

        // The wait below reads owner.check again on each poll, which works only if the server
        // updates this same record in place.
        Model.User owner = server.userByMobile("13400000001");
        waitUntil("the submitted certification", () -> owner.check == 1);
        assertEquals("泉城加油站", owner.cert.get("shopName"));
        assertEquals("郑十一", owner.cert.get("truename"));
        assertEquals("11010519491231002X", owner.cert.get("idCardNo"));
        assertEquals(text(cert, R.id.address), owner.cert.get("address"));
        // Three photo calls, one upload each.
        assertEquals(3, server.uploads.size());
        assertTrue(String.valueOf(owner.cert.get("businessLicense")).length() > 0);
        // The submission also names the shop the owner is tied to through owner.shopId.
        assertEquals("泉城加油站", server.shops.get(owner.shopId).s("shopName"));
        waitUntil("the answer", () -> "提交成功，请等待审核".equals(toast()));
    }

    @Test
    public void driverSubmitsPersonAndVehicleCertification() throws Exception {
        // Two media and one car type exist before registration, so the vehicle step's pickers have
        // options, and the media list can be awaited at exactly two rows.
        server.addMedium("柴油");
        server.addMedium("汽油");
        server.addCarType("铝罐车");
        registerAndConfirm(R.id.driver, "13400000002");
        DriverCertificationActivity cert = next(DriverCertificationActivity.class);
        photo(cert, R.id.idCardFront, "front.png");
        photo(cert, R.id.idCardHand, "hand.png");
        photo(cert, R.id.driverLicense, "licence.png");
        type(cert, R.id.truename, "冯十二");
        type(cert, R.id.idCardNo, "11010519491231002X");
        // The second step becomes visible only if the first step's three photos and fields are
        // accepted.
        click(cert, R.id.next);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.secondStepLayout).getVisibility());

        click(cert, R.id.inputView);
        // Each plate key is tapped by its label inside the content view, where the plate keyboard
        // is shown.
        for (String key : new String[]{"鲁", "A", "1", "2", "3", "4", "5"}) tapText(cert.findViewById(android.R.id.content), key);
        assertEquals("鲁A12345", ((com.parkingwang.keyboard.view.InputView) cert.findViewById(R.id.inputView)).getNumber());
        click(cert, R.id.goodsType);
        RecyclerView media = layer(cert).findViewById(R.id.recyclerView);
        waitUntil("the media", () -> media.getChildCount() == 2);
        // The first row is the first medium added, which the goods-type field then shows.
        media.getChildAt(0).performClick();
        click(layer(cert), R.id.determine);
        assertEquals("柴油", text(cert, R.id.goodsType));
        click(cert, R.id.type);
        // Confirming without a tap takes the preselected item, and with one car type that is the
        // only one.
        click(layer(cert), R.id.determine);
        assertEquals("铝罐车", text(cert, R.id.type));
        type(cert, R.id.volume, "30");
        // the vehicle's photos are still missing: the form says so and sends nothing
        click(cert, R.id.submit);
        assertEquals("请上传车辆行驶证", toast());
        assertEquals(0, server.cars.size());
        photo(cert, R.id.drivingPermit, "permit.png");
        photo(cert, R.id.headstock, "head.png");
        photo(cert, R.id.certificate, "certificate.png");
        click(cert, R.id.submit);

        Model.User driver = server.userByMobile("13400000002");
        waitUntil("the submitted certification", () -> driver.check == 1);
        assertEquals("冯十二", driver.cert.get("truename"));
        // Only one car was submitted, so the first value is that car.
        Model.Car car = server.cars.values().iterator().next();
        assertEquals("鲁A12345", car.s("carNumber"));
        assertEquals("柴油", car.s("goodsType"));
        assertEquals("铝罐车", car.s("type"));
        assertEquals("30", car.s("volume"));
        // Three person photos plus three vehicle photos.
        assertEquals(6, server.uploads.size());
        waitUntil("the screen closes", cert::isFinishing);
        assertEquals("资料已提交请等待审核", toast());
    }
}
