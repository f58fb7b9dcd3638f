package ir.veldelor.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The app's progress bar, as declared in its layouts.
 */
public class ChistaMaterialProgressBar extends MaterialProgressBar {

    public ChistaMaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
