/*
 * Java handle to a native HTTP request. Each constructor creates the native request, points its
 * cache at the app's cache directory and sets a default user agent built from app and device data.
 * Almost every public method forwards mCppRequestHandle and its arguments to a private native
 * method, converting enums to and from their int codes. Three listener kinds are registered
 * through the overloaded setRequestListener methods, and the native request is released in
 * finalize, after which the handle is 0.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class LDRequest {

    /**
     * Native request pointer, set once by a constructor, passed as the first argument of every
     * native call and zeroed in finalize.
     */
    private long mCppRequestHandle;
    private static final String SEMIKOLON = ";";
    private static final String SPACE = " ";
    private static final String ANDROID_STRING = "Android";
    private static final String LEFT_BRACKET ="(";
    private static final String RIGHT_BRACKET =")";

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("LdHttpWrapper");
    }

    public LDRequest(Context iContext, String iHost, String iContentPath, boolean iIsSecure) {
        // The handle must be assigned first, because setAndroidCacheDir and setDefaultUserAgent
        // both pass it to native setters.
        mCppRequestHandle = callConstructorN(iHost, iContentPath, iIsSecure);
        setAndroidCacheDir(iContext);
        setDefaultUserAgent(iContext);
    }

    public LDRequest(Context iContext, String iHost, String iContentPath, int iPort) {
        // Same sequence as the other constructors, but with an explicit port instead of the secure
        // flag.
        mCppRequestHandle = callConstructorN(iHost, iContentPath, iPort);
        setAndroidCacheDir(iContext);
        setDefaultUserAgent(iContext);
    }

    public LDRequest(Context iContext, String iRequestUrl) {
        // Takes a whole URL instead of a host and path; the cache directory and user agent are set
        // the same way.
        mCppRequestHandle = callConstructorN(iRequestUrl);
        setAndroidCacheDir(iContext);
        setDefaultUserAgent(iContext);
    }

    public int getResponseStatusCode() {
        return getGetResponseStatusCodeN(mCppRequestHandle);
    }

    public int getContentLength() {
        return getContentLengthN(mCppRequestHandle);
    }

    public int getId() {
        // Each getter below forwards to one native reader and keeps no value in Java, so every
        // call goes to native code again.
        return getIdN(mCppRequestHandle);
    }

    public String getResponseStatusMessage() {
        return getResponseStatusMessageN(mCppRequestHandle);
    }

    public String getConnectionType() {
        return getConnectionTypeN(mCppRequestHandle);
    }

    public String getResponseString() {
        return getResponseStringN(mCppRequestHandle);
    }

    public String getCachedDataString() {
        return getCachedDataStringN(mCppRequestHandle);
    }

    public byte[] getResponseData() {
        return getResponseDataN(mCppRequestHandle);
    }

    public byte[] getCachedData() {
        return getCachedDataN(mCppRequestHandle);
    }

    public String getOriginalFileName() {
        return getOriginalFileNameN(mCppRequestHandle);
    }

    public String getResponseHeaderFieldForKey (String iHeaderKey) {
        return getResponseHeaderFieldForKeyN(mCppRequestHandle, iHeaderKey);
    }

    public String getHeaderFileName() {
        return getHeaderFileNameN(mCppRequestHandle);
    }

    public String getHeaderFilePath() {
        return getHeaderFilePathN(mCppRequestHandle);
    }

    public String getFileName() {
        return getFileNameN(mCppRequestHandle);
    }

    public String getFilePath() {
        return getFilePathN(mCppRequestHandle);
    }

    public String getUrl() {
        return getUrlN(mCppRequestHandle);
    }

    public LDHttpMethod getHttpMethod() {
        // The native int is mapped back by position, so an unknown code reads as GET instead of
        // throwing.
        return LDHttpMethod.methodFromInt(getHttpMethodN(mCppRequestHandle));
    }

    /**
     * Headers, basic auth and parameters go straight to native code, with no null or duplicate-key
     * check on the Java side.
     */
    public void addRequestHeaderFieldWithKey (String iHeaderKey, String iHeaderValue) {
        addRequestHeaderFieldWithKeyN(mCppRequestHandle, iHeaderKey, iHeaderValue);
    }

    public void addBasicAuthWithName (String iUsername, String iPassword) {
        addBasicAuthWithNameN(mCppRequestHandle, iUsername, iPassword);
    }

    public void addRequestParameterWithKey (String iRequestKey, String iRequestValue) {
        addRequestParameterWithKeyN(mCppRequestHandle, iRequestKey, iRequestValue);
    }

    public void setRequestData (final byte[] iRequestData) {
        setRequestDataN(mCppRequestHandle, iRequestData);
    }

    public void setCacheDirectory (String iCacheDir) {
        setCacheDirectoryN(mCppRequestHandle, iCacheDir);
    }
    /**
     * Private: only setDefaultUserAgent calls it, so this class offers callers no way to change
     * the agent after construction.
     */
    private void setUserAgent (String iUserAgent) {
        setUserAgentN(mCppRequestHandle, iUserAgent);
    }

    public void setRequestDataString (String iData) {
        setRequestDataStringN(mCppRequestHandle, iData);
    }

    public void setRetry (int iRetryCount) {
        setRetryN(mCppRequestHandle, iRetryCount);
    }

    public void setHttpMethod (LDHttpMethod iHttpMethod) {
        // Sends the enum's stored code, for example 4 for POST. A null argument throws
        // NullPointerException before native code is reached.
        setHttpMethodN(mCppRequestHandle, iHttpMethod.getMethodInt());
    }

    public void setHttpVersion (LDHttpVersion iHttpVersion) {
        // HTTP_V10 is sent as 0 and HTTP_V11 as 1. A null argument throws NullPointerException
        // here.
        setHttpVersionN(mCppRequestHandle, iHttpVersion.getVersionInt());
    }

    public void setAllowEncoding (boolean iAllowEncoding) {
        setAllowEncodingN(mCppRequestHandle, iAllowEncoding);
    }

    public void setAddPortToHost (boolean iAddPortToHost) {
        setAddPortToHostN(mCppRequestHandle, iAddPortToHost);
    }

    public void setShouldPersistentData (boolean iShouldPersistentData) {
        setShouldPersistentDataN(mCppRequestHandle, iShouldPersistentData);
    }

    public void setUseOriginalFileName (boolean iUseOriginFileName) {
        setUseOriginalFileNameN(mCppRequestHandle, iUseOriginFileName);
    }

    public void setSecure (boolean iIsSecure) {
        setSecureN(mCppRequestHandle, iIsSecure);
    }

    public void setLoadCachedData (boolean iLoadCacheData) {
        setLoadCachedDataN(mCppRequestHandle, iLoadCacheData);
    }

    public void setCacheEnabled (boolean iIsCacheEnabled) {
        setCacheEnabledN(mCppRequestHandle, iIsCacheEnabled);
    }

    public void setContentType (String iContentType) {
        setContentTypeN(mCppRequestHandle, iContentType);
    }

    public void setTimeoutMilliseconds (int iTimeoutMilliseconds) {
        setTimeoutMillisecondsN(mCppRequestHandle, iTimeoutMilliseconds);
    }

    public void setRequestListener (LDRequestListener iListener) {
        // The overload is chosen at compile time by the argument's declared type, and each
        // listener class has its own native setter.
        setRequestListenerN(mCppRequestHandle, iListener);
    }

    public void setRequestListener (LDStringRequestListener iListener) {
        setRequestStringListenerN(mCppRequestHandle, iListener);
    }

    public void setRequestListener (LDDataRequestListener iListener) {
        setRequestDataListenerN(mCppRequestHandle, iListener);
    }

    public void printAllHeaderFields () {
        printAllHeaderFieldsN(mCppRequestHandle);
    }

    public void setProgressIgnoreCount (int iIgnoreCount) {
        setProgressIgnoreCountN(mCppRequestHandle, iIgnoreCount);
    }

    public void setSkipCertificateValidation(boolean iSkip) {setSkipCertificateValidationN(mCppRequestHandle, iSkip); }

    public void setAllowSelfSigned(boolean iAllowSelf) {
        setAllowSelfSignedN(mCppRequestHandle, iAllowSelf);
    }

    public void setCertificateCAPath(String iCertPath) {
        setCertificateCAPathN(mCppRequestHandle, iCertPath);
    }

    public void setCACertificate(String iCertBase64) {
        setCACertificateN(mCppRequestHandle, iCertBase64);
    }

    /**
     * Raw native pointer, which is 0 after finalize.
     */
    public long getCppRequestObject() { return mCppRequestHandle; }

    protected void finalize() throws Throwable {
        // Releases the native request and zeroes the handle, so getters called afterwards pass 0
        // to native code.
        finalizeCppN(mCppRequestHandle);
        mCppRequestHandle = 0;
        super.finalize();
    }

    private void setAndroidCacheDir(Context iContext) {
        // Uses Context.getCacheDir, the app-private cache directory, as the request's cache
        // location; setCacheDirectory can replace it later.
        setCacheDirectory(iContext.getCacheDir().getAbsolutePath());
    }

    private void setDefaultUserAgent(Context iContext) {
        // The app label from the manifest, as text.
        String projectName = iContext.getApplicationInfo().loadLabel(iContext.getPackageManager()).toString();
        String projectVersion = null;
        try {
            // versionName of this app's own package. If the lookup fails, the stack trace is
            // printed and projectVersion stays null, which string concatenation turns into the
            // word null.
            projectVersion = iContext.getPackageManager().getPackageInfo(iContext.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String deviceModel = Build.MODEL;
        // For example, release 13 with SDK 33 gives "Android 13 (33)".
        String deviceVersion = "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        String deviceLanguage = Locale.getDefault().getLanguage();
        // Label and version come first, then model, OS string and language in brackets. For
        // example, label App, version 1.2, model M1, release 13, SDK 33 and language en give "App
        // 1.2 (M1; Android 13 (33); en)".
        String userAgent = projectName + SPACE + projectVersion + SPACE + LEFT_BRACKET + deviceModel + SEMIKOLON + SPACE + deviceVersion + SEMIKOLON + SPACE + deviceLanguage +RIGHT_BRACKET;

        setUserAgent(userAgent);
    }
    /**
     * Native bindings: every method after the three constructors takes the request handle as its
     * first parameter.
     */
    private native long callConstructorN(String iHost, String iContentPath, boolean iIsSecure);
    private native long callConstructorN(String iHost, String iContentPath, int iPort);
    private native long callConstructorN(String iUrl);
    private native int getGetResponseStatusCodeN(long iRequestObjectHandle);
    private native int getContentLengthN(long iRequestObjectHandle);
    private native int getIdN(long iRequestObjectHandle);
    private native String getResponseStatusMessageN(long iRequestObjectHandle);
    private native String getConnectionTypeN(long iRequestObjectHandle);
    private native String getResponseStringN(long iRequestObjectHandle);
    private native String getCachedDataStringN(long iRequestObjectHandle);
    private native byte[] getResponseDataN(long iRequestObjectHandle);
    private native byte[] getCachedDataN(long iRequestObjectHandle);
    private native String getOriginalFileNameN(long iRequestObjectHandle);
    private native String getResponseHeaderFieldForKeyN(long iRequestObjectHandle, String iHeaderKey);
    private native String getHeaderFileNameN(long iRequestObjectHandle);
    private native String getHeaderFilePathN(long iRequestObjectHandle);
    private native String getFileNameN(long iRequestObjectHandle);
    private native String getFilePathN(long iRequestObjectHandle);
    private native String getUrlN(long iRequestObjectHandle);
    private native int getHttpMethodN(long iRequestObjectHandle);
    private native void addRequestHeaderFieldWithKeyN(long iRequestObjectHandle, String iHeaderKey, String iHeaderValue);
    private native void addBasicAuthWithNameN(long iRequestObjectHandle, String iUsername, String iPassword);
    private native void addRequestParameterWithKeyN(long iRequestObjectHandle, String iRequestKey, String iRequestValue);
    private native void setRequestDataN(long iRequestObjectHandle, final byte[] iRequestData);
    private native void setCacheDirectoryN(long iRequestObjectHandle, String iCacheDir);
    private native void setUserAgentN(long iRequestObjectHandle, String iUserAgent);

    private native void setRequestDataStringN(long iRequestObjectHandle, String iRequestData);
    private native void setRetryN(long iRequestObjectHandle, int iRetry);
    private native void setHttpMethodN(long iRequestObjectHandle, int iHttpMethod);
    private native void setHttpVersionN(long iRequestObjectHandle, int iHttpVersion);
    private native void setAllowEncodingN(long iRequestObjectHandle, boolean iAllowEncoding);
    private native void setAddPortToHostN(long iRequestObjectHandle, boolean iAddPortToHost);
    private native void setShouldPersistentDataN(long iRequestObjectHandle, boolean iShouldPersistentData);
    private native void setUseOriginalFileNameN(long iRequestObjectHandle, boolean iUseOriginalFileName);
    private native void setSecureN(long iRequestObjectHandle, boolean iIsSecure);
    private native void setLoadCachedDataN(long iRequestObjectHandle, boolean iLoadCachedData);
    private native void setCacheEnabledN(long iRequestObjectHandle, boolean iCacheEnabled);
    private native void setContentTypeN(long iRequestObjectHandle, String iContentType);
    private native void setTimeoutMillisecondsN(long iRequestObjectHandle, int iTimeoutMilliseconds);
    private native void setRequestListenerN(long iRequestObjectHandle, LDRequestListener iListener);
    private native void setRequestStringListenerN(long iRequestObjectHandle, LDStringRequestListener iListener);
    private native void setRequestDataListenerN(long iRequestObjectHandle, LDDataRequestListener iListener);
    private native void printAllHeaderFieldsN(long iRequestObjectHandle);
    private native void setProgressIgnoreCountN(long iRequestObjectHandle, int iIgnoreCount);
    private native void finalizeCppN(long iRequestObjectHandle);
    private native void setSkipCertificateValidationN(long iRequestObjectHandle, boolean iSkip);
    private native void setAllowSelfSignedN(long iRequestObjectHandle, boolean iAllow);
    private native void setCertificateCAPathN(long iRequestObjectHandle, String iCertPath);
    private native void setCACertificateN(long iRequestObjectHandle, String iCertString);
}
