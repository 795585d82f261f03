package com.beldetor.resources;

import com.lorrotec.analyzerwifi.R;

/**
 * The BoundedView declare-styleable of attrs.xml as BoundedLinearLayout reads it; the values are
 * the generated ones, so they follow the attributes wherever aapt places them.
 */
public final class Styleable {

    public static final int[] BoundedView = R.styleable.BoundedView;
    public static final int BoundedView_bv_bounded_width = R.styleable.BoundedView_bv_bounded_width;
    public static final int BoundedView_bv_bounded_height = R.styleable.BoundedView_bv_bounded_height;

}
