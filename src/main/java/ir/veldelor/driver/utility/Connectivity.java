/*
 * Answers whether the device has a network by two methods. A quick check reads the active
 * NetworkInfo and its type and subtype. A slow check sends a real HTTP request off the main thread
 * and reports the result either to two Runnables or to a Handler message. The Runnable form keeps
 * one AsyncTask in a static field, so a new check cancels one still running. The Handler form
 * starts a new thread for each call, and internetAvailable turns its 0 or 1 message into
 * NetworkCallBack calls.
 */
package ir.veldelor.driver.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.callback.NetworkCallBack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Network checks. The isConnected methods only read the active network info.
 * isConnectingToInternet (to Google) and isNetworkAvailable (to BuildConfig.NETWORK_CHECK_URL) make
 * a real HTTP request on a background thread.
 */
public class Connectivity {
    /**
     * Holds the most recent check from isConnectingToInternet; it is shared by all callers,
     * because the field and the method are static.
     */
    static AsyncTask<Void, Void, Boolean> networkTester;

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        return (info != null && info.isConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype()));
    }

    public static void isConnectingToInternet(final Runnable onConnectedBackground, final Runnable onConnectedLater) {
        // Only a task still in RUNNING is cancelled; a finished one is simply replaced by the new
        // task.
        if (networkTester != null && networkTester.getStatus() == AsyncTask.Status.RUNNING)
            networkTester.cancel(true);

        networkTester = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Up to three tries, with one-second pauses between them; the first reply of
                    // 200 returns true, and any IOException returns false at once.
                    HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(3000);
                    urlc.setReadTimeout(4000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200)
                        return true;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Between tries the same connection object is used again rather than a new one
                    // being opened.
                    urlc.connect();
                    if (urlc.getResponseCode() == 200)
                        return true;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    urlc.connect();
                    if (urlc.getResponseCode() == 200)
                        return true;
                    else
                        return false;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                try {
                    if (aBoolean) {
                        if (onConnectedBackground != null)
                            onConnectedBackground.run();
                    } else {
                        if (onConnectedLater != null)
                            onConnectedLater.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        networkTester.execute();
    }

    public void internetAvailable(final NetworkCallBack netCallBack) {
        internetAvailable(0, netCallBack);
    }

    public void internetAvailable(int time, final NetworkCallBack netCallBack) {
        // The anonymous Handler uses the calling thread's Looper, so handleMessage, and so the
        // NetworkCallBack, runs on the thread that called internetAvailable.
        isNetworkAvailable(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    netCallBack.DisConnect();
                } else {
                    netCallBack.Connected();
                }
            }
        }, time == 0 ? 4000 : time);
    }

    public static void isNetworkAvailable(final Handler handler, final int timeout) {
        // sends message '0' (not connected) or '1' (connected) on 'handler'
        // once the check has answered or the 'timeout' (in milliseconds) has passed

        new Thread() {
            // Written and read only by this thread, so no synchronisation is needed.
            private boolean responded = false;

            @Override
            public void run() {
                // The HTTP check finishes before the loop begins, so responded is already final
                // when the loop starts.
                responded = isConnectGoogle();
                int i = 0;
                try {
                    while (true) {
                        // When responded is true the loop exits at once. Otherwise it sleeps in
                        // 100 ms steps until i reaches timeout: with 4000 that is 40 sleeps, so
                        // message 0 comes about four seconds after the failed check.
                        if (!responded && i < timeout) {
                            sleep(100);
                            if (!responded) {
                                i += 100;
                            }
                        } else
                            break;
                    }
                } catch (InterruptedException e) {
                } finally {
                    // The message is sent in finally, so exactly one message is sent even when the
                    // sleep is interrupted.
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    private static Boolean isConnectGoogle() {
        boolean flag = true;
        try {
            // Same three-try pattern as isConnectingToInternet, but with the URL from the build
            // configuration and shorter timeouts of 2000 ms to connect and 3000 ms to read.
            HttpURLConnection urlc = (HttpURLConnection) (new URL(BuildConfig.NETWORK_CHECK_URL).openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(2000);
            urlc.setReadTimeout(3000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return true;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return true;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return true;
            }
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            flag = false;
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        }

        // Reached only through the catch blocks, where flag has been set to false; each path
        // through the try returns on its own.
        return flag;
    }

    private static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes from UMTS upward, and LTE, count as fast; EDGE, GPRS, CDMA and any
            // subtype not listed count as slow.
            switch (subType) {
                // hspa,hsdpa, hps +
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_LTE:

                    return true;
                // g
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only TYPE_MOBILE counts as mobile; Wi-Fi and every other type return false.
     */
    private static boolean isConnectionMobile(int type) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return false;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return true;
        } else {
            return false;
        }
    }

}
