/*
 * Carries one app event as a fixed pair: an EventState naming what happened and an untyped
 * payload. Both are set once in the constructor and only read back, so a receiver switches on
 * getState() and casts getObject() to what that state carries.
 */
package com.valtabex.android.common.event;

/**
 * EventBus message: what happened, and the value that goes with it.
 */
public class EventMessage {

    public enum EventState {
        PUSH_SYSTEM,
        PUSH_ORDER,
        PUSH_ORDER_CLICK,
        COUNTDOWN,
        HTTP_INTERCEPT,
        LOGIN_SUCCESS,
        LOGOUT,
        REGISTERED_OK,
        REPLACE_PHONE_OK,
        WECHAT_LOGIN_OK,
        WECHAT_LOGIN_ERR,
        DRIVER_LOGIN_SUCCESS,
        DRIVER_COPILOT_LOGIN_SUCCESS,
        SALESMAN_LOGIN_SUCCESS,
        USER_MAIN_BACK,
        CERTIFICATION_CANCEL,
        CERTIFICATION_COMPLETE,
        USER_ORDER_REFRESH,
        DRIVER_ORDER_REFRESH,
        DRIVER_TASK_REFRESH,
        LOCK_ORDER_REFRESH,
        SALESMAN_LOCK_ORDER_REFRESH,
        CAR_REFRESH,
        NOTICE_REFRESH,
        REFRESH_STAFF,
        REFRESH_MANAGEMENT,
        SETMEAL_REFRESH,
        ADD_ROUTE,
        ALI_PAY_SUCCESS,
        WECHAT_PAY_SUCCESS,
        WECHAT_PAY_ERROR,
        BALANCE_PAY_SUCCESS,
        BALANCE_RECHARGE_SUCCESS,
        PAY_CANCEL
    }

    private final EventState state;
    /**
     * Untyped and possibly null; its real type depends on the state. For example, HTTP_INTERCEPT
     * is posted with the response body as a String.
     */
    private final Object object;

    public EventMessage(EventState state, Object object) {
        this.state = state;
        this.object = object;
    }

    public EventState getState() {
        return state;
    }

    public Object getObject() {
        return object;
    }
}
