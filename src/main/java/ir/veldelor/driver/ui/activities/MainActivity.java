/*
 * Hosts the app's single screen. It shows fragments, the map, a navigation drawer, a bottom sheet
 * and a network-error banner, and acts as the view side of MainPresenter. Lifecycle callbacks,
 * drawer clicks and Otto bus events are forwarded to the presenter, which calls back into the
 * p-prefixed methods to swap fragments, lock the drawer or start and stop ServerService.
 * Bottom-sheet requests arrive as OttoToken actions. Each one is answered by the sheet callback
 * posting a matching token and recording the state in G.DATA_FIELD. The bus is registered only
 * between onResume and onPause, so tokens posted outside that window never reach this activity.
 */
package ir.veldelor.driver.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.services.ServerService;
import ir.veldelor.driver.ui.fragments.LoginFragment;
import ir.veldelor.driver.ui.fragments.MessageFragment;
import ir.veldelor.driver.ui.fragments.MySupportMapFragment;
import ir.veldelor.driver.ui.fragments.PaymentFragment;
import ir.veldelor.driver.ui.fragments.ProfileFragment;
import ir.veldelor.driver.ui.fragments.SignatureFragment;
import ir.veldelor.driver.ui.fragments.SplashFragment;
import ir.veldelor.driver.ui.fragments.TripAcceptFragment;
import ir.veldelor.driver.ui.fragments.TripChatFragment;
import ir.veldelor.driver.ui.fragments.TripInfoFragment;
import ir.veldelor.driver.ui.fragments.TripRateFragment;
import ir.veldelor.driver.ui.fragments.TripReadyFragment;
import ir.veldelor.driver.ui.fragments.TripSuggestFragment;
import ir.veldelor.driver.ui.fragments.UpdateFragment;
import ir.veldelor.driver.ui.fragments.nav.NavFunctionParentFragment;
import ir.veldelor.driver.ui.fragments.nav.NavPaymentHistoryFragment;
import ir.veldelor.driver.ui.fragments.nav.NavProfileFragment;
import ir.veldelor.driver.ui.fragments.nav.NavSubmitAccountFragment;
import ir.veldelor.driver.ui.fragments.nav.NavTripsFragment;
import ir.veldelor.driver.ui.fragments.nav.NavViolationFragment;
import ir.veldelor.driver.ui.presenter.MainPresenter;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.IntentMaker;
import ir.veldelor.driver.utility.LogUtils;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.ViewUtils;

/**
 * Implements MainPresenter.MainView so the presenter can drive the UI without holding views.
 * View.OnClickListener serves every drawer entry and both network-banner buttons through a single
 * switch on view id.
 */
public class MainActivity extends FragmentActivity implements MainPresenter.MainView, View.OnClickListener {
    /**
     * Parent of the bottom sheet. Its visibility is toggled separately from the sheet state, so
     * the sheet can be hidden entirely (GONE) even while the behavior still reports expanded or
     * collapsed.
     */
    CoordinatorLayout coordinatorLayout;
    /**
     * Created in initBottomSheet during onCreate, before the bus is registered in onResume, so the
     * sheet cases in answerAvailable never see it null.
     */
    BottomSheetBehavior behavior;
    /**
     * Created in onCreate and used by every lifecycle callback afterwards. It must exist before
     * onResume registers the bus, because each bus event is forwarded to it.
     */
    MainPresenter mPresenter;
    /**
     * Fields bound by ButterKnife.bind(this) in onCreate. They all resolve from activity_main,
     * including the views inside the included drawer layout.
     */
    @BindView(R.id.nvView)
    NavigationView nvDrawer;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawer;
    @BindView(R.id.includeNavigationDrawer)
    public View mNavigationDrawerLayout;
    @BindView(R.id.nav_ll_profile)
    public View vNavProfile;
    @BindView(R.id.nav_ll_payment_history)
    public View vNavPaymentHistory;
    @BindView(R.id.nav_ll_violation)
    public View vNavViolation;
    @BindView(R.id.nav_ll_score)
    public View vNavScore;
    @BindView(R.id.nav_ll_card)
    public View vNavSubmitAccount;
    @BindView(R.id.nav_ll_help)
    public View vNavHelp;
    @BindView(R.id.nav_ll_about)
    public View vNavAbout;
    @BindView(R.id.nav_ll_report)
    public View vNavReport;
    @BindView(R.id.nav_ll_logout)
    public View vNavLogout;
    @BindView(R.id.nav_ll_my_trip)
    public View vNavTrip;
    @BindView(R.id.nav_iv_profile)
    public ImageView ivProfile;
    @BindView(R.id.nav_tv_name)
    public TextView tvName;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.nav_tv_count_trip)
    public TextView tvTripCount;

    /**
     * Network-error banner and its two buttons. The close button is shown or hidden per call of
     * pShowNetworkError.
     */
    @BindView(R.id.content_network)
    public View viewNetwork;
    @BindView(R.id.fl_header_height)
    public View vBottomSheetHeader;
    @BindView(R.id.network_v_close)
    public View vNetworkClose;
    @BindView(R.id.network_v_call)
    public View vNetworkCall;

    /**
     * Logs under the runtime class name with a "==> " prefix, so lifecycle entries from this
     * activity stand out in the log.
     */
    private void addLog(String strLog)
    {
        LogUtils.d(getClass().getSimpleName(), "==> " + strLog);
    }


    /**
     * Order matters here. The layout must be set before ButterKnife binds fields, and the
     * presenter must exist before the click listeners and the bottom sheet are set up, because
     * both route into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Publishes this instance through the static G.activity, so code outside the activity can
        // reach the current instance.
        G.activity = this;
        addLog("life : onCreate");

        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        // Starts with the soft keyboard hidden, through the same helper the KEYBOARD_HIDE bus
        // action uses.
        ViewUtils.setKeyboardVisibility(false, this);

        mPresenter = new MainPresenter(this, this);
        mPresenter.onCreate();

        // Marks the user as logged in each time this activity is created.
        AppPreferences.setIsLogin(true);

        // Every clickable drawer row and banner button shares this activity as listener. onClick
        // tells them apart by view id.
        vNavLogout.setOnClickListener(this);
        vNavProfile.setOnClickListener(this);
        vNavTrip.setOnClickListener(this);
        vNavViolation.setOnClickListener(this);
        vNavReport.setOnClickListener(this);
        vNavSubmitAccount.setOnClickListener(this);
        vNavPaymentHistory.setOnClickListener(this);
        vNavScore.setOnClickListener(this);
        vNavAbout.setOnClickListener(this);
        vNavHelp.setOnClickListener(this);
        vNetworkClose.setOnClickListener(this);
        vNetworkCall.setOnClickListener(this);


        // Runs last, so the sheet callback is installed only after the presenter exists.
        initBottomSheet();

    }

    /**
     * Forwards the permission result to every non-null fragment in the support manager, then to
     * the presenter. Both fragments and presenter can therefore react to the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        mPresenter.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    boolean isInitBottomSheet;

    /**
     * Sets the starting peek height to the "ready" size, installs the state callback and opens the
     * sheet expanded with its header hidden. This initial look matches what the SHEET_EXPAND_FULL
     * action produces.
     */
    private void initBottomSheet() {
        Log.d("bottomsheet-", "initBottomSheet");

        coordinatorLayout = findViewById(R.id.coordinatorlayout);
        behavior = BottomSheetBehavior.from(coordinatorLayout.findViewById(R.id.bottom_sheet));

        behavior.setPeekHeight(G.context.getResources().getDimensionPixelSize(R.dimen.sheet_size_ready));

        // Each settled state posts a token to the bus and stores the state in G.DATA_FIELD, so
        // other code can read the sheet state without holding the behavior. Dragging and settling
        // only log.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        G.getBus().post(new OttoToken(BusActionEnum.SHEET_CLOSED, null));
                        G.DATA_FIELD.setSheetState(BottomSheetStateEnum.STATE_HIDDEN);
                        Log.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d("bottomsheet-", "STATE_EXPANDED");

                        G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPANDED, null));
                        G.DATA_FIELD.setSheetState(BottomSheetStateEnum.STATE_EXPANDED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.d("bottomsheet-", "STATE_COLLAPSED");
                        // Only this post is wrapped in try/catch. A failure in a SHEET_COLLAPSED
                        // subscriber is printed, and the state is still recorded on the next line.
                        try {

                            G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSED, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        G.DATA_FIELD.setSheetState(BottomSheetStateEnum.STATE_COLLAPSED);

                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    // Any state not listed above, settling included, is logged under the label
                    // STATE_SETTLING.
                    default:
                        Log.d("bottomsheet-", "STATE_SETTLING");
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                // The touch listener is installed again on every slide callback. It therefore
                // takes effect only after the sheet has moved at least once.
                bottomSheet.setOnTouchListener(new View.OnTouchListener() {
                    // consumes every touch on the sheet except the initial press
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (MotionEventCompat.getActionMasked(event)) {
                            case MotionEvent.ACTION_DOWN:
                                return false;
                            default:
                                return true;
                        }
                    }
                });
            }
        });

        // Starts expanded. With the header hidden just below, this is the full-expand variant.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        if( vBottomSheetHeader.getVisibility() == View.VISIBLE )
            vBottomSheetHeader.setVisibility(View.GONE);

        Log.d("bottomsheet-", "initBottomSheet 2");
        this.isInitBottomSheet = true;
    }

    /**
     * Clears the ready flag and unregisters from the bus before the presenter pauses. Bus tokens
     * posted while paused are not delivered to this activity.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        addLog("life : onPause");

        G.DATA_FIELD.setActivityReady( false );
        G.getBus().unregister( this );
        mPresenter.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        addLog("life : onResume");

        G.DATA_FIELD.setActivityReady( true );
        G.getBus().register( this );
        mPresenter.onResume();
    }

    /**
     * Stops ServerService only if its running flag is set, then lets the presenter clean up.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        pMainServiceStop();
        addLog("life : onDestroy");
        mPresenter.onDestroy();
    }

    /**
     * super is not called, so the default back behavior, which finishes the activity, happens only
     * if the presenter does it.
     */
    @Override
    public void onBackPressed()
    {
        mPresenter.onBackPressed();
    }

    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through
     * ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext( ViewPumpContextWrapper.wrap( newBase ) );
    }

    /**
     * Pops the top back-stack entry. Exceptions such as the IllegalStateException thrown after
     * state has been saved are printed rather than crashing.
     */
    @Override
    public void pRemoveFragment()
    {
        try {
            getSupportFragmentManager().popBackStack();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void pShowProgress()
    {

    }

    @Override
    public void pHideProgress()
    {

    }

    /**
     * With ADJUST_RESIZE the window shrinks to make room for the keyboard. pWindowsNothing
     * switches to ADJUST_NOTHING, where the layout is left as it is.
     */
    @Override
    public void pWindowsResize()
    {
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
    }

    @Override
    public void pWindowsNothing()
    {
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING );
    }

    /**
     * Same effect as pNavDrawerLock: the drawer stays closed and cannot be swiped open until
     * pNavDrawerUnLock is called.
     */
    @Override
    public void pNavDrawerInit()
    {
        mDrawer.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
    }

    @Override
    public void pNavDrawerOpen()
    {
        mDrawer.openDrawer(nvDrawer);
    }

    @Override
    public void pNavDrawerClose()
    {
        mDrawer.closeDrawer(nvDrawer);
    }

    /**
     * Fills the drawer header from G.DATA_FIELD.getUserInfo(). That user info must be loaded
     * before this is called, since each of its getters is used directly.
     */
    @Override
    public void pNavDrawerLoad()
    {
        ButterKnife.bind(mNavigationDrawerLayout, this);

        tvVersionCode.setText(BuildConfig.VERSION_NAME);

        ViewUtils.loadImage(this, G.DATA_FIELD.getUserInfo().getImg(), ivProfile, R.drawable.ic_profile);
        tvName.setText( G.DATA_FIELD.getUserInfo().getName() );
        // The count is appended straight after the resource text. For example, if the resource
        // ends with a space and the count is 12, the text shows "…trips: 12".
        tvTripCount.setText( getString( R.string.count_all_trip ) + G.DATA_FIELD.getUserInfo().getCountTrip() );
    }

    @Override
    public void pNavDrawerLock() {
        mDrawer.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
    }

    @Override
    public void pNavDrawerUnLock()
    {
        mDrawer.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
    }

    /**
     * Tells the presenter the banner is showing before making it visible. canClose decides whether
     * the user can dismiss it with the close button.
     */
    @Override
    public void pShowNetworkError(boolean canClose)
    {
        addLog("pShowNetworkError");

        mPresenter.setNetworkErrorShow( true );
        viewNetwork.setVisibility(View.VISIBLE);

        if ( canClose )
            vNetworkClose.setVisibility(View.VISIBLE);

        else
            vNetworkClose.setVisibility(View.GONE);
    }

    @Override
    public void pHideNetworkError()
    {
        addLog("pHideNetworkError");

        mPresenter.setNetworkErrorShow( false );
        viewNetwork.setVisibility(View.GONE);
    }

    @Override
    public void pShowCancelMessage( final boolean canCloseStates )
    {
        // The server is told the cancellation was seen before the dialog opens, not when the user
        // accepts it.
        mPresenter.setCancelSeenToServer();

        new ViewUtils().showDialogAlarm(MainActivity.this, getString(R.string.title_alarm),
                "سفر شما توسط مسافر یا اپراتور لغو شد.", new OnResultCallback() {
                    @Override
                    public void onAccept()
                    {
                        G.DATA_FIELD.getTripStateField().setNeedShowCancel(false);

                        // Clearing needShowCancel stops the dialog from being asked for again.
                        // confirmCancel runs only when the caller allowed the states to be closed.
                        // Reject does nothing.
                        if( canCloseStates )
                            mPresenter.confirmCancel();
                    }

                    @Override
                    public void onReject()
                    {

                    }
                });
    }

    /**
     * Shows an alert dialog with the given title and message. Both callbacks are empty, so
     * dismissing it changes no state.
     */
    @Override
    public void pShowAlertMessage(String message, String title)
    {
        new ViewUtils().showDialogAlarm(MainActivity.this, title, message, new OnResultCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {


            }
        });
    }


    /**
     * The static MapUtils.isMapReady flag skips the transaction once a map has been delivered. The
     * fragment goes into fragment_map under the tag "Map".
     */
    @Override
    public void pCommitMap()
    {
        addLog("MapFragment commit");

        if ( ! MapUtils.isMapReady )
        {
            final MySupportMapFragment fragment = new MySupportMapFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_map, fragment, "Map")
                    .commit();


            // The flag is set only inside this callback, once the GoogleMap instance exists, and
            // the map is then handed to the presenter.
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap)
                {
                    addLog("MapFragment ready");

                    MapUtils.isMapReady = true;
                    mPresenter.mapReady( googleMap );
                }
            });
        }
    }


    /**
     * Each pCommit method builds a new fragment and hands this activity to its commitFragment.
     * Which screen shows is decided by which method the presenter calls.
     */
    @Override
    public void pCommitSplash()
    {
        new SplashFragment().commitFragment( this );
    }

    @Override
    public void pCommitLogin()
    {
        new LoginFragment().commitFragment( this );
        // The window background is set to white after the login fragment is committed.
        getWindow().setBackgroundDrawableResource(R.color.white);
    }

    @Override
    public void pCommitUpdate()
    {
        new UpdateFragment().commitFragment( this );
    }

    @Override
    public void pCommitProfile()
    {
        new ProfileFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripReady()
    {
        new TripReadyFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripSuggest() {
        new TripSuggestFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripAccept() {
        new TripAcceptFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripInfo() {
        new TripInfoFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripChat() {
        new TripChatFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripRate() {
        new TripRateFragment().commitFragment( this );
    }

    @Override
    public void pCommitTripSign() {
        new SignatureFragment().commitFragment( this );
    }

    @Override
    public void pCommitPayment()
    {
        new PaymentFragment().commitFragment( this );
    }

    @Override
    public void pCommitMessage()
    {
        new MessageFragment().commitFragment( this );
    }

    /**
     * pCommitNavReport and pCommitNavScore both commit a NavFunctionParentFragment.
     */
    @Override
    public void pCommitNavReport()
    {
        new NavFunctionParentFragment().commitFragment( this );
    }

    @Override
    public void pCommitNavScore()
    {
        new NavFunctionParentFragment().commitFragment( this );
    }

    @Override
    public void pCommitNavTrips()
    {
        new NavTripsFragment().commitFragment( this );
    }

    @Override
    public void pCommitNavProfile()
    {
        new NavProfileFragment().commitFragment(this);
    }

    @Override
    public void pCommitNavViolation()
    {
        new NavViolationFragment().commitFragment( this );
    }

    @Override
    public void pCommitNavSubmitAccount()
    {
        new NavSubmitAccountFragment().commitFragment( this );
    }

    @Override
    public void pCommitNavPaymentHistory() {
        new NavPaymentHistoryFragment().commitFragment( this );
    }


    @Override
    public void pMainServiceStart()
    {
        // The running flag stops a second start. intentService is assigned here, and
        // pMainServiceStop uses it (or builds it when this instance did not start the service).
        if (ServerService.IS_RUNNING)
            return;

        LogUtils.d("Service", " pMainServiceStart");

        intentService = new Intent(G.context,ServerService.class);
        startService(intentService);
    }

    /**
     * Runs only while ServerService.IS_RUNNING is set. Any exception during the stop is swallowed
     * and logged with an error tag.
     */
    @Override
    public void pMainServiceStop()
    {
        try
        {
            if ( ServerService.IS_RUNNING )
            {
                // If this instance never started the service, an equivalent explicit intent is
                // built, because stopService needs only the component to match.
                if (intentService == null)
                    intentService = new Intent(G.context,ServerService.class);
                stopService(intentService);
                // The presenter's token cleanup runs only when a running service was actually
                // stopped.
                mPresenter.closeToken();
                LogUtils.d("Service", " mainServiceStop");
            }
        }
        catch (Exception er){
            LogUtils.d("Service", " mainServiceStop Error");

        }
    }

    /**
     * Set by pMainServiceStart and used by pMainServiceStop. Null until one of them assigns it.
     */
    Intent intentService;

    /**
     * Otto picks the subscriber by event type. An AppOperation posted on the bus goes straight to
     * the presenter's state machine, the same entry point the drawer clicks use.
     */
    @Subscribe
    public void answerAvailable(AppOperation event)
    {
        mPresenter.setStateMachine(event);
    }

    /**
     * Every OttoToken reaches the presenter first. The switch below then handles only the sheet
     * and keyboard actions, and other actions fall through untouched.
     */
    @Subscribe
    public void answerAvailable(OttoToken event) {

        addLog("BUST EVENT ====>  " + event.getAction());
        mPresenter.answerAvailable(event);



        switch (event.getAction()) {
            // If the sheet is already hidden, no state change will fire the callback, so
            // SHEET_CLOSED is posted here to answer the request. Otherwise the whole container is
            // also set GONE before hiding.
            case SHEET_FORCE_CLOSE:
                if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_CLOSED, null));

                } else {
                    coordinatorLayout.setVisibility(View.GONE);
                    // setHideable(true) comes first because BottomSheetBehavior allows the hidden
                    // state only on a hideable sheet.
                    behavior.setHideable(true);
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
                break;
            // Same as SHEET_FORCE_CLOSE, except the container keeps its visibility.
            case SHEET_CLOSE:
                if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_CLOSED, null));
                } else {
                    behavior.setHideable(true);
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
                break;
            // SHEET_EXPAND shows the header and SHEET_EXPAND_FULL hides it. The two actions differ
            // only in that. Each one either answers directly with SHEET_EXPANDED or lets the
            // callback post it once the sheet settles.
            case SHEET_EXPAND:
                if( vBottomSheetHeader.getVisibility() == View.GONE )
                    vBottomSheetHeader.setVisibility(View.VISIBLE);


                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPANDED, null));
                } else {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case SHEET_EXPAND_FULL:
                if( vBottomSheetHeader.getVisibility() == View.VISIBLE )
                    vBottomSheetHeader.setVisibility(View.GONE);


                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPANDED, null));

                else {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            // The peek height is set before collapsing, so the collapsed sheet takes the "ready"
            // height. For example, a sheet collapsed at the "accepted" size would have its peek
            // height changed here even though it is already collapsed.
            case SHEET_COLLAPSE_READY:

                behavior.setPeekHeight(G.context.getResources().getDimensionPixelSize(R.dimen.sheet_size_ready));

                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSED, null));

                } else {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }



                break;
            // Same flow as SHEET_COLLAPSE_READY, but with the "accepted" peek height.
            case SHEET_COLLAPSE_ACCEPT:
                behavior.setPeekHeight(G.context.getResources().getDimensionPixelSize(R.dimen.sheet_size_accepted));

                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSED, null));
                } else {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }



                break;
            // The keyboard and visibility actions act right away and post no reply token.
            case KEYBOARD_HIDE:
                ViewUtils.setKeyboardVisibility(false, this);
                break;
            case SHEET_INVISIBLE:
                coordinatorLayout.setVisibility(View.GONE);
                break;
            case KEYBOARD_SHOW:
                ViewUtils.setKeyboardVisibility(true, this);
                break;
            case SHEET_VISIBLE:
                coordinatorLayout.setVisibility(View.VISIBLE);
                break;

        }


    }

    public void onClickFake(View view)
    {

    }

    /**
     * Drawer entries are mapped to AppOperation values and fed to the presenter's state machine.
     * Help, about, logout and the banner buttons are handled directly.
     */
    @Override
    public void onClick(View view )
    {
        switch (view.getId())
        {
            case R.id.nav_ll_profile:
                mPresenter.setStateMachine(AppOperation.navProfile);
                break;

            case R.id.nav_ll_violation:
                mPresenter.setStateMachine(AppOperation.navViolation);
                break;

            case R.id.nav_ll_report:
                mPresenter.setStateMachine(AppOperation.navReport);
                break;

            case R.id.nav_ll_score:
                mPresenter.setStateMachine(AppOperation.navScore);
                break;

            case R.id.nav_ll_card:
                mPresenter.setStateMachine(AppOperation.navSubmitAccount);
                break;

            // Help and about both start the intent returned by IntentMaker.getVeldelorBrowser.
            case R.id.nav_ll_help:
                startActivity(IntentMaker.getVeldelorBrowser());
                break;

            case R.id.nav_ll_about:
                startActivity(IntentMaker.getVeldelorBrowser());
                break;

            case R.id.nav_ll_logout:
                mPresenter.logout();
                break;

            case R.id.nav_ll_my_trip:
                mPresenter.setStateMachine(AppOperation.navTrips);
                break;

            case R.id.nav_ll_payment_history:
                mPresenter.setStateMachine(AppOperation.navPaymentHistory);
                break;

            // Closing the banner goes through pHideNetworkError, so the presenter's flag is
            // cleared along with the view.
            case R.id.network_v_close:
                pHideNetworkError();
                break;

            // Starts the call intent from IntentMaker with a fixed number string.
            case R.id.network_v_call:
                startActivity( IntentMaker.getCallIntent("5550100") );
                break;
        }
    }

}
