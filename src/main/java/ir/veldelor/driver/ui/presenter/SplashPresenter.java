/*
 * Holds the splash screen until permissions are settled. Each onResume checks the three entries of
 * PERMISSIONS. If any is missing it requests all of them with code 155; otherwise it calls
 * openMiuiPermission and, one second later, opens main with isMiuiCheck true.
 * onRequestPermissionsResult handles code 155: a granted first result opens main without the MIUI
 * flag, and a denial schedules another request one second later unless the system grant dialog is
 * still on top. isResume, set in onResume and cleared in onPause, keeps the delayed launch from
 * firing once the screen has stopped being resumed.
 */
package ir.veldelor.driver.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import ir.veldelor.driver.G;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter extends BasePresenter {
    Activity context;
    SplashView splashView;
    /**
     * Read by the delayed runnable, so a pause within the one-second wait cancels the launch for
     * that resume.
     */
    private boolean isResume = false;
    /**
     * Queue used by checkPermission and requestPermission; its front entry is the next permission
     * to request.
     */
    ArrayList<PermissionEnum> arrayListPerm = new ArrayList<>();
    PermissionHelper permissionHelper;
    /**
     * The same array is checked in onResume and requested in both places, and the order fixes
     * grantResults[0] as the coarse location result.
     */
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public SplashPresenter(SplashView splashView, Activity context) {
        this.splashView = splashView;
        this.context = context;
    }

    @Override
    public void addLog(String strMethod, String strLog) {
        LogUtils.d(getClass().getSimpleName(), strMethod + " ::: " + strLog);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        isResume = false;
    }

    @Override
    public void onResume() {
        isResume = true;
        // Request code 155 ties this request to the handling in onRequestPermissionsResult.
        if (!new PermissionHelper(context).hasPermissions(PERMISSIONS)) {
            ActivityCompat.requestPermissions(context, PERMISSIONS, 155);
        } else {
            new PermissionHelper(context).openMiuiPermission();

            // Waits 1000 ms, then opens main with isMiuiCheck true if still resumed; a later
            // resume waits again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResume)
                        splashView.pGotoMain(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onBackPressed() {
        G.getBus().post(AppOperation.back);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 155) {
            // Only the first result is read. With coarse location granted, main opens whatever the
            // other two results are.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                splashView.pGotoMain(false);
            } else {
                // After a denial, the retry waits one second and then looks at the top activity of
                // the running task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for at most one task, so get(0) is the front task.
                        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

                        // ask again unless the permission dialog is still on top
                        ComponentName topActivity = taskInfo.get(0).topActivity;
                        if (!"com.android.packageinstaller.permission.ui.GrantPermissionsActivity".equals(topActivity.getClassName())) {
                            ActivityCompat.requestPermissions(context, PERMISSIONS, 155);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void checkPermission() {
        permissionHelper = new PermissionHelper(context);
        // Storage is queued before GPS, so when both qualify, storage is requested first.
        if (permissionHelper.canRequestStorage())// check permission for save image
            arrayListPerm.add(PermissionEnum.STORAGE);
        if (permissionHelper.canRequestGps())// check permission for gps location
            arrayListPerm.add(PermissionEnum.GPS);

        requestPermission();
    }

    private void requestPermission() {
        // Each entry whose request method returns false is removed and the next one is tried
        // through recursion. When the queue is empty, main opens without the MIUI flag.
        if (arrayListPerm.size() > 0) {
            switch (arrayListPerm.get(0)) {
                case GPS:
                    if (!permissionHelper.requestPermissionForLocation(1013)) {
                        arrayListPerm.remove(PermissionEnum.GPS);
                        requestPermission();
                    }
                    break;
                case STORAGE:
                    if (!permissionHelper.requestPermissionForExternalStorage(1010)) {
                        arrayListPerm.remove(PermissionEnum.STORAGE);
                        requestPermission();
                    }
                    break;
            }
        } else
            splashView.pGotoMain(false);
    }


    /**
     * Unlike the other views, this one does not extend BaseView and declares its own loading and
     * error calls.
     */
    public interface SplashView {
        void pShowLoading();

        void pShowNetworkError();

        void pHideLoading();

        void pGotoLogin();

        void pGotoMain(boolean isMiuiCheck);

    }

    /**
     * requestPermission has cases only for GPS and STORAGE, and checkPermission queues only those
     * two.
     */
    public enum PermissionEnum {
        GPS, STORAGE, READ_SMS, AUDIO
    }
}
