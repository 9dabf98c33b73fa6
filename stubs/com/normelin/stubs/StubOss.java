/*
 * Stand-in for Aliyun OSS, written for this project and served by StubHttpServer: the app's OSS
 * clients (CommonUploadManager, SingleImageUploadManager, the chat's) keep their plain-http
 * endpoints (oss-cn-*.aliyuncs.com), which reach the HTTP stand-in through the JVM proxy setting
 * that StubServers makes, as virtual-host requests (Host: <bucket>.oss-cn-*.aliyuncs.com, path
 * /<objectKey>). PutObject keeps the bytes and answers as the OSS Android SDK expects: 200, an
 * empty body, ETag (the quoted MD5 of the bytes) and x-oss-request-id; GetObject gives them back;
 * an unknown object answers 404 NoSuchKey in OSS's XML error form. The STS credentials the clients
 * sign with come from the app's server (Setting/Sts/credentials in stubs/data).
 */
package com.normelin.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Aliyun OSS objects put through the HTTP stand-in; see the file comment. */
public class StubOss {

    private static final String OSS_HOST = ".aliyuncs.com";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** The bytes put under bucket/objectKey, or null. */
    public byte[] object(String bucket, String objectKey) {
        return objects.get(bucket + "/" + objectKey);
    }

    /** Serves an OSS request; false for any other host. */
    boolean serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        int dot = host.indexOf('.');
        if (!host.endsWith(OSS_HOST) || dot < 0) return false;
        String key = host.substring(0, dot) + "/"
                + URLDecoder.decode(ex.getRequestURI().getRawPath().replaceFirst("^/", ""), "UTF-8");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] body = read(ex.getRequestBody());
            objects.put(key, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return true;
        }
        byte[] body = objects.get(key);
        if (body == null) {
            byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.sendResponseHeaders(404, error.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(error);
            }
            return true;
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        ex.sendResponseHeaders(200, "HEAD".equals(method) || body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(method)) os.write(body);
        }
        return true;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) bos.write(buf, 0, n);
            return bos.toByteArray();
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
