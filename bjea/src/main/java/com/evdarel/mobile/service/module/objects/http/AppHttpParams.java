/*
 * Turns a list of name/value pairs into two forms at once. One is a UTF-8 multipart entity that
 * getParams returns for posting. The other is query-style text that both stringMessage and
 * getMessageDescription return. Both are filled only in the constructor and are never reset, and
 * byte serialization is unsupported.
 */
package com.evdarel.mobile.service.module.objects.http;

import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.SendMessageInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AppHttpParams extends SendMessageInfo {
    /**
     * Field initializers run before the constructor body, so both holders exist when the loop adds
     * to them.
     */
    private MultipartEntity mParamsEntity = new MultipartEntity();
    private StringBuffer mParamsString = new StringBuffer();

    public AppHttpParams(List<NameValuePair> values) {
        try {
            // A null list throws NullPointerException here, and the outer catch rethrows it
            // unchanged.
            Iterator<NameValuePair> valueIt = values.iterator();
            try {
                while (valueIt.hasNext()) {
                    NameValuePair pair = valueIt.next();
                    String key = pair.getName();
                    String value = pair.getValue();

                    StringBody body = new StringBody(pair.getValue(), Charset.forName("UTF-8"));

                    mParamsEntity.addPart(pair.getName(), body);
                    // Pairs are appended as given, with no encoding, and every pair ends with '&'.
                    // For example, [(a,1),(b,2)] gives "a=1&b=2&", and an empty list gives "".
                    mParamsString.append(key).append('=').append(value).append('&');
                }
            } catch (UnsupportedEncodingException e) {
                // Wrapped as an IO AppException, which the outer catch then rethrows without
                // wrapping it again.
                throw AppException.ioException(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] bytesMessage() throws AppException {
        throw AppException.runtimeException(new UnsupportedOperationException());
    }

    @Override
    public String getMessageDescription() {
        return mParamsString.toString();
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_HTTP_PARAM_MESSAGE_OBJECT_TYPE;
    }

    public MultipartEntity getParams() {
        return mParamsEntity;
    }

    @Override
    public String stringMessage() throws AppException {
        return mParamsString.toString();
    }

    // Rethrows the original exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
