/*
 * Gives a ListView the full height of all its rows, so the list never scrolls by itself and an
 * enclosing scrolling layout can show it whole.
 */
package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView
{
        public NonScrollListView(Context context)
        {
                super(context);
        }

        public NonScrollListView(Context context, AttributeSet attrs)
        {
                super(context, attrs);
        }

        public NonScrollListView(Context context, AttributeSet attrs, int defStyle)
        {
                super(context, attrs, defStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
                // A MeasureSpec keeps its mode in the top two bits, so shifting right by two gives
                // the largest size AT_MOST can carry.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
