/*
 * Gathers Android UI helpers: soft-keyboard control, fade and resize animations, full-screen
 * dialogs, button fonts, screen size, sound playback and image loading. Static fields hold state
 * shared by every caller. These include one lazily built Picasso instance used by all image loads,
 * one lazily loaded typeface, and single dialog references that let repeat calls see a GPS or
 * message dialog already on screen. Most helpers reach system services through G.context, so it
 * must be set before they run. Image loads check a file in the "veldelor" directory through
 * ImageSaver first, and only on a miss download through Picasso and save the result.
 */
package ir.veldelor.driver.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.interceptors.AddCookiesInterceptor;
import ir.veldelor.driver.callback.DialogCallBack;
import ir.veldelor.driver.callback.EditTextImeBackListener;
import ir.veldelor.driver.callback.OnAnimationCallback;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.classes.ImageSaver;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.ResizeAnimation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.widgets.ChistaEditTextBackEvent;

import java.io.ByteArrayOutputStream;

import okhttp3.OkHttpClient;

/**
 * Instance methods keep no per-instance state. Every field is static, so all instances and static
 * callers share the same typeface, dialogs and image loader.
 */
public class ViewUtils {

    /**
     * Loaded from assets on the first setTypeFace call and reused by every later call.
     */
    static Typeface typeFace;
    /**
     * Holds the dialog that alertGPSAccess last created. Repeat calls check it to avoid stacking
     * dialogs, and the polling runnable reads it to decide whether to keep polling.
     */
    static Dialog dialogGpsAccess;
    /**
     * Shared by both showMessage overloads, so a message from either one blocks a new message
     * while it is still showing.
     */
    private static Dialog dialogMessage;
    /**
     * Built once by getImageLoader, so every load shares one memory cache and one HTTP client.
     */
    private static Picasso picasso;
    /**
     * Holds at most 12 typefaces by key. Adding a 13th evicts the least recently used one.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    /**
     * Uses the view's window token, so the view must be attached to a window for the hide request
     * to reach the right input method client.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) G.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_IMPLICIT makes this a soft request, and the input method may ignore it when the view
     * does not currently have input focus.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) G.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses G.context rather than an activity, so it can be called from places with no activity,
     * and centers the long toast on screen.
     */
    public static void showToast(String strMessage) {
        Toast toast = Toast.makeText(G.context, strMessage, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Fades the view to full opacity over 200 ms and resets its vertical translation to 0. Setting
     * VISIBLE in onAnimationStart makes a GONE or INVISIBLE view drawable while its alpha rises.
     * Each call replaces the listener on the view's animator.
     */
    public void showLayout(final View view) {

        view.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fades to alpha 0 over 200 ms and only then sets GONE. The view keeps its layout space during
     * the fade and frees it afterwards.
     */
    public void hideLayout(final View view) {
        view.animate()
                .translationY(0)
                .alpha(0.0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs a ResizeAnimation toward the given height for durationMillis. The callback is optional,
     * and when given it hears onStartAnimate at start and onFinishAnimate at end. Repeat events
     * are ignored.
     */
    public void resizeAnimationLayout(View view, final int height, int durationMillis, final OnAnimationCallback callback) {
        ResizeAnimation anim = new ResizeAnimation(view, height);
        anim.setDuration(durationMillis);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) callback.onStartAnimate();
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Same ResizeAnimation with zero duration, so the target size is reached at once instead of
     * over time, and no callbacks are reported.
     */
    public void resizeLayout(View view, final int sizePx) {
        ResizeAnimation anim = new ResizeAnimation(view, sizePx);
        anim.setDuration(0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Shows a full-screen, transparent-background dialog that back press cannot close. The cancel
     * view is set INVISIBLE here, which leaves the button as the visible way out; it dismisses and
     * then calls onAccept. A null callback is tolerated. The button title view is looked up but
     * left with the layout's own text.
     */
    public void showDialogAlarm(Context context, String title, String message, final OnResultCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alarm);
        // Copies the window's current attributes so only width and height change. Both become
        // MATCH_PARENT, and the copy is applied after show() at the end.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        final View cancelView = dialog.findViewById(R.id.alarm_content_cancel);
        final View buttonView = dialog.findViewById(R.id.alarm_content_btn);
        final TextView buttonTitleView = (TextView) dialog.findViewById(R.id.alarm_tv_btn_title);
        final TextView titleView = (TextView) dialog.findViewById(R.id.alarm_tv_title);
        final TextView messageView = (TextView) dialog.findViewById(R.id.alarm_tv_message);
        // A null title falls back to a fixed default title. An empty string is kept as given.
        if (title == null) title = "هشدار";
        titleView.setText(title);
        messageView.setText(message);

        cancelView.setVisibility(View.INVISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) callback.onReject();
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) callback.onAccept();
            }
        });

        dialog.show();
        // Applied after show() so the already created dialog window is resized to fill the screen.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Like the four-argument overload, but it also sets the button label and lets isClosable
     * decide whether the cancel view shows. Unlike that overload, callback is called without a
     * null check, so callers must pass a non-null callback.
     */
    public void showDialogAlarm(Context context, String title, String message, String buttonTitle, boolean isClosable, final OnResultCallback callback) {
        final Dialog dialog = new Dialog(context);
        // Posts KEYBOARD_HIDE on the event bus before the dialog appears, so bus subscribers can
        // close the keyboard first.
        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alarm);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        final View cancelView = dialog.findViewById(R.id.alarm_content_cancel);
        final View buttonView = dialog.findViewById(R.id.alarm_content_btn);
        final TextView buttonTitleView = (TextView) dialog.findViewById(R.id.alarm_tv_btn_title);
        final TextView titleView = (TextView) dialog.findViewById(R.id.alarm_tv_title);
        final TextView messageView = (TextView) dialog.findViewById(R.id.alarm_tv_message);
        if (title == null) title = "هشدار";
        buttonTitleView.setText(buttonTitle);
        titleView.setText(title);
        messageView.setText(message);

        // INVISIBLE rather than GONE keeps the cancel view's space in the layout, so the other
        // views sit in the same place whether or not it is closable.
        if (isClosable)
            cancelView.setVisibility(View.VISIBLE);
        else
            cancelView.setVisibility(View.INVISIBLE);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onReject();
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onAccept();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Full-screen GPS prompt. The settings view opens the system location settings through the
     * given context and then dismisses the dialog; cancel only dismisses. No intent flags are
     * added here, so the context is expected to be able to start an activity directly.
     */
    public void showDialogGps(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_gps_alert);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        View btnSetting = dialog.findViewById(R.id.dialog_gps_tv_setting);
        View cancel = dialog.findViewById(R.id.dialog_gps_tv_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Walks the view tree recursively and sets the asset font only on Button descendants; other
     * TextViews keep their font. The argument is cast to ViewGroup, and null returns early.
     * Example: a LinearLayout holding a FrameLayout that holds a Button recurses into the
     * FrameLayout and sets that Button's font.
     */
    public static void setTypeFace(View view) {
        if (view == null)
            return;
        ViewGroup v = (ViewGroup) view;

        if (typeFace == null)
            typeFace = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSans-Light.ttf");

        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);

            if (child instanceof Button) {
                ((Button) child).setTypeface(typeFace);
            } else if (child instanceof ViewGroup)
                setTypeFace((ViewGroup) child);
        }

    }

    /**
     * The returned Point comes from the default display's DisplayMetrics, width first then height.
     * A 1080 by 1920 portrait reading gives Point(1080, 1920), and the values follow the current
     * orientation.
     */
    public static Point getResolutionScreen() {
        WindowManager windowManager = (WindowManager) G.context.getSystemService(Activity.WINDOW_SERVICE);

        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        return new Point(width, height);
    }

    /**
     * Showing uses toggleSoftInput with SHOW_FORCED, which flips the keyboard's state. Hiding
     * needs a focused view for its window token. With nothing focused, getCurrentFocus returns
     * null and the resulting exception is caught, so the call does nothing.
     */
    public static void setKeyboardVisibility(boolean show, FragmentActivity context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);

            if (show)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Every image request made through this client passes through an AddCookiesInterceptor built
     * on G.context.
     */
    private static OkHttpClient getHttpDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new AddCookiesInterceptor(G.context));

        return builder.build();
    }

    /**
     * Builds Picasso on the first call with an OkHttp3Downloader over the cookie client, and every
     * later call returns that same instance.
     */
    private static Picasso getImageLoader() {
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(G.context);
            builder.downloader(new OkHttp3Downloader(getHttpDownloader()));
            picasso = builder.build();
        }
        return picasso;
    }

    /**
     * imageUrl is a path relative to a fixed base URL. On a disk hit the saved bitmap is shown
     * with no network. On a miss two Picasso requests run: one straight into imageView, which
     * shows placeHolder on error, and one into a Target that saves the bitmap. A null imageView is
     * allowed and then only the caching happens.
     */
    public static void loadImage(final Context context, final String imageUrl, final ImageView imageView, final int placeHolder) {

        String fileName = "";
        // The cache file name is the last path segment of the URL: "a/b/c.jpg" gives "c.jpg", and a
        // plain "c.jpg" stays as it is. Files are keyed by this name alone, so two URLs that end in
        // the same segment share one cached image.
        if (!TextUtils.isEmpty(imageUrl))
            fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1).replace("/", "");
        // A null result means no file by this name exists yet in the "veldelor" directory, which
        // sends control to the download branch.
        Bitmap bitmap = new ImageSaver(context).
                setDirectoryName("veldelor").
                setFileName(fileName).
                load();
        log("loadImage::: bitmap > " + bitmap + " fileName > " + fileName);
        if (bitmap == null) {
            log("loadImage:::download from server url > " + "https://images.example/" + imageUrl);
            // Gives the view an immediate image, or the placeholder on error, without waiting for
            // the saving request below.
            if (imageView != null)
                getImageLoader().
                        load("https://images.example/" + imageUrl).
                        error(placeHolder).
                        into(imageView);

            final String finalFileName = fileName;
            // This second request gets the decoded bitmap through a Target so it can be written to
            // the "veldelor" directory. The next call with the same file name then finds it on disk
            // and skips the network.
            getImageLoader().load("https://images.example/" + imageUrl).error(placeHolder).into(new Target() {
                // Saves first so the file exists for the next call, then sets the bitmap on the
                // view. This overwrites whatever the direct request displayed.
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    log("loadImage::: onBitmapLoaded - bitmap > " + bitmap);
                    new ImageSaver(context).
                            setDirectoryName("veldelor").
                            setFileName(finalFileName).
                            save(bitmap);

                    if (imageView != null)
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                }

                // Nothing is saved on failure, so the next call with this URL misses the disk
                // again and retries the network.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    log("loadImage::: onBitmapFailed - errorDrawable > " + errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    log("loadImage::: onPrepareLoad - placeHolderDrawable > " + placeHolderDrawable);
                }
            });
        } else {
            // Cache hit: no Picasso request is made, so placeHolder is not used on this path.
            log("loadImage::: end bitmap > " + bitmap);
            if (imageView != null)
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        }
    }

    private static void log(String log) {
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect on the output
     * bytes.
     */
    private static byte[] bitmapToByte(Bitmap imageBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Same cache-then-download flow as loadImage, except imageUrl is used as a complete URL with
     * no base prefix. The cache name is still only the last segment. A full URL ending in
     * "/x/y.png" and a relative "y.png" given to loadImage therefore both read and write the file
     * "y.png".
     */
    public static void loadImageFullUrl(final Context context, final String imageUrl, final ImageView imageView, final int placeHolder) {

        String fileName = "";
        // Everything after the last slash becomes the file name, query string included. A URL
        // ending in "/y.png?v=2" is stored as "y.png?v=2".
        if (!TextUtils.isEmpty(imageUrl))
            fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1).replace("/", "");
        Bitmap bitmap = new ImageSaver(context).
                setDirectoryName("veldelor").
                setFileName(fileName).
                load();
        log("loadImage::: bitmap > " + bitmap + " fileName > " + fileName);
        if (bitmap == null) {
            log("loadImage:::download from server url > " + imageUrl);
            if (imageView != null)
                getImageLoader().
                        load(imageUrl).
                        error(placeHolder).
                        into(imageView);

            final String finalFileName = fileName;
            getImageLoader().load(imageUrl).error(placeHolder).into(new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    log("loadImage::: onBitmapLoaded - bitmap > " + bitmap);
                    new ImageSaver(context).
                            setDirectoryName("veldelor").
                            setFileName(finalFileName).
                            save(bitmap);

                    if (imageView != null)
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    log("loadImage::: onBitmapFailed - errorDrawable > " + errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    log("loadImage::: onPrepareLoad - placeHolderDrawable > " + placeHolderDrawable);
                }
            });
        } else {
            log("loadImage::: end bitmap > " + bitmap);
            if (imageView != null)
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        }
    }

    /**
     * Bypasses the disk cache and loads straight through Picasso. An empty string returns early,
     * but a null imageUrl throws at equals() before the try, so callers must pass non-null.
     * Exceptions from the load call are swallowed.
     */
    public static void loadImageFullUrl(String imageUrl, ImageView imageView, int placeHolder) {
        if (imageUrl.equals(""))
            return;
        try {
            getImageLoader().load(imageUrl).error(placeHolder).into(imageView);

        } catch (Exception e) {

        }
    }

    /**
     * No placeholder and no empty-string check. Picasso rejects an empty path with an
     * IllegalArgumentException, which the catch swallows, leaving the view unchanged.
     */
    public static void loadImageFullUrl(String imageUrl, ImageView imageView) {
        try {
            getImageLoader().load(imageUrl).into(imageView);

        } catch (Exception e) {

        }
    }

    /**
     * Reserves room for the keyboard by giving scrollView a bottom margin of a fixed keyboard
     * height from dimens, with a separate value from Lollipop on. The margin is set when etBox is
     * clicked or gains focus, and reset to 0 when it loses focus or the IME back event fires.
     * scrollView must be a ViewGroup whose layout params are MarginLayoutParams, or the casts
     * throw.
     */
    public static void keypadManager(final View mView, final View scrollView, final ChistaEditTextBackEvent etBox) {

        //----------------------------------------------------------------------------------for KeypadListener
        final int keypadHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            keypadHeight = G.context.getResources().getDimensionPixelOffset(R.dimen.keyboardHeightLOLLIPOP);

        } else {
            keypadHeight = G.context.getResources().getDimensionPixelOffset(R.dimen.keyboardHeight);
        }
        //------------------------------------------------On EditText Set Listeners
        etBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBox.requestFocus();
                etBox.setSelection(etBox.getText().length());
                ((ViewGroup.MarginLayoutParams) ((ViewGroup) scrollView).getLayoutParams()).bottomMargin = keypadHeight;
                // The layout params object is edited in place, so passing it back through
                // setLayoutParams is what makes the view lay out again with the new margin.
                scrollView.setLayoutParams(((ViewGroup) scrollView).getLayoutParams());
                setKeyboardState(true, etBox);
            }
        });
        // Mirrors the click handler on focus gain, and on focus loss undoes it by setting the
        // margin to 0 and hiding the keyboard.
        etBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ((ViewGroup.MarginLayoutParams) ((ViewGroup) scrollView).getLayoutParams()).bottomMargin = 0;
                    scrollView.setLayoutParams(((ViewGroup) scrollView).getLayoutParams());
                    setKeyboardState(false, etBox);
                } else {
                    etBox.requestFocus();
                    etBox.setSelection(etBox.getText().length());
                    ((ViewGroup.MarginLayoutParams) ((ViewGroup) scrollView).getLayoutParams()).bottomMargin = keypadHeight;
                    scrollView.setLayoutParams(((ViewGroup) scrollView).getLayoutParams());
                    setKeyboardState(true, etBox);
                }
            }
        });
        etBox.setOnEditTextImeBackListener(new EditTextImeBackListener() {
            @Override
            public void onImeBack(ChistaEditTextBackEvent ctrl, String text) {
                if (ctrl.getText().equals("")) {
                    ctrl.clearFocus();
                }
                LogUtils.d("keypad", " onIMEBACK:::" + text);
                // Hides the keyboard and clears focus whatever the text is. Clearing focus also
                // fires the focus listener's loss branch, which resets the margin as well.
                setKeyboardState(false, etBox);
                ((ViewGroup.MarginLayoutParams) ((ViewGroup) scrollView).getLayoutParams()).bottomMargin = 0;
                scrollView.setLayoutParams(((ViewGroup) scrollView).getLayoutParams());
            }
        });

    }

    /**
     * Showing calls showSoftInput with no flags. Hiding clears etBox's focus first and then hides
     * through its window token. When called from the focus listener's loss branch the field is
     * already unfocused, so clearFocus changes nothing and the listener does not fire again.
     */
    public static void setKeyboardState(boolean isShow, ChistaEditTextBackEvent etBox) {

        LogUtils.d("keypad", "is " + isShow);
        InputMethodManager imm = (InputMethodManager) G.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (isShow)
            imm.showSoftInput(etBox, 0);
        else {
            etBox.clearFocus();
            imm.hideSoftInputFromWindow(etBox.getWindowToken(), 0);
        }

    }

    public static void playRaw(int audioFile) {
        try {
            final Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/" + audioFile);
            final Ringtone mp = RingtoneManager.getRingtone(G.context.getApplicationContext(), alarmSound);
            mp.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boolCancel set means only dismiss a showing GPS dialog and return. Otherwise a dialog
     * already showing makes the call a no-op, so at most one is on screen. A new full-screen
     * dialog is built that back press cannot close. Its close control shows only when isCancelable
     * is set. The enable view asks GpsUtils to turn on location.
     */
    public static void alertGPSAccess(final Activity context, boolean isCancelable, boolean boolCancel) {
        if (boolCancel) {
            if (dialogGpsAccess != null && dialogGpsAccess.isShowing()) {
                dialogGpsAccess.dismiss();
            }
            return;
        }
        if (dialogGpsAccess != null && dialogGpsAccess.isShowing()) {
            return;
        }

        dialogGpsAccess = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogGpsAccess.setCancelable(false);
        dialogGpsAccess.setContentView(R.layout.layout_access_gps);

        LinearLayout llActiveGpsBtn = (LinearLayout) dialogGpsAccess.findViewById(R.id.ll_gps_enable);
        llActiveGpsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GpsUtils gpsUtils = new GpsUtils(context);
                gpsUtils.enableLocation();

            }
        });

        if (isCancelable) {
            RelativeLayout rlClose = (RelativeLayout) dialogGpsAccess.findViewById(R.id.rl_close);
            rlClose.setVisibility(View.VISIBLE);
            rlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogGpsAccess.dismiss();
                }
            });
        }

        dialogGpsAccess.show();
        MapUtils mapUtils = new MapUtils();
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, normally the main thread.
        Handler handlerGps = new Handler();
        // Poll every 2 seconds until a location is available and GPS is on, then close the dialog
        handlerGps.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both a known user location and enabled GPS are required before the dialog closes
                // by itself.
                if (mapUtils.isUserLocation() && !new GpsUtils(context).isDisabledGps()) {
                    if (dialogGpsAccess != null && dialogGpsAccess.isShowing()) {
                        dialogGpsAccess.dismiss();
                    }
                }
                // The poll reschedules only while the dialog is showing. Once it is dismissed by
                // any path, whether a boolCancel call, the close control or the check above, the
                // next run stops the loop.
                if (dialogGpsAccess != null && dialogGpsAccess.isShowing())
                    handlerGps.postDelayed(this, 2000);
            }
        }, 2000);
    }

    /**
     * LOCATION_PROVIDERS_ALLOWED is a comma-separated provider list. When "gps" is not in it, the
     * location settings screen opens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * that screen.
     */
    private static void turnGPSOn(Context context) {
        String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a new message dialog only when none is showing; otherwise this message is dropped
     * rather than queued. The OK control only dismisses. The dialog replaces the shared
     * dialogMessage reference.
     */
    public static void showMessage(final String message, Activity activity) {
        if (ViewUtils.dialogMessage == null || !ViewUtils.dialogMessage.isShowing()) {
            dialogMessage = new Dialog(activity);
            dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMessage.setCancelable(false);
            dialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogMessage.setContentView(R.layout.dialog_message_new);
            TextView tvTitle = (TextView) dialogMessage.findViewById(R.id.message_tv_title);
            tvTitle.setText(message);
            RelativeLayout rlAccess = (RelativeLayout) dialogMessage.findViewById(R.id.message_rl_ok);
            rlAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();
                }
            });
            dialogMessage.dismiss();
            dialogMessage.show();
        }
    }

    /**
     * Same dialog as the Activity overload, but the OK control calls callBack.ok() before
     * dismissing, so callBack must be non-null. It shares dialogMessage with that overload, so a
     * message already showing from either one suppresses this one.
     */
    public static void showMessage(final Context context, final String message, final DialogCallBack callBack) {
        if (ViewUtils.dialogMessage == null || !ViewUtils.dialogMessage.isShowing()) {
            dialogMessage = new Dialog(context);
            dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMessage.setCancelable(false);
            dialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogMessage.setContentView(R.layout.dialog_message_new);
            TextView tvTitle = (TextView) dialogMessage.findViewById(R.id.message_tv_title);
            tvTitle.setText(message);
            RelativeLayout rlAccess = (RelativeLayout) dialogMessage.findViewById(R.id.message_rl_ok);
            rlAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.ok();
                    dialogMessage.dismiss();
                }
            });
            dialogMessage.show();
        }
    }

}
