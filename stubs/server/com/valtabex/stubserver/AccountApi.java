/*
 * Stand-in for the app's backend, which can't be had: accounts, login and SMS codes, certification, trucks,
 * hired drivers, staff and stores, messages, community bulletins and uploaded files (part of StubServer).
 */
package com.valtabex.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.valtabex.tutuyou.core.enums.*;

import static com.valtabex.stubserver.StubServer.*;

/**
 * Holds no state of its own. Every handler and helper reads and changes the collections on s
 * (users, cars, shops, smsCodes, tokens and the rest), so the records made or changed here are the
 * ones the rest of StubServer sees.
 */
final class AccountApi {
    private final StubServer s;

    AccountApi(StubServer s) {
        this.s = s;
    }

    /**
     * Each s.open or s.on call binds a method and path to a lambda that gets the Req and returns
     * the reply's data. Setting r.message replaces the reply's message, and a thrown fail(...)
     * ends the handler with that text.
     */
    void register() {
        // ---- login (LoginApiService)
        s.open("GET", "api/login/getVerficationCode", r -> {
            String mobile = r.need("mobile");
            int type = r.i("type", 1);
            // Only types 2 and 3 require an existing account. Any other type, including the
            // default 1, sends a code to any number, which is how a number that is not yet
            // registered gets the code that register and addUser check.
            if ((type == 2 || type == 3) && byMobile(mobile) == null) throw fail("该手机号未注册");
            String code = s.code6();
            // A later request for the same number replaces the stored code, so checkCode only
            // accepts the latest one. The code is also returned as the reply's data.
            s.smsCodes.put(mobile, code);
            r.message = "验证码已发送";
            return code;
        });
        s.open("POST", "api/login", r -> {
            Model.User u = byMobile(r.need("username"));
            // An unknown mobile and a wrong password give the same failure. The password is
            // compared as stored text with equals.
            if (u == null || !u.password.equals(r.need("password"))) throw fail("账号或密码错误");
            return login(r, u);
        });
        s.open("POST", "api/login/register", r -> {
            String mobile = r.need("mobile");
            checkCode(mobile, r.need("authCode"));
            int type = r.i("type", 0);
            // Only types 1 and 3 can register themselves, and the default 0 is refused, so the
            // client must send type. Users of types 2 and 4 are made only by addUser.
            if (type != 1 && type != 3) throw fail("注册类型有误");
            if (byMobile(mobile) != null) throw fail("该手机号已注册");
            Model.User u = s.add(s.users, new Model.User());
            u.type = type;
            u.mobile = mobile;
            u.password = r.need("password");
            // Links a WeChat identity when the client sends one, so that weChatLogin can find this
            // user by it later.
            u.openId = r.s("openId");
            r.message = "注册成功";
            // r.message is set before login(), so it survives. login() only swaps the default
            // success message for its own.
            return login(r, u);
        });
        s.open("POST", "api/login/smsLogin", r -> {
            String mobile = r.need("mobile");
            checkCode(mobile, r.need("authCode"));
            Model.User u = byMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            return login(r, u);
        });
        s.open("GET", "api/login/weChatLogin", r -> {
            // The WeChat authorisation code stands for the WeChat user here.
            String openId = "wx_" + r.need("code");
            // The first non-deleted user whose openId matches is logged in as usual.
            for (Model.User u : s.users.values()) if (!u.deleted && openId.equals(u.openId)) return login(r, u);
            // Status 2 means no account is linked yet. The openid given back here is what
            // bindingMobile stores on an account.
            return m("status", 2, "openid", openId, "weChatToken", "wxtoken_" + openId, "wxHeadImage", "", "wxName", "");
        });
        s.open("POST", "api/login/bindingMobile", r -> {
            String mobile = r.need("mobile");
            checkCode(mobile, r.need("code"));
            Model.User u = byMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            // Replaces any earlier openId, so a later weChatLogin with the same code finds this
            // account.
            u.openId = r.s("openid");
            return login(r, u);
        });
        s.open("POST", "api/login/updatePassword", r -> {
            String mobile = r.need("mobile");
            checkCode(mobile, r.need("authCode"));
            Model.User u = byMobile(mobile);
            if (u == null) throw fail("该手机号未注册");
            // Needs only the mobile and a valid code. The old password is not asked for.
            u.password = r.need("password");
            r.message = "密码修改成功";
            return "";
        });
        // The reply's data is the boolean itself: true when an account is found for the number.
        s.open("POST", "api/login/verificationMobile", r -> byMobile(r.need("mobile")) != null);

        // ---- own account
        s.open("GET", "api/common/userInfo", r -> {
            Model.User u = r.user;
            // Reads r.user rather than r.me(), so this route also answers with no user attached.
            // userVo is then null and every count falls back to 0.
            Map<String, Object> vo = u == null ? null : userVo(u);
            return m("myImage", s.config.get("myImage"), "phone", s.config.getOrDefault("phone", ""),
                    "shopNumber", vo == null ? 0 : vo.get("shopNumber"), "carNumber", vo == null ? 0 : vo.get("carNumber"),
                    "driverNumber", vo == null ? 0 : vo.get("driverNumber"), "installNumber", vo == null ? 0 : vo.get("installNumber"),
                    "returnNumber", vo == null ? 0 : vo.get("returnNumber"), "userVo", vo,
                    "privacyUrl", s.config.getOrDefault("privacyUrl", ""), "useUrl", s.config.getOrDefault("useUrl", ""),
                    "cancelUrl", s.config.getOrDefault("cancelUrl", ""), "lockManualUrl", s.config.getOrDefault("lockManualUrl", ""));
        });
        s.on("GET", "api/common/refresh/userInfo", r -> m("user", userVo(r.me()), "status", 1));
        s.on("POST", "api/user/update/headImage", r -> {
            // Stores the image value exactly as sent, for example a URL returned by one of the
            // upload routes.
            r.me().headImage = r.need("image");
            return "";
        });
        s.on("POST", "api/user/update/phone", r -> {
            String phone = r.need("phone");
            checkCode(phone, r.need("code"));
            if (byMobile(phone) != null) throw fail("该手机号已注册");
            r.me().mobile = phone;
            return "";
        });
        s.on("POST", "api/user/cancellationUser", r -> {
            Model.User u = r.me();
            // The account is flagged rather than removed from s.users. Dropping every token mapped
            // to its id ends all of its sessions.
            u.deleted = true;
            s.tokens.values().removeIf(id -> id == u.id);
            r.message = "账号已注销";
            return "";
        });
        s.on("GET", "api/common/message/list", r -> {
            long me = r.me().id;
            int type = r.i("type", 1);
            // reversed(...) puts the newest messages first. Only the caller's messages of the
            // requested type (default 1) are kept before paging by pageNo.
            List<Object> list = reversed(s.messages.values()).stream().filter(x -> x.userId == me && x.type == type)
                    .map(this::messageVo).collect(Collectors.toList());
            return page(list, r.i("pageNo"));
        });

        // ---- certification
        s.on("GET", "api/authentication/user/detail", r -> {
            Model.User u = r.me();
            // certVo adds each image together with its review status. The text fields below are
            // copied raw and are null when they were never submitted.
            Map<String, Object> vo = certVo(u, "idCardFront", "idCardHand", "businessLicense");
            vo.put("id", u.id);
            vo.put("shopId", u.shopId);
            for (String k : new String[]{"idCardNo", "truename", "address", "detailAddress", "shopName", "coordinate"})
                vo.put(k, u.cert.get(k));
            return vo;
        });
        s.on("POST", "api/authentication/user/submit", r -> {
            Model.User u = r.me();
            // copy skips absent fields, so a resubmission that leaves a field out keeps the
            // earlier value in u.cert.
            copy(r, u.cert, "idCardFront", "idCardHand", "idCardNo", "truename", "shopName", "address", "detailAddress",
                    "coordinate", "businessLicense");
            // For type 1 users a store is created on the first submission only, owned and managed
            // by the user and linked through u.shopId. Every submission puts the store back to
            // pending (check 1) and refreshes its fields, with the user's mobile as its phone.
            if (u.type == 1) {
                Model.Shop shop = u.shopId != null ? s.shops.get(u.shopId) : null;
                if (shop == null) {
                    shop = s.add(s.shops, new Model.Shop());
                    shop.ownerId = u.id;
                    shop.managerId = u.id;
                    u.shopId = shop.id;
                }
                shop.check = 1;
                copy(r, shop.f, "shopName", "address", "detailAddress", "coordinate", "businessLicense");
                shop.f.put("phone", u.mobile);
            }
            // Check 1 is pending. review() later sets 2 (passed) or 3 (rejected), and certVo maps
            // those to image statuses 1 and 2.
            u.check = 1;
            r.message = "提交成功，请等待审核";
            return "";
        });
        s.on("GET", "api/authentication/driver/detail", r -> {
            Model.User u = r.me();
            // carId is read as a Number and converted with longValue, because it is kept in a
            // generic map.
            Long carId = u.cert.get("carId") == null ? null : ((Number) u.cert.get("carId")).longValue();
            Model.Car car = carId == null ? null : s.cars.get(carId);
            Map<String, Object> vo = certVo(u, "idCardFront", "idCardHand");
            vo.put("id", u.id);
            vo.put("carId", carId);
            vo.put("idCardNo", u.cert.get("idCardNo"));
            vo.put("truename", u.cert.get("truename"));
            // autCarVo brings the car's own id and createTime. The user's id is therefore put
            // again after putAll, and createTime is dropped.
            if (car != null) vo.putAll(autCarVo(car));
            vo.put("id", u.id);
            vo.remove("createTime");
            return vo;
        });
        s.on("POST", "api/authentication/driver/submit", r -> {
            Model.User u = r.me();
            copy(r, u.cert, "idCardFront", "idCardHand", "idCardNo", "truename");
            // Reuses the car named by carId only when the caller owns it, otherwise creates one.
            // Either way cert.carId is pointed at the result.
            Model.Car car = saveCar(r, u, r.l("carId"));
            u.cert.put("carId", car.id);
            u.check = 1;
            r.message = "提交成功，请等待审核";
            return "";
        });

        // ---- trucks
        s.open("GET", "api/user/getCarType", r -> s.cat("carType").stream().map(x -> x.s("name")).collect(Collectors.toList()));
        s.on("GET", "api/user/carList", r -> {
            // boss() maps a hired driver to the one they work for, so drivers list their boss's
            // trucks and owners list their own.
            long boss = boss(r.me());
            return s.cars.values().stream().filter(c -> c.ownerId == boss && !c.deleted).map(this::carVo).collect(Collectors.toList());
        });
        s.on("GET", "api/user/carDetail", r -> carVo(myCar(r)));
        s.on("GET", "api/user/autInfo", r -> autCarVo(myCar(r)));
        s.on("POST", "api/user/addCar", r -> {
            // The truck id is accepted under either carId or id.
            saveCar(r, r.me(), r.l("carId") != null ? r.l("carId") : r.l("id"));
            r.message = "提交成功，请等待审核";
            return "";
        });
        s.on("POST", "api/user/deleteCar", r -> {
            Model.Car car = myCar(r);
            // Status 3 is the in-transit entry of CAR_STATUS. Deletion only sets the flag, so the
            // car stays in s.cars.
            if (car.status == 3) throw fail("车辆运输中，不能删除");
            car.deleted = true;
            return "";
        });

        // ---- hired drivers and staff
        s.on("GET", "api/user/driverList", r -> {
            long me = r.me().id;
            List<Object> list = new ArrayList<>();
            for (Model.User d : staff(me)) {
                // Check 1 gives 1 and check 3 gives 2. Otherwise a driver on a running order gives
                // 4, else 3. For example, an approved driver (check 2) on an order with status 7
                // shows 4.
                int status = d.check == 1 ? 1 : d.check == 3 ? 2 : busy(d) ? 4 : 3;
                list.add(m("id", d.id, "name", s.nameOf(d), "phone", d.mobile, "image", str(d.cert.get("idCardFront")),
                        "headImage", d.headImage, "status", status));
            }
            return list;
        });
        s.on("POST", "api/user/addUser", r -> {
            Model.User boss = r.me();
            String mobile = r.need("mobile");
            checkCode(mobile, r.need("authCode"));
            if (byMobile(mobile) != null) throw fail("该手机号已注册");
            int type = r.i("type", 1);
            Model.User u = s.add(s.users, new Model.User());
            // A requested type of 2 makes a type 4 user, and anything else a type 2 user. Either
            // way the user starts pending and is tied to the caller through bossId.
            u.type = type == 2 ? 4 : 2;
            u.mobile = mobile;
            u.password = r.need("password");
            u.name = r.s("truename");
            u.bossId = boss.id;
            u.check = 1;
            copy(r, u.cert, "idCardFront", "idCardHand", "idCardNo", "truename", "driverLlicense");
            r.message = "添加成功，请等待审核";
            return "";
        });
        s.on("GET", "api/user/userList", r -> {
            int type = r.i("type", 1);
            // Type 2 lists only approved staff (check 2). Any other type lists every non-deleted
            // staff member.
            return staff(r.me().id).stream().filter(u -> type != 2 || u.check == 2).map(this::userDetailVo)
                    .collect(Collectors.toList());
        });
        // an owner's staff member, or the manager's own certification (PersonalDetailsActivity)
        s.on("GET", "api/user/userDetail", r -> userDetailVo(r.id() == r.me().id ? r.me() : staffMember(r.me(), r.id())));
        s.on("POST", "api/user/deleteUser", r -> {
            // staffMember refuses anyone who is not the caller's own staff. The busy check then
            // blocks people who are on a running order.
            Model.User u = staffMember(r.me(), r.id());
            if (busy(u)) throw fail("该人员有进行中的订单，不能解约");
            // With type 1 (the default) the account is also flagged deleted and its sessions
            // dropped. Other types only detach the person.
            if (r.i("type", 1) == 1) {
                u.deleted = true;
                s.tokens.values().removeIf(id -> id == u.id);
            }
            // Detaching clears both links, and any store that had this person as manager is left
            // without one.
            u.bossId = null;
            u.shopId = null;
            for (Model.Shop shop : s.shops.values()) if (shop.managerId != null && shop.managerId == u.id) shop.managerId = null;
            return "";
        });

        // ---- stores
        s.on("GET", "api/user/shopList", r -> myShops(r.me()).stream().map(this::shopVo).collect(Collectors.toList()));
        s.on("GET", "api/user/shopDetail", r -> shopVo(myShop(r)));
        s.on("GET", "api/user/shopNumber", r -> m("userNumber", staff(r.me().id).size(), "shopNumber", myShops(r.me()).size()));
        s.on("POST", "api/user/addShop", r -> {
            Model.User me = r.me();
            // With an id, only one of the caller's visible stores can be edited, because myShop
            // throws otherwise. Without one, a new store is created. The caller becomes the owner
            // in both cases.
            Model.Shop shop = r.l("id") != null ? myShop(r) : s.add(s.shops, new Model.Shop());
            shop.ownerId = me.id;
            shop.check = 1;
            copy(r, shop.f, "phone", "shopName", "address", "detailAddress", "businessLicense", "coordinate");
            Long managerId = r.l("userId");
            // A missing or 0 userId leaves the store without a manager. Any other id must be the
            // caller's staff, and that person's shopId is pointed at this store.
            Model.User manager = managerId == null || managerId == 0 ? null : staffMember(me, managerId);
            shop.managerId = manager == null ? null : manager.id;
            if (manager != null) manager.shopId = shop.id;
            r.message = "提交成功，请等待审核";
            return "";
        });
        s.on("POST", "api/user/deleteShop", r -> {
            Model.Shop shop = myShop(r);
            // Soft delete. Every user linked to the store loses their shopId, so it drops out of
            // their myShops.
            shop.deleted = true;
            for (Model.User u : s.users.values()) if (u.shopId != null && u.shopId == shop.id) u.shopId = null;
            return "";
        });

        // ---- community bulletins
        s.on("GET", "api/notice/list", r -> page(reversed(s.notices.values()).stream().filter(n -> n.status == 1)
                .map(this::noticeVo).collect(Collectors.toList()), r.i("pageNo")));
        s.on("GET", "api/notice/my/list", r -> {
            long me = r.me().id;
            int type = r.i("type", 1);
            // The type parameter is matched against the notice status. The default 1 lists
            // published notices, and 2 lists those waiting for review.
            return page(reversed(s.notices.values()).stream().filter(n -> n.userId == me && n.status == type)
                    .map(this::noticeVo).collect(Collectors.toList()), r.i("pageNo"));
        });
        s.on("GET", "api/notice/detail", r -> {
            Model.Notice n = s.notices.get(r.id());
            // An unpublished notice is visible only to its author. Every view, the author's
            // included, adds one to clickNumber.
            if (n == null || (n.status != 1 && n.userId != r.me().id)) throw fail("公告不存在");
            n.clickNumber++;
            return noticeVo(n);
        });
        s.on("POST", "api/notice/add", r -> {
            Model.User me = r.me();
            Model.Notice n = r.l("id") != null ? s.notices.get(r.l("id")) : null;
            // Only the caller's own notice is edited in place. A missing id, an unknown id or
            // someone else's notice leads to a new notice instead.
            if (n == null || n.userId != me.id) n = s.add(s.notices, new Model.Notice());
            n.userId = me.id;
            // Every save puts the notice back to status 2, so it leaves the public list (status 1
            // only) until it is reviewed. Unlike copy(), title, content and images are replaced
            // outright.
            n.status = 2;
            n.title = r.s("title");
            n.content = r.s("content");
            n.images = r.s("images");
            r.message = "提交成功，请等待审核";
            return "";
        });

        // ---- uploads
        s.on("POST", "api/upload/oss/image", r -> upload(r, false).get(0));
        // All stored files are turned into one value by join. The single-file routes return only
        // the first URL.
        s.on("POST", "api/upload/oss/images", r -> join(upload(r, false)));
        // Same as the image upload, but the records are flagged private.
        s.on("POST", "api/upload/uploadPrivateFile", r -> upload(r, true).get(0));
    }

    // ---------------------------------------------------------------- helpers

    Model.User byMobile(String mobile) {
        return s.userByMobile(mobile);
    }

    private void checkCode(String mobile, String code) {
        String sent = s.smsCodes.get(mobile);
        // The code sent by the client is trimmed before it is compared. A number that never asked
        // for a code always fails.
        if (sent == null || !sent.equals(code.trim())) throw fail("验证码错误");
    }

    private Object login(Req r, Model.User u) {
        String token = s.token(u);
        // The same token goes both into the Authorization header and into the body.
        r.outHeaders.put("Authorization", token);
        if (r.message.equals("操作成功")) r.message = "登录成功";
        return m("token", token, "user", userVo(u), "status", 1);
    }

    /** Copies the given request fields (query or JSON body) that are present into a record's fields. */
    static void copy(Req r, Map<String, Object> into, String... keys) {
        // The field value is taken from r.s(k), and a field is skipped when r.s gives null.
        for (String k : keys) if (r.s(k) != null) into.put(k, r.s(k));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** The truck owner / gas-station owner whose trucks, drivers and stores a user works with. */
    long boss(Model.User u) {
        // For example, a type 2 driver with id 7 and bossId 3 gives 3. After deleteUser clears
        // bossId, the same driver gives 7. All other types always give their own id.
        return (u.type == 2 || u.type == 4) && u.bossId != null ? u.bossId : u.id;
    }

    List<Model.User> staff(long bossId) {
        // Deleted users are left out, so they count neither for shopNumber nor in the staff lists.
        return s.users.values().stream().filter(u -> !u.deleted && u.bossId != null && u.bossId == bossId).collect(Collectors.toList());
    }

    private Model.User staffMember(Model.User boss, long id) {
        Model.User u = s.users.get(id);
        // Fails for an unknown id, a deleted user, someone with no boss, or someone else's staff.
        if (u == null || u.deleted || u.bossId == null || u.bossId != boss.id) throw fail("人员不存在");
        return u;
    }

    /** Whether a driver is on a running order (or a manager's store has one). */
    boolean busy(Model.User u) {
        // Looks only at mainDriverId and deputyDriverId, on orders whose status is 5 to 10
        // inclusive.
        for (Model.OilOrder o : s.oilOrders.values())
            if (o.status >= 5 && o.status <= 10 && (eq(o.mainDriverId, u.id) || eq(o.deputyDriverId, u.id))) return true;
        return false;
    }

    static boolean eq(Long a, long b) {
        // Compares a nullable Long with a long. A null never matches, which avoids unboxing it.
        return a != null && a == b;
    }

    double star(long userId) {
        // The average star of the comments addressed to the user, or 0 when there are none. For
        // example, stars 4 and 5 average 4.5, which callers round to 5.
        return s.comments.values().stream().filter(c -> c.toUserId == userId).mapToInt(c -> c.star).average().orElse(0);
    }

    Map<String, Object> userVo(Model.User u) {
        Model.User boss = s.user(u.bossId);
        Model.Shop shop = u.shopId == null ? null : s.shops.get(u.shopId);
        long bossId = boss(u);
        // Each order is counted once, even when the user fills several roles in it, for example
        // both customer and truck owner.
        long orders = s.oilOrders.values().stream().filter(o -> o.userId == u.id || o.ownerId == u.id || eq(o.truckOwnerId, u.id)
                || eq(o.mainDriverId, u.id) || eq(o.deputyDriverId, u.id)).count();
        // carNumber counts the boss's fleet, so a driver sees their boss's truck count.
        // driverNumber is filled only for type 3.
        return m("id", u.id, "createTime", t(u.createTime), "check", en(u.check, UserCheckStatus.values()), "star", (int) Math.round(star(u.id)),
                "type", en(u.type, UserType.values()), "balances", u.balance, "headImage", u.headImage, "mobile", u.mobile,
                "name", s.nameOf(u), "orderNumber", orders,
                "lockNumber", s.lockOrders.values().stream().filter(l -> l.userId == u.id && !l.deleted).count(),
                "bossName", boss == null ? null : s.nameOf(boss), "bossPhone", boss == null ? null : boss.mobile,
                "shopNumber", myShops(u).size(),
                "carNumber", s.cars.values().stream().filter(c -> c.ownerId == bossId && !c.deleted).count(),
                "driverNumber", u.type == 3 ? staff(u.id).size() : 0,
                "installNumber", s.lockOrders.values().stream().filter(l -> eq(l.salesmanId, u.id) && l.installTime > 0).count(),
                "returnNumber", s.lockOrders.values().stream().filter(l -> eq(l.returnSalesmanId, u.id)).count(),
                "driverDeposit", u.deposit, "shopName", shop == null ? null : shop.s("shopName"), "shopId", u.shopId);
    }

    /** Image fields of a certification with their review status (1 passed, 2 rejected). */
    private Map<String, Object> certVo(Model.User u, String... images) {
        Map<String, Object> vo = m();
        for (String k : images) {
            vo.put(k, u.cert.get(k));
            // The Integer casts keep the conditional boxed, so the null branch stays null instead
            // of being unboxed. A status key is written only when the image exists: check 2 gives
            // 1, check 3 gives 2, and otherwise null.
            if (u.cert.get(k) != null) vo.put(k + "Status", u.check == 2 ? (Integer) 1 : u.check == 3 ? (Integer) 2 : null);
        }
        return vo;
    }

    private Map<String, Object> userDetailVo(Model.User u) {
        Map<String, Object> vo = certVo(u, "idCardFront", "idCardHand", "driverLlicense");
        vo.put("id", u.id);
        vo.put("createTime", t(u.createTime));
        vo.put("check", en(u.check, UserCheckStatus.values()));
        vo.put("mobile", u.mobile);
        // Busy is tested first. For example, a driver on a running order who also has a store
        // shows 1, not 2.
        vo.put("status", busy(u) ? 1 : u.shopId != null ? 2 : 3);
        vo.put("password", u.password);
        vo.put("idCardNo", u.cert.get("idCardNo"));
        vo.put("truename", s.nameOf(u));
        return vo;
    }

    private Model.Car saveCar(Req r, Model.User owner, Long carId) {
        Model.Car car = carId == null ? null : s.cars.get(carId);
        // An id that names another owner's car creates a new car rather than editing that one.
        if (car == null || car.ownerId != owner.id) {
            car = s.add(s.cars, new Model.Car());
            car.ownerId = owner.id;
        }
        copy(r, car.f, "certificate", "driverLlicense", "headstock", "drivingPermit", "volume", "carNumber", "goodsType", "type");
        // Every save, even of an approved car, goes back to pending. review() only moves cars that
        // are still at status 1.
        car.status = 1;
        return car;
    }

    private Model.Car myCar(Req r) {
        Model.Car car = s.cars.get(r.id());
        // Ownership is checked against boss(), so drivers can open their boss's trucks.
        if (car == null || car.deleted || car.ownerId != boss(r.me())) throw fail("车辆不存在");
        return car;
    }

    Map<String, Object> autCarVo(Model.Car car) {
        Map<String, Object> vo = m("id", car.id, "createTime", t(car.createTime));
        // Status 4 gives 2 (rejected), 1 gives null (pending), and any other status gives 1. The
        // same value is used for all four images.
        Integer status = car.status == 4 ? (Integer) 2 : car.status == 1 ? null : (Integer) 1;
        for (String k : new String[]{"certificate", "driverLlicense", "headstock", "drivingPermit"}) {
            vo.put(k, car.f.get(k));
            vo.put(k + "Status", status);
        }
        for (String k : new String[]{"volume", "carNumber", "goodsType", "type"}) vo.put(k, car.f.get(k));
        return vo;
    }

    /**
     * Indexed directly by car.status, so carVo needs a status from 0 to 4.
     */
    private static final String[] CAR_STATUS = {null, "审核中", "空闲中", "运输中", "已拒绝"};

    Map<String, Object> carVo(Model.Car car) {
        Map<String, Object> vo = m("id", car.id, "createTime", t(car.createTime), "status", car.status,
                "statusName", CAR_STATUS[car.status], "carNumber", car.s("carNumber"), "star", (int) Math.round(star(car.ownerId)),
                "breakContract", 0, "headImage", car.s("headstock"));
        List<Model.OilOrder> done = new ArrayList<>(), taken = new ArrayList<>();
        for (Model.OilOrder o : s.oilOrders.values()) {
            // Only orders for this car that have reached status 6 count as taken.
            if (!eq(o.carId, car.id) || o.status < 6) continue;
            taken.add(o);
            // Statuses 12 and 13 count as finished.
            if (o.status == 12 || o.status == 13) done.add(o);
            // Statuses 6 to 10 copy the running order's details. If several orders match, the last
            // one iterated overwrites the rest.
            if (o.status >= 6 && o.status <= 10) {
                vo.put("orderId", o.id);
                vo.put("weight", o.s("weight"));
                vo.put("mediumType", o.s("mediumType"));
                vo.put("driverDeposit", o.driverDeposit);
                vo.put("isLock", o.f.get("isLock"));
                vo.put("time", t(o.loadOilTime));
                vo.put("price", o.price);
                // str turns missing address parts into empty text, so a partial address still
                // joins without "null".
                vo.put("loadAddress", str(o.address.get("startProvince")) + str(o.address.get("startCity")) + str(o.address.get("startRegion")));
                vo.put("loadDetailAddress", o.address.get("loadDetailAddress"));
                vo.put("unloadAddress", str(o.address.get("endProvince")) + str(o.address.get("endCity")) + str(o.address.get("endRegion")));
                vo.put("unloadDetailAddress", o.address.get("unloadDetailAddress"));
            }
        }
        // For example, 2 finished out of 3 taken gives 66.67, which rounds to "67%". With no taken
        // orders the rate is "0%".
        String rate = taken.isEmpty() ? "0%" : Math.round(100.0 * done.size() / taken.size()) + "%";
        vo.put("orderNumber", taken.size());
        // The month and total figures are identical, both worked out from every order of the car.
        for (String p : new String[]{"month", "total"}) {
            vo.put(p + "Rate", rate);
            vo.put(p + "Receipt", String.valueOf(taken.size()));
            vo.put(p + "Finish", String.valueOf(done.size()));
        }
        // Keeps the comments on this car's orders that are not addressed to that order's customer
        // (userId).
        vo.put("commentVos", s.comments.values().stream().filter(c -> s.oilOrders.containsKey(c.orderId)
                && eq(s.oilOrders.get(c.orderId).carId, car.id) && c.toUserId != s.oilOrders.get(c.orderId).userId)
                .map(this::commentVo).collect(Collectors.toList()));
        return vo;
    }

    Map<String, Object> commentVo(Model.Comment c) {
        Model.User from = s.user(c.fromUserId);
        return m("id", c.id, "createTime", t(c.createTime), "content", c.content, "star", c.star,
                "headImage", from == null ? "" : from.headImage, "name", s.nameOf(from), "label", c.label);
    }

    List<Model.Shop> myShops(Model.User u) {
        // A user's stores are the ones they own plus the one they are linked to through shopId.
        // Deleted stores are left out.
        return s.shops.values().stream().filter(sh -> !sh.deleted && (sh.ownerId == u.id || (u.shopId != null && sh.id == u.shopId)))
                .collect(Collectors.toList());
    }

    private Model.Shop myShop(Req r) {
        Model.Shop shop = s.shops.get(r.id());
        // The store must be one that myShops gives for the caller, so a manager can reach only
        // their own store.
        if (shop == null || shop.deleted || !myShops(r.me()).contains(shop)) throw fail("门店不存在");
        return shop;
    }

    Map<String, Object> shopVo(Model.Shop shop) {
        Model.User manager = s.user(shop.managerId), owner = s.user(shop.ownerId);
        // Sums the prices of the s.frozen entries that belong to this store.
        double frozen = s.frozen.values().stream().filter(x -> eq(x.shopId, shop.id)).mapToDouble(x -> x.price).sum();
        List<Model.OilOrder> orders = s.oilOrders.values().stream().filter(o -> eq(o.shopId, shop.id)).collect(Collectors.toList());
        // Only comments on this store's orders that are addressed to the order's customer count
        // toward the star and contentNumber.
        List<Model.Comment> got = s.comments.values().stream().filter(c -> eq(c.shopId, shop.id) && s.oilOrders.get(c.orderId) != null
                && c.toUserId == s.oilOrders.get(c.orderId).userId).collect(Collectors.toList());
        // Both balance fields show the owner's balance. businessLicenseStatus maps store check 2
        // to 1, 3 to 2, and anything else to 0.
        return m("id", shop.id, "createTime", t(shop.createTime), "check", en(shop.check, CarCheckStatus.values()), "shopName", shop.s("shopName"),
                "address", shop.s("address"), "detailAddress", shop.s("detailAddress"), "businessLicense", shop.s("businessLicense"),
                "phone", shop.s("phone"), "userName", s.nameOf(manager), "userId", shop.managerId,
                "balances", owner == null ? 0 : owner.balance, "usableBalances", owner == null ? 0 : owner.balance,
                "frozenMoney", money(frozen), "star", (int) Math.round(got.stream().mapToInt(c -> c.star).average().orElse(0)),
                "orderNumber", orders.size(), "finishNumber", orders.stream().filter(o -> o.status == 12 || o.status == 13).count(),
                "contentNumber", got.size(), "coordinate", shop.s("coordinate"),
                "businessLicenseStatus", en(shop.check == 2 ? 1 : shop.check == 3 ? 2 : 0, PassedStatus.values()));
    }

    private Map<String, Object> messageVo(Model.Message x) {
        return m("id", x.id, "createTime", t(x.createTime), "orderId", x.orderId, "title", x.title, "content", x.content,
                "setMealStatus", en(x.setMealStatus, SetMealStatus.values()), "oilOrderStatus", en(x.oilOrderStatus, OrderStatus.values()),
                "lockOrderStatus", en(x.lockOrderStatus, LockOrderStatus.values()), "orderType", en(x.orderType, OrderType.values()),
                "isClick", x.clicked ? 1 : 0, "orderNo", x.orderNo, "type", en(x.type, MessageType.values()),
                "headImage", x.headImage == null ? "" : x.headImage, "name", x.name == null ? "" : x.name);
    }

    private Map<String, Object> noticeVo(Model.Notice n) {
        Model.User u = s.user(n.userId);
        String images = n.images == null ? "" : n.images;
        // The cover is the text before the first comma, for example "a.png" from "a.png,b.png".
        // Empty images give an empty cover.
        return m("id", n.id, "title", n.title, "content", str(n.content), "images", images,
                "coverImage", images.split(",")[0], "clickNumber", n.clickNumber, "name", s.nameOf(u),
                "headImage", u == null ? "" : u.headImage, "createTime", t(n.createTime));
    }

    private List<String> upload(Req r, boolean isPrivate) {
        List<String> urls = new ArrayList<>();
        for (StubServer.Part p : r.parts) {
            // A part is skipped only when it has neither a file name nor any bytes.
            if (p.fileName == null && p.bytes.length == 0) continue;
            Model.Upload u = s.add(s.uploads, new Model.Upload());
            // Unnamed parts are called "file", so their URL has no extension.
            u.name = p.fileName == null ? "file" : p.fileName;
            u.contentType = p.contentType;
            u.bytes = p.bytes;
            u.isPrivate = isPrivate;
            // The extension runs from the last dot and keeps only dots, letters and digits. For
            // example, "scan.final.png" gives ".png".
            String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            // For example, upload id 12 named "a.jpg" gives s.url() followed by "files/12.jpg".
            urls.add(s.url() + "files/" + u.id + ext);
        }
        // A request with no usable part fails rather than returning an empty list.
        if (urls.isEmpty()) throw fail("请选择文件");
        return urls;
    }

    /** The back office's verdict on a user's certification (with the truck and store it came with). */
    static void review(StubServer s, Model.User u, boolean ok, String reason) {
        // Check 2 means passed and 3 means rejected. The reason is stored either way.
        u.check = ok ? 2 : 3;
        u.rejectReason = reason;
        Object carId = u.cert.get("carId");
        Model.Car car = carId == null ? null : s.cars.get(((Number) carId).longValue());
        // The linked truck moves only while it is still pending (status 1), to 2 on approval or 4
        // on rejection.
        if (car != null && car.status == 1) car.status = ok ? 2 : 4;
        Model.Shop shop = u.type == 1 && u.shopId != null ? s.shops.get(u.shopId) : null;
        // A type 1 user's store moves only from pending, to 2 or 3. The user is then sent a
        // message that includes the reason when the certification is rejected.
        if (shop != null && shop.check == 1) shop.check = ok ? 2 : 3;
        s.message(u.id, 1, 0, null, null, "认证审核", ok ? "您的认证已通过审核" : "您的认证未通过审核: " + reason);
    }
}
