/*
 * Stand-in setting for the platform's servers, written for this project: start() starts the local
 * HTTP and chat stand-ins (or takes running ones from -Droyal.server=http://127.0.0.1:PORT and
 * -Droyal.chat=127.0.0.1:PORT) and points the app's host at them, each base keeping its own path.
 * Plain-http addresses written elsewhere in the code reach the HTTP stand-in through the JVM's
 * http.proxyHost/http.proxyPort (set unless already set). Answers come from -Droyal.server.data
 * (default stubs/data). Call start() before anything reads a URL: com.elsabex.UrlContainer and
 * Constants copy URLs when their classes load.
 */
package com.normelin.stubs;

import com.alrevex.core.host.IBaseHost;
import com.alrevex.core.host.UrlContainer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;

/** The setting that points the app at the stand-ins; see the file comment. */
public class StubServers {

    private static StubHttpServer http;
    private static StubChatServer chat;

    /** The in-process HTTP stand-in, or null when -Droyal.server names a running one. */
    public static StubHttpServer http() {
        return http;
    }

    /** The in-process chat stand-in, or null when -Droyal.chat names a running one. */
    public static StubChatServer chat() {
        return chat;
    }

    public static synchronized void start() {
        try {
            String server = System.getProperty("royal.server");
            String chatAddress = System.getProperty("royal.chat");
            if (server == null && http == null) http = new StubHttpServer(0, dataDir());
            if (chatAddress == null && chat == null) chat = new StubChatServer(0);
            point(server != null ? server : http.baseUrl(),
                    chatAddress != null ? chatAddress : "127.0.0.1:" + chat.port());
        } catch (IOException e) {
            throw new IllegalStateException("server stand-ins did not start", e);
        }
    }

    private static File dataDir() {
        File dir = new File(System.getProperty("royal.server.data", "stubs/data"));
        return dir.isDirectory() ? dir : null;
    }

    private static void point(String server, String chatAddress) {
        String base = server.replaceFirst("/+$", "");
        IBaseHost h = UrlContainer.getBaseHost();
        h.setJavaServer(local(h.getJavaServer(), base));
        h.setJavaServerUrl(local(h.getJavaServerUrl(), base));
        // ReleaseHostImp keeps the shopping mall address in javaServerUrl; set after it.
        h.setShoppingMallServerUrl(local(h.getShoppingMallServerUrl(), base));
        h.setServerUrl(local(h.getServerUrl(), base));
        h.setWebPayServerUrl(local(h.getWebPayServerUrl(), base));
        h.setStsTokenUrl(local(h.getStsTokenUrl(), base));
        h.setSearchUrl(local(h.getSearchUrl(), base));
        h.setFactoryUrl(local(h.getFactoryUrl(), base));
        h.setMobileRechargeUrl(local(h.getMobileRechargeUrl(), base));
        h.setWithdrawalsUrl(local(h.getWithdrawalsUrl(), base));
        h.setRedPageServerUrl(local(h.getRedPageServerUrl(), base));
        h.setPromotionServerUrl(local(h.getPromotionServerUrl(), base));
        h.setChatMsgWebServer(local(h.getChatMsgWebServer(), base));
        h.setOrderServerUrl(local(h.getOrderServerUrl(), base));
        h.setH5ServerUrl(local(h.getH5ServerUrl(), base));
        h.setCustomerHelpUrl(local(h.getCustomerHelpUrl(), base));
        h.setOssBaseUrl(local(h.getOssBaseUrl(), base));
        // No setter: LianLian, store wifi and the H5 pages built at construction.
        for (Class<?> c = h.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    f.set(h, local((String) f.get(h), base));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // left as it is
                }
            }
        }
        int colon = chatAddress.lastIndexOf(':');
        h.setChatIp(chatAddress.substring(0, colon));
        h.setChatPort(Integer.parseInt(chatAddress.substring(colon + 1)));
        if (System.getProperty("http.proxyHost") == null) {
            URI uri = URI.create(base);
            System.setProperty("http.proxyHost", uri.getHost());
            System.setProperty("http.proxyPort", String.valueOf(uri.getPort() < 0 ? 80 : uri.getPort()));
        }
    }

    /** url on base, keeping its path: https://a.example/x/ on http://127.0.0.1:P is http://127.0.0.1:P/x/. */
    private static String local(String url, String base) {
        if (url == null || url.startsWith(base) || !url.matches("(?s)https?://.*")) return url;
        return base + url.replaceFirst("^https?://[^/]*", "");
    }

    /** Runs both stand-ins on their own: [httpPort [chatPort]]; prints the settings for the app. */
    public static void main(String[] args) throws Exception {
        StubHttpServer h = new StubHttpServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, dataDir());
        StubChatServer c = new StubChatServer(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Droyal.server=" + h.baseUrl() + " -Droyal.chat=127.0.0.1:" + c.port());
        Thread.currentThread().join();
    }
}
