/*
 * LinearLayout that limits its measured width and height to maximums read from the
 * bv_bounded_width and bv_bounded_height attributes. onMeasure shrinks the incoming size to these
 * values and then lets LinearLayout measure as usual.
 */
package com.beldetor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.beldetor.resources.Styleable;

public class BoundedLinearLayout extends LinearLayout
{
    private final int boundedWidth;
    private final int boundedHeight;

    public BoundedLinearLayout( Context context )
    {
        super( context );
        // Created from code, the layout has no bounds and measures like a plain LinearLayout.
        boundedWidth = 0;
        boundedHeight = 0;
    }

    public BoundedLinearLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        TypedArray attributes = getContext( ).obtainStyledAttributes( attrs, Styleable.BoundedView );
        // A missing attribute gives 0, which onMeasure treats as no limit on that axis.
        boundedWidth = attributes.getDimensionPixelSize( Styleable.BoundedView_bv_bounded_width, 0 );
        boundedHeight = attributes.getDimensionPixelSize( Styleable.BoundedView_bv_bounded_height, 0 );
        // The TypedArray is recycled once both values are read and must not be used afterwards.
        attributes.recycle( );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        int hSpecSize = MeasureSpec.getSize( widthMeasureSpec );
        // Only lowers the size and keeps the mode. For example, AT_MOST 800 with a bound of 600
        // becomes AT_MOST 600; a bound of 1000 leaves 800, and an UNSPECIFIED spec of size 0 is
        // never changed.
        if ( boundedWidth > 0 && boundedWidth < hSpecSize )
        {
            int hSpecMode = MeasureSpec.getMode( widthMeasureSpec );
            widthMeasureSpec = MeasureSpec.makeMeasureSpec( boundedWidth, hSpecMode );
        }
        int vSpecSize = MeasureSpec.getSize( heightMeasureSpec );
        // The height follows the same rule, independently of the width.
        if ( boundedHeight > 0 && boundedHeight < vSpecSize )
        {
            int vSpecMode = MeasureSpec.getMode( heightMeasureSpec );
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( boundedHeight, vSpecMode );
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
}
