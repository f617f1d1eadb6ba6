/*
 * Sends form-encoded POST requests one at a time. post stores the caller's listener in
 * HttpDelegate and queues the work on a single background thread. That thread prefixes the shared
 * post data from GdInit.infoBean, sends it to the base URL plus a path, and keeps the session
 * cookie. The outcome travels as a Message to a handler on the main looper, which wraps it in an
 * HttpBean and calls whatever listener is stored at that moment. Requests therefore run in
 * submission order, and callbacks arrive on the main thread.
 */
package com.soldetix.init.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldetix.init.GdInit;
import com.soldetix.init.bean.HttpBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHelper {

    private static HttpHelper sInstance;
    /**
     * Package-visible so CrashCatchHandler can queue a task behind pending requests. Having only
     * one thread is what keeps requests in order.
     */
    final ExecutorService singleThreadExecutor;
    /**
     * Static and bound to the main looper in the constructor, so the first getInstance call may
     * come from any thread and results still reach the main thread.
     */
    private static HttpHandler handler;

    public static HttpHelper getInstance() {
        if (sInstance == null) {
            synchronized (HttpHelper.class) {
                if (sInstance == null) {
                    sInstance = new HttpHelper();
                }
            }
        }
        return sInstance;
    }

    private HttpHelper() {
        handler = new HttpHandler();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }


    /**
     * The listener goes into one static slot shared by all requests, and each call replaces it. A
     * response still in flight is therefore delivered to the listener of the latest call, and null
     * means no callback.
     */
    public void post(String path, String postData, HttpCallbackListener listener) {
        HttpDelegate.listener = listener;
        postHelper(path, postData);
    }


    private void postHelper(final String postType, final String postData) {
        //用于加载、拼接请求参数
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    // postData is appended to the shared data with no separator and no encoding.
                    // It must bring its own leading & and encoded values, as postService does.
                    String postStr = GdInit.infoBean.getPostData() + postData;
                    LogUtil.i("POST data:" + postStr);
                    byte[] data = postStr.getBytes();
                    LogUtil.i("post url :" + GdInit.infoBean.getSdkUrl() + postType);
                    // The path is joined to the base URL as-is. For example, a base ending in a
                    // slash plus crash gives that base followed by crash.
                    URL url = new URL(GdInit.infoBean.getSdkUrl() + postType);
                    //打开http连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //连接超时时间
                    conn.setConnectTimeout(5000);
                    //读取超时时间
                    conn.setReadTimeout(5000);
                    //不允许缓存
                    conn.setUseCaches(false);
                    //有输出流
                    conn.setDoOutput(true);
                    //有输入流
                    conn.setDoInput(true);
                    //使用post请求
                    conn.setRequestMethod("POST");
                    //设置请求头中 application/x-www-form-urlencoded
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    //设置请求头中的UA
                    conn.setRequestProperty("User-Agent", GdInit.infoBean.getAgent());
                    //设置请求Keep-Alive
                    conn.addRequestProperty("Connection", "Keep-Alive");
                    //set cookie
                    if (GdInit.infoBean != null && !GdInit.infoBean.getCookieStr().equals("")) {
                        String setcookieString = GdInit.infoBean.getCookieStr();
                        String[] cookieParts = setcookieString.split(";");
                        // Only the part before the first semicolon of the stored Set-Cookie value
                        // is sent. For example, sid=1; Path=/ becomes sid=1, dropping its
                        // attributes.
                        conn.setRequestProperty("Cookie", cookieParts[0]);
                        LogUtil.i("setcookieString: <set>");
                    }
                    //连接
                    conn.connect();
                    //获取输出流
                    OutputStream os = conn.getOutputStream();
                    //向服务器输出
                    os.write(data);
                    //清除缓存
                    os.flush();
                    //关闭流
                    os.close();
                    //获取响应码 为200时读取服务器返回值
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Only a 200 response has its body read and its cookie stored. Any other
                        // code goes out as FAILURE with no body.
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        //将数据放入缓冲区
                        byte[] buff = new byte[1024];
                        //转换后的相应
                        String rs;
                        int len;
                        //inputStream用户从服务器读取数据
                        InputStream is = conn.getInputStream();
                        // Bytes are collected in 1 KB chunks and decoded once at the end, so a
                        // UTF-8 character split across two chunks still decodes correctly.
                        while ((len = is.read(buff, 0, 1024)) != -1) {
                            bao.write(buff, 0, len);
                        }
                        // 关闭流
                        is.close();
                        String cookieString = conn.getHeaderField("Set-Cookie");
                        if (cookieString != null) {
                            // The new cookie replaces the stored one and is sent with the next
                            // request.
                            GdInit.infoBean.setCookieStr(cookieString);
                            LogUtil.i("getcookieString: <received>");
                        }
                        rs = bao.toString("utf-8");
                        LogUtil.i("post rs:" + rs);
                        //数据信息
                        message.what = HttpStatusCode.SUCCESS;
                        message.obj = rs;
                    } else {
                        message.what = HttpStatusCode.FAILURE;
                        LogUtil.i("code:" + conn.getResponseCode() + ",msg:" + conn.getResponseMessage());
                    }
                    conn.disconnect();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception, such as a bad URL, a timeout or an unset GdInit.infoBean,
                    // ends as OTHER with no response text.
                    message.what = HttpStatusCode.OTHER;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }


    private static class HttpHandler extends Handler {
        /**
         * Bound to the main looper, so handleMessage and the listener run on the UI thread
         * whichever thread created the handler.
         */
        HttpHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A fresh bean is built for each message. Only SUCCESS fills returnData, from the
            // response text in message.obj.
            HttpBean httpBean = new HttpBean();
            switch (message.what) {
                case HttpStatusCode.SUCCESS:
                    //处理成功语句
                    httpBean.setCode(HttpStatusCode.SUCCESS);
                    httpBean.setMsg("请求成功");
                    httpBean.setReturnData(message.obj.toString());
                    break;
                case HttpStatusCode.FAILURE:
                    httpBean.setCode(HttpStatusCode.FAILURE);
                    httpBean.setMsg("网络状态出错");
                    break;
                case HttpStatusCode.OTHER:
                    httpBean.setCode(HttpStatusCode.OTHER);
                    httpBean.setMsg("请求失败");
                    break;
            }
            // The listener is read now, not when the request was made.
            if (HttpDelegate.listener != null) {
                HttpDelegate.listener.callback(httpBean);
            }
        }
    }

}
