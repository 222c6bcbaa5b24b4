/*
 * Exercises the owner's store and staff screens and the store manager's view against the stub
 * server. The fixtures are made through the API as the owner: staff() registers a staff member
 * with a freshly requested verification code and may approve them, and store() submits a store,
 * optionally managed by one of them. Each test then opens 我的门店 through a fresh login and checks
 * both the screens and the server's records. The rules_ and mistake_ tests check what the screens
 * allow or refuse in a given review state, and that a refusal leaves the server's users and shops
 * unchanged.
 */
package com.valtabex.android.tutuyou.ui.user.my.store;

import static com.valtabex.android.tutuyou.AppTestSupport.findFirst;
import static com.valtabex.android.tutuyou.AppTestSupport.tapText;
import static com.valtabex.android.tutuyou.TestApp.call;
import static com.valtabex.android.tutuyou.TestApp.pickPicture;
import static com.valtabex.android.tutuyou.ui.user.my.rentorder.LockJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.my.evaluation.ShopEvaluationActivity;
import com.valtabex.android.tutuyou.ui.user.my.personal.PersonalDetailsActivity;
import com.valtabex.stubserver.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stores and staff: the owner's stores and staff, and the manager's read-only store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StoreJobsTest {
    /**
     * Mobile of the staff member most tests add, type in or look up on the server.
     */
    private static final String STAFF = "13600000041";

    @Before
    public void setUp() throws Exception {
        fixture();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A staff member the owner added (under review until the back office approves); returns the user id. */
    private static long staff(String mobile, String name, boolean approved) throws Exception {
        // The code is requested with type=1 and read back as a plain string, then sent as authCode
        // in the addUser request that creates the account.
        String code = call(null, "GET", "api/login/getVerficationCode?mobile=" + mobile + "&type=1", null).getAsString();
        call(token(OWNER), "POST", "api/user/addUser", "{\"mobile\":\"" + mobile + "\",\"authCode\":\"" + code
                + "\",\"password\":\"" + PASSWORD + "\",\"truename\":\"" + name + "\",\"idCardNo\":\"11010519491231002X\",\"type\":1}");
        // The new user is looked up by mobile, so each call within a test needs a different
        // mobile.
        long id = server.userByMobile(mobile).id;
        // Without approval the staff member stays under review. The tests pick this flag to reach
        // the states the delete and terminate actions depend on.
        if (approved) server.approveCertification(id);
        return id;
    }

    /** A store the owner submitted, managed by this staff member (or none); returns the store id. */
    private static long store(String name, Long manager) throws Exception {
        // With manager null, userId is left out of the JSON entirely.
        call(token(OWNER), "POST", "api/user/addShop", "{\"shopName\":\"" + name + "\",\"address\":\"山东省 东营市 东营区\","
                + "\"detailAddress\":\"府前街1号\",\"phone\":\"13800000031\",\"businessLicense\":\"licence.png\""
                + (manager == null ? "" : ",\"userId\":" + manager) + "}");
        // The id is found by shop name, so names must differ within a test; get() throws if no
        // store was created.
        return server.shops.values().stream().filter(s -> name.equals(s.s("shopName"))).findFirst().get().id;
    }

    private static MyStoreActivity myStores() {
        // Calls login() on every use and opens 我的门店 from its Me tab.
        return (MyStoreActivity) fromMeTab(login(), R.id.myStoreLayout);
    }

    @Test
    public void myStoresAndStaffWithCounts() throws Exception {
        store("东营一号店", null);
        store("东营二号店", null);
        // Two stores and one unapproved staff member. The tab titles count both stores and also
        // the staff member still under review.
        staff(STAFF, "赵店员", false);
        MyStoreActivity stores = myStores();
        RecyclerView list = page(stores, 0, "东营二号店");
        assertTrue(texts(list).contains("东营一号店"));
        waitFor(stores.findViewById(R.id.tabLayout), "门店管理(2)");
        assertTrue(texts(stores.findViewById(R.id.tabLayout)).contains("员工管理(1)"));
        assertTrue(texts(page(stores, 1, "赵店员")).contains(STAFF));
    }

    @Test
    public void createAStoreAndEditItOnceRejected() throws Exception {
        // Approved before the form opens; the manager list is expected to offer this staff member.
        long manager = staff(STAFF, "赵店员", true);
        MyStoreActivity stores = myStores();
        TestApp.click(stores, R.id.rightText);
        NewStoreActivity form = (NewStoreActivity) TestApp.follow(stores);
        TestApp.type(form, R.id.storeNameEdit, "东营三号店");
        TestApp.click(form, R.id.address);
        // The region picker is a dialog. Waiting for its first WheelView's adapter lets the
        // regions load before 确定 is tapped, and the address check further down expects a non-blank
        // value.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView provinces = findFirst(picker, WheelView.class);
        TestApp.waitUntil("the region list", () -> provinces.getAdapter() != null);
        tapText(picker, "确定");
        TestApp.type(form, R.id.detailedAddressEdit, "府前街3号");
        TestApp.click(form, R.id.management);
        // As with other results, the manager list is launched by hand and its result intent is
        // delivered to the form with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ManagementListActivity people = TestApp.launch(ManagementListActivity.class, asked.intent);
        waitFor(people.findViewById(R.id.recyclerView), "赵店员");
        TestApp.click(people, R.id.confirm);
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        // The licence photo goes through the same chooser layer and picture pick that the ID
        // photos use.
        TestApp.click(form, R.id.businessLicense);
        tap(layer(form), R.id.select_locale);
        pickPicture(form);
        TestApp.click(form, R.id.submit);
        TestApp.waitUntil("the new store", () -> form.isFinishing()
                && server.shops.values().stream().anyMatch(s -> "东营三号店".equals(s.s("shopName"))));
        Model.Shop shop = server.shops.values().stream().filter(s -> "东营三号店".equals(s.s("shopName"))).findFirst().get();
        assertEquals(Long.valueOf(manager), shop.managerId);
        assertEquals("府前街3号", shop.s("detailAddress"));
        assertFalse(shop.f.toString(), shop.s("address").trim().isEmpty());

        // rejected, it is edited: the same store, renamed, with its licence, under review again
        String licence = shop.s("businessLicense");
        // Rejection puts the store into the 未通过 state, which makes it editable. Editing only the
        // name must keep the same single shop record and its licence, and set check back to 1.
        server.reject(shop.id, "执照不清楚");
        tap(row(page(stores, 0, "东营三号店"), "东营三号店"), R.id.edit);
        NewStoreActivity edit = (NewStoreActivity) TestApp.follow(stores);
        waitFor(edit.findViewById(R.id.hintText), "未通过");
        TestApp.type(edit, R.id.storeNameEdit, "东营四号店");
        TestApp.click(edit, R.id.submit);
        TestApp.waitUntil("the edited store", edit::isFinishing);
        assertEquals(1, server.shops.size());
        assertEquals("东营四号店", shop.s("shopName"));
        assertEquals(licence, shop.s("businessLicense"));
        assertEquals(1, shop.check);
    }

    @Test
    public void inviteToAStoreOnWeChat() throws Exception {
        store("东营一号店", null);
        MyStoreActivity stores = myStores();
        tap(row(page(stores, 0, "东营一号店"), "东营一号店"), R.id.share);
        tap(layer(stores), R.id.wx_share);
        // Plays WeChat's reply to the share; following the activity it starts brings the 分享成功
        // toast.
        weChatAnswersTheShare();
        TestApp.follow(stores);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoresDetailsBalanceAndReviews() throws Exception {
        store("东营一号店", null);
        MyStoreActivity stores = myStores();
        row(page(stores, 0, "东营一号店"), "东营一号店").performClick();
        StoreDetailsActivity details = (StoreDetailsActivity) TestApp.follow(stores);
        // The details show the store's balance of 1000.0, and its balance screen shows nothing
        // frozen.
        waitFor(details.findViewById(R.id.balances), "1000.0");
        assertTrue(texts(details.getWindow().getDecorView()).contains("府前街1号"));
        TestApp.click(details, R.id.balanceLayout);
        ShopBalanceActivity balance = (ShopBalanceActivity) TestApp.follow(details);
        assertEquals("1000.0", ((TextView) balance.findViewById(R.id.balance)).getText().toString());
        assertTrue(texts(balance.getWindow().getDecorView()).contains("已冻结: ￥ 0.0"));
        // The review entry is tapped on the details screen, which is still there after the balance
        // screen opened.
        TestApp.click(details, R.id.evaluationLayout);
        assertTrue(TestApp.follow(details) instanceof ShopEvaluationActivity);
    }

    /** Opens 新建员工 from the staff page (still empty) and fills in both ID photos, the name and the ID number. */
    private NewManagementActivity staffForm(MyStoreActivity stores) throws Exception {
        // Precondition: no staff yet. The header's right text is awaited until it reads 新建员工 on
        // the staff page, and both ID photos then go through the chooser layer and a picture pick.
        waitFor(stores.findViewById(R.id.tabLayout), "员工管理(0)");
        page(stores, 1, "暂无员工");
        waitFor(stores.findViewById(R.id.rightText), "新建员工");
        TestApp.click(stores, R.id.rightText);
        NewManagementActivity form = (NewManagementActivity) TestApp.follow(stores);
        TestApp.click(form, R.id.idCardAdd1);
        tap(layer(form), R.id.select_locale);
        pickPicture(form);
        TestApp.click(form, R.id.idCardAdd2);
        tap(layer(form), R.id.select_locale);
        pickPicture(form);
        TestApp.type(form, R.id.nameEdit, "钱店员");
        TestApp.type(form, R.id.idCardEdit, "11010519491231002X");
        return form;
    }

    @Test
    public void addAStaffMemberWithIdPhotos() throws Exception {
        MyStoreActivity stores = myStores();
        NewManagementActivity form = staffForm(stores);
        TestApp.type(form, R.id.phoneNumberEdit, STAFF);
        // The code is requested from the form and read from the stub's SMS record once sent.
        // settle lets the form finish handling the send before the code is typed.
        TestApp.click(form, R.id.verificationCodeText);
        TestApp.waitUntil("the SMS code", () -> server.lastSmsCode(STAFF) != null);
        TestApp.settle();
        TestApp.type(form, R.id.verificationCodeEdit, server.lastSmsCode(STAFF));
        TestApp.type(form, R.id.passwordEdit1, "staff123");
        TestApp.click(form, R.id.submit);
        TestApp.waitUntil("the staff member", () -> server.userByMobile(STAFF) != null);
        Model.User added = server.userByMobile(STAFF);
        // The server records the new staff member with type 2 and this owner as boss.
        assertEquals(2, added.type);
        assertEquals(Long.valueOf(ownerId), added.bossId);
        assertEquals("钱店员", added.name);
        waitFor(page(stores, 1, "钱店员"), STAFF);
    }

    @Test
    public void deleteAStaffMemberOrEndTheContract() throws Exception {
        long newcomer = staff(STAFF, "赵店员", false);
        // Three review states: under review, approved, and rejected with a reason.
        long approved = staff("13600000042", "孙店员", true);
        long rejected = staff("13600000043", "周店员", false);
        server.rejectCertification(rejected, "身份证不清楚");
        MyStoreActivity stores = myStores();
        RecyclerView list = page(stores, 1, "孙店员");
        // An approved staff member with no store gets the unbound warning. Confirming clears
        // bossId but keeps the account.
        tap(row(list, "孙店员"), R.id.termination);
        waitFor(layer(stores), "当前该员工未与门店绑定，您确定与该员工解约吗？");
        confirm(stores);
        TestApp.waitUntil("the contract ended", () -> server.users.get(approved).bossId == null);
        assertFalse(server.users.get(approved).deleted);
        // For a staff member still under review, 删除 deletes the account.
        tap(row(page(stores, 1, "赵店员"), "赵店员"), R.id.delete);
        confirm(stores);
        TestApp.waitUntil("the staff member deleted", () -> server.users.get(newcomer).deleted);
        // a rejected staff member's 删除 deletes the account too, not only the contract
        tap(row(page(stores, 1, "周店员"), "周店员"), R.id.delete);
        confirm(stores);
        TestApp.waitUntil("the rejected staff member gone", () -> server.users.get(rejected).bossId == null);
        assertTrue("the rejected staff member was only unbound", server.users.get(rejected).deleted);
        // Once all three are handled, the page falls back to 暂无员工.
        assertFalse(texts(page(stores, 1, "暂无员工")).contains("孙店员"));
    }

    @Test
    public void theManagerSeesTheStoreReadOnlyAndTheirCertification() throws Exception {
        // As manager of the store, this staff member's 我的门店 opens that store's form directly, with
        // submit, delete and the review hint hidden.
        long manager = staff(STAFF, "赵店长", true);
        store("东营一号店", manager);
        UserMainActivity main = (UserMainActivity) TestApp.login(STAFF, PASSWORD);
        NewStoreActivity store = (NewStoreActivity) fromMeTab(main, R.id.myStoreLayout);
        waitFor(store.findViewById(R.id.storeNameEdit), "东营一号店");
        assertEquals(View.GONE, store.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.hintLayout).getVisibility());
        // Their certification opens NewManagementActivity in its detail mode, titled 人员认证详情 and
        // filled with their name.
        TestApp.click(main, R.id.infoLayout);
        PersonalDetailsActivity personal = (PersonalDetailsActivity) TestApp.follow(main);
        TestApp.click(personal, R.id.certificationLayout);
        NewManagementActivity certification = (NewManagementActivity) TestApp.follow(personal);
        waitFor(certification.findViewById(R.id.nameEdit), "赵店长");
        assertTrue(texts(certification.getWindow().getDecorView()).contains("人员认证详情"));
    }

    /** What the owner may do with a store in each review state, and with a staff member bound to a store. */
    @Test
    public void rules_ownerRightsOnStoresAndStaff() throws Exception {
        long manager = staff(STAFF, "赵店员", true);
        // One store under review with a manager, and one rejected without one.
        long underReview = store("东营一号店", manager);
        long rejected = store("东营二号店", null);
        server.reject(rejected, "执照不清楚");
        MyStoreActivity stores = myStores();
        RecyclerView list = page(stores, 0, "东营二号店");
        // Under review, the form is read-only but can still be deleted.
        tap(row(list, "东营一号店"), R.id.edit);
        NewStoreActivity reviewed = (NewStoreActivity) TestApp.follow(stores);
        waitFor(reviewed.findViewById(R.id.hintText), "审核中");
        assertEquals(View.GONE, reviewed.findViewById(R.id.submit).getVisibility());
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.delete).getVisibility());
        assertFalse(reviewed.findViewById(R.id.storeNameEdit).isFocusable());
        // Rejected, the form can be submitted again and its name edited.
        tap(row(list, "东营二号店"), R.id.edit);
        NewStoreActivity editable = (NewStoreActivity) TestApp.follow(stores);
        waitFor(editable.findViewById(R.id.hintText), "未通过");
        assertEquals(View.VISIBLE, editable.findViewById(R.id.submit).getVisibility());
        assertTrue(editable.findViewById(R.id.storeNameEdit).isFocusable());
        // the store's manager can't be ended without a warning about the store
        tap(row(page(stores, 1, "赵店员"), "赵店员"), R.id.termination);
        // Only the warning is shown; it is not confirmed, so bossId and the store stay as they
        // were.
        waitFor(layer(stores), "当前该员工已与门店绑定，解约后相应店铺无法发单");
        assertEquals(Long.valueOf(ownerId), server.users.get(manager).bossId);
        assertFalse(server.shops.get(underReview).deleted);
    }

    /** The staff form refuses to submit while no verification code was ever asked for. */
    @Test
    public void mistake_aStaffMemberNeedsAVerificationCode() throws Exception {
        MyStoreActivity stores = myStores();
        // The form is complete except the code. Since no code was ever requested, submit shows
        // 验证码不正确, adds no user and leaves the form open.
        NewManagementActivity form = staffForm(stores);
        TestApp.type(form, R.id.passwordEdit1, "staff123");
        int users = server.users.size();
        TestApp.click(form, R.id.submit);
        TestApp.settle();
        assertTrue("no 验证码不正确 toast, latest: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("验证码不正确"));
        assertEquals(users, server.users.size());
        assertFalse(form.isFinishing());
    }

    /** The store form's check for a blank store name. */
    @Test
    public void mistake_aStoreNeedsAName() throws Exception {
        MyStoreActivity stores = myStores();
        TestApp.click(stores, R.id.rightText);
        NewStoreActivity form = (NewStoreActivity) TestApp.follow(stores);
        // Only the address is filled, so the name check is the one that fires, and no shop is
        // created.
        TestApp.type(form, R.id.detailedAddressEdit, "府前街3号");
        TestApp.click(form, R.id.submit);
        assertEquals("请填写门店名字", ShadowToast.getTextOfLatestToast());
        assertTrue(server.shops.isEmpty());
        assertFalse(form.isFinishing());
    }
}
