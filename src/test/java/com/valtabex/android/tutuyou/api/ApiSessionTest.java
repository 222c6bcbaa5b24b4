/*
 * Runs the app's real client against a JDK HttpServer bound to a loopback port the system picks.
 * Each context records the request's Authorization header and answers with fixed JSON. setUp
 * clears the shared token, points the client at the server and registers the test on the default
 * EventBus before any request is made; tearDown undoes this in reverse order. The test's two calls
 * run one after the other, so the second recorded header can be checked against the token the
 * first answer carried.
 */
package com.valtabex.android.tutuyou.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valtabex.android.common.Constant;
import com.valtabex.android.common.base.BaseResultEntity;
import com.valtabex.android.common.event.EventMessage;
import com.valtabex.android.common.utils.SPUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ApiServiceClient against a loopback server: the login answer's Authorization header becomes the
 * session token that the next request carries, and each coded answer (the login's 1000, then an 8007) reaches
 * the HTTP_INTERCEPT subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSessionTest {
    private HttpServer server;
    /**
     * One entry per request to either context, in arrival order. getFirst yields null when the
     * header is absent, so index 0 holds the login and index 1 the order list.
     */
    private final List<String> authorizationSeen = new ArrayList<>();
    private final List<String> intercepted = new ArrayList<>();

    @Subscribe
    public void onEventMessage(EventMessage event) {
        if (event.getState() == EventMessage.EventState.HTTP_INTERCEPT) {
            // The object is cast to String because the posted payload is JSON text, which the test
            // parses back with Gson.
            intercepted.add((String) event.getObject());
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        // Content-Length is the UTF-8 byte count, not the character count, since each Chinese
        // character in the messages takes three bytes.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port and backlog 0 uses the default; the chosen
        // port is read back when the base URL is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/login", exchange -> {
            authorizationSeen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.getResponseHeaders().add("Authorization", "token-7f3a");
            answer(exchange, "{\"code\":1000,\"message\":\"登录成功\",\"data\":{\"token\":\"token-7f3a\"}}");
        });
        server.createContext("/api/user/myOilOrder/list", exchange -> {
            authorizationSeen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            answer(exchange, "{\"code\":8007,\"message\":\"登录已失效\"}");
        });
        server.start();
        // Resets the shared token so a value left by an earlier test cannot reach the login
        // request.
        Constant.INSTANCE.setTOKEN("");
        Application app = RuntimeEnvironment.getApplication();
        ApiServiceClient.INSTANCE.init(app);
        ApiServiceClient.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ApiServiceClient.INSTANCE.setBaseUrl(null);
        server.stop(0);
    }

    @Test
    public void loginTokenIsStoredAndSentAndAn8007AnswerIsPosted() {
        // blockingFirst waits for the first emission, so the request and its interception are done
        // when it returns.
        BaseResultEntity<?> login = ApiServiceClient.INSTANCE.getLoginApiService().login("13800138000", "secret1").blockingFirst();
        assertEquals(1000, login.getCode());
        assertNull(authorizationSeen.get(0));
        assertEquals("token-7f3a", Constant.INSTANCE.getTOKEN());
        // Besides the in-memory token, the value must also be persisted under TOKEN_KEY.
        assertEquals("token-7f3a", SPUtils.INSTANCE.get(RuntimeEnvironment.getApplication(), Constant.TOKEN_KEY, ""));
        // The login's own 1000 answer already counts as one intercepted event.
        assertEquals(1, intercepted.size());

        BaseResultEntity<?> orders = ApiServiceClient.INSTANCE.getApiService().getOrderList(1, 1).blockingFirst();
        assertEquals(8007, orders.getCode());
        assertEquals("token-7f3a", authorizationSeen.get(1));
        assertEquals(2, intercepted.size());
        BaseResultEntity<?> posted = new Gson().fromJson(intercepted.get(1), BaseResultEntity.class);
        assertEquals(8007, posted.getCode());
        assertEquals("登录已失效", posted.getMessage());
    }
}
