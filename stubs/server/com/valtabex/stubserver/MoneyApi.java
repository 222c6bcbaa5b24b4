/*
 * Stand-in for the app's backend, which can't be had: wallets (balance, bills, frozen money, driver deposits,
 * recharges, bank cards) and payments. Balance payment debits the wallet at once; WeChat Pay and Alipay are
 * outside billing services, so a payment through them stays unpaid until the provider's notification arrives
 * (StubServer.notifyPayment, called by a test playing the provider). Part of StubServer.
 */
package com.valtabex.stubserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.valtabex.stubserver.AccountApi.eq;
import com.valtabex.tutuyou.core.enums.*;

import static com.valtabex.stubserver.StubServer.*;

final class MoneyApi {
    private static final String[] PAY_NAME = {null, "运费支付", "租锁预交费", "租锁欠费补交", "购买套餐", "套餐续费", "缴纳保证金", "余额充值"};
    private final StubServer s;

    MoneyApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.on("GET", "api/balances/myBalances", r -> {
            Model.User me = r.me();
            return m("balances", me.balance, "outBalance", me.balance, "frozenMoney", money(frozenOf(me.id, null).stream()
                    .mapToDouble(x -> x.price).sum()));
        });
        s.on("GET", "api/balances/billDetail", r -> {
            Long shopId = shopId(r);
            long me = r.me().id;
            return reversed(s.bills.values()).stream().filter(b -> !b.deposit && (shopId != null ? eq(b.shopId, shopId) : b.userId == me))
                    .map(this::billVo).collect(Collectors.toList());
        });
        s.on("GET", "api/balances/frozenDetail", r -> {
            List<Model.Frozen> list = frozenOf(r.me().id, shopId(r));
            return m("totalPrice", money(list.stream().mapToDouble(x -> x.price).sum()), "list", list.stream()
                    .map(x -> m("id", x.id, "createTime", t(x.createTime), "name", x.name, "orderNo", x.orderNo, "price", x.price))
                    .collect(Collectors.toList()));
        });
        s.open("GET", "api/balances/rechargeDiscount", r -> s.cat("recharge").stream().map(x -> m("id", x.id, "createTime", t(x.createTime),
                "originalPrice", x.f.get("originalPrice"), "currentPrice", x.f.get("currentPrice"))).collect(Collectors.toList()));
        s.on("GET", "api/balances/rechargeOrder", r -> {
            Model.Rec offer = s.catFind("recharge", r.l("rechargeId"));
            if (offer == null) throw fail("充值金额不存在");
            Model.Payable p = payable(s, r.me().id, 7, offer.id, ((Number) offer.f.get("currentPrice")).doubleValue());
            p.credit = ((Number) offer.f.get("originalPrice")).doubleValue();
            return m("id", p.id, "price", p.price);
        });
        s.on("POST", "api/pay/balancesPay", r -> {
            Model.User me = r.me();
            Model.Payable p = resolve(s, r.i("type", 0), r.id(), me.id);
            if (p.type == 7) throw fail("充值不能使用余额支付");
            if (me.balance < p.price) throw fail("余额不足，请先充值");
            s.credit(me, -p.price, payName(p), orderNoOf(p), shopOf(p));
            finish(s, p, 1);
            r.message = "支付成功";
            return "";
        });
        s.on("POST", "api/pay/wxPay", r -> {
            Model.Payable p = resolve(s, r.i("type", 0), r.id(), r.me().id);
            p.f.put("pending", 2);
            // Unlike a real WeChat Pay app-payment response, these fields are made up. The
            // prepayId is built from the payable's id rather than issued by WeChat Pay, and the
            // sign is only a hash of that id and the price, not a signature computed over the
            // fields with the merchant key. A client that checks the signature or hands these
            // fields to WeChat Pay would reject them.
            return m("appId", "wx_stub_app", "partnerId", "stub_partner", "prepayId", "prepay_" + p.id, "nonceStr", s.code6(),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageStr", "Sign=WXPay",
                    "sign", Integer.toHexString((p.id + ":" + p.price).hashCode()));
        });
        s.on("POST", "api/pay/aliPay", r -> {
            Model.Payable p = resolve(s, r.i("type", 0), r.id(), r.me().id);
            p.f.put("pending", 3);
            // Unlike a real Alipay app-payment order string, this one has no sign or sign_type,
            // and it puts out_trade_no and total_amount directly in the query rather than inside
            // biz_content. Only a client that reads the fields itself, rather than passing the
            // string to the Alipay SDK, can use it.
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + p.id + "&total_amount=" + p.price;
        });

        // ---- driver deposit
        s.on("GET", "api/balances/deposit", r -> {
            List<Model.Rec> levels = s.cat("margin");
            return m("deposit", r.me().deposit, "list", levels.stream().map(x -> m("id", x.id, "price", x.f.get("price"),
                    "isDefault", x == levels.get(0) ? 1 : 0)).collect(Collectors.toList()));
        });
        s.on("POST", "api/balances/add/depositOrder", r -> {
            Double price = r.d("price");
            if (price == null || price <= 0) throw fail("请输入金额");
            Model.Payable p = payable(s, r.me().id, 6, 0, price);
            return m("id", p.id, "price", p.price);
        });
        s.on("POST", "api/balances/return/deposit", r -> {
            Model.User me = r.me();
            if (me.deposit <= 0) throw fail("没有可退的保证金");
            if (s.oilOrders.values().stream().anyMatch(o -> eq(o.truckOwnerId, me.id) && o.status >= 5 && o.status <= 10))
                throw fail("有进行中的订单，不能退保证金");
            double back = me.deposit;
            me.deposit = 0;
            s.bill(me.id, 2, back, "退还保证金", null, null, true);
            s.credit(me, back, "保证金退回余额", null, null);
            r.message = "保证金已退回余额";
            return "";
        });
        s.on("GET", "api/balances/depositDetail", r -> reversed(s.bills.values()).stream()
                .filter(b -> b.deposit && b.userId == r.me().id).map(this::billVo).collect(Collectors.toList()));

        // ---- bank cards
        s.open("GET", "api/balances/bankList", r -> s.cat("bank").stream().map(x -> m("id", x.id, "createTime", t(x.createTime),
                "name", x.s("name"), "image", x.s("image"))).collect(Collectors.toList()));
        s.on("GET", "api/balances/bankCardList", r -> s.bankCards.values().stream().filter(c -> c.userId == r.me().id)
                .map(c -> {
                    Map<String, Object> vo = m("id", c.id, "createTime", t(c.createTime));
                    vo.putAll(c.f);
                    return vo;
                }).collect(Collectors.toList()));
        s.on("POST", "api/balances/add/bankCard", r -> {
            Model.Rec bank = s.catFind("bank", r.l("bankId"));
            if (bank == null) throw fail("请选择银行");
            String number = r.need("cardNumber");
            if (!number.matches("\\d{12,19}")) throw fail("银行卡号有误");
            Model.BankCard c = s.add(s.bankCards, new Model.BankCard());
            c.userId = r.me().id;
            c.f.put("bankName", bank.s("name"));
            c.f.put("address", AccountApi.str(r.s("province")) + AccountApi.str(r.s("city")) + AccountApi.str(r.s("region")));
            c.f.put("detailAddress", r.s("detailAddress"));
            c.f.put("truename", r.need("truename"));
            c.f.put("cardNumber", number);
            r.message = "绑定成功";
            return "";
        });
        s.on("POST", "api/balances/delete/bankCard", r -> {
            Model.BankCard c = s.bankCards.get(r.id());
            if (c == null || c.userId != r.me().id) throw fail("银行卡不存在");
            s.bankCards.remove(c.id);
            r.message = "解绑成功";
            return "";
        });
        s.on("GET", "api/balances/salesman/balances", r -> {
            Model.User me = r.me();
            List<Model.Bill> mine = s.bills.values().stream().filter(b -> b.userId == me.id && !b.deposit).collect(Collectors.toList());
            return m("balances", me.balance, "income", money(mine.stream().filter(b -> b.type == 1).mapToDouble(b -> b.price).sum()),
                    "expenditure", money(mine.stream().filter(b -> b.type == 2).mapToDouble(b -> b.price).sum()),
                    "billDetailVos", reversed(mine).stream().map(this::billVo).collect(Collectors.toList()));
        });
    }

    private static String payName(Model.Payable p) {
        return "deduction".equals(p.s("kind")) ? "套餐扣款" : PAY_NAME[p.type];
    }

    private Long shopId(Req r) {
        Long id = r.l("id");
        if (id == null) return null;
        Model.Shop shop = s.shops.get(id);
        if (shop == null || (shop.ownerId != r.me().id && !eq(r.me().shopId, id))) throw fail("门店不存在");
        return id;
    }

    private List<Model.Frozen> frozenOf(long userId, Long shopId) {
        return s.frozen.values().stream().filter(x -> shopId != null ? eq(x.shopId, shopId) : x.userId == userId).collect(Collectors.toList());
    }

    private Map<String, Object> billVo(Model.Bill b) {
        return m("id", b.id, "createTime", t(b.createTime), "name", b.name, "price", b.price, "orderNo", b.orderNo,
                "type", en(b.type, BillDetailType.values()));
    }

    static void releaseFrozen(StubServer s, long orderId) {
        s.frozen.values().removeIf(x -> x.orderId == orderId);
    }

    static Model.Payable payable(StubServer s, long userId, int type, long targetId, double price) {
        Model.Payable p = s.add(s.payables, new Model.Payable());
        p.userId = userId;
        p.type = type;
        p.targetId = targetId;
        p.price = money(price);
        return p;
    }

    /** An unpaid payable of this kind for the target, made once and kept up to date. */
    static Model.Payable payable(StubServer s, long userId, int type, long targetId, double price, String kind) {
        for (Model.Payable p : s.payables.values())
            if (!p.paid && p.type == type && p.targetId == targetId && kind.equals(p.s("kind"))) {
                p.price = money(price);
                return p;
            }
        Model.Payable p = payable(s, userId, type, targetId, price);
        p.f.put("kind", kind);
        return p;
    }

    /** What (type, id) from FreightPaymentActivity pays: types 1-4 name an order, 5-7 a payable made before. */
    static Model.Payable resolve(StubServer s, int type, long id, long userId) {
        Model.Payable p = null;
        if (type >= 5 && type <= 7) {
            p = s.payables.get(id);
            if (p == null || p.type != type || p.userId != userId) throw fail("支付订单不存在");
        } else if (type >= 1 && type <= 4) {
            for (Model.Payable x : s.payables.values()) if (x.type == type && x.targetId == id && !x.paid) p = x;
            if (p == null) {
                double price;
                if (type == 1) {
                    Model.OilOrder o = s.oilOrders.get(id);
                    if (o == null || (o.userId != userId && o.ownerId != userId) || o.status != 1) throw fail("订单不能支付");
                    price = o.price;
                } else if (type == 4) {
                    Model.SetMealOrder o = s.setMealOrders.get(id);
                    if (o == null || o.userId != userId || o.status != 1) throw fail("订单不能支付");
                    price = o.rent + o.deposit;
                } else {
                    Model.LockOrder o = s.lockOrders.get(id);
                    if (o == null || o.userId != userId || o.status != (type == 2 ? 1 : 9)) throw fail("订单不能支付");
                    price = type == 2 ? o.price : o.additionalPrice;
                }
                p = payable(s, userId, type, id, price);
            }
        } else throw fail("支付类型有误");
        if (p.paid) throw fail("订单已支付");
        return p;
    }

    private String orderNoOf(Model.Payable p) {
        if (p.type == 1) return s.oilOrders.get(p.targetId).orderNo;
        if (p.type == 2 || p.type == 3) return s.lockOrders.get(p.targetId).orderNo;
        if (p.type == 4 || p.type == 5) return s.setMealOrders.get(p.targetId).orderNo;
        return s.orderNo(p.type == 6 ? "BZ" : "CZ", p.id);
    }

    private Long shopOf(Model.Payable p) {
        return p.type == 1 ? s.oilOrders.get(p.targetId).shopId : null;
    }

    /** The provider's payment notification for (type, id). */
    static void providerPaid(StubServer s, int type, long id) {
        Model.Payable p = null;
        for (Model.Payable x : s.payables.values())
            if (x.type == type && !x.paid && x.f.containsKey("pending") && (type >= 5 ? x.id == id : x.targetId == id)) p = x;
        if (p == null) throw new IllegalStateException("no WeChat Pay / Alipay payment started for type " + type + " id " + id);
        int method = ((Number) p.f.get("pending")).intValue();
        MoneyApi api = new MoneyApi(s);
        s.bill(p.userId, 2, p.price, payName(p) + (method == 2 ? "(微信支付)" : "(支付宝)"), api.orderNoOf(p), api.shopOf(p), false);
        finish(s, p, method);
    }

    private static void finish(StubServer s, Model.Payable p, int method) {
        p.paid = true;
        p.method = method;
        p.f.remove("pending");
        Model.User u = s.user(p.userId);
        switch (p.type) {
            case 1:
                OilOrderApi.paid(s, s.oilOrders.get(p.targetId));
                break;
            case 2:
                LockApi.paid(s, s.lockOrders.get(p.targetId));
                break;
            case 3:
                LockApi.feePaid(s, s.lockOrders.get(p.targetId));
                break;
            case 4: {
                Model.SetMealOrder o = s.setMealOrders.get(p.targetId);
                o.status = 2;
                o.startTime = System.currentTimeMillis();
                o.endTime = LockApi.plusMonths(o.startTime, o.type);
                s.message(o.userId, 1, 3, o.id, o.orderNo, "套餐已开通", o.name + "已开通").setMealStatus = 2;
                break;
            }
            case 5: {
                Model.SetMealOrder o = s.setMealOrders.get(p.targetId);
                if ("deduction".equals(p.s("kind"))) o.deductions.clear();
                else o.endTime = LockApi.plusMonths(Math.max(o.endTime, System.currentTimeMillis()), o.type);
                s.message(o.userId, 1, 3, o.id, o.orderNo, "套餐", "deduction".equals(p.s("kind")) ? "扣款已补交" : "续费成功").setMealStatus = o.status;
                break;
            }
            case 6:
                u.deposit = money(u.deposit + p.price);
                s.bill(u.id, 1, p.price, "缴纳保证金", null, null, true);
                break;
            default:
                s.credit(u, p.credit > 0 ? p.credit : p.price, "余额充值", null, null);
        }
    }
}
