/*
 * Shows an update prompt and, when the user accepts, sends them to the app store page or downloads
 * a new package and launches the system installer. onCreateView binds the layout and reads the
 * force-update flag from the shared user config in G.DATA_FIELD; onClick then routes the two
 * buttons, both acting only while the app state is UPDATE. A direct download runs in the
 * DownloadNewVersion task, which writes to one fixed file under external storage that installAPK
 * then opens, and it drives the outer progress dialog across its callbacks.
 */
package ir.veldelor.driver.ui.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared file name: the download writes to it and onPostExecute rebuilds the same path for
     * installing.
     */
    private static String SavedFileName = "veldelor_driver.apk";
    private static String TAG = "DEVUPDATE";
    @BindView(R.id.update_tv_close)
    View tvClose;
    @BindView(R.id.update_tv_update)
    View tvUpdate;
    @BindView(R.id.update_tv_description)
    TextView tvDescription;
    @BindView(R.id.update_iv_logo)
    ImageView ivLogo;
    boolean isForce = false;
    String url = "";
    View mFragmentView;
    /**
     * Created in onPreExecute and reused by the later task callbacks on the UI thread.
     */
    ProgressDialog bar;

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_update, container, false);
        // Binding must come before the Picasso call and the listeners below, since the view fields
        // are null until then.
        ButterKnife.bind(this, mFragmentView);
        Picasso.with(getActivity()).load(R.drawable.ic_logo).into(ivLogo);
        tvClose.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);


        isForce = G.DATA_FIELD.getUserInfo().getConfig().isForceUpdate();
        // A forced update hides the close button, leaving update as the only choice.
        if (isForce) {
            //force update
            tvClose.setVisibility(View.GONE);
            tvDescription.setText(getString(R.string.update_message_force));
        }


        return mFragmentView;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tv_close:

                // Dismissing outside the UPDATE state does nothing. Otherwise the dismissal time
                // is saved, the controls are dimmed and disabled so they can't be pressed twice,
                // and a back operation is posted on the event bus.
                if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.UPDATE) {

                    G.DATA_FIELD.setShowUpdate(true);
                    AppPreferences.setUpdateTime(System.currentTimeMillis());
                    tvClose.setAlpha(0.5f);
                    tvDescription.setAlpha(0.5f);
                    tvClose.setEnabled(false);
                    tvDescription.setEnabled(false);

                    G.getBus().post(AppOperation.back);
                }
                break;
            case R.id.update_tv_update:
                checkUpdate();
                break;

        }

    }

    private void checkUpdate() {
        // The store link wins when both are set; with both URLs empty the click does nothing.
        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.UPDATE) {

            if (!TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getConfig().getUrlBazar())) {
                openCafeIntent();

            } else if (!TextUtils.isEmpty(G.DATA_FIELD.getUserInfo().getConfig().getUrlVersion())) {
                downloadFromServer();
            }
        }
    }

    private void openCafeIntent() {
        final String appPackageName = getActivity().getPackageName();

        try {

            // The details URI is keyed by this app's own package name, so the store opens the
            // listing of the running app.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bazaar://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // Bazaar app not installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://cafebazaar.ir/app/" + appPackageName + "/?l=fa")));
        }

    }

    private void downloadFromServer() {

        new DownloadNewVersion().execute();

    }

    private void addLog(String method, String msg) {
        Log.d(getFragment().getClass().getSimpleName(), method + " ::: " + msg);
    }

    void installAPK(String fileName) {

        addLog("installAPK", fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file: URI may not leave the app; the installer reads the APK through
        // the app's FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(fileName))
                : Uri.fromFile(new File(fileName));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the FileProvider URI; NEW_TASK starts the
        // installer as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Runs the download off the UI thread; its outcome travels through isSuccessDownload rather
     * than the returned value, which onPostExecute ignores.
     */
    class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {

        boolean isSuccessDownload = false;

        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage("    در حال دریافت ...  ");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // The first progress report turns the spinner into a 0 to 100 bar; once a value above
            // 99 arrives, the message switches to the finished text.
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(progress[0]);
            String msg = "";
            if (progress[0] > 99) {
                msg = " پایان ... ";
            } else {

                msg = " دریافت ... " + progress[0] + "%";
            }
            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            bar.dismiss();
            // On failure the file is not opened and a network error is shown instead.
            if (isSuccessDownload) {
                String fileName = Environment.getExternalStorageDirectory().toString() + "/" + SavedFileName;

                installAPK(fileName);
            } else {
                baseShowNetworkError(false);
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            try {
                isSuccessDownload = false;
                URL url = new URL(G.DATA_FIELD.getUserInfo().getConfig().getUrlVersion());
                URLConnection connection = url.openConnection();
                // Both timeouts are in milliseconds.
                connection.setReadTimeout(12000000);
                connection.setConnectTimeout(60000);
                connection.connect();
                // Length from the response header, used as the divisor for the percentage below.
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + SavedFileName);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow on large files; for example
                    // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // Set only after every chunk is written and the streams are closed, so any
                // exception midway leaves it false.
                isSuccessDownload = true;
            } catch (Exception e) {
                // Every failure, including a bad URL or a storage error, ends up here and is only
                // logged.
                isSuccessDownload = false;
                LogUtils.d("play", "Error:" + e.getMessage());
            }
            return null;
        }
    }
}
