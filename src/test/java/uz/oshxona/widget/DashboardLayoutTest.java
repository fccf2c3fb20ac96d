/*
 * Checks DashboardLayout's cell placement by filling it with Space children of fixed minimum size,
 * then measuring and laying it out and comparing each child's bounds to worked numbers. layoutOf
 * builds the layout. Each test calls measure before layout, so the children have sizes to place.
 */
package uz.oshxona.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Space;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardLayoutTest {

    /**
     * Every child asks for at least 100px wide and minimumHeight tall; the asserted sizes come
     * from the layout's own division of space, not only from these minimums.
     */
    private static DashboardLayout layoutOf(final int children, final int minimumHeight) {

        DashboardLayout layout = new DashboardLayout(RuntimeEnvironment.getApplication());

        for (int i = 0; i < children; i++) {

            Space child = new Space(layout.getContext());

            child.setMinimumWidth(100);
            child.setMinimumHeight(minimumHeight);
            layout.addView(child);

        }

        return layout;

    }

    @Test
    public void visibleChildrenGetEqualCellsInTheGridWhoseGapsAreClosest() {

        DashboardLayout layout = layoutOf(5, 50);

        // A gone child takes no cell: the other four fill a two by two grid, and the gone one is
        // never laid out, so its width stays 0.
        layout.getChildAt(1).setVisibility(View.GONE);

        int size = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);

        layout.measure(size, size);
        layout.layout(0, 0, 400, 400);

        // Four visible children in 2 columns: gaps of 66px across and 100px down, cells of 101x50.
        int[][] cells = {{66, 100}, null, {233, 100}, {66, 250}, {233, 250}};

        for (int i = 0; i < 5; i++) {

            View child = layout.getChildAt(i);

            if (cells[i] == null) {

                assertEquals(0, child.getWidth());

            } else {

                assertEquals(cells[i][0], child.getLeft());
                assertEquals(cells[i][1], child.getTop());
                assertEquals(101, child.getWidth());
                assertEquals(50, child.getHeight());

            }

        }

    }

    @Test
    public void cellsStayInsideAShortLayoutPlacedAwayFromItsParentsCorner() {

        DashboardLayout layout = layoutOf(4, 150);

        // The layout is placed at 50,50 in its parent, but child bounds are in the layout's own
        // coordinates. So the last cell's right of 400 and bottom of 100 equal the layout's width
        // and height, with no 50px offset.
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        layout.layout(50, 50, 450, 150);

        // The children are held to the 100px height, and the last cell of the single row ends at
        // the layout's own bottom right corner.
        View last = layout.getChildAt(3);

        // The children ask for 150px, but the measured height is capped at the layout's exact
        // 100px.
        assertEquals(100, last.getMeasuredHeight());
        assertEquals(300, last.getLeft());
        assertEquals(400, last.getRight());
        assertEquals(100, last.getBottom());

    }

}
