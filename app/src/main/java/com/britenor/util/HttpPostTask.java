/*
 * Sends one POST from an AsyncTask and turns the outcome into UI feedback. doInBackground
 * configures the connection and applies the caller's headers. It then writes the params as one
 * JSON object or, when a files map is given, as multipart fields followed by one part per file.
 * onPostExecute shows a toast and passes the outcome to the activity callback chosen by
 * requestType. Finally it calls setCommandBusy(false) on Declare.
 */
package com.britenor.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.britenor.app.ChargeActivity;
import com.britenor.app.ClimateActivity;
import com.britenor.app.OrderActivity;
import com.britenor.app.UpdateActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Posts a JSON body, or with files a multipart form of the parameters and the file parts, on a
 * background thread. The result is "200" only
 * for HTTP 200; any other status or any exception gives "400".
 */
public class HttpPostTask extends AsyncTask<Void, Void, String>  {
    // 上下文
    private Context context;

    // 原始Activity
    private Activity activity;

    // 请求类型
    private int requestType;

    // 地址
    private String url;

    // post中请求头
    private Map<String, String> headers;

    // post中的Body文本参数
    private Map<String, String> params;

    // post中的Body文件（键为文件名）
    private Map<String, File> files;

    /**
     * files decides the format: null sends JSON, and any non-null map, even an empty one, sends
     * multipart. activity may be null, which skips the callback; otherwise requestType selects
     * which activity type it is cast to.
     */
    public HttpPostTask(String url, Map<String, String> headers, Map<String, String> params, Map<String, File> files,
                        Context context, Activity activity, int requestType) {
        // 赋值
        this.context = context;
        this.activity = activity;
        this.requestType = requestType;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.files = files;

    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // A fresh boundary for each request, used both in the Content-Type header and before
            // each part.
            String boundary = UUID.randomUUID().toString();

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Reading the response waits at most 30000 ms; these settings and the request
            // properties below must be set before getOutputStream connects, after which the
            // connection can no longer be configured.
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            // The boundary is appended for both types, e.g. "application/json;boundary=<uuid>";
            // the caller headers are applied after this line, so a caller-supplied Content-Type
            // replaces it.
            conn.setRequestProperty("Content-Type", (null == HttpPostTask.this.files ? "application/json" : "multipart/form-data") + ";"
                    + "boundary" + "=" + boundary);

            if(null != HttpPostTask.this.headers) {
                for (String key: HttpPostTask.this.headers.keySet()) {
                    conn.setRequestProperty(key, HttpPostTask.this.headers.get(key));
                }
            }

            StringBuilder sb = new StringBuilder();
            // With params null, a JSON request has an empty body and a multipart request starts
            // directly with the file parts.
            if(null != HttpPostTask.this.params) {
                if(null != HttpPostTask.this.files) {
                    // With files each parameter is a form field of its own.
                    for (Map.Entry<String, String> entry: HttpPostTask.this.params.entrySet()) {
                        sb.append("--" + boundary + "\r\n");
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                        sb.append(entry.getValue() + "\r\n");
                    }
                } else {
                    // Each map value becomes a string member, so a map {mode=1} is sent as
                    // {"mode":"1"}.
                    JSONObject jsonObject = new JSONObject(HttpPostTask.this.params);
                    sb.append(jsonObject.toString());
                }
            }

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // An empty builder writes nothing; getBytes uses the platform default charset, which
            // is UTF-8 on Android.
            if(!TextUtils.isEmpty(sb.toString())) {
                outStream.write(sb.toString().getBytes());
            }

            if(null != HttpPostTask.this.files) {
                // Each file follows the fields as a part named "file", with the map key as its
                // filename.
                for (Map.Entry<String, File> entry: HttpPostTask.this.files.entrySet()) {
                    StringBuilder partHeader = new StringBuilder();
                    partHeader.append("--");
                    partHeader.append(boundary);
                    partHeader.append("\r\n");
                    // For a files key "a.bin" the part header reads --<uuid>, then
                    // Content-Disposition: form-data; name="file"; filename="a.bin", then the
                    // octet-stream Content-Type, then a blank line before the raw file bytes.
                    partHeader.append("Content-Disposition: form-data; "
                            + "name=\""+ "file" +"\"; "
                            + "filename=\"" + entry.getKey() +"\""+ "\r\n");
                    partHeader.append("Content-Type: application/octet-stream; charset="
                            + "UTF-8" + "\r\n");
                    partHeader.append("\r\n");
                    outStream.write(partHeader.toString().getBytes());

                    // A missing or unreadable file throws here and the whole request ends as
                    // "400"; the finally block closes the file even when writing to the connection
                    // fails.
                    InputStream is = new FileInputStream(entry.getValue());
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while((len = is.read(buffer)) != -1){
                            outStream.write(buffer, 0, len);
                            Log.i("HttpUtil", "写入中...");
                        }
                    } finally {
                        is.close();
                    }
                    outStream.write("\r\n".getBytes());
                }
                // The closing delimiter follows the last part and is written even when the files
                // map is empty; JSON bodies get none.
                outStream.write(("--" + boundary + "--\r\n").getBytes());
            }

            outStream.flush();
            Log.i("HttpUtil","conn.getContentLength():" + conn.getContentLength());
            // getResponseCode finishes sending the request and blocks for the status, so any other
            // status, such as 201 or 204, takes the failure branch.
            if(conn.getResponseCode() == 200){
                StringBuffer response = null;
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                response = new StringBuffer();
                String line;
                while (((line = reader.readLine()) != null)) {
                    response.append(line);
                }
                reader.close();
                outStream.close();
                conn.disconnect();
                return "200";
            }else {
                outStream.close();
                conn.disconnect();
                return "400";
            }
        } catch (Exception e){
            // Every failure, from a malformed URL to a network or file error, ends here and
            // reports "400".
            e.printStackTrace();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            e.printStackTrace(new PrintWriter(buf, true));
            buf.toString();
            return "400";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // 执行结果
        boolean isSuccess = false;
        String resultStr = "";
        // s is never null, because doInBackground returns only "200" or "400".
        if(s.equals("200")) {
            resultStr = "控制命令发送成功！";
            Toast.makeText(HttpPostTask.this.context, resultStr, Toast.LENGTH_SHORT).show();
            isSuccess = true;
        } else {
            resultStr = "控制命令失败，请检查！";
            Toast.makeText(HttpPostTask.this.context, resultStr, Toast.LENGTH_SHORT).show();
            isSuccess = false;
        }

        // 反馈到原始Activity
        if(null != HttpPostTask.this.activity) {
            // The activity must be the class matching its requestType, otherwise the cast throws
            // ClassCastException; type 4 and any other unlisted value give no callback.
            switch(HttpPostTask.this.requestType) {
                case 1: //充放电控制
                    ((ChargeActivity)HttpPostTask.this.activity).finishCommand(isSuccess);
                    break;
                case 2: //冷热控制
                    ((ClimateActivity)HttpPostTask.this.activity).finishCommand(isSuccess);
                    break;
                case 3: //设定值
                    ((UpdateActivity)HttpPostTask.this.activity).onRequestFinished(isSuccess);
                    break;
                case 5:
                    ((OrderActivity)HttpPostTask.this.activity).finishCommand(isSuccess);
                    break;
                default:
                    break;
            }

        }

        // Runs after every result, including a null activity or an unmatched type.
        Declare.getInstance().setCommandBusy(false);

        super.onPostExecute(s);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }


}
