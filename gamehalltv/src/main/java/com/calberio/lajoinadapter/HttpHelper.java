package com.calberio.lajoinadapter;

import android.text.TextUtils;
import android.util.Log;

import com.example.proxysdk.ProxySdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * Http请求类
 *
 */
public class HttpHelper {
    /**
     * post请求
     */
    public static String requestByHttpPost(String url, Map<String, String> params, String brand) {
        try {
            HttpClient in = null;
            if (!TextUtils.isEmpty(brand) && "hubei".equals(brand)) {
                in = ProxySdk.getInstance().getProxyHttpClient("203.0.113.10", 8080);
            } else {
                in = new DefaultHttpClient();
            }
            HttpPost post = new HttpPost(url);
            in.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            in.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (String key : params.keySet()) {
                pairs.add(new BasicNameValuePair(key, params.get(key)));
            }
            UrlEncodedFormEntity entity2 = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
            post.setEntity(entity2);
            HttpResponse response = in.execute(post);
            int resCode = response.getStatusLine().getStatusCode();
            if (resCode < 200 || resCode >= 300) {
                Log.d(CalberioDriverUtil.TAG, "http post request error! errorCode:" + resCode);
            }

            InputStream inputStream = response.getEntity().getContent();

            String data = readInputStream(inputStream);

            if (inputStream != null) {
                inputStream.close();
            }
            return data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String requestByHttpPost(String url, Map<String, String> params) {
        try {
            HttpClient in = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            in.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            in.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (String key : params.keySet()) {
                pairs.add(new BasicNameValuePair(key, params.get(key)));
            }
            UrlEncodedFormEntity entity2 = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
            post.setEntity(entity2);
            HttpResponse response = in.execute(post);
            int resCode = response.getStatusLine().getStatusCode();
            if (resCode < 200 || resCode >= 300) {
                Log.d(CalberioDriverUtil.TAG, "http post request error! errorCode:" + resCode);
            }

            InputStream inputStream = response.getEntity().getContent();

            String data = readInputStream(inputStream);

            if (inputStream != null) {
                inputStream.close();
            }
            return data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String readInputStream(InputStream in) {
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        Log.d(CalberioDriverUtil.TAG, "Get Data : " + buffer.toString());
        return buffer.toString();
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
