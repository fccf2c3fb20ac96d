package uz.oshxona.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its visible children as a grid of equal-size cells. onMeasure sizes every visible child
 * to the largest child's size and stores that size. onLayout then picks the column count whose
 * horizontal and vertical gaps are closest, and spreads the cells evenly across the available
 * space.
 */
public class DashboardLayout extends ViewGroup {

    /**
     * Largest measured child size, written by onMeasure and read by onLayout, so measuring must
     * happen before layout.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    public DashboardLayout(final Context context) {

        super(context, null);

    }

    public DashboardLayout(final Context context, final AttributeSet attrs) {

        super(context, attrs, 0);

    }

    public DashboardLayout(final Context context, final AttributeSet attrs, final int defaultStyle) {

        super(context, attrs, defaultStyle);

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        int width = r - l;
        int height = b - t;

        int count = getChildCount();

        int childCount = 0;

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {

                childCount++;

            }

        }

        // With no visible children there is nothing to place, and the grid search below would have
        // no rows.
        if (childCount == 0) return;

        int guessX = 1;
        int guessY = 1;
        int paddingX;
        int paddingY;
        int diffMin = Integer.MAX_VALUE;

        // Add columns until the horizontal and vertical spacing stop getting closer to each other.
        while (true) {

            // Example: 6 children, 1000x600 px, cells 200x150. For 1, 2, 3 and 4 columns the gap
            // differences are 442, 163, 0 and 60. The rise at 4 steps back to 3 columns by 2 rows,
            // with 100 px gaps on both axes.
            guessY = (childCount - 1) / guessX + 1;
            paddingX = (width - (maxChildWidth * guessX)) / (guessX + 1);
            paddingY = (height - (maxChildHeight * guessY)) / (guessY + 1);

            int diff = Math.abs(paddingY - paddingX);

            if (diff >= diffMin) {

                guessX--;
                guessY = (childCount - 1) / guessX + 1;
                paddingX = (width - maxChildWidth * guessX) / (guessX + 1);
                paddingY = (height - maxChildHeight * guessY) / (guessY + 1);

                break;

            }

            // Once every child fits in a single row, more columns can't help, so the search stops.
            if (guessY == 1) break;

            diffMin = diff;
            guessX++;

        }

        // Negative gaps, when cells overflow the space, are clamped to 0 so cells start at the
        // edges.
        paddingX = Math.max(0, paddingX);
        paddingY = Math.max(0, paddingY);

        // With the gaps fixed, each cell takes an equal share of the remaining space. In the
        // example, (1000 - 4*100) / 3 = 200 and (600 - 3*100) / 2 = 150.
        int incrementX = (width - ((guessX + 1) * paddingX)) / guessX;
        int incrementY = (height - ((guessY + 1) * paddingY)) / guessY;

        int visibleIndex = 0;

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {

                int row = visibleIndex / guessX;

                int column = visibleIndex % guessX;

                int childX = (column + 1) * paddingX + (column * incrementX);
                int childY = (row + 1) * paddingY + (row * incrementY);

                int right = childX + incrementX;
                int bottom = childY + incrementY;

                // With no gap, the last column is stretched to the edge so the integer-division
                // remainder isn't left empty. For example, 1000 / 3 gives cells of 333 px, and the
                // last cell ends at 1000 instead of 999.
                if (paddingX == 0 && column == guessX - 1) {

                    right = width;

                }

                if (paddingY == 0 && row == guessY - 1) {

                    bottom = height;

                }

                child.layout(childX, childY, right, bottom);

                visibleIndex += 1;

            }

        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Reset on every pass because onMeasure can run repeatedly; otherwise the maximum could
        // only grow.
        maxChildWidth = 0;
        maxChildHeight = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The incoming modes are ignored; children are offered the parent's size as an upper
        // bound.
        int widthMode = MeasureSpec.AT_MOST;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.AT_MOST;

        int width = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int height = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {

                child.measure(width, height);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());

            }

        }

        // Second pass: every visible child is remeasured at exactly the largest size, so all cells
        // match.
        width = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {

                child.measure(width, height);

            }

        }

        // resolveSize reconciles the largest child's size with the parent's constraints.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec), resolveSize(maxChildHeight, heightMeasureSpec));

    }
}
