/*
 * Stand-in for the app's backend, which can't be had: the records the replacement server (StubServer) keeps
 * in memory. Fields are public so that tests and the start command can read what the server holds.
 * Times are epoch millis (0 = not set). Descriptive fields that are only stored and shown back sit in the
 * map f under the names the app's DTOs and VOs use.
 */
package com.valtabex.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Model {
    private Model() {
    }

    /** Base of every record: an id (one sequence for all records), the creation time, stored fields. */
    public static class Rec {
        public long id;
        public long createTime = System.currentTimeMillis();
        public final Map<String, Object> f = new LinkedHashMap<>();

        public String s(String key) {
            Object v = f.get(key);
            return v == null ? null : v.toString();
        }
    }

    /** An account. type: 1 gas-station owner, 2 station manager, 3 truck owner, 4 hired driver, 5 salesman. */
    public static class User extends Rec {
        public int type;
        public String mobile, password, name, headImage = "", openId;
        /** UserCheckStatus: 0 not submitted, 1 under review, 2 approved, 3 rejected. */
        public int check;
        public String rejectReason;
        /** The owner (type 1) of a manager, the truck owner (type 3) of a hired driver. */
        public Long bossId;
        public Long shopId;
        public double balance, deposit;
        public boolean deleted;
        /** Certification as submitted (AutUserInfoDto / AutDriverInfoDto / UserDto fields). */
        public final Map<String, Object> cert = new LinkedHashMap<>();
    }

    public static class Shop extends Rec {
        public long ownerId;
        public Long managerId;
        /** CarCheckStatus: 0 not submitted, 1 under review, 2 approved, 3 rejected. */
        public int check = 1;
        public boolean deleted;
    }

    public static class Car extends Rec {
        public long ownerId;
        /** 1 under review, 2 free, 3 transporting, 4 rejected. */
        public int status = 1;
        public boolean deleted;
    }

    public static class Route extends Rec {
        public long userId;
    }

    /** A fuel transport order. status: OrderStatus 1..16; goodsStatus: 0 none, 1 receiving, 2 received, 3 not received. */
    public static class OilOrder extends Rec {
        public String orderNo;
        public long userId, ownerId;
        public Long shopId;
        public Map<String, Object> address;
        public int status = 1, prevStatus, goodsStatus;
        public double price, driverDeposit, actualPrice, deductPrice;
        public long loadOilTime, statusTime, paidTime, arrivalTime, loadFinishTime;
        public Long truckOwnerId, mainDriverId, deputyDriverId, carId;
        public Comment ownerComment, driverComment;
        public final List<Appeal> appeals = new ArrayList<>();
        /** PriceDetailVo of a cancellation. */
        public Map<String, Object> priceDetail;
        public boolean deletedByUser, deletedByDriver;
        public final List<String[]> timeline = new ArrayList<>();
    }

    public static class Comment extends Rec {
        public long orderId, fromUserId, toUserId;
        public Long shopId;
        public int star;
        public String content, label;
    }

    /** An owner's appeal (type 1) or complaint (type 2) on a fuel order; status OrderAppealStatus 1..4. */
    public static class Appeal extends Rec {
        public long orderId, userId;
        public int type, status = 1;
        public String content, images, weight, reply;
        public Double price;
        public long replyTime;
    }

    /** A lock rental. status: LockOrderStatus 1..11; salesmanStatus: SalesmanLockStatus 1..4; appayStatus 1..3. */
    public static class LockOrder extends Rec {
        public String orderNo;
        public long userId;
        public Long factoryId, setMealOrderId, salesmanId, returnSalesmanId, deviceId;
        public int status = 1, salesmanStatus = 1, appayStatus = 1, isInstall;
        public double price, timePrice, installPrice, additionalPrice, spendPrice, returnPrice, deductTotal;
        public String timePriceUnit, installImages;
        public long orderTime, claimTime, installTime, applyReturnTime, returnTime;
        public boolean deleted;
        /** Damage items of a salesman's appeal (LockCancelVo: id, name, price) and its proof images. */
        public final List<Map<String, Object>> appealItems = new ArrayList<>();
        public String appealImages;
        public ScissorLock scissorLock;
        public final List<Map<String, Object>> logs = new ArrayList<>();
        public final List<Map<String, Object>> alarms = new ArrayList<>();
    }

    /** A lock (device) put in stock by the back office. */
    public static class Device extends Rec {
        public String number;
        public boolean broken, open;
        public Long lockOrderId;
    }

    /** A cut-lock application; status ScissorsLockStatus 1 under review, 2 rejected, 3 approved. */
    public static class ScissorLock extends Rec {
        public long lockOrderId;
        public int status = 1;
        public String reason, remark, images, refuse;
        public long examineTime;
    }

    /** A set meal on sale: type SetMealType 1 month, 2 quarter, 3 half year, 4 year. */
    public static class SetMeal extends Rec {
        public String name;
        public int type;
        public double rent, deposit;
    }

    /** A bought set meal; status SetMealStatus 1 unpaid, 2 paid, 3 refunding, 4 refunded. */
    public static class SetMealOrder extends Rec {
        public String orderNo, name;
        public long userId, setMealId;
        public int type, status = 1;
        public double rent, deposit;
        public long startTime, endTime;
        /** Damage deductions from the deposit (name, price) not yet paid back. */
        public final List<Map<String, Object>> deductions = new ArrayList<>();
        public final List<Long> lockOrderIds = new ArrayList<>();
    }

    /**
     * Something to pay, as FreightPaymentActivity names it: type 1 freight, 2 lock prepayment, 3 lock rent
     * balance, 4 set meal, 5 renewal or deduction, 6 driver deposit, 7 recharge. id is the id the app pays by.
     */
    public static class Payable extends Rec {
        public long userId, targetId;
        public int type;
        public double price, credit;
        public boolean paid;
        /** 1 balance, 2 WeChat Pay, 3 Alipay; 0 while unpaid. */
        public int method;
        public long startTime, endTime;
    }

    /** A wallet movement (BillDetailVo): type 1 income, 2 expense; deposit marks driver-deposit movements. */
    public static class Bill extends Rec {
        public long userId;
        public Long shopId;
        public String name, orderNo;
        public double price;
        public int type;
        public boolean deposit;
    }

    /** Money held back for a running order (FrozenDetailVo). */
    public static class Frozen extends Rec {
        public long userId, orderId;
        public Long shopId;
        public String name, orderNo;
        public double price;
    }

    public static class BankCard extends Rec {
        public long userId;
    }

    /** type: MessageType 1 order, 2 alarm, 3 review, 4 notice; orderType: 1 fuel, 2 lock, 3 set meal. */
    public static class Message extends Rec {
        public long userId;
        public int type, orderType;
        public Long orderId;
        public String title, content, orderNo, headImage, name;
        public int oilOrderStatus, lockOrderStatus, setMealStatus;
        public boolean clicked;
    }

    /** A community bulletin; status 1 published, 2 under review, 3 rejected. */
    public static class Notice extends Rec {
        public long userId;
        public int status = 2, clickNumber;
        public String title, content, images;
    }

    /** An uploaded file, served back under /files/{id}/{name}. */
    public static class Upload extends Rec {
        public String name, contentType;
        public byte[] bytes;
        public boolean isPrivate;
    }
}
