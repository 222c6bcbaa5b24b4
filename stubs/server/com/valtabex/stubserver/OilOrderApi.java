/*
 * Stand-in for the app's backend, which can't be had: fuel transport orders through their status machine
 * (OrderStatus 1 unpaid, 2 paid, 5 grabbed / awaiting acceptance, 6 accepted, 7 loading, 8 transporting,
 * 9 appeal under review, 10 complaint under review, 11 appeal passed, 12 to evaluate, 13 evaluated,
 * 14/15/16 cancelled), driver grabs, arrival, loading and unloading, ratings, appeals, complaints and the
 * routes a driver subscribes to (part of StubServer).
 */
package com.valtabex.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.valtabex.stubserver.AccountApi.eq;
import static com.valtabex.stubserver.AccountApi.str;
import com.amap.api.services.core.Places;
import com.valtabex.tutuyou.core.enums.*;

import static com.valtabex.stubserver.StubServer.*;

final class OilOrderApi {
    private final StubServer s;
    private final AccountApi accounts;

    OilOrderApi(StubServer s) {
        this.s = s;
        this.accounts = new AccountApi(s);
    }

    void register() {
        // ---- catalogues
        s.open("GET", "api/userOilOrder/mediumType/findAll", r -> s.cat("medium").stream()
                .map(x -> m("id", x.id, "name", x.s("name"))).collect(Collectors.toList()));
        s.open("GET", "api/userOilOrder/driverBond/findAll", r -> s.cat("margin").stream()
                .map(x -> m("id", x.id, "price", x.f.get("price"))).collect(Collectors.toList()));
        s.open("GET", "api/user/myOilOrder/label", r -> {
            int type = r.i("type", 1);
            return s.cat("label").stream().filter(x -> ((Number) x.f.get("type")).intValue() == type)
                    .map(x -> m("id", x.id, "name", x.s("name"), "createTime", t(x.createTime))).collect(Collectors.toList());
        });
        s.on("GET", "api/user/myOilOrder/weightList", r -> {
            owned(r);
            return s.cat("weightLoss").stream().map(x -> m("id", x.id, "price", x.f.get("price"), "weight", x.s("weight")))
                    .collect(Collectors.toList());
        });

        // ---- owner: release, pay (MoneyApi), follow
        s.on("POST", "api/userOilOrder/addAddress", r -> {
            certified(r.me(), 9001);
            Model.Rec a = s.add(s.addresses, new Model.Rec());
            a.f.put("userId", r.me().id);
            AccountApi.copy(r, a.f, "type", "startProvince", "startCity", "startRegion", "startStreet", "loadDetailAddress",
                    "loadName", "loadPhone", "loadCoordinate", "endProvince", "endCity", "endRegion", "endStreet",
                    "unloadDetailAddress", "unloadName", "unloadPhone", "unloadCoordinate");
            return addressVo(a);
        });
        s.on("POST", "api/userOilOrder/add", r -> {
            Model.User u = certified(r.me(), 9001);
            Long addressId = r.l("orderAddressId") != null ? r.l("orderAddressId") : r.l("takeAddressId");
            Model.Rec a = addressId == null ? null : s.addresses.get(addressId);
            if (a == null || !String.valueOf(u.id).equals(a.s("userId"))) throw fail("请选择装卸货地址");
            Double price = r.d("price");
            if (price == null || price <= 0) throw fail("请填写运费");
            Model.OilOrder o = s.add(s.oilOrders, new Model.OilOrder());
            o.orderNo = s.orderNo("YY", o.id);
            o.userId = u.id;
            o.ownerId = accounts.boss(u);
            o.shopId = u.shopId;
            o.address = addressVo(a);
            o.price = money(price);
            o.actualPrice = o.price;
            o.driverDeposit = r.d("driverDeposit") == null ? 0 : r.d("driverDeposit");
            o.loadOilTime = parseTime(r.s("loadOilTime"));
            AccountApi.copy(r, o.f, "weight", "mediumType", "distance", "remark");
            o.f.put("isLock", r.i("isLock", 0));
            step(o, 1, "订单已发布，待支付");
            r.message = "发布成功";
            return orderVo(o);
        });
        s.on("GET", "api/userOilOrder/findAll", r -> reversed(s.oilOrders.values()).stream().filter(o -> o.userId == r.me().id)
                .limit(20).map(this::orderVo).collect(Collectors.toList()));
        s.on("GET", "api/user/myOilOrder/list", r -> {
            Model.User me = r.me();
            int tab = r.i("type", 1);
            return page(reversed(s.oilOrders.values()).stream().filter(o -> owns(me, o) && !o.deletedByUser && inTab(o.status, tab, false))
                    .map(o -> listVo(o, false)).collect(Collectors.toList()), r.i("pageNo"));
        });
        s.on("GET", "api/user/myOilOrder/orderNumber", r -> {
            Model.User me = r.me();
            boolean driver = r.i("type", 1) == 2;
            long[] n = new long[7];
            for (Model.OilOrder o : s.oilOrders.values())
                if (driver ? drives(me, o) && !o.deletedByDriver : owns(me, o) && !o.deletedByUser)
                    for (int tab = 2; tab <= 6; tab++) if (inTab(o.status, tab, driver)) n[tab]++;
            Map<String, Object> vo = m("waitNumber", n[2], "receiveNumber", n[3], "conductNumber", n[4], "finishNumber", n[5],
                    "complaintNumber", n[6]);
            if (!driver) vo.putAll(LockApi.counts(s, me));
            return vo;
        });
        s.on("GET", "api/user/myOilOrder/detail", r -> orderVo(owned(r)));
        s.on("GET", "api/user/myOilOrder/timeAxis", r -> {
            Model.OilOrder o = order(r.id());
            if (!owns(r.me(), o) && !drives(r.me(), o)) throw fail("订单不存在");
            Map<String, List<Object>> days = new LinkedHashMap<>();
            long i = 0;
            for (String[] e : o.timeline)
                days.computeIfAbsent(e[1].substring(0, 10), k -> new ArrayList<>()).add(m("id", ++i, "name", e[0], "createTime", e[1]));
            List<Object> list = new ArrayList<>();
            days.forEach((day, items) -> list.add(m("name", day, "list", items)));
            return list;
        });
        s.on("POST", "api/user/myOilOrder/acceptOrder", r -> {
            Model.OilOrder o = owned(r);
            if (o.status != 5) throw fail("订单状态已变化");
            if (r.i("type", 1) == 1) {
                Model.Car car = s.cars.get(o.carId);
                if (car != null) car.status = 3;
                step(o, 6, "货主已确认司机接单");
            } else {
                step(o, 2, "货主拒绝了司机的抢单");
                clearDriver(o);
            }
            return "";
        });
        s.on("GET", "api/user/myOilOrder/cancel/list", r -> cancelVo(owned(r), false));
        s.on("POST", "api/user/myOilOrder/cancelOrder", r -> {
            Model.OilOrder o = order(r.id());
            if (r.i("type", 1) == 2) {
                if (!drives(r.me(), o)) throw fail("订单不存在");
                driverCancel(o, r.s("cancel"), r.s("images"));
            } else {
                if (!owns(r.me(), o)) throw fail("订单不存在");
                ownerCancel(o, r.s("cancel"), r.s("images"));
            }
            r.message = "订单已取消";
            return "";
        });
        s.on("POST", "api/user/myOilOrder/appeal", r -> {
            Model.OilOrder o = owned(r);
            if ((o.status != 6 && o.status != 7) || !isOver(o)) throw fail("订单未超时，不能申诉");
            if (appealsToday(r.me().id) >= 2) {
                r.message = "每天最多申诉2次";
                return m("status", 2);
            }
            newAppeal(r, o, 1);
            step(o, 9, "货主提起申诉");
            r.message = "申诉已提交";
            return m("status", 1);
        });
        s.on("POST", "api/user/myOilOrder/complaint", r -> {
            Model.OilOrder o = owned(r);
            if (r.i("type", 1) == 2) {
                if (o.status != 9) throw fail("订单不在申诉中");
                pending(o, 1).status = 4;
                step(o, o.prevStatus, "货主撤销了申诉");
                r.message = "申诉已撤销";
                return m("status", 1);
            }
            if (o.status != 8) throw fail("订单不在运输中，不能投诉");
            if (complaints(o) >= 2) {
                r.message = "每个订单最多投诉2次";
                return m("status", 2);
            }
            Model.Appeal a = newAppeal(r, o, 2);
            Model.Rec w = s.catFind("weightLoss", r.l("missingWeightId"));
            if (w != null) {
                a.weight = w.s("weight");
                a.price = ((Number) w.f.get("price")).doubleValue();
            }
            step(o, 10, "货主提起投诉");
            r.message = "投诉已提交";
            return m("status", 1);
        });
        s.on("GET", "api/user/myOilOrder/complaintList", r -> {
            Model.OilOrder o = order(r.id());
            if (!owns(r.me(), o) && !drives(r.me(), o)) throw fail("订单不存在");
            int type = r.i("type", 1);
            return o.appeals.stream().filter(a -> a.type == type).map(this::appealVo).collect(Collectors.toList());
        });
        s.on("GET", "api/user/myOilOrder/cancel/complaint", r -> {
            Model.OilOrder o = owned(r);
            if (o.status != 10) throw fail("订单不在投诉中");
            pending(o, 2).status = 4;
            step(o, o.prevStatus, "货主撤销了投诉");
            r.message = "投诉已撤销";
            return o.appeals.stream().filter(a -> a.type == 2).map(this::appealVo).collect(Collectors.toList());
        });
        s.on("GET", "api/user/myOilOrder/confirmReceipt", r -> {
            Model.OilOrder o = owned(r);
            if (o.status != 8) throw fail("订单不在运输中");
            o.goodsStatus = 2;
            MoneyApi.releaseFrozen(s, o.id);
            Model.User truckOwner = s.user(o.truckOwnerId);
            if (truckOwner != null) s.credit(truckOwner, o.actualPrice, "运费收入", o.orderNo, null);
            freeCar(o);
            step(o, 12, "货主已确认收货");
            r.message = "确认收货成功";
            return "";
        });
        s.on("POST", "api/user/myOilOrder/add/comment", r -> {
            Model.User me = r.me();
            Model.OilOrder o = order(r.id());
            boolean byOwner = r.i("type", 1) == 1;
            if (byOwner ? !owns(me, o) : !drives(me, o)) throw fail("订单不存在");
            if (o.status != 11 && o.status != 12) throw fail("订单不能评价");
            if ((byOwner ? o.ownerComment : o.driverComment) != null) throw fail("已评价过");
            Model.Comment c = s.add(s.comments, new Model.Comment());
            c.orderId = o.id;
            c.fromUserId = me.id;
            c.toUserId = byOwner ? (o.truckOwnerId == null ? 0 : o.truckOwnerId) : o.userId;
            c.shopId = o.shopId;
            Integer star = r.i("star");
            c.star = star == null ? 5 : Math.max(1, Math.min(5, star));
            c.content = r.s("content");
            c.label = r.s("label");
            if (byOwner) o.ownerComment = c;
            else o.driverComment = c;
            s.message(c.toUserId, 3, 1, o.id, o.orderNo, "收到新评价", s.nameOf(me) + "给了您" + c.star + "星评价");
            if (o.ownerComment != null && o.driverComment != null) step(o, 13, "双方已评价");
            else o.timeline.add(new String[]{byOwner ? "货主已评价" : "司机已评价", t(System.currentTimeMillis())});
            r.message = "评价成功";
            return "";
        });
        s.on("GET", "api/user/myOilOrder/comment/list", r -> {
            Model.OilOrder o = order(r.id());
            Long about = r.i("type", 1) == 1 ? (Long) o.userId : o.truckOwnerId;
            return s.comments.values().stream().filter(c -> eq(about, c.toUserId)).map(accounts::commentVo).collect(Collectors.toList());
        });
        s.on("POST", "api/user/myOilOrder/delete/order", r -> {
            Model.OilOrder o = order(r.id());
            if (o.status != 3 && o.status != 4 && o.status < 11) throw fail("订单进行中，不能删除");
            if (owns(r.me(), o)) o.deletedByUser = true;
            else if (drives(r.me(), o)) o.deletedByDriver = true;
            else throw fail("订单不存在");
            return "";
        });
        s.on("GET", "api/user/userComment", r -> {
            Model.User u = r.l("id") == null ? r.me() : s.user(r.l("id"));
            if (u == null) throw fail("用户不存在");
            return commentsVo(s.nameOf(u), u.headImage, s.comments.values().stream().filter(c -> c.toUserId == u.id)
                    .collect(Collectors.toList()), u.id, null);
        });
        s.on("GET", "api/user/shopComment", r -> {
            Model.Shop shop = s.shops.get(r.id());
            if (shop == null) throw fail("门店不存在");
            return commentsVo(shop.s("shopName"), "", s.comments.values().stream().filter(c -> eq(c.shopId, shop.id)
                    && s.oilOrders.get(c.orderId).userId == c.toUserId).collect(Collectors.toList()), null, shop.id);
        });

        // ---- driver side
        s.on("GET", "api/driverOilOrder/orderList", r -> {
            Model.User me = r.me();
            List<Model.Route> mine = s.routes.values().stream().filter(x -> x.userId == me.id && "1".equals(x.s("isOpen")))
                    .collect(Collectors.toList());
            boolean subscribed = r.i("type", 1) == 2;
            return reversed(s.oilOrders.values()).stream().filter(o -> o.status == 2
                    && (subscribed ? mine.stream().anyMatch(x -> onRoute(x, o)) : filtered(r, o)))
                    .sorted(sorting(r)).map(o -> listVo(o, true)).collect(Collectors.toList());
        });
        s.on("GET", "api/driverOilOrder/detail", r -> {
            Model.OilOrder o = order(r.id());
            if (o.status != 2 && !drives(r.me(), o)) throw fail("订单不存在");
            return driverVo(o);
        });
        s.on("POST", "api/driverOilOrder/grabSingle", r -> grab(r, order(r.l("orderId") != null ? r.l("orderId") : r.id())));
        s.on("GET", "api/driverOilOrder/pageList", r -> {
            Model.User me = r.me();
            int tab = r.i("type", 1);
            return page(reversed(s.oilOrders.values()).stream().filter(o -> drives(me, o) && !o.deletedByDriver && inTab(o.status, tab, true))
                    .map(o -> listVo(o, true)).collect(Collectors.toList()), r.i("pageNo"));
        });
        s.on("POST", "api/driverOilOrder/cancelApply", r -> {
            Model.OilOrder o = driven(r);
            if (o.status != 5) throw fail("货主已确认，不能撤销");
            step(o, 2, "司机撤销了抢单");
            clearDriver(o);
            r.message = "已撤销";
            return "";
        });
        s.on("POST", "api/driverOilOrder/arrive", r -> {
            Model.OilOrder o = driven(r);
            int type = r.i("type", 1);
            long now = System.currentTimeMillis();
            if (type == 1 && o.status == 6) {
                o.arrivalTime = now;
                step(o, 7, "司机已到达装货地");
            } else if (type == 2 && o.status == 7) {
                o.loadFinishTime = now;
                o.goodsStatus = 3;
                AccountApi.copy(r, o.f, "receiptImage", "receiptRemark");
                step(o, 8, "装车完成，运输中");
            } else if (type == 3 && o.status == 8 && o.goodsStatus == 3) {
                o.goodsStatus = 1;
                event(o, "司机已卸货，请确认收货");
            } else throw fail("订单状态已变化");
            return driverVo(o);
        });
        s.on("POST", "api/driverOilOrder/cancel/grabSingle", r -> {
            driverCancel(driven(r), null, null);
            r.message = "订单已取消";
            return "";
        });
        s.on("GET", "api/driverOilOrder/subscribe/list", r -> s.routes.values().stream().filter(x -> x.userId == r.me().id)
                .map(x -> {
                    Map<String, Object> vo = m("id", x.id, "createTime", t(x.createTime));
                    vo.putAll(x.f);
                    vo.put("isOpen", x.f.get("isOpen") == null ? 0 : Integer.parseInt(x.s("isOpen")));
                    return vo;
                }).collect(Collectors.toList()));
        s.on("POST", "api/driverOilOrder/subscribe/add", r -> {
            Model.Route x = r.l("id") == null ? null : s.routes.get(r.l("id"));
            if (x == null || x.userId != r.me().id) x = s.add(s.routes, new Model.Route());
            x.userId = r.me().id;
            AccountApi.copy(r, x.f, "startProvince", "startCity", "startRegion", "startStreet", "startCoordinate", "weight",
                    "isOpen", "endProvince", "endCity", "endRegion", "endStreet", "endCoordinate");
            return "";
        });
        s.on("POST", "api/driverOilOrder/subscribe/delete", r -> {
            Model.Route x = s.routes.get(r.id());
            if (x == null || x.userId != r.me().id) throw fail("路线不存在");
            s.routes.remove(x.id);
            return "";
        });
    }

    // ---------------------------------------------------------------- rules

    static Model.User certified(Model.User u, int code) {
        if (u.check != 2) throw new ApiError(code, u.check == 1 ? "认证审核中，请耐心等待" : "请先完成认证", null);
        return u;
    }

    Model.OilOrder order(long id) {
        Model.OilOrder o = s.oilOrders.get(id);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    boolean owns(Model.User u, Model.OilOrder o) {
        return o.userId == u.id || o.ownerId == u.id || (u.type == 2 && u.shopId != null && eq(o.shopId, u.shopId));
    }

    static boolean drives(Model.User u, Model.OilOrder o) {
        return eq(o.truckOwnerId, u.id) || eq(o.mainDriverId, u.id) || eq(o.deputyDriverId, u.id);
    }

    private Model.OilOrder owned(Req r) {
        Model.OilOrder o = order(r.id());
        if (!owns(r.me(), o)) throw fail("订单不存在");
        return o;
    }

    private Model.OilOrder driven(Req r) {
        Model.OilOrder o = order(r.id());
        if (!drives(r.me(), o)) throw fail("订单不存在");
        return o;
    }

    /** Order list tabs: owner 1 all, 2 waiting, 3 accepted, 4 running, 5 done, 6 appeals/complaints; the driver's
     * 2 is awaiting the owner's confirmation. */
    static boolean inTab(int st, int tab, boolean driver) {
        switch (tab) {
            case 2:
                return driver ? st == 5 : st == 1 || st == 2 || st == 5;
            case 3:
                return st == 6;
            case 4:
                return st == 7 || st == 8;
            case 5:
                return st == 3 || st == 4 || (st >= 11 && st <= 16);
            case 6:
                return st == 9 || st == 10;
            default:
                return true;
        }
    }

    /** Moves an order to a status, with a timeline entry and messages to everyone on it. */
    void step(Model.OilOrder o, int status, String text) {
        o.status = status;
        o.statusTime = System.currentTimeMillis();
        event(o, text);
    }

    void event(Model.OilOrder o, String text) {
        o.timeline.add(new String[]{text, t(System.currentTimeMillis())});
        java.util.Set<Long> to = new java.util.LinkedHashSet<>();
        to.add(o.userId);
        to.add(o.ownerId);
        for (Long id : new Long[]{o.truckOwnerId, o.mainDriverId, o.deputyDriverId}) if (id != null) to.add(id);
        for (long id : to) s.message(id, 1, 1, o.id, o.orderNo, "订单" + label(o.status, OrderStatus.values()), text).oilOrderStatus = o.status;
    }

    private void clearDriver(Model.OilOrder o) {
        freeCar(o);
        o.truckOwnerId = o.mainDriverId = o.deputyDriverId = o.carId = null;
    }

    private void freeCar(Model.OilOrder o) {
        Model.Car car = o.carId == null ? null : s.cars.get(o.carId);
        if (car != null && car.status == 3) car.status = 2;
    }

    /** Called by MoneyApi once the freight is paid. */
    static void paid(StubServer s, Model.OilOrder o) {
        o.paidTime = System.currentTimeMillis();
        Model.Frozen fr = s.add(s.frozen, new Model.Frozen());
        fr.userId = o.userId;
        fr.orderId = o.id;
        fr.shopId = o.shopId;
        fr.name = "运费冻结";
        fr.orderNo = o.orderNo;
        fr.price = o.price;
        new OilOrderApi(s).step(o, 2, "货主已支付运费，等待司机抢单");
    }

    boolean isOver(Model.OilOrder o) {
        return (o.status == 6 || o.status == 7) && o.loadOilTime > 0 && System.currentTimeMillis() > o.loadOilTime;
    }

    String overtime(Model.OilOrder o) {
        if (!isOver(o)) return "";
        long min = (System.currentTimeMillis() - o.loadOilTime) / 60000;
        return min / 60 + "小时" + min % 60 + "分钟";
    }

    private Map<String, Object> cancelVo(Model.OilOrder o, boolean byDriver) {
        boolean paid = o.paidTime > 0;
        double ratio = !byDriver && (o.status == 6 || o.status == 7) && !isOver(o) ? s.cfg("cancelRatio") : 0;
        double price = paid ? o.price : 0, deduct = money(price * ratio);
        long left = o.loadOilTime - System.currentTimeMillis();
        return m("id", o.id, "price", price, "deductPrice", deduct, "returnPrice", money(price - deduct),
                "cancel", s.cat("cancelReason").stream().map(x -> x.s("name")).collect(Collectors.toList()),
                "time", left > 0 ? "距装油时间还有" + left / 3600000 + "小时" + left / 60000 % 60 + "分钟" : "已过装油时间",
                "ratio", String.valueOf(ratio), "type", isOver(o) ? 2 : 1);
    }

    private void ownerCancel(Model.OilOrder o, String reason, String images) {
        if (o.status != 1 && o.status != 2 && o.status != 5 && o.status != 6 && o.status != 7) throw fail("订单当前不能取消");
        Map<String, Object> c = cancelVo(o, false);
        double deduct = (Double) c.get("deductPrice"), back = (Double) c.get("returnPrice");
        MoneyApi.releaseFrozen(s, o.id);
        if (back > 0) s.credit(s.user(o.userId), back, "订单取消退款", o.orderNo, o.shopId);
        Model.User truckOwner = s.user(o.truckOwnerId);
        if (deduct > 0 && truckOwner != null) s.credit(truckOwner, deduct, "货主取消订单补偿", o.orderNo, null);
        o.priceDetail = m("price", c.get("price"), "deductPrice", deduct, "returnPrice", back, "ratio", c.get("ratio"),
                "cancel", reason, "images", images, "type", deduct > 0 ? 2 : 3, "cancelType", o.status >= 6 ? 1 : 4,
                "cancelTime", t(System.currentTimeMillis()));
        int to = o.status == 6 ? 14 : o.status == 7 ? 15 : 16;
        freeCar(o);
        step(o, to, "货主取消了订单" + (reason == null ? "" : ": " + reason));
    }

    private void driverCancel(Model.OilOrder o, String reason, String images) {
        if (o.status != 6 && o.status != 7) throw fail("订单当前不能取消");
        double paid = o.paidTime > 0 ? o.price : 0;
        double penalty = isOver(o) ? 0 : money(o.price * s.cfg("cancelRatio"));
        Model.User truckOwner = s.user(o.truckOwnerId), owner = s.user(o.userId);
        penalty = truckOwner == null ? 0 : Math.min(penalty, truckOwner.deposit);
        MoneyApi.releaseFrozen(s, o.id);
        if (paid > 0) s.credit(owner, paid, "司机取消订单退款", o.orderNo, o.shopId);
        if (penalty > 0) {
            truckOwner.deposit = money(truckOwner.deposit - penalty);
            s.bill(truckOwner.id, 2, penalty, "取消订单扣除保证金", o.orderNo, null, true);
            s.credit(owner, penalty, "司机取消订单补偿", o.orderNo, o.shopId);
        }
        o.priceDetail = m("price", paid, "deductPrice", penalty, "returnPrice", paid, "ratio", String.valueOf(s.cfg("cancelRatio")),
                "cancel", reason, "images", images, "type", penalty > 0 ? 1 : 3, "cancelType", 3,
                "cancelTime", t(System.currentTimeMillis()));
        freeCar(o);
        step(o, o.status == 6 ? 14 : 15, "司机取消了订单" + (reason == null ? "" : ": " + reason));
    }

    private Model.Appeal newAppeal(Req r, Model.OilOrder o, int type) {
        Model.Appeal a = new Model.Appeal();
        a.id = s.nextId();
        a.orderId = o.id;
        a.userId = r.me().id;
        a.type = type;
        a.content = r.s("content");
        a.images = r.s("images");
        o.appeals.add(a);
        o.prevStatus = o.status;
        return a;
    }

    private static Model.Appeal pending(Model.OilOrder o, int type) {
        for (Model.Appeal a : o.appeals) if (a.type == type && a.status == 1) return a;
        throw fail("没有审核中的记录");
    }

    /** The back office's verdict on an appeal (driver late) or a complaint (weight short). */
    static void review(StubServer s, Model.OilOrder o, Model.Appeal a, boolean ok, String reply) {
        if (a.status != 1) throw new IllegalStateException("already reviewed: " + a.id);
        OilOrderApi api = new OilOrderApi(s);
        a.status = ok ? 2 : 3;
        a.reply = reply;
        a.replyTime = System.currentTimeMillis();
        if (ok && a.type == 1) {
            MoneyApi.releaseFrozen(s, o.id);
            if (o.paidTime > 0) s.credit(s.user(o.userId), o.price, "申诉通过退款", o.orderNo, o.shopId);
            api.freeCar(o);
            api.step(o, 11, "申诉已通过");
        } else {
            if (ok) o.actualPrice = money(Math.max(0, o.actualPrice - (a.price == null ? 0 : a.price)));
            api.step(o, o.prevStatus, (a.type == 1 ? "申诉" : "投诉") + (ok ? "已通过" : "未通过") + (reply == null ? "" : ": " + reply));
        }
    }

    private Object grab(Req r, Model.OilOrder o) {
        Model.User me = r.me();
        if (me.type != 3) throw fail("只有车老板可以抢单");
        certified(me, 9002);
        if (o.status != 2) throw fail("订单已被抢");
        if (me.deposit < o.driverDeposit) throw new ApiError(9999, "保证金不足，需缴纳" + o.driverDeposit + "元保证金", null);
        List<Model.Car> freeCars = s.cars.values().stream().filter(c -> c.ownerId == me.id && !c.deleted && c.status == 2)
                .collect(Collectors.toList());
        List<Model.User> freeDrivers = new ArrayList<>();
        if (!accounts.busy(me)) freeDrivers.add(me);
        for (Model.User d : accounts.staff(me.id)) if (d.type == 4 && d.check == 2 && !accounts.busy(d)) freeDrivers.add(d);
        Long carId = r.l("carId"), mainId = r.l("mainDriverId"), deputyId = r.l("deputyDriverId");
        if (carId == null || mainId == null) {
            if (freeCars.isEmpty()) return m("type", 3);
            if (freeDrivers.isEmpty()) return m("type", 4);
            if (freeCars.size() > 1 || freeDrivers.size() > 1)
                return m("id", o.id, "type", 2, "drivers", freeDrivers.stream().map(d -> m("id", d.id, "name", s.nameOf(d), "phone", d.mobile,
                                "image", d.headImage, "headImage", d.headImage, "status", 3)).collect(Collectors.toList()),
                        "cars", freeCars.stream().map(c -> m("id", c.id, "name", c.s("carNumber"), "image", str(c.s("headstock"))))
                                .collect(Collectors.toList()));
            carId = freeCars.get(0).id;
            mainId = freeDrivers.get(0).id;
        }
        final long car = carId, main = mainId;
        final Long deputy = deputyId == null || deputyId == 0 || deputyId == main ? null : deputyId;
        if (freeCars.stream().noneMatch(c -> c.id == car)) throw fail("车辆不可用");
        if (freeDrivers.stream().noneMatch(d -> d.id == main) || (deputy != null && freeDrivers.stream().noneMatch(d -> d.id == deputy)))
            throw fail("司机不可用");
        o.truckOwnerId = me.id;
        o.carId = car;
        o.mainDriverId = main;
        o.deputyDriverId = deputy;
        step(o, 5, "司机已抢单，等待货主确认");
        r.message = "抢单成功";
        return m("type", 1);
    }

    private static boolean same(String want, Object have) {
        return want == null || want.trim().isEmpty() || (have != null && (have.toString().contains(want) || want.contains(have.toString())));
    }

    private static double num(Object v, double dflt) {
        if (v == null) return dflt;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(v.toString());
        return m.find() ? Double.parseDouble(m.group()) : dflt;
    }

    private boolean onRoute(Model.Route x, Model.OilOrder o) {
        Map<String, Object> a = o.address;
        return same(x.s("startProvince"), a.get("startProvince")) && same(x.s("startCity"), a.get("startCity"))
                && same(x.s("endProvince"), a.get("endProvince")) && same(x.s("endCity"), a.get("endCity"))
                && num(o.f.get("weight"), 0) <= num(x.s("weight"), Double.MAX_VALUE);
    }

    private boolean filtered(Req r, Model.OilOrder o) {
        double w = num(o.f.get("weight"), 0);
        return same(r.s("startCity"), o.address.get("startCity")) && same(r.s("endCity"), o.address.get("endCity"))
                && same(r.s("mediumType"), o.f.get("mediumType"))
                && (r.d("driverDeposit") == null || r.d("driverDeposit") >= o.driverDeposit)
                && w >= num(r.s("minWeight"), 0) && w <= num(r.s("maxWeight"), Double.MAX_VALUE);
    }

    /** DriverSearchOrderDto's sort: "1" nearest loading place to the driver's coordinate, "2" latest loading, "3" earliest; else as listed. */
    private static Comparator<Model.OilOrder> sorting(Req r) {
        String sort = r.s("sort"), here = r.s("coordinate");
        if ("1".equals(sort) && here != null) return Comparator.comparingDouble(o -> apart(here, str(o.address.get("loadCoordinate"))));
        if ("2".equals(sort)) return Comparator.comparingLong((Model.OilOrder o) -> o.loadOilTime).reversed();
        if ("3".equals(sort)) return Comparator.comparingLong(o -> o.loadOilTime);
        return (a, b) -> 0;
    }

    /** The distance in metres between two "latitude,longitude" points, as the map stand-ins measure it; a missing point is farthest. */
    private static double apart(String a, String b) {
        String[] p = a.split(","), q = b.split(",");
        if (p.length < 2 || q.length < 2) return Double.MAX_VALUE;
        return Places.distance(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(q[0]), Double.parseDouble(q[1]));
    }

    /** The owner's appeals made today: at most 2 a day. */
    private long appealsToday(long userId) {
        long dayStart = dayStart();
        return s.oilOrders.values().stream().flatMap(x -> x.appeals.stream())
                .filter(a -> a.userId == userId && a.type == 1 && a.createTime >= dayStart).count();
    }

    /** The order's complaints: at most 2 an order. */
    private static long complaints(Model.OilOrder o) {
        return o.appeals.stream().filter(a -> a.type == 2).count();
    }

    private static long dayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long parseTime(String v) {
        if (v == null || v.trim().isEmpty()) return 0;
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                return new SimpleDateFormat(p).parse(v.trim()).getTime();
            } catch (java.text.ParseException ignored) {
            }
        if (v.trim().matches("\\d+")) return Long.parseLong(v.trim());
        throw fail("时间格式有误: " + v);
    }

    // ---------------------------------------------------------------- views

    private static Map<String, Object> addressVo(Model.Rec a) {
        Map<String, Object> vo = m("id", a.id, "createTime", t(a.createTime));
        vo.putAll(a.f);
        vo.remove("userId");
        vo.remove("type");
        for (String k : new String[]{"startProvince", "startCity", "startRegion", "startStreet", "loadDetailAddress", "loadName", "loadPhone",
                "endProvince", "endCity", "endRegion", "endStreet", "unloadDetailAddress", "unloadName", "unloadPhone"})
            vo.putIfAbsent(k, "");
        return vo;
    }

    private int recordType(Model.OilOrder o) {
        boolean appeal = o.appeals.stream().anyMatch(a -> a.type == 1), complaint = o.appeals.stream().anyMatch(a -> a.type == 2);
        return appeal && complaint ? 3 : appeal ? 1 : complaint ? 2 : 4;
    }

    /** OrderListVo: as the owner sees it (the driver's name) or as a driver sees it (the owner's). */
    private Map<String, Object> listVo(Model.OilOrder o, boolean asDriver) {
        Model.User other = asDriver ? s.user(o.userId) : s.user(o.mainDriverId != null ? o.mainDriverId : o.truckOwnerId);
        Model.Car car = o.carId == null ? null : s.cars.get(o.carId);
        return m("id", o.id, "createTime", t(o.createTime), "orderStatus", en(o.status, OrderStatus.values()),
                "goodsStatus", en(o.goodsStatus, OrderGoodsStatus.values()), "commentType", o.ownerComment != null ? 2 : 1,
                "loadOilTime", t(o.loadOilTime), "price", o.price, "driverPrice", o.price, "actualPrice", o.actualPrice,
                "carNumber", car == null ? null : car.s("carNumber"), "distance", str(o.f.get("distance")),
                "mobile", other == null ? "" : other.mobile, "overtime", overtime(o), "isOver", isOver(o) ? 1 : 0,
                "isAppeal", appealsToday(o.userId) < 2 ? 1 : 0, "isComplaint", complaints(o) < 2 ? 1 : 0, "weight", str(o.f.get("weight")),
                "mediumType", str(o.f.get("mediumType")), "driverDeposit", o.driverDeposit, "isLock", o.f.get("isLock"),
                "name", s.nameOf(other), "headImage", other == null ? "" : other.headImage, "addressVo", o.address,
                "statusTime", t(o.statusTime));
    }

    private Map<String, Object> appealVo(Model.Appeal a) {
        return m("id", a.id, "createTime", t(a.createTime), "type", a.type, "content", a.content, "images", a.images,
                "status", en(a.status, OrderAppealStatus.values()), "weight", a.weight, "price", a.price, "reply", a.reply, "replyTime", t(a.replyTime));
    }

    private Map<String, Object> carDetailVo(Model.OilOrder o) {
        Model.Car car = o.carId == null ? null : s.cars.get(o.carId);
        if (car == null) return null;
        boolean moving = o.status == 8;
        return m("carNumber", car.s("carNumber"), "type", moving ? 1 : 2, "speed", "0", "time", "", "mileage", str(o.f.get("distance")),
                "address", str(o.address.get(moving ? "unloadDetailAddress" : "loadDetailAddress")),
                "coordinate", o.address.get(moving ? "unloadCoordinate" : "loadCoordinate"));
    }

    /** OrderVo, the owner's view of one order (also the quick-release list). */
    Map<String, Object> orderVo(Model.OilOrder o) {
        Map<String, Object> vo = listVo(o, false);
        for (String k : new String[]{"driverPrice", "carNumber", "mobile", "name", "headImage"}) vo.remove(k);
        Model.User driver = s.user(o.mainDriverId != null ? o.mainDriverId : o.truckOwnerId);
        Model.Car car = o.carId == null ? null : s.cars.get(o.carId);
        vo.put("recordType", recordType(o));
        vo.put("orderNo", o.orderNo);
        vo.put("addressId", o.address.get("id"));
        vo.put("arrivalTime", t(o.arrivalTime));
        vo.put("loadFinishTime", t(o.loadFinishTime));
        vo.put("orderTime", t(o.createTime));
        vo.put("remark", str(o.f.get("remark")));
        vo.put("receiptImage", o.f.get("receiptImage"));
        vo.put("receiptRemark", o.f.get("receiptRemark"));
        if (driver != null && o.status >= 5)
            vo.put("driverInfoVo", m("id", driver.id, "mobile", driver.mobile, "headImage", driver.headImage,
                    "orderNumber", s.oilOrders.values().stream().filter(x -> drives(driver, x)).count(), "breakContract", 0,
                    "carNumber", car == null ? null : car.s("carNumber"), "carType", car == null ? null : car.s("type"),
                    "star", (int) Math.round(accounts.star(o.truckOwnerId == null ? 0 : o.truckOwnerId))));
        if (!o.appeals.isEmpty()) vo.put("orderAppealVo", appealVo(o.appeals.get(o.appeals.size() - 1)));
        vo.put("carDetailVo", carDetailVo(o));
        vo.put("commentVo", o.ownerComment == null ? null : accounts.commentVo(o.ownerComment));
        vo.put("priceDetail", o.priceDetail);
        return vo;
    }

    /** DriverOilOrderVo, a driver's view of one order (task details too). */
    private Map<String, Object> driverVo(Model.OilOrder o) {
        Model.User owner = s.user(o.userId), main = s.user(o.mainDriverId), deputy = s.user(o.deputyDriverId);
        Model.Car car = o.carId == null ? null : s.cars.get(o.carId);
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(o.loadOilTime);
        return m("id", o.id, "createTime", t(o.createTime), "orderStatus", en(o.status, OrderStatus.values()),
                "goodsStatus", en(o.goodsStatus, OrderGoodsStatus.values()), "recordType", recordType(o),
                "loadOilWeek", o.loadOilTime > 0 ? week[c.get(Calendar.DAY_OF_WEEK) - 1] : "", "showDriverType", main != null ? 1 : 2,
                "loadOilTime", t(o.loadOilTime), "arrivalTime", t(o.arrivalTime), "loadFinishTime", t(o.loadFinishTime),
                "driverPrice", o.price, "distance", str(o.f.get("distance")), "weight", str(o.f.get("weight")),
                "mediumType", str(o.f.get("mediumType")), "driverDeposit", o.driverDeposit, "actualPrice", o.actualPrice,
                "deductPrice", money(o.price - o.actualPrice), "isLock", o.f.get("isLock"), "name", s.nameOf(owner),
                "headImage", owner == null ? "" : owner.headImage, "overtime", overtime(o), "isOver", isOver(o) ? 1 : 0,
                "star", (int) Math.round(accounts.star(o.userId)), "mobile", owner == null ? "" : owner.mobile,
                "mainDriver", main == null ? null : String.valueOf(main.id), "carNumber", car == null ? null : car.s("carNumber"),
                "mainDriverName", main == null ? null : s.nameOf(main), "mainDriverPhone", main == null ? null : main.mobile,
                "deputyDriver", deputy == null ? null : String.valueOf(deputy.id), "deputyDriverName", deputy == null ? null : s.nameOf(deputy),
                "deputyDriverPhone", deputy == null ? null : deputy.mobile, "orderNo", o.orderNo, "remark", str(o.f.get("remark")),
                "commentType", o.ownerComment != null ? 2 : 1, "receiptImage", o.f.get("receiptImage"),
                "receiptRemark", o.f.get("receiptRemark"), "statusTime", t(o.statusTime), "addressVo", o.address,
                "commentVo", o.driverComment == null ? null : accounts.commentVo(o.driverComment), "priceDetail", o.priceDetail);
    }

    private Map<String, Object> commentsVo(String name, String headImage, List<Model.Comment> got, Long userId, Long shopId) {
        List<Model.OilOrder> orders = s.oilOrders.values().stream().filter(o -> (userId != null && (o.userId == userId
                || eq(o.truckOwnerId, userId))) || (shopId != null && eq(o.shopId, shopId))).collect(Collectors.toList());
        return m("name", name, "headImage", headImage, "star", (int) Math.round(got.stream().mapToInt(c -> c.star).average().orElse(0)),
                "orderNumber", orders.size(), "finishNumber", orders.stream().filter(o -> o.status == 12 || o.status == 13).count(),
                "commentVos", reversed(got).stream().map(accounts::commentVo).collect(Collectors.toList()));
    }
}
