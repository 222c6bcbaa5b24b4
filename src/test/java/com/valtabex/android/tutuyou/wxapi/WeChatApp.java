package com.valtabex.android.tutuyou.wxapi;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valtabex.android.common.Constant;

import org.robolectric.RuntimeEnvironment;

/** Plays the WeChat app's part: sends its answer to the app's wxapi entry screen the way WeChat does (the real SDK). */
public final class WeChatApp {
    private WeChatApp() {
    }

    /** Starts the app's entry screen (WXEntryActivity or WXPayEntryActivity) with WeChat's answer. */
    public static void answer(BaseResp resp, String entryClass) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entryClass;
        args.content = "weixin://sendresp?appid=" + Constant.WECHAT_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }
}
