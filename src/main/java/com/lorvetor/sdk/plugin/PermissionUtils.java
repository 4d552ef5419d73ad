/*
 * Requests runtime permissions from an activity and, instead of waiting for the activity's result
 * callback, polls the granted state once a second on the main looper. Static fields shared by all
 * callers hold a busy flag and a poll counter: while a request is pending, further calls return at
 * once without notifying their listener. The listener gets onPermissionGranted when nothing is
 * missing, either immediately or on a later poll, and onPermissionDenied once the polls run out.
 */
package com.lorvetor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：权限工具类<p>
 */
public class PermissionUtils {

    public interface OnPermissionListener{
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * Counts polls for the pending request; reset to 0 whenever a request ends.
     */
    private static int mWattingCounter = 0;
    /**
     * Five checks at one-second spacing, so the denial fires on the sixth tick, about six seconds
     * after the request.
     */
    private static int mMaxWattingCounter = 5;
    private static boolean mIsPermissionWatting = false;

    /*
     * 申请运行时权限
     */
    public static synchronized void requestPermissions(final Activity activity, String[] permissions, OnPermissionListener listener) {

        // A second call during a pending request is dropped, and its listener is never called.
        if(mIsPermissionWatting){
            return;
        }
        mIsPermissionWatting = true;

        List<String> permissionsToRequest = getDeniedPermissions(activity, permissions);
        if(permissionsToRequest.size() > 0) {
            Log.i("xwsdk", "--requestPermissions");
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);

            // Polling starts one second after the request is sent.
            new MyHandler(activity, permissions, listener).sendEmptyMessageDelayed(0, 1000);
        }else{
            mIsPermissionWatting = false;
            mWattingCounter = 0;
            if (listener != null) {
                Log.i("xwsdk", "--permissions ard Granted!");
                listener.onPermissionGranted();
            }
        }
    }


    /*
     * 获取待请求的权限
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> rets = new ArrayList<>();

        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                rets.add(permission);
            }
        }

        return rets;
    }

    /*
     * 轮询权限授予结果
     */
    private static class MyHandler extends Handler {
        Context context;
        String[] permissions;
        OnPermissionListener listener;

        MyHandler(Context context, String[] permissions, OnPermissionListener listener){
            // Bound to the main looper so polls run on the UI thread whatever the calling thread;
            // the application context keeps the pending messages from holding the activity.
            super(Looper.getMainLooper());
            this.context = context.getApplicationContext();
            this.permissions = permissions;
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    // Incremented before the check, so the first poll sees 1 and the sixth sees 6
                    // and times out.
                    mWattingCounter++;

                    if(mWattingCounter <= mMaxWattingCounter){
                        Log.i("xwsdk", "--checking permission...mWattingCounter="+mWattingCounter);
                        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
                        if(deniedPermissions.size() > 0){
                            mIsPermissionWatting = true;
                            sendEmptyMessageDelayed(0, 1000);
                        }else{
                            Log.i("xwsdk", "--check permission success!");
                            mIsPermissionWatting = false;
                            mWattingCounter = 0;

                            listener.onPermissionGranted();
                        }
                    }else{
                        Log.i("xwsdk", "--check permission timeout...");
                        mIsPermissionWatting = false;
                        mWattingCounter = 0;
                        listener.onPermissionDenied();
                    }
                    break;

                // Any other message code just clears the shared state without notifying the
                // listener.
                default:
                    mIsPermissionWatting = false;
                    mWattingCounter = 0;
                    break;
            }
        }
    }
}
