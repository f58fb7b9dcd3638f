/*
 * A bank tile showing an icon and a title, which can appear enabled or dimmed. When it is created
 * from XML, it inflates its layout and reads the icon, title and enable flag from `ChistaBankIcon`
 * styleable attributes. At runtime, `setModel` replaces the title and loads the icon from a server
 * path. `setEnable` restyles the tile for either state. The title and icon views exist only after
 * inflation, so both runtime methods need an XML-created instance.
 */
package ir.veldelor.driver.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.BankTypeModel;
import ir.veldelor.driver.utility.ViewUtils;

public class ChistaBankIcon extends LinearLayout {
    private TextView txtTitle;
    private AppCompatImageView imgIcon;
    private boolean mIsEnable;
    BankTypeModel model;

    public ChistaBankIcon(Context context) {
        super(context);
        // With null attrs nothing is inflated, so `txtTitle` and `imgIcon` stay null and
        // `setEnable` or `setModel` cannot be used on this instance.
        setupView(null);
    }

    public ChistaBankIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    public ChistaBankIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(attrs);
    }

    public ChistaBankIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(attrs);
    }

    private void setupView(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_bank_icon, this, false);
            // The finally block recycles this array even if a setup step throws, and the view is
            // only added when every step succeeds.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ChistaBankIcon);
            try {
                // The icon and title views are looked up before `setupEnable` runs, because
                // `setEnable` styles both of them.
                setupIconView(attributes, customView);
                setupTextView(attributes, customView);
                setupEnable(attributes);
                addView(customView);
            } finally {
                invalidate();
                requestLayout();
                attributes.recycle();
            }
        }
    }

    // Index of the enable attribute in R.styleable.ChistaBankIcon
    private void setupEnable(TypedArray attributes) {
        // Defaults to false, so a tile declared without this attribute starts dimmed at 30%
        // opacity.
        boolean isEnable = attributes.getBoolean(R.styleable.ChistaBankIcon_bankIconEnable,false);
        setEnable(isEnable);
    }


    // Index of the icon attribute in R.styleable.ChistaBankIcon
    private void setupIconView(TypedArray attributes, View customView) {
        imgIcon = customView.findViewById(R.id.img_bank_icon);
        // Returns null when the attribute is not set, which leaves the image empty.
        Drawable iconImage = attributes.getDrawable(R.styleable.ChistaBankIcon_bankIcon);
        imgIcon.setImageDrawable(iconImage);
    }

    // Index of the title attribute in R.styleable.ChistaBankIcon
    private void setupTextView(TypedArray attributes, View customView) {
        txtTitle = customView.findViewById(R.id.txt_bank_title);
        String title = attributes.getString(R.styleable.ChistaBankIcon_bankIconTitle);
        txtTitle.setText(title);
    }

    /**
     * When disabled, the tile is drawn at 30% opacity with black text and a black-tinted icon.
     * When enabled, it is fully opaque with red text and the icon's own colours.
     */
    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
        if(!isEnable){
            this.setAlpha(.3F);
            txtTitle.setTextColor(Color.BLACK);
            imgIcon.setColorFilter(Color.BLACK);
        }else{
            this.setAlpha(1F);
            txtTitle.setTextColor(Color.RED);
            imgIcon.clearColorFilter();
        }
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    /**
     * Requires a non-null model. The icon path is appended to a fixed base address and loaded with
     * a transparent placeholder, replacing any icon from XML.
     */
    public void setModel(BankTypeModel model) {
        this.model = model;
        txtTitle.setText(model.getName());
        String imgUrl = "https://app-host.example/" + model.getIcon();
        ViewUtils.loadImageFullUrl(getContext(), imgUrl, imgIcon, R.drawable.transparent);

    }

    public BankTypeModel getModel() {
        return model;
    }
}
