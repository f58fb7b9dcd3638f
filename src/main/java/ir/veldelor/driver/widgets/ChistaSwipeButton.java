/*
 * A swipe-to-confirm widget that inflates widget_swipe_button into itself, binds its child views
 * and, once initSwipe is called, lets the user drag an accept handle rightwards and/or a reject
 * handle leftwards along a track. initSwipe derives the track ends and thresholds from the screen
 * width and dimension resources, sets visibilities for the chosen SwipeButtonEnum mode and
 * installs one touch listener per handle. Each listener keeps its own drag flags and, after a drag
 * is released, animates the handle and waits 200 ms before either showing loadingText and calling
 * swipeCallBack.accept() or reject(), or restoring the mode's layout. centerText and loadingText
 * come from XML attributes or setCenterText and must be set before initSwipe to show at once.
 */
package ir.veldelor.driver.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.SwipeButtonCallBack;
import ir.veldelor.driver.classes.enums.SwipeButtonEnum;
import ir.veldelor.driver.utility.ViewUtils;

public class ChistaSwipeButton extends RelativeLayout {


    /**
     * These fields are filled by ButterKnife.bind in init, which every constructor runs first, so
     * they are set before any other method can touch them.
     */
    @BindView(R.id.tv_center_swipe_button)
    TextView tvCenter;
    @BindView(R.id.tv_accept_swipe_button)
    TextView tvAccept;
    @BindView(R.id.tv_reject_swipe_button)
    TextView tvReject;
    @BindView(R.id.rl_accept_swipe_button)
    RelativeLayout rlAccept;
    @BindView(R.id.rl_reject_swipe_button)
    RelativeLayout rlReject;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.swipe_content)
    View vContent;

    Context context;


    /**
     * Shown in tvCenter after a successful accept or reject; replaced by the swipeLoadingText
     * attribute only when that attribute is non-empty.
     */
    private String loadingText = "Default Loading";
    private String centerText = "Default Center";

    /**
     * This constructor has no AttributeSet, so it skips handleAttrs and both texts keep their
     * defaults.
     */
    public ChistaSwipeButton(Context context) {
        super(context);
        init(context);
    }

    public ChistaSwipeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        handleAttrs(context, attrs);
    }

    public ChistaSwipeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        handleAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChistaSwipeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        handleAttrs(context, attrs);
    }

    private void handleAttrs(Context context, AttributeSet attrs) {
        // Passing 0 for defStyleAttr and defStyleRes means only attributes written directly on the
        // XML element or its style are read, not theme defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChistaSwipeButton, 0, 0);
        try {
            // styleable index 0 holds the center text, index 1 the loading text
            String centerTextAttr = typedArray.getString(R.styleable.ChistaSwipeButton_swipeCenterText);
            // A missing or empty attribute leaves the current default in place, since
            // TextUtils.isEmpty is true for both null and "".
            if (!TextUtils.isEmpty(centerTextAttr)) this.centerText = centerTextAttr;
            String loadingTextAttr = typedArray.getString(R.styleable.ChistaSwipeButton_swipeLoadingText);
            if (!TextUtils.isEmpty(loadingTextAttr)) this.loadingText = loadingTextAttr;
        } catch (Exception e) {

        } finally {
            // The TypedArray must be recycled exactly once and not used afterwards; doing it in
            // finally covers the swallowed-exception path too.
            typedArray.recycle();
        }
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and the returned view is this widget itself, which is why binding against it finds the
        // child ids.
        View view = layoutInflater.inflate(R.layout.widget_swipe_button, this, true);
        ButterKnife.bind(this, view);
    }


    public void setCenterText(String centerText) {
        // Only the field changes; tvCenter shows the new text on the next initSwipe call or when a
        // failed swipe restores the layout.
        this.centerText = centerText;
    }

    /**
     * @param swipeState   define swipe item views
     * @param isReInit     define should be refresh or not
     * @param swipeCallBack define call back driver interface
     */
    public void initSwipe(final SwipeButtonEnum swipeState, final boolean isReInit, final SwipeButtonCallBack swipeCallBack) {
        // The content is hidden while positions, visibilities and listeners are rebuilt and shown
        // again at the end of initSwipe.
        vContent.setVisibility(GONE);
        rlBackground.setBackgroundColor(getResources().getColor(R.color.colorSwipe));
        int leftStartPosi = getResources().getDimensionPixelSize(R.dimen.swipe_button_side_margin);
        int rightEndPosi = (getResources().getDimensionPixelSize(R.dimen.swipe_button_parent_view_side_margin));
        int touchable = getResources().getDimensionPixelSize(R.dimen.swipe_button_height);
        int middle = (ViewUtils.getResolutionScreen().x - leftStartPosi - rightEndPosi);
        // This reduces to width - leftStartPosi - 2 * rightEndPosi - touchable; with width 1080,
        // left 32, right 64 and height 128 it gives 1080 - 32 - 128 - 128 = 792, the x at which a
        // handle sits at the far end.
        int rightStartPosi = ViewUtils.getResolutionScreen().x - (rightEndPosi + touchable) - (ViewUtils.getResolutionScreen().x - middle);
        // The track runs from leftStartPosi to rightStartPosi: (792 - 32) gives acceptState = 32 +
        // 532 = 564 and rejectState = 32 + 228 = 260, both compared with an absolute x.
        int trackLength = rightStartPosi - leftStartPosi;
        // Multiplying before dividing keeps integer precision; 760 * 70 / 100 is 532 exactly,
        // while 760 / 100 * 70 would give 490.
        int acceptState = leftStartPosi + trackLength * 70 / 100;
        int rejectState = leftStartPosi + trackLength * 30 / 100;

        // ACCEPT and REJECT show only their own handle plus the center text; BOTH shows both
        // handles with their labels and hides the center text.
        switch (swipeState) {
            case ACCEPT:
                rlAccept.setVisibility(VISIBLE);
                tvAccept.setVisibility(GONE);
                rlReject.setVisibility(GONE);
                tvReject.setVisibility(GONE);
                tvCenter.setVisibility(VISIBLE);
                tvCenter.setText(centerText);
                break;
            case REJECT:
                rlAccept.setVisibility(GONE);
                tvAccept.setVisibility(GONE);
                rlReject.setVisibility(VISIBLE);
                tvReject.setVisibility(GONE);
                tvCenter.setVisibility(VISIBLE);
                tvCenter.setText(centerText);
                break;
            case BOTH:
                rlAccept.setVisibility(VISIBLE);
                tvAccept.setVisibility(VISIBLE);
                rlReject.setVisibility(VISIBLE);
                tvReject.setVisibility(VISIBLE);
                tvCenter.setVisibility(GONE);
                tvCenter.setText(centerText);
                break;
        }
        // A re-init snaps the chosen handles to their start positions immediately; the animations
        // below move both handles there over 50 ms in every case.
        if (isReInit) {
            switch (swipeState) {
                case ACCEPT:
                    rlAccept.setX(leftStartPosi);
                    break;
                case REJECT:
                    rlReject.setX(rightStartPosi);
                    break;
                case BOTH:
                    rlAccept.setX(leftStartPosi);
                    rlReject.setX(rightStartPosi);
                    break;
            }
        }
        rlAccept.animate().x(leftStartPosi).setDuration(50);
        rlReject.animate().x(rightStartPosi).setDuration(50);
        // A new listener with fresh flags replaces any previous one on each initSwipe call, so
        // calling initSwipe again is what clears a finished accept.
        rlAccept.setOnTouchListener(new OnTouchListener() {
            private float deltaX;
            private boolean isDragging = false;
            private boolean isHideView = false;
            private boolean isAccepted = false;
            private boolean isAnimate = false;


            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                // isAccepted stays true after a successful swipe because resetUI(true) never
                // clears it, so the handle ignores touches until initSwipe installs a new
                // listener.
                if (isAccepted)
                    return false;

                // Blocks touches during the 200 ms between release and resetUI, so a second drag
                // cannot start mid-animation.
                if (isAnimate)
                    return false;


                int action = motionEvent.getAction();
                // dragX is where the handle's left edge would be if it followed the finger, e.g.
                // handle at 32, grabbed at 40 inside it, finger now at 100 gives 32 + 100 - 40 =
                // 92.
                int dragX = (int) (view.getX() + motionEvent.getX() - deltaX);


                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow; deltaX keeps the grab offset so the handle doesn't jump under the
                // finger.
                if (action == MotionEvent.ACTION_DOWN && !isDragging) {
                    isDragging = true;
                    deltaX = motionEvent.getX();
                    return true;
                }
                if (isDragging) {
                    // Runs on every event of the drag, but isHideView limits the hiding to the
                    // first call until a failed swipe resets the flag.
                    initDragging();
                    if (action == MotionEvent.ACTION_MOVE) {
                        // Inside the bounds the handle follows the finger; past either end it is
                        // pinned to that end, and a dragX exactly equal to an end changes nothing.
                        if (dragX < rightStartPosi && dragX > leftStartPosi) {
                            view.setX(view.getX() + motionEvent.getX() - deltaX);
                            view.setY(view.getY());
                        }
                        if (dragX > rightStartPosi) {
                            view.setX(rightStartPosi);
                            return false;
                        }
                        if (dragX < leftStartPosi) {
                            view.setX(leftStartPosi);
                            return false;
                        }

                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        isDragging = false;
                        // Success requires dragX beyond acceptState; in the 792-track example a
                        // release at 600 accepts, one at 500 slides back.
                        if (dragX > acceptState)
                            animation(view, true);
                        else animation(view, false);
                        return true;
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        isDragging = false;
                        // A cancelled gesture uses the same threshold as a release, so a handle
                        // dragged past acceptState still accepts.
                        if (dragX > acceptState)
                            animation(view, true);
                        else animation(view, false);

                        return true;
                    }
                }

                return false;

            }

            private void initDragging() {
                if (isHideView) return;
                isHideView = true;
                tvAccept.setVisibility(GONE);
                rlReject.setVisibility(GONE);
                tvReject.setVisibility(GONE);
                tvCenter.setVisibility(GONE);
            }

            // On success the background switches to the loading colour, the handle hides and the
            // callback fires once; on failure every flag is cleared and the mode's layout and both
            // handle positions are restored.
            private void resetUI(boolean isSuccess) {
                if (isSuccess) {
                    rlBackground.setBackgroundColor(getResources().getColor(R.color.colorSwipeLoading));
                    tvCenter.setText(loadingText);
                    rlAccept.setVisibility(GONE);
                    tvCenter.setVisibility(VISIBLE);
                    swipeCallBack.accept();
                } else {
                    rlBackground.setBackgroundColor(getResources().getColor(R.color.colorSwipe));
                    isHideView = false;
                    isAccepted = false;
                    isDragging = false;
                    deltaX = 0;
                    switch (swipeState) {
                        case ACCEPT:
                            rlAccept.setVisibility(VISIBLE);
                            tvAccept.setVisibility(GONE);
                            rlReject.setVisibility(GONE);
                            tvReject.setVisibility(GONE);
                            tvCenter.setVisibility(VISIBLE);
                            tvCenter.setText(centerText);
                            break;
                        case REJECT:
                            rlAccept.setVisibility(GONE);
                            tvAccept.setVisibility(GONE);
                            rlReject.setVisibility(VISIBLE);
                            tvReject.setVisibility(GONE);
                            tvCenter.setVisibility(VISIBLE);
                            tvCenter.setText(centerText);
                            break;
                        case BOTH:
                            rlAccept.setVisibility(VISIBLE);
                            tvAccept.setVisibility(VISIBLE);
                            rlReject.setVisibility(VISIBLE);
                            tvReject.setVisibility(VISIBLE);
                            tvCenter.setVisibility(GONE);
                            tvCenter.setText(centerText);
                            break;
                    }
                    rlAccept.animate().x(leftStartPosi).setDuration(100);
                    rlReject.animate().x(rightStartPosi).setDuration(40);
                }

            }

            private void animation(final View view, final boolean isSuccess) {
                // The work is posted to the main looper so the view animations and flag changes
                // run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isAnimate = true;
                        if (!isSuccess) view.animate().x(leftStartPosi).setDuration(100);
                        else{
                            isAccepted = true;
                            view.animate().x(rightStartPosi).setDuration(40);
                        }

                        // This Handler binds to the looper of the running thread, which here is
                        // the main looper; 200 ms outlasts both the 40 ms and 100 ms animations.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimate = false;
                                resetUI(isSuccess);
                            }
                        }, 200);

                    }
                });
            }
        });


        // Mirrors the accept listener with the directions reversed: the handle starts at
        // rightStartPosi and succeeds when pulled left.
        rlReject.setOnTouchListener(new View.OnTouchListener() {
            private float deltaX;
            private boolean isDragging = false;
            private boolean isHideView = false;
            private boolean isRejected = false;


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // As with isAccepted, a successful reject leaves this true, so the handle stays
                // inert until initSwipe runs again.
                if (isRejected)
                    return false;


                int action = motionEvent.getAction();
                int dragX = (int) (view.getX() + motionEvent.getX() - deltaX);


                if (action == MotionEvent.ACTION_DOWN && !isDragging) {
                    isDragging = true;
                    deltaX = motionEvent.getX();
                    return true;
                }
                if (isDragging) {
                    initDragging();
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (dragX < rightStartPosi && dragX > leftStartPosi) {
                            // Uses the truncated int dragX, so the handle moves in whole pixels.
                            view.setX(dragX);
                            view.setY(view.getY());
                        }
                        if (dragX > rightStartPosi) {
                            view.setX(rightStartPosi);
                            return false;
                        }
                        if (dragX < leftStartPosi) {
                            view.setX(leftStartPosi);
                            return false;
                        }

                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        isDragging = false;
                        // Success requires dragX below rejectState; in the 792-track example a
                        // release at 250 rejects, one at 300 returns.
                        if (dragX < rejectState)
                            animation(view, true);
                        else animation(view, false);
                        return true;
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        // CANCEL ends the drag without a reject: the handle goes back and the
                        // hidden views show again.
                        isDragging = false;
                        animation(view, false);
                        return true;
                    }
                }

                return false;

            }

            private void initDragging() {
                if (isHideView) return;
                isHideView = true;
                tvAccept.setVisibility(GONE);
                rlAccept.setVisibility(GONE);
                tvReject.setVisibility(GONE);
                tvCenter.setVisibility(GONE);
            }

            // The failure branch restores flags and visibilities only; the handle's position has
            // already been animated back by animation().
            private void resetUI(boolean isSuccess) {
                if (isSuccess) {
                    tvCenter.setText(loadingText);
                    rlReject.setVisibility(GONE);
                    tvCenter.setVisibility(VISIBLE);
                    swipeCallBack.reject();
                } else {

                    isHideView = false;
                    isRejected = false;
                    isDragging = false;
                    deltaX = 0;
                    switch (swipeState) {
                        case ACCEPT:
                            rlAccept.setVisibility(VISIBLE);
                            tvAccept.setVisibility(GONE);
                            rlReject.setVisibility(GONE);
                            tvReject.setVisibility(GONE);
                            tvCenter.setVisibility(VISIBLE);
                            tvCenter.setText(centerText);
                            break;
                        case REJECT:
                            rlAccept.setVisibility(GONE);
                            tvAccept.setVisibility(GONE);
                            rlReject.setVisibility(VISIBLE);
                            tvReject.setVisibility(GONE);
                            tvCenter.setVisibility(VISIBLE);
                            tvCenter.setText(centerText);
                            break;
                        case BOTH:
                            rlAccept.setVisibility(VISIBLE);
                            tvAccept.setVisibility(VISIBLE);
                            rlReject.setVisibility(VISIBLE);
                            tvReject.setVisibility(VISIBLE);
                            tvCenter.setVisibility(GONE);
                            tvCenter.setText(centerText);
                            break;
                    }
                }

            }

            private void animation(final View view, final boolean isSuccess) {
                // Runs on the touch thread directly: failure slides back to rightStartPosi over
                // 100 ms, success slides to leftStartPosi over 40 ms, and resetUI follows 200 ms
                // later.
                if (!isSuccess) view.animate().x(rightStartPosi).setDuration(100);
                else{
                    isRejected = true;
                    view.animate().x(leftStartPosi).setDuration(40);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetUI(isSuccess);
                    }
                }, 200);
            }
        });

        // The content becomes visible only after both listeners are in place.
        vContent.setVisibility(VISIBLE);

    }
}
