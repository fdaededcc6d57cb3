/*
 * Holds the parameters of an HTTP download request. The superclass constructor runs first and
 * builds the multipart entity and the query-style text from the same pairs. This class then copies
 * each pair into a map that only feeds the description. Raw byte and string serialization both
 * throw.
 */
package com.evdarel.mobile.service.module.objects.http;

import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.http.NameValuePair;

public class AppHttpDownloadParams extends AppHttpParams {

    private Map<String, String> mValues;

    /**
     * A null list fails inside the superclass constructor before the check below runs, so in
     * practice this check rejects an empty list.
     */
    public AppHttpDownloadParams(List<NameValuePair> values) {
        super(values);
        try {
            if (values == null || values.isEmpty()) {
                throw AppException.argumentException("the argument values is null");
            }

            // A HashMap keeps the last value for a repeated name and keeps no order, so
            // [(id,1),(id,2)] is described as {id=2}.
            mValues = new HashMap<String, String>();
            ListIterator<NameValuePair> valueIt = values.listIterator();
            while (valueIt.hasNext()) {
                NameValuePair pair = valueIt.next();
                String key = pair.getName();
                String value = pair.getValue();

                mValues.put(key, value);
            }
        } catch (Throwable e) {
            // Rethrows the AppException from the empty check, or any other failure, without
            // wrapping it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] bytesMessage() throws AppException {
        throw AppException.runtimeException(new UnsupportedOperationException("bytesMessage() is not support in AppHttpDownloadParams"));
    }

    @Override
    public String getMessageDescription() {
        // The result reads like "download params{id=2}", with no space before the map text.
        return "download params" + mValues;
    }

    @Override
    public int getMessageType() {
        return RemoteConstsDefine.APP_HTTP_DOWNLOAD_PARAM_MESSAGE_OBJECT_TYPE;
    }

    @Override
    public String stringMessage() throws AppException {
        throw AppException.runtimeException(new UnsupportedOperationException("bytesMessage() is not support in AppHttpDownloadParams"));
    }

    // Rethrows the original exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
