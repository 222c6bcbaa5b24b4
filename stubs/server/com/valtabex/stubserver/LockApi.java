/*
 * Stand-in for the app's backend, which can't be had: lock rental (LockOrderStatus 1 unpaid, 2 paid / to claim,
 * 5 to install, 6 in use, 7 returning, 8 appealed, 9 fee due, 10 cancelled, 11 finished), the salesman's
 * claim, install, lock control and return (SalesmanLockStatus), logs, alarms, cut-lock applications, set meals,
 * renewals and deductions (part of StubServer).
 */
package com.valtabex.stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.valtabex.stubserver.AccountApi.eq;
import static com.valtabex.stubserver.AccountApi.str;
import com.valtabex.tutuyou.core.enums.*;

import static com.valtabex.stubserver.StubServer.*;

final class LockApi {
    private final StubServer s;

    LockApi(StubServer s) {
        this.s = s;
    }

    void register() {
        // ---- owner: rent
        s.open("GET", "api/lockOrder/config", r -> {
            Model.SetMealOrder sm = r.user == null ? null : freeSetMeal(r.user);
            List<Object> days = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 3; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                List<String> times = new ArrayList<>();
                for (int h = 8; h < 18; h += 2)
                    if (i > 0 || h > c.get(Calendar.HOUR_OF_DAY)) times.add(String.format("%02d:00-%02d:00", h, h + 2));
                if (!times.isEmpty()) days.add(m("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "times", times));
            }
            return m("prepayment", s.cfg("prepayment"), "timePrice", s.cfg("timePrice"),
                    "timePriceUnit", s.config.getOrDefault("timePriceUnit", "小时"), "installPrice", s.cfg("installPrice"),
                    "isSetMeal", sm == null ? 0 : 1, "setMealName", sm == null ? null : sm.name, "setMealId", sm == null ? null : sm.id,
                    "deliveryTimeVos", days);
        });
        s.open("GET", "api/lockOrder/factoryList", r -> m("list", s.cat("factory").stream()
                .filter(x -> has(x, "city", r.s("city")) && has(x, "province", r.s("province")) && has(x, "region", r.s("region"))
                        && has(x, "name", r.s("searchName")))
                .map(x -> m("coordinate", x.s("coordinate"), "name", x.s("name"), "id", x.id)).collect(Collectors.toList())));
        s.on("POST", "api/lockOrder/addOrder", r -> {
            Model.User me = OilOrderApi.certified(r.me(), 9001);
            Model.Rec factory = s.catFind("factory", r.l("shopId"));
            if (factory == null) throw fail("请选择取锁地炼厂");
            Model.LockOrder o = s.add(s.lockOrders, new Model.LockOrder());
            o.orderNo = s.orderNo("ZS", o.id);
            o.userId = me.id;
            o.factoryId = factory.id;
            o.isInstall = r.i("isInstall", 0);
            Long smId = r.l("setMealOrderId");
            if (smId != null && smId > 0) {
                Model.SetMealOrder sm = s.setMealOrders.get(smId);
                if (sm == null || sm.userId != me.id || !free(sm)) throw fail("套餐不可用");
                o.setMealOrderId = sm.id;
                sm.lockOrderIds.add(o.id);
            }
            o.installPrice = o.isInstall == 1 ? s.cfg("installPrice") : 0;
            o.price = money((o.setMealOrderId == null ? s.cfg("prepayment") : 0) + o.installPrice);
            o.timePrice = o.setMealOrderId == null ? s.cfg("timePrice") : 0;
            o.timePriceUnit = (String) s.config.getOrDefault("timePriceUnit", "小时");
            AccountApi.copy(r, o.f, "takeLockDate", "takeLocktime", "type", "name", "phone", "carNumber");
            o.orderTime = System.currentTimeMillis();
            if (o.price <= 0) paid(s, o);
            r.message = "下单成功";
            return m("id", o.id, "price", o.price);
        });
        s.on("GET", "api/my/lockOrder/list", r -> {
            long me = r.me().id;
            int tab = r.i("type", 1);
            return page(reversed(s.lockOrders.values()).stream().filter(o -> o.userId == me && !o.deleted && inTab(o.status, tab))
                    .map(o -> lockVo(o, o.salesmanStatus)).collect(Collectors.toList()), r.i("pageNo"));
        });
        s.on("GET", "api/my/lockOrder/detail", r -> lockVo(mine(r), 0));
        s.on("POST", "api/my/lockOrder/lock/control", r -> {
            Model.LockOrder o = order(r.id());
            Model.User me = r.me();
            boolean salesman = me.type == 5 && eq(o.salesmanId, me.id);
            if (o.userId != me.id && !salesman) throw fail("订单不存在");
            Model.Device d = o.deviceId == null ? null : s.devices.get(o.deviceId);
            if (d == null || !(o.status == 5 || o.status == 6 || (salesman && o.status == 7))) throw fail("当前不能控制锁");
            if (!salesman && o.setMealOrderId == null && spend(o) >= o.price - o.installPrice) throw fail("预交费已用完，请先缴费");
            if (!salesman && o.setMealOrderId != null && expired(s.setMealOrders.get(o.setMealOrderId))) throw fail("套餐已过期，请续费");
            d.open = r.i("type", 1) == 1;
            o.logs.add(m("id", s.nextId(), "createTime", t(System.currentTimeMillis()), "mainLockStatus", d.open ? "开锁" : "关锁",
                    "in1", "", "in2", "", "in3", "", "in4", "", "left1", "", "left2", "", "left3", "", "left4", "",
                    "right1", "", "right2", "", "right3", "", "right4", ""));
            r.message = d.open ? "开锁成功" : "关锁成功";
            return "";
        });
        s.on("GET", "api/my/lockOrder/expenses/detail", r -> {
            Model.LockOrder o = mine(r);
            List<Object> named = o.appealItems.stream().map(x -> m("name", x.get("name"), "deductPrice", x.get("price")))
                    .collect(Collectors.toList());
            return m("id", o.id, "createTime", t(o.createTime), "status", en(o.status, LockOrderStatus.values()), "setMealOrderId", o.setMealOrderId,
                    "price", o.price, "timePrice", o.timePrice, "spendPrice", spend(o), "useTime", useTime(o),
                    "returnPrice", o.returnPrice, "installPrice", o.installPrice, "isInstall", o.isInstall,
                    "timePriceUnit", o.timePriceUnit, "additionalPrice", o.additionalPrice,
                    "name", join(o.appealItems.stream().map(x -> str(x.get("name"))).collect(Collectors.toList())),
                    "deductPrice", join(o.appealItems.stream().map(x -> str(x.get("price"))).collect(Collectors.toList())),
                    "appeals", o.appealItems.stream().map(x -> m("name", x.get("name"), "price", x.get("price"))).collect(Collectors.toList()),
                    "namePriceList", named);
        });
        s.on("POST", "api/my/lockOrder/deleteOrder", r -> {
            // a salesman deletes an order from his own lists (我的安装, 我的退锁), the owner from his
            boolean salesman = r.me().type == 5;
            Model.LockOrder o = salesman ? order(r.id()) : mine(r);
            if (salesman && !eq(o.salesmanId, r.me().id) && !eq(o.returnSalesmanId, r.me().id)) throw fail("订单不存在");
            if (o.status != 4 && o.status != 8 && o.status != 10 && o.status != 11) throw fail("订单进行中，不能删除");
            if (salesman) o.f.put("salesmanDeleted", true);
            else o.deleted = true;
            return "";
        });
        s.on("GET", "api/my/lockOrder/alarmLog", r -> reversed(mine(r).alarms));
        s.on("GET", "api/my/lockOrder/lockLog", r -> reversed(mine(r).logs));
        s.on("GET", "api/my/lockOrder/cancelList", r -> s.cat("lockCancelReason").stream()
                .map(x -> m("id", x.id, "name", x.s("name"), "createTime", t(x.createTime))).collect(Collectors.toList()));
        s.on("GET", "api/my/lockOrder/lock/cancel", r -> {
            Model.LockOrder o = mine(r);
            if (o.status == 1 || o.status == 2) {
                MoneyApi.releaseFrozen(s, o.id);
                if (o.status == 2 && o.price > 0) s.credit(s.user(o.userId), o.price, "租锁订单取消退款", o.orderNo, null);
                unbindSetMeal(o);
                move(o, 10, o.salesmanStatus, "租锁订单已取消");
                r.message = "订单已取消";
            } else if (o.status == 6) {
                o.applyReturnTime = System.currentTimeMillis();
                move(o, 7, 3, "已申请退租，等待业务员退锁");
                r.message = "已申请退租";
            } else throw fail("订单当前不能退租");
            return "";
        });
        s.on("GET", "api/my/lockOrder/scissorlock/detail", r -> {
            long id = r.id();
            Model.LockOrder o = s.lockOrders.get(id);
            if (o == null)
                o = s.lockOrders.values().stream().filter(x -> x.scissorLock != null && x.scissorLock.id == id).findFirst().orElse(null);
            if (o == null || o.scissorLock == null || (o.userId != r.me().id && !eq(o.salesmanId, r.me().id))) throw fail("没有剪锁申请");
            return scissorVo(o.scissorLock);
        });
        s.on("POST", "api/my/lockOrder/scissorlock/add", r -> {
            Model.LockOrder o = mine(r.l("orderId") != null ? r.l("orderId") : r.id(), r.me());
            if (o.status != 5 && o.status != 6 && o.status != 7) throw fail("订单当前不能申请剪锁");
            if (o.appayStatus == 2) throw fail("已申请剪锁");
            Model.ScissorLock sl = new Model.ScissorLock();
            sl.id = s.nextId();
            sl.lockOrderId = o.id;
            sl.reason = r.s("reason");
            sl.remark = r.s("remark");
            sl.images = r.s("images");
            o.scissorLock = sl;
            o.appayStatus = 2;
            r.message = "申请已提交";
            return "";
        });
        s.on("POST", "api/my/lockOrder/scissorlock/delete", r -> {
            long id = r.id();
            Model.LockOrder o = s.lockOrders.values().stream().filter(x -> x.id == id || (x.scissorLock != null && x.scissorLock.id == id))
                    .findFirst().orElse(null);
            if (o == null || o.userId != r.me().id || o.appayStatus != 2) throw fail("没有审核中的剪锁申请");
            o.scissorLock = null;
            o.appayStatus = 1;
            r.message = "已撤销";
            return "";
        });

        // ---- salesman
        s.on("GET", "api/salesman/count", r -> {
            long me = salesman(r).id;
            long[] n = new long[7];
            for (Model.LockOrder o : s.lockOrders.values())
                for (int tab = 1; tab <= 6; tab++) if (salesmanTab(o, tab, me)) n[tab]++;
            return m("claimNumber", n[1], "installNumber", n[2], "returnNumber", n[3], "useNumber", n[4], "finishNumber", n[6],
                    "complaintNumber", s.lockOrders.values().stream().filter(o -> eq(o.returnSalesmanId, me) && o.status == 8).count());
        });
        s.on("GET", "api/salesman/list", r -> {
            long me = salesman(r).id;
            int tab = r.i("type", 1);
            String name = r.s("name");
            return page(reversed(s.lockOrders.values()).stream().filter(o -> salesmanTab(o, tab, me) && matches(o, name))
                    .map(o -> lockVo(o, tab >= 5 ? tab : o.salesmanStatus)).collect(Collectors.toList()), r.i("pageNo"));
        });
        s.on("GET", "api/salesman/detail", r -> {
            salesman(r);
            int tab = r.i("type", 1);
            return lockVo(order(r.id()), tab >= 5 ? tab : 0);
        });
        s.on("GET", "api/salesman/inspect/lock", r -> {
            salesman(r);
            String number = r.need("number");
            Model.Device d = s.devices.values().stream().filter(x -> x.number.equals(number)).findFirst().orElse(null);
            int type = d == null ? 2 : d.broken ? 3 : d.lockOrderId != null ? 4 : 1;
            return m("deviceId", d == null ? null : d.id, "type", type, "sn", d == null ? null : d.number,
                    "name", d == null ? "锁号有误" : d.broken ? "锁已损坏" : d.lockOrderId != null ? "出租中" : d.open ? "开锁" : "关锁");
        });
        s.on("GET", "api/salesman/claim", r -> {
            Model.User me = salesman(r);
            Model.LockOrder o = order(r.id());
            Model.Device d = r.l("deviceId") == null ? null : s.devices.get(r.l("deviceId"));
            if (o.status != 2) throw fail("订单已被认领");
            if (d == null || d.broken || d.lockOrderId != null) throw fail("锁不可用");
            d.lockOrderId = o.id;
            o.deviceId = d.id;
            o.salesmanId = me.id;
            o.claimTime = System.currentTimeMillis();
            if (o.isInstall == 1) move(o, 5, 2, "业务员已认领锁" + d.number + "，待安装");
            else move(o, 6, 4, "业务员已认领锁" + d.number + "，租用中");
            r.message = "认领成功";
            return "";
        });
        s.on("POST", "api/salesman/install/complete", r -> {
            Model.User me = salesman(r);
            Model.LockOrder o = order(r.id());
            if (o.status != 5 || !eq(o.salesmanId, me.id)) throw fail("订单不在待安装");
            o.installTime = System.currentTimeMillis();
            o.installImages = r.s("images");
            if (o.installPrice > 0) s.credit(me, o.installPrice, "安装提成", o.orderNo, null);
            move(o, 6, 4, "锁已安装完成");
            r.message = "安装完成";
            return "";
        });
        s.on("POST", "api/salesman/returnLock", r -> {
            Model.User me = salesman(r);
            Model.LockOrder o = order(r.id());
            if (o.status != 7) throw fail("订单不在待退租");
            takeBack(o, me);
            r.message = "退锁成功";
            return "";
        });
        s.on("GET", "api/salesman/appealList", r -> {
            salesman(r);
            return s.cat("lockDamage").stream().map(x -> m("id", x.id, "createTime", t(x.createTime), "name", x.s("name"),
                    "price", x.f.get("price"))).collect(Collectors.toList());
        });
        s.on("POST", "api/salesman/submitAppeal", r -> {
            Model.User me = salesman(r);
            Model.LockOrder o = order(r.l("orderId") != null ? r.l("orderId") : r.id());
            // the app offers the appeal while the lock is coming back (待退租): the lock is then taken back damaged
            boolean returning = o.status == 7 && eq(o.salesmanId, me.id);
            if (!returning && (!eq(o.returnSalesmanId, me.id) || (o.status != 9 && o.status != 11))) throw fail("订单不能申诉");
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : str(r.s("ids")).split(",")) {
                Model.Rec x = id.trim().isEmpty() ? null : s.catFind("lockDamage", Long.parseLong(id.trim()));
                if (x != null) items.add(m("id", x.id, "name", x.s("name"), "price", x.f.get("price")));
            }
            if (items.isEmpty()) throw fail("请选择申诉理由");
            if (returning) takeBack(o, me);
            o.appealItems.clear();
            o.appealItems.addAll(items);
            o.appealImages = r.s("images");
            o.f.put("statusBeforeAppeal", o.status);
            move(o, 8, 6, "业务员提交了锁损坏申诉");
            r.message = "申诉已提交";
            return "";
        });

        // ---- set meals
        s.open("GET", "api/setMeal/list", r -> s.setMeals.values().stream().map(x -> m("id", x.id, "createTime", t(x.createTime),
                "name", x.name, "rent", x.rent, "deposit", x.deposit, "type", en(x.type, SetMealType.values()),
                "totalPrice", money(x.rent + x.deposit))).collect(Collectors.toList()));
        s.on("POST", "api/setMeal/addOrder", r -> {
            Model.User me = OilOrderApi.certified(r.me(), 9001);
            Model.SetMeal sm = s.setMeals.get(r.id());
            if (sm == null) throw fail("套餐不存在");
            Model.SetMealOrder o = s.add(s.setMealOrders, new Model.SetMealOrder());
            o.orderNo = s.orderNo("TC", o.id);
            o.userId = me.id;
            o.setMealId = sm.id;
            o.name = sm.name;
            o.type = sm.type;
            o.rent = sm.rent;
            o.deposit = sm.deposit;
            return m("id", o.id, "price", money(o.rent + o.deposit));
        });
        s.on("GET", "api/setMeal/my/list", r -> {
            long me = r.me().id;
            boolean overdue = r.i("type", 1) == 2;
            return reversed(s.setMealOrders.values()).stream().filter(o -> o.userId == me && o.status != 1
                    && (o.status == 2 && !expired(o)) != overdue).map(this::setMealVo).collect(Collectors.toList());
        });
        s.on("GET", "api/setMeal/my/record", r -> mySetMeal(r).lockOrderIds.stream().map(s.lockOrders::get)
                .map(o -> m("startTime", t(o.claimTime > 0 ? o.claimTime : o.orderTime), "endTime", t(o.returnTime), "orderNo", o.orderNo))
                .collect(Collectors.toList()));
        s.on("GET", "api/setMeal/my/renewals", r -> {
            Model.SetMealOrder o = mySetMeal(r);
            long start = Math.max(o.endTime, System.currentTimeMillis());
            return m("id", o.id, "name", o.name, "rent", o.rent, "price", o.rent, "startTime", t(start), "endTime", t(plusMonths(start, o.type)));
        });
        s.on("POST", "api/setMeal/my/addRenewals", r -> {
            Model.SetMealOrder o = mySetMeal(r);
            if (o.status != 2) throw fail("套餐不能续费");
            Model.Payable p = MoneyApi.payable(s, o.userId, 5, o.id, o.rent, "renewal");
            return m("id", p.id, "price", p.price);
        });
        s.on("GET", "api/setMeal/my/deduction/detail", r -> {
            Model.SetMealOrder o = mySetMeal(r);
            return deductionVo(o, true);
        });
        s.on("POST", "api/setMeal/my/returnPrice", r -> {
            Model.SetMealOrder o = mySetMeal(r);
            if (o.status != 2) throw fail("套餐押金不能退还");
            if (o.lockOrderIds.stream().map(s.lockOrders::get).anyMatch(x -> x.status >= 1 && x.status <= 9 && x.status != 3 && x.status != 4))
                throw fail("套餐正在使用中");
            double owed = o.deductions.stream().mapToDouble(x -> ((Number) x.get("price")).doubleValue()).sum();
            double back = money(Math.max(0, o.deposit - owed));
            o.status = 4;
            o.endTime = Math.min(o.endTime, System.currentTimeMillis());
            if (back > 0) s.credit(s.user(o.userId), back, "套餐押金退还", o.orderNo, null);
            s.message(o.userId, 1, 3, o.id, o.orderNo, "套餐押金已退还", "退还押金" + back + "元").setMealStatus = 4;
            r.message = "押金已退还";
            return "";
        });
    }

    // ---------------------------------------------------------------- rules

    /** The salesman has the lock back: the rent is settled (refund, or a fee due) and the lock is free again. */
    private void takeBack(Model.LockOrder o, Model.User me) {
        o.spendPrice = spend(o);
        o.returnTime = System.currentTimeMillis();
        o.returnSalesmanId = me.id;
        Model.Device d = o.deviceId == null ? null : s.devices.get(o.deviceId);
        if (d != null) {
            d.lockOrderId = null;
            d.open = false;
        }
        MoneyApi.releaseFrozen(s, o.id);
        double prepaid = money(o.price - o.installPrice);
        unbindSetMeal(o);
        if (o.spendPrice > prepaid) {
            o.additionalPrice = money(o.spendPrice - prepaid);
            move(o, 9, 6, "锁已退回，请补交租金" + o.additionalPrice + "元");
        } else {
            o.returnPrice = money(prepaid - o.spendPrice);
            if (o.returnPrice > 0) s.credit(s.user(o.userId), o.returnPrice, "租锁预交费退款", o.orderNo, null);
            move(o, 11, 6, "锁已退回，订单完成");
        }
    }

    private Model.LockOrder order(long id) {
        Model.LockOrder o = s.lockOrders.get(id);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private Model.LockOrder mine(Req r) {
        return mine(r.id(), r.me());
    }

    private Model.LockOrder mine(long id, Model.User me) {
        Model.LockOrder o = order(id);
        if (o.userId != me.id) throw fail("订单不存在");
        return o;
    }

    private static Model.User salesman(Req r) {
        if (r.me().type != 5) throw fail("只有业务员可以操作");
        return r.me();
    }

    private Model.SetMealOrder mySetMeal(Req r) {
        Model.SetMealOrder o = s.setMealOrders.get(r.id());
        if (o == null || o.userId != r.me().id) throw fail("套餐不存在");
        return o;
    }

    private static boolean has(Model.Rec x, String key, String want) {
        return want == null || want.isEmpty() || str(x.s(key)).contains(want);
    }

    private boolean matches(Model.LockOrder o, String name) {
        if (name == null || name.trim().isEmpty()) return true;
        Model.User u = s.user(o.userId);
        return (o.orderNo + str(o.s("name")) + str(o.s("phone")) + s.nameOf(u) + (u == null ? "" : u.mobile)).contains(name.trim());
    }

    /** Owner tabs: 1 all, 2 to claim, 3 in use, 4 returning, 5 done, 6 appealed. */
    static boolean inTab(int st, int tab) {
        switch (tab) {
            case 2:
                return st == 1 || st == 2;
            case 3:
                return st == 5 || st == 6;
            case 4:
                return st == 7 || st == 9;
            case 5:
                return st == 3 || st == 4 || st == 10 || st == 11;
            case 6:
                return st == 8;
            default:
                return true;
        }
    }

    /** Salesman lists: 1 to claim (everyone's), 2 to install, 3 to take back, 4 in use (mine), 5 installed, 6 returned by me. */
    private static boolean salesmanTab(Model.LockOrder o, int tab, long me) {
        switch (tab) {
            case 1:
                return o.status == 2;
            case 2:
                return eq(o.salesmanId, me) && o.status == 5;
            case 3:
                return eq(o.salesmanId, me) && o.status == 7;
            case 4:
                return eq(o.salesmanId, me) && o.status == 6;
            case 5:
                return eq(o.salesmanId, me) && o.installTime > 0 && o.f.get("salesmanDeleted") == null;
            case 6:
                return eq(o.returnSalesmanId, me) && o.f.get("salesmanDeleted") == null;
            default:
                return false;
        }
    }

    static Map<String, Object> counts(StubServer s, Model.User me) {
        long[] n = new long[7];
        for (Model.LockOrder o : s.lockOrders.values())
            if (o.userId == me.id && !o.deleted) for (int tab = 2; tab <= 6; tab++) if (inTab(o.status, tab)) n[tab]++;
        return m("lockClaimNumber", n[2], "lockUseNumber", n[3], "lockReturnNumber", n[4], "lockFinishNumber", n[5],
                "lockComplaintNumber", n[6]);
    }

    private void move(Model.LockOrder o, int status, int salesmanStatus, String text) {
        o.status = status;
        o.salesmanStatus = salesmanStatus;
        s.message(o.userId, 1, 2, o.id, o.orderNo, "租锁订单" + label(status, LockOrderStatus.values()), text).lockOrderStatus = status;
    }

    /** Called by MoneyApi once the prepayment is paid (or at once when nothing is due). */
    static void paid(StubServer s, Model.LockOrder o) {
        if (o.price > 0) {
            Model.Frozen fr = s.add(s.frozen, new Model.Frozen());
            fr.userId = o.userId;
            fr.orderId = o.id;
            fr.name = "租锁预交费";
            fr.orderNo = o.orderNo;
            fr.price = o.price;
        }
        new LockApi(s).move(o, 2, 1, "租锁订单已支付，等待业务员认领");
    }

    /** Called by MoneyApi once the outstanding rent is paid. */
    static void feePaid(StubServer s, Model.LockOrder o) {
        o.additionalPrice = 0;
        new LockApi(s).move(o, 11, o.salesmanStatus, "欠费已补交，订单完成");
    }

    private void unbindSetMeal(Model.LockOrder o) {
        Model.SetMealOrder sm = o.setMealOrderId == null ? null : s.setMealOrders.get(o.setMealOrderId);
        if (sm != null) sm.f.put("lastReturn", System.currentTimeMillis());
    }

    /** A paid, unexpired set meal of the user that no running lock order uses. */
    private Model.SetMealOrder freeSetMeal(Model.User u) {
        for (Model.SetMealOrder sm : s.setMealOrders.values()) if (sm.userId == u.id && free(sm)) return sm;
        return null;
    }

    /** A set meal a new rental may use: paid, not expired, holding no running lock. */
    private boolean free(Model.SetMealOrder sm) {
        return sm.status == 2 && !expired(sm) && sm.lockOrderIds.stream().map(s.lockOrders::get)
                .noneMatch(o -> o.status <= 9 && o.status != 3 && o.status != 4);
    }

    static boolean expired(Model.SetMealOrder sm) {
        return sm == null || sm.endTime < System.currentTimeMillis();
    }

    static long plusMonths(long from, int type) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.MONTH, type == 4 ? 12 : type == 3 ? 6 : type == 2 ? 3 : 1);
        return c.getTimeInMillis();
    }

    private static long unitMillis(String unit) {
        return unit != null && unit.contains("天") ? 86400000L : unit != null && unit.contains("分") ? 60000L : 3600000L;
    }

    /** Rent so far: the time price for every begun unit since the lock was claimed (none on a set meal). */
    private static double spend(Model.LockOrder o) {
        if (o.claimTime <= 0 || o.timePrice <= 0) return o.spendPrice;
        long end = o.returnTime > 0 ? o.returnTime : System.currentTimeMillis();
        long units = Math.max(1, (end - o.claimTime + unitMillis(o.timePriceUnit) - 1) / unitMillis(o.timePriceUnit));
        return money(units * o.timePrice);
    }

    private static String useTime(Model.LockOrder o) {
        if (o.claimTime <= 0) return "0分钟";
        long min = ((o.returnTime > 0 ? o.returnTime : System.currentTimeMillis()) - o.claimTime) / 60000;
        return (min >= 1440 ? min / 1440 + "天" : "") + min % 1440 / 60 + "小时" + min % 60 + "分钟";
    }

    /** The device reports an alarm. */
    static void alarm(StubServer s, String number, String address) {
        Model.Device d = s.devices.values().stream().filter(x -> x.number.equals(number)).findFirst().orElse(null);
        Model.LockOrder o = d == null || d.lockOrderId == null ? null : s.lockOrders.get(d.lockOrderId);
        if (o == null) throw new IllegalArgumentException("no rented lock numbered " + number);
        o.alarms.add(m("id", s.nextId(), "createTime", t(System.currentTimeMillis()), "address", address,
                "mainLockStatus", d.open ? "开锁" : "关锁", "subLockStatus", new ArrayList<>(), "carStatus", ""));
        s.message(o.userId, 2, 2, o.id, o.orderNo, "锁报警", "锁" + number + "在" + address + "报警").lockOrderStatus = o.status;
    }

    /** The back office's verdict on a cut-lock application or on a salesman's damage appeal of this lock order. */
    static void review(StubServer s, Model.LockOrder o, boolean ok, String reason) {
        LockApi api = new LockApi(s);
        if (o.scissorLock != null && o.scissorLock.status == 1) {
            o.scissorLock.status = ok ? 3 : 2;
            o.scissorLock.refuse = reason;
            o.scissorLock.examineTime = System.currentTimeMillis();
            o.appayStatus = ok ? 3 : 1;
            if (ok && o.status != 7) {
                o.applyReturnTime = System.currentTimeMillis();
                api.move(o, 7, 3, "剪锁申请已通过，等待业务员退锁");
            } else s.message(o.userId, 1, 2, o.id, o.orderNo, "剪锁申请", ok ? "剪锁申请已通过" : "剪锁申请未通过: " + reason);
        } else if (o.status == 8) {
            int before = ((Number) o.f.get("statusBeforeAppeal")).intValue();
            if (!ok) {
                o.appealItems.clear();
                api.move(o, before, o.salesmanStatus, "锁损坏申诉未通过" + (reason == null ? "" : ": " + reason));
                return;
            }
            double total = o.appealItems.stream().mapToDouble(x -> ((Number) x.get("price")).doubleValue()).sum();
            o.deductTotal = money(total);
            Model.SetMealOrder sm = o.setMealOrderId == null ? null : s.setMealOrders.get(o.setMealOrderId);
            if (sm != null) {
                sm.deductions.addAll(o.appealItems);
                s.message(o.userId, 1, 3, sm.id, sm.orderNo, "套餐扣款", "锁损坏扣款" + o.deductTotal + "元").setMealStatus = sm.status;
                api.move(o, before, o.salesmanStatus, "锁损坏申诉通过，从套餐押金扣款");
            } else {
                o.additionalPrice = money(o.additionalPrice + total);
                api.move(o, 9, o.salesmanStatus, "锁损坏申诉通过，请补交" + o.additionalPrice + "元");
            }
        } else throw new IllegalStateException("nothing to review on lock order " + o.id);
    }

    // ---------------------------------------------------------------- views

    private Map<String, Object> scissorVo(Model.ScissorLock sl) {
        return m("id", sl.id, "createTime", t(sl.createTime), "status", en(sl.status, ScissorsLockStatus.values()), "reason", sl.reason,
                "remark", sl.remark, "images", sl.images, "applyTime", t(sl.createTime), "examineTime", t(sl.examineTime),
                "refuse", sl.refuse, "tipsImage", s.config.get("myImage"));
    }

    /** LockOrderVo; salesmanStatus overrides the order's own for the salesman's installed / returned lists. */
    private Map<String, Object> lockVo(Model.LockOrder o, int salesmanStatus) {
        Model.User renter = s.user(o.userId), installer = s.user(o.salesmanId);
        Model.Rec factory = s.catFind("factory", o.factoryId);
        Model.Device d = o.deviceId == null ? null : s.devices.get(o.deviceId);
        Model.SetMealOrder sm = o.setMealOrderId == null ? null : s.setMealOrders.get(o.setMealOrderId);
        return m("id", o.id, "createTime", t(o.createTime), "status", en(o.status, LockOrderStatus.values()),
                "salesmanLockStatus", en(salesmanStatus > 0 ? salesmanStatus : o.salesmanStatus, SalesmanLockStatus.values()),
                "appayStatus", en(o.appayStatus, AppayStatus.values()), "isInstall", o.isInstall,
                "isLockControl", d != null && (o.status == 5 || o.status == 6 || o.status == 7) ? 1 : 0,
                "userType", o.f.get("type") == null ? null : Integer.parseInt(o.s("type")), "setMealId", o.setMealOrderId,
                "isSetMeal", sm == null ? 0 : 1, "setMealName", sm == null ? null : sm.name, "lockMode", sm == null ? "计时收费" : "套餐",
                "endDay", sm == null ? null : endDay(sm), "isSetMealExpire", sm != null && expired(sm) ? 1 : 0,
                "shopName", factory == null ? "" : factory.s("name"),
                "shopAddress", factory == null ? "" : str(factory.s("province")) + str(factory.s("city")) + str(factory.s("region")) + str(factory.s("address")),
                "coordinate", factory == null ? null : factory.s("coordinate"), "price", o.price, "timePrice", o.timePrice,
                "timePriceUnit", o.timePriceUnit, "installPrice", o.installPrice, "additionalPrice", o.additionalPrice,
                "time", str(o.s("takeLockDate")) + " " + str(o.s("takeLocktime")), "name", str(o.s("name")), "phone", str(o.s("phone")),
                "rentLockName", s.nameOf(renter), "rentLockPhone", renter == null ? "" : renter.mobile,
                "installName", installer == null ? null : s.nameOf(installer), "installPhone", installer == null ? null : installer.mobile,
                "installImages", o.installImages, "carNumber", str(o.s("carNumber")), "orderNo", o.orderNo,
                "sn", d == null ? null : d.number, "lockStatus", d == null ? "" : d.open ? "开锁" : "关锁", "subLockStatus", new ArrayList<>(),
                "alarmCount", o.alarms.size(), "spendPrice", spend(o), "useTime", useTime(o), "orderTime", t(o.orderTime),
                "returnTime", t(o.returnTime), "claimTime", t(o.claimTime), "applyReturnTime", t(o.applyReturnTime),
                "installTime", t(o.installTime), "scissorLock", o.scissorLock == null ? null : scissorVo(o.scissorLock),
                // the refinery's position ("lng,lat"), the installer's phone and the rented lock's car
                "longitude", coordinatePart(factory, 0), "latitude", coordinatePart(factory, 1),
                "c2Phone", installer == null ? null : installer.mobile,
                "carDetailVo", d == null ? null : m("carNumber", str(o.s("carNumber")), "type", 2, "speed", "0", "time", "", "mileage", "",
                        "address", o.alarms.isEmpty() ? str(factory == null ? null : factory.s("address")) : o.alarms.get(o.alarms.size() - 1).get("address"),
                        "coordinate", factory == null ? null : factory.s("coordinate")));
    }

    private static Double coordinatePart(Model.Rec factory, int i) {
        String c = factory == null ? null : factory.s("coordinate");
        return c == null || !c.contains(",") ? null : Double.valueOf(c.split(",")[i].trim());
    }

    private static String endDay(Model.SetMealOrder sm) {
        long left = sm.endTime - System.currentTimeMillis();
        return left <= 0 ? "已过期" : (left + 86399999L) / 86400000L + "天";
    }

    /** DeductionVo of a set meal; making it also makes the payable that pays the deductions back (renewalsId). */
    private Map<String, Object> deductionVo(Model.SetMealOrder o, boolean withPayable) {
        if (o.deductions.isEmpty()) return null;
        double total = money(o.deductions.stream().mapToDouble(x -> ((Number) x.get("price")).doubleValue()).sum());
        Long payId = null;
        if (withPayable) {
            payId = MoneyApi.payable(s, o.userId, 5, o.id, total, "deduction").id;
        }
        Model.LockOrder lo = o.lockOrderIds.isEmpty() ? null : s.lockOrders.get(o.lockOrderIds.get(o.lockOrderIds.size() - 1));
        Model.Device d = lo == null || lo.deviceId == null ? null : s.devices.get(lo.deviceId);
        return m("renewalsId", payId, "name", o.name, "sn", d == null ? null : d.number, "orderNo", o.orderNo,
                "deductionPrice", total, "payPrice", total, "startTime", t(o.startTime), "endTime", t(o.endTime),
                "details", o.deductions.stream().map(x -> m("name", str(x.get("name")), "price", str(x.get("price")))).collect(Collectors.toList()));
    }

    private Map<String, Object> setMealVo(Model.SetMealOrder o) {
        boolean bound = o.lockOrderIds.stream().map(s.lockOrders::get).anyMatch(x -> x.status <= 9 && x.status != 3 && x.status != 4);
        return m("id", o.id, "createTime", t(o.createTime), "type", en(o.type, SetMealType.values()), "status", en(o.status, SetMealStatus.values()),
                "deductionStatus", o.deductions.isEmpty() ? 2 : 1, "isShow", o.status == 2 ? 1 : 0, "isLockOrder", bound ? 1 : 0,
                "name", o.name, "rent", o.rent, "deposit", o.deposit, "totalPrice", money(o.rent + o.deposit),
                "deductionVo", deductionVo(o, false), "orderNo", o.orderNo, "startTime", t(o.startTime), "endTime", t(o.endTime),
                "isExpire", expired(o) ? 1 : 0, "endDay", endDay(o));
    }
}
