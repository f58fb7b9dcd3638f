/*
 * Shows the splash screen and passes its lifecycle and permission callbacks to a SplashPresenter,
 * which answers through the SplashView methods. Navigation is done by posting an AppOperation on
 * the shared bus. The route to the main screen first needs the overlay permission. Until that
 * permission is granted, a bottom sheet that cannot be cancelled stays open, and the check runs
 * again when the settings screen returns a result.
 */
package ir.veldelor.driver.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.presenter.SplashPresenter;
import ir.veldelor.driver.utility.PermissionHelper;

public class SplashFragment extends BaseFragment implements SplashPresenter.SplashView {

    SplashPresenter splashPresenter;
    View mFragmentView;
    private final String FRAGMENT_TAG = "SplashFragment";
    BottomSheetDialog bottomSheetDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The dialog is created once per view creation, so pGotoMain can dismiss the same instance
        // that showBottomSheetDialog opened. requireContext throws if the fragment is not
        // attached.
        bottomSheetDialog = new BottomSheetDialog(requireContext());
        mFragmentView = inflater.inflate(R.layout.fragment_splash, container, false);
        ButterKnife.bind(this, mFragmentView);
        // The presenter must exist before onResume, onPause and the other forwarding methods run,
        // because they call it without a null check.
        splashPresenter = new SplashPresenter(this, getActivity());
        splashPresenter.onCreate();
        return mFragmentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the presenter, which decides the next step of the splash flow.
        splashPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        splashPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        splashPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        splashPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public BaseFragment getFragment() {
        return SplashFragment.this;
    }

    @Override
    public String getTagName() {
        return FRAGMENT_TAG;
    }


    @Override
    public void pShowLoading() {  }

    @Override
    public void pHideLoading() {  }


    @Override
    public void pGotoLogin() {
        // Only posts the operation; whatever handles AppOperation.login on the bus does the actual
        // navigation.
        G.getBus().post(AppOperation.login);
    }

    @Override
    public void pGotoMain(boolean isFirst) {
        // isFirst is not read. The outcome depends only on the overlay permission. If it is
        // granted, the flow continues; if not, the sheet is shown, and this method runs again from
        // onActivityResult.
        addLog("startLoadInfo Splash");
        if (new PermissionHelper(requireActivity()).checkPermissionOverlay()) {
            // Dismissing also covers the case where the sheet was never shown, so the flow goes on
            // the same way whether or not the user was sent to settings.
            bottomSheetDialog.dismiss();
            G.getBus().post(AppOperation.startLoadInfo);
        } else
            showBottomSheetDialog();
    }

    @Override
    public void pShowNetworkError() {
        baseShowNetworkError(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the overlay permission settings screen
        if (requestCode == 1014)
            mFragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pGotoMain(false);
                }
            }, 1000);
    }

    private void showBottomSheetDialog() {
        // The sheet is set up only when it is not already showing, so repeated pGotoMain calls do
        // not replace the content of a visible sheet.
        if (!bottomSheetDialog.isShowing()) {
            // The window feature must be requested before setContentView adds content; Android
            // rejects it afterwards.
            bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With cancel disabled, the sheet closes only through the dismiss in pGotoMain, once
            // the permission check passes.
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setContentView(R.layout.dialog_overlay);
            TextView tvSettings = bottomSheetDialog.findViewById(R.id.tvSettings);
            // findViewById returns null if the dialog layout has no such id, so the click handler
            // is attached only when the view exists.
            if (tvSettings != null) {
                tvSettings.setOnClickListener(v -> {
                    new PermissionHelper(requireActivity()).openOverlayPermission();
                });
            }
            bottomSheetDialog.show();
        }
    }
}
