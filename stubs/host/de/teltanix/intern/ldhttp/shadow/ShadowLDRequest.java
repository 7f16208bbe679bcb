/*
 * Stand-in for the native request object behind LDRequest, for the Android host Robolectric. It
 * keeps what the Java side sets (URL, method, headers, basic auth, body, timeout, retries, cache)
 * and runs the request in Java with HttpURLConnection when its queue gets to it, on the queue's
 * worker thread. The listener hears didReceiveData for a 2xx answer and didReceiveError with
 * status and message otherwise; when the connection fails (or the device is offline), a request
 * with the cache enabled gets the last good body of its URL through didReceiveCachedData.
 */
package de.teltanix.intern.ldhttp.shadow;

import de.teltanix.intern.ldhttp.wrapper.LdHttpWrapper;
import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.intern.ldhttp.wrapper.domain.LDHttpMethod;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestListener;
import de.teltanix.intern.ldhttp.wrapper.domain.LDStringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LDRequest.class)
public class ShadowLDRequest {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mId = sNextId.getAndIncrement();
    private String mUrl;
    private LDHttpMethod mMethod = LDHttpMethod.GET;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mBasicAuth;
    private byte[] mBody;
    private String mCacheDirectory;
    private boolean mCacheEnabled;
    private int mRetry;
    private int mTimeoutMilliseconds = 30 * 1000;
    private Object mListener;

    @Implementation
    protected long callConstructorN(String url) {
        mUrl = url;
        return mId;
    }

    @Implementation
    protected int getIdN(long handle) {
        return mId;
    }

    @Implementation
    protected void addRequestHeaderFieldWithKeyN(long handle, String key, String value) {
        mHeaders.put(key, value);
    }

    @Implementation
    protected void addBasicAuthWithNameN(long handle, String username, String password) {
        mBasicAuth = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected void setRequestDataN(long handle, byte[] data) {
        mBody = data;
    }

    @Implementation
    protected void setRequestDataStringN(long handle, String data) {
        mBody = data.getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected void setCacheDirectoryN(long handle, String cacheDirectory) {
        mCacheDirectory = cacheDirectory;
    }

    @Implementation
    protected void setUserAgentN(long handle, String userAgent) {
        mHeaders.put("User-Agent", userAgent);
    }

    @Implementation
    protected void setRetryN(long handle, int retry) {
        mRetry = retry;
    }

    @Implementation
    protected void setHttpMethodN(long handle, int httpMethod) {
        mMethod = LDHttpMethod.methodFromInt(httpMethod);
    }

    @Implementation
    protected void setCacheEnabledN(long handle, boolean cacheEnabled) {
        mCacheEnabled = cacheEnabled;
    }

    @Implementation
    protected void setContentTypeN(long handle, String contentType) {
        mHeaders.put("Content-Type", contentType);
    }

    @Implementation
    protected void setTimeoutMillisecondsN(long handle, int timeoutMilliseconds) {
        mTimeoutMilliseconds = timeoutMilliseconds;
    }

    @Implementation
    protected void setRequestListenerN(long handle, LDRequestListener listener) {
        mListener = listener;
    }

    @Implementation
    protected void setRequestStringListenerN(long handle, LDStringRequestListener listener) {
        mListener = listener;
    }

    @Implementation
    protected void setRequestDataListenerN(long handle, LDDataRequestListener listener) {
        mListener = listener;
    }

    int getId() {
        return mId;
    }

    /**
     * Runs the request once plus its retries and tells the listener the outcome.
     */
    void execute() {
        IOException failure = new IOException("No internet connection");
        for (int attempt = 0; attempt <= mRetry && LdHttpWrapper.hasInternetConnection(); attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
                connection.setRequestMethod(mMethod.name());
                connection.setConnectTimeout(mTimeoutMilliseconds);
                connection.setReadTimeout(mTimeoutMilliseconds);
                if (mBasicAuth != null) {
                    connection.setRequestProperty("Authorization", mBasicAuth);
                }
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (mBody != null && (mMethod == LDHttpMethod.POST || mMethod == LDHttpMethod.PUT)) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(mBody);
                    }
                }
                int status = connection.getResponseCode();
                byte[] data = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (status / 100 == 2) {
                    if (useCache()) {
                        Files.write(getCacheFile().toPath(), data);
                    }
                    deliverData(data);
                } else {
                    deliverError(status, connection.getResponseMessage(), new String(data, StandardCharsets.UTF_8));
                }
                return;
            } catch (IOException e) {
                failure = e;
            }
        }

        try {
            File cacheFile = useCache() ? getCacheFile() : null;
            if (cacheFile != null && cacheFile.exists()) {
                deliverCachedData(Files.readAllBytes(cacheFile.toPath()));
                return;
            }
        } catch (IOException e) {
            failure = e;
        }
        deliverError(0, failure.toString(), null);
    }

    private boolean useCache() {
        return mCacheEnabled && mMethod == LDHttpMethod.GET && mCacheDirectory != null;
    }

    private File getCacheFile() throws IOException {
        File directory = new File(mCacheDirectory, "ldhttp");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(mUrl.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    private void deliverData(byte[] data) {
        if (mListener instanceof LDDataRequestListener) {
            ((LDDataRequestListener) mListener).didReceiveData(data);
        } else if (mListener instanceof LDStringRequestListener) {
            ((LDStringRequestListener) mListener).didReceiveData(new String(data, StandardCharsets.UTF_8));
        } else if (mListener instanceof LDRequestListener) {
            ((LDRequestListener) mListener).didReceiveData();
        }
    }

    /**
     * The cached copy stands in for an answer that failed, so it counts as out of date.
     */
    private void deliverCachedData(byte[] data) {
        if (mListener instanceof LDDataRequestListener) {
            ((LDDataRequestListener) mListener).didReceiveCachedData(data, false);
        } else if (mListener instanceof LDStringRequestListener) {
            ((LDStringRequestListener) mListener).didReceiveCachedData(new String(data, StandardCharsets.UTF_8), true);
        } else if (mListener instanceof LDRequestListener) {
            ((LDRequestListener) mListener).didReceiveCachedData(true);
        }
    }

    private void deliverError(int code, String message, String responseData) {
        if (mListener instanceof LDDataRequestListener) {
            ((LDDataRequestListener) mListener).didReceiveError(code, message, responseData);
        } else if (mListener instanceof LDStringRequestListener) {
            ((LDStringRequestListener) mListener).didReceiveError(code, message, responseData);
        } else if (mListener instanceof LDRequestListener) {
            ((LDRequestListener) mListener).didReceiveError(code, message, responseData);
        }
    }
}
