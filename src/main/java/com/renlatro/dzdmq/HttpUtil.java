/*
 * A small HTTP client. doPost sends a JSON body synchronously and parses a 200 response into an
 * org.json JSONObject. doGet fetches a URL on a background thread and hands a fastjson JSONObject
 * to a callback. The two methods use different JSON libraries, and both log progress to standard
 * output.
 */
package com.renlatro.dzdmq;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * HTTP Post 获取内容
     *
     * @param url
     *            请求的URL地址
     * @param json
     *            请求的json数据
     * @return 页面内容
     */

    public static JSONObject doPost(String url, String json) {
        OutputStream os = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        BufferedReader in = null;
        // result stays null unless a 200 response is read through, and parseJson maps null to
        // null, so callers see null on any failure.
        String result = null;
        try {

            URL realURL = new URL(url);
            // 打开和URL之间的连接
            httpURLConnection = (HttpURLConnection) realURL.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            os = httpURLConnection.getOutputStream();
            // A null or empty json still sends a POST, just with no body. getBytes() uses the
            // platform default charset.
            if (json != null && json.length() > 0) {
                os.write(json.getBytes());
            }
            // Any other status skips the body; a 201 or a 404 both end in null.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuffer sb = new StringBuffer();
                inputStream = httpURLConnection.getInputStream();
                in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String tempLine = null;
                while ((tempLine = in.readLine()) != null) {
                    // Each line, the last included, gets a trailing CRLF, which JSON parsing reads
                    // as whitespace.
                    sb.append(tempLine).append("\r\n");
                }
                result = sb.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If one close throws, the closes after it are skipped, but the disconnect below still
            // runs because it sits outside this try.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != os) {
                    os.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (null != httpURLConnection) {
                httpURLConnection.disconnect();
            }
            System.out.println("--------->>> POST request end <<<----------");
        }
        return parseJson(result);
    }

    /*
     *
     * 定义接口回调返回数据
     */
    public interface doCallBack {
        /**
         * Receives either the parsed response or the fallback object built in doGet's catch block.
         */
        public void onfinish(com.alibaba.fastjson.JSONObject object);
    }
    /**
     * 发送get请求
     *
     * @param urlStr 请求url.
     * @param callback 在子线程中回调json结果.
     */
    public static void doGet(final String urlStr,final doCallBack callback) {
        // Each call starts a new thread, and onfinish runs on that thread, never on the main
        // thread. Lines are joined with no separator. It waits up to 30s to connect and 60s to read.
        new Thread(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(60000);
                    StringBuilder sb = new StringBuilder();
                    // Closed on every path, also when the read fails partway.
                    try (InputStream inStream = conn.getInputStream();
                         InputStreamReader isr = new InputStreamReader(inStream, "utf-8");
                         BufferedReader reader = new BufferedReader(isr)) {
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    }
                    String result = sb.toString();
                    System.out.println(result);
                    // A body that is not valid JSON throws here and is handled by the catch below.
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);
                    callback.onfinish(object);
                } catch (Exception e) {
                    System.out.println("=============失败================");
                    // Any failure, including one thrown by onfinish itself above, delivers an
                    // object whose xver is 0, so onfinish can run twice for one request.
                    callback.onfinish(com.alibaba.fastjson.JSONObject.parseObject("{xver:0}"));
                }
            }
        }.start();
    }

    public static JSONObject parseJson(String content) {
        // A null input, as from a failed doPost, gives null; malformed JSON is logged and also
        // gives null.
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
