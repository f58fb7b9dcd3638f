package ir.veldelor.driver.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

import ir.veldelor.driver.G;

/**
 * The map fragment. Its view is wrapped so that a finger on the map marks the next camera change as
 * made by the user (read by MainPresenter's camera listener).
 */
public class MySupportMapFragment extends SupportMapFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        wrapper.addView(super.onCreateView(inflater, container, savedInstanceState));
        return wrapper;
    }

    private static class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                G.DATA_FIELD.setMapMoveByUser(true);
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
