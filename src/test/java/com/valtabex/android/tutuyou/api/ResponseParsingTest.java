/*
 * Feeds literal JSON through the app's shared Gson and checks how enum objects and dates land on
 * entity classes. An enum arrives as an object whose value alone is enough to pick the constant,
 * and a value with no match gives null. A date arrives either as a string in one fixed pattern or
 * as epoch milliseconds, and a string in any other form is rejected.
 */
package com.valtabex.android.tutuyou.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valtabex.android.common.base.BaseResultEntity;
import com.valtabex.android.common.base.PageEntity;
import com.valtabex.android.tutuyou.api.gson.FunctionKt;
import com.valtabex.tutuyou.core.enums.OrderGoodsStatus;
import com.valtabex.tutuyou.core.enums.OrderStatus;
import com.valtabex.tutuyou.core.enums.UserType;
import com.valtabex.tutuyou.core.vo.UserVo;

import java.util.Calendar;

import org.junit.Test;

/** A response body as the server sends it, parsed by the app's own gson (api/gson/Function.kt). */
public class ResponseParsingTest {

    @Test
    public void pagedOrdersParseWithEnumsAndDates() {
        String body = "{\"code\":1000,\"message\":\"ok\",\"data\":{\"totalPage\":2,\"list\":["
                + "{\"id\":7,\"orderStatus\":{\"value\":5,\"name\":\"待接单\"},\"goodsStatus\":{\"value\":2,\"name\":\"已收货\"},"
                + "\"loadOilTime\":\"2026-12-18 09:30\",\"weight\":\"30\"},"
                + "{\"id\":8,\"orderStatus\":{\"value\":16,\"name\":\"已取消\"},\"loadOilTime\":1766021400000}]}}";
        // The anonymous TypeToken subclass keeps the nested generic type, which a plain class
        // literal would lose.
        BaseResultEntity<PageEntity<OrderEntity>> result = FunctionKt.getGson().fromJson(body,
                new TypeToken<BaseResultEntity<PageEntity<OrderEntity>>>() {}.getType());

        assertEquals(1000, result.getCode());
        assertEquals(2, result.getData().getTotalPage());
        OrderEntity first = result.getData().getList().get(0);
        assertEquals(OrderStatus.DAIJIESHOU, first.getOrderStatus());
        // The row's view type follows the status value here: status value 5 gives item type 5.
        assertEquals(5, first.getItemType());
        assertEquals(OrderGoodsStatus.YISHOUHUO, first.getGoodsStatus());
        Calendar time = Calendar.getInstance();
        // Calendar fields rather than milliseconds are compared, so the check does not fix a time
        // zone.
        time.setTime(first.getLoadOilTime());
        assertEquals(18, time.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        OrderEntity second = result.getData().getList().get(1);
        assertEquals(OrderStatus.QUXIAODINGDAN, second.getOrderStatus());
        // A numeric date is taken as milliseconds unchanged.
        assertEquals(1766021400000L, second.getLoadOilTime().getTime());
    }

    @Test
    public void unknownEnumValueMapsToNullAndBadDateIsRefused() {
        UserVo user = FunctionKt.getGson().fromJson("{\"type\":{\"value\":9,\"name\":\"?\"}}", UserVo.class);
        assertNull(user.getType());
        assertEquals(UserType.CHE_SIJI,
                FunctionKt.getGson().fromJson("{\"type\":{\"value\":4}}", UserVo.class).getType());
        // an unknown order status makes the row fall back to the first view type
        OrderEntity order = FunctionKt.getGson().fromJson("{\"orderStatus\":{\"value\":99}}", OrderEntity.class);
        assertEquals(1, order.getItemType());
        // Only a successful parse reaches the AssertionError, which is not a JsonParseException
        // and so escapes the catch.
        try {
            FunctionKt.getGson().fromJson("{\"loadOilTime\":\"18.12.2026\"}", OrderEntity.class);
            throw new AssertionError("a date in another form must be refused");
        } catch (JsonParseException expected) {
        }
    }
}
