/*
 * A RelativeLayout that can be made square. A base, set from the XML base attribute or through
 * setBase, picks which incoming measure spec is passed for both width and height. With no base it
 * measures as a plain RelativeLayout. The base is kept per view and used on every measure pass.
 */
package by.calvirel.what_is_missing.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import by.calvirel.what_is_missing.R;

public class SquareRelativeLayout extends RelativeLayout {

    /**
     * Each constant's intCode is the value that the XML base attribute is matched against.
     */
    public enum Base {
        WIDTH(0), HEIGHT(1), SHORTEST(2), LONGEST(3);

        final int intCode;

        Base(int intCode) {
            this.intCode = intCode;
        }
    }

    /**
     * Null means no squaring. It stays null when the attribute is absent or negative, or when it
     * matches no constant.
     */
    private Base base;

    public SquareRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the base attribute with -1 as the default for a missing value. For example, 2 selects
     * SHORTEST, while 7 matches no constant and sets the base to null.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                                                                     R.styleable.SquareRelativeLayout,
                                                                     0,
                                                                     0);

            try {

                int baseInt = a.getInteger(R.styleable.SquareRelativeLayout_base, -1);

                if (baseInt >= 0) {
                    Base base = null;
                    for (Base b : Base.values()) {
                        if (b.intCode == baseInt) {
                            base = b;
                            break;
                        }
                    }
                    setBase(base);
                }

            } finally {
                // Recycling in finally returns the TypedArray even if reading it throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The chosen measure spec is passed for both dimensions. LONGEST and SHORTEST compare the
        // sizes, leaving the mode bits out.
        if (base != null) {
            int measureSpec;

            switch (base) {
            case WIDTH:
            // Unreachable for the four constants, but it lets the compiler see measureSpec as
            // always assigned.
            default:
                measureSpec = widthMeasureSpec;
                break;
            case HEIGHT:
                measureSpec = heightMeasureSpec;
                break;
            // With width 300 and height 500 the height spec wins and both sides are measured
            // against 500. Equal sizes keep the width spec.
            case LONGEST:
                if (MeasureSpec.getSize(heightMeasureSpec) > MeasureSpec.getSize(widthMeasureSpec)) {
                    measureSpec = heightMeasureSpec;
                } else {
                    measureSpec = widthMeasureSpec;
                }
                break;
            // With width 300 and height 500 the width spec wins and both sides are measured
            // against 300. Equal sizes also keep the width spec.
            case SHORTEST:
                if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
                    measureSpec = heightMeasureSpec;
                } else {
                    measureSpec = widthMeasureSpec;
                }
                break;
            }

            super.onMeasure(measureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass. It does not request a new layout itself.
     */
    public void setBase(Base base) {
        this.base = base;
    }
}
