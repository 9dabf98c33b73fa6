/*
 * Robolectric tests that call ApiManager as screens do, answer from the StubServers HTTP server,
 * and check the rules each request follows. They cover the one-off appkey fetch, the HMAC sign of
 * Java calls, dropped empty values, how meta codes reach callbacks, and the MD5 key of PHP calls.
 * Callbacks write their result into a one-slot array that the tests poll with AppRunner.waitFor.
 */
package com.alrevex.api;

import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;
import com.normelin.royal.AppRunner;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules every call to the platform's servers rests on, through the API classes as screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    private StubHttpServer server;
    /**
     * One-slot holder so that anonymous callbacks and lambdas share the result; null means no
     * answer has arrived yet.
     */
    private final String[] outcome = new String[1];

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // With the stored appkey and login token cleared, the first signed call has to fetch a new
        // appkey.
        SPUtils.getInstance().setString("appkey", "");
        SPUtils.getInstance().setString("java_token", "");
    }

    /**
     * Records "ok" on success, or the code and message on error, for example "500 Out of stock".
     */
    private BaseMetaCallBack<GetCartListResponse> recorder() {
        return new BaseMetaCallBack<GetCartListResponse>() {
            @Override
            public void onSuccess(GetCartListResponse response, int id) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(int code, String message, int id) {
                outcome[0] = code + " " + message;
            }
        };
    }

    private String cartList() {
        // Cleared first so the wait below ends on this call's answer only.
        outcome[0] = null;
        ApiManager.getCartList("7001", recorder());
        assertTrue(AppRunner.waitFor(() -> outcome[0] != null));
        return outcome[0];
    }

    private static String hex(byte[] bytes) {
        // BigInteger drops leading zero bytes, and the width of two digits per byte restores them.
        // For example, bytes 0x00 0x0f format with "%04x" as "000f", not "f".
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    @Test
    public void firstCallFetchesAnAppkeyThenSignsWithItAndTheLoginToken() throws Exception {
        server.answerBody(UrlContainer.getCartList(), "{}");
        server.answerBody(UrlContainer.userLogin(), "{\"token\":\"token-1\"}");
        ApiManager.userLogin("13800000001", "md5", "user", "0", "0", null, new BaseMetaCallBack<com.alrevex.bean.login.UserLoginResponse>() {
            @Override
            public void onSuccess(com.alrevex.bean.login.UserLoginResponse response, int id) {
                com.alrevex.core.application.BaseApplication.getInstance().setJavaToken(response.body.token);
                outcome[0] = "logged in";
            }

            @Override
            public void onError(int code, String message, int id) {
                outcome[0] = code + " " + message;
            }
        });
        assertTrue(AppRunner.waitFor(() -> outcome[0] != null));
        assertEquals("logged in", outcome[0]);
        // Logging in caused exactly one appkey fetch, and a non-empty key was stored.
        assertEquals(1, server.requests(UrlContainer.getAppKeyUrl()).size());
        String appkey = SPUtils.getInstance().getString("appkey", "");
        assertTrue(appkey.length() > 0);

        assertEquals("ok", cartList());
        StubHttpServer.Request sent = server.last(UrlContainer.getCartList());
        assertEquals(appkey, sent.param("appkey"));
        // Java calls carry dvt "a" and a 16-character nonce next to the appkey.
        assertEquals("a", sent.param("dvt"));
        assertEquals(16, sent.param("nonce").length());
        // The sign covers every sent field except sign itself, ordered by name through the
        // TreeMap.
        Map<String, String> signed = new TreeMap<>(sent.form);
        signed.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // Pairs are joined as name=value with & only between them, for example "a=1&b=2".
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The base string joins the method, the URL-encoded address and the URL-encoded content
        // with &.
        String base = "POST&" + URLEncoder.encode(UrlContainer.getCartList(), "UTF-8") + "&"
                + URLEncoder.encode(content.toString(), "UTF-8");
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the appkey and the login token joined by &.
        mac.init(new SecretKeySpec((appkey + "&token-1").getBytes("UTF-8"), "HmacSHA1"));
        // The digest becomes lowercase hex text, and that text, not the raw bytes, is
        // Base64-encoded.
        String expected = Base64.getEncoder().encodeToString(hex(mac.doFinal(base.getBytes("UTF-8"))).getBytes("UTF-8"));
        assertEquals(expected, sent.param("sign"));
        // The cart call reused the stored appkey and did not fetch another.
        assertEquals(1, server.requests(UrlContainer.getAppKeyUrl()).size());
    }

    @Test
    public void signedContentLeavesOutEmptyValuesWithNoSeparatorLeftOver() {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("a", "1");
        params.put("z", null);
        // The null value is dropped together with its separator, so no stray & is left.
        assertEquals("a=1", ParamHelper.getContent(params));
    }

    @Test
    public void envelopeCodesReachTheCaller() {
        server.checkSign(false);
        server.answer(UrlContainer.getCartList(), StubHttpServer.envelope(500, "Out of stock", null));
        // The meta code and message reach onError unchanged.
        assertEquals("500 Out of stock", cartList());

        // A hand-written envelope with code 400 gives the same result as one built by envelope().
        server.answer(UrlContainer.getCartList(), "{\"meta\":{\"code\":400,\"msg\":\"Bad input\"},\"body\":{}}");
        assertEquals("400 Bad input", cartList());

        server.answer(UrlContainer.getCartList(), StubHttpServer.envelope(605, "Please update", null));
        assertEquals("605 Please update", cartList());
        // Code 605 also sends a version-check request after the error is reported.
        assertTrue(AppRunner.waitFor(() -> !server.requests(UrlContainer.getCheckVersionUpdateUrl()).isEmpty()));

        String before = SPUtils.getInstance().getString("appkey", "");
        // Fetches made so far are counted so the one triggered by 607 can be told apart.
        int fetched = server.requests(UrlContainer.getAppKeyUrl()).size();
        server.answer(UrlContainer.getCartList(), StubHttpServer.envelope(607, "Key expired", null));
        // Code 607 makes the client fetch a new appkey and replace the stored one.
        assertEquals("607 Key expired", cartList());
        assertEquals(fetched + 1, server.requests(UrlContainer.getAppKeyUrl()).size());
        assertTrue(!before.equals(SPUtils.getInstance().getString("appkey", "")));
    }

    @Test
    public void phpCallCarriesTheKeyOverItsSortedValues() throws Exception {
        server.answerBody(UrlContainer.getImageCodeUrl(), "{}");
        final boolean[] done = new boolean[1];
        ApiManager.getImageCode("13800000001", 1, new BaseMetaCallBack<ImageCodeResponse>() {
            @Override
            public void onSuccess(ImageCodeResponse response, int id) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message, int id) {
                done[0] = true;
            }
        });
        assertTrue(AppRunner.waitFor(() -> done[0]));

        StubHttpServer.Request sent = server.last(UrlContainer.getImageCodeUrl());
        assertNotNull(sent.param("imei"));
        // PHP calls carry dvt "2", where the Java cart call carries "a".
        assertEquals("2", sent.param("dvt"));
        StringBuilder values = new StringBuilder();
        // The key is the MD5 hex of the values in name order, without the key field, followed by
        // the salt, the same way Util.generateKeyClass builds it. For example, fields a=x and b=y
        // give the MD5 of "xy" plus the salt.
        for (Map.Entry<String, String> e : new TreeMap<>(sent.form).entrySet()) {
            if (!e.getKey().equals("key")) {
                values.append(e.getValue());
            }
        }
        values.append("YOUR_SIGN_SALT");
        String expected = hex(MessageDigest.getInstance("MD5").digest(values.toString().getBytes("UTF-8")));
        assertEquals(expected, sent.param("key"));
    }
}
