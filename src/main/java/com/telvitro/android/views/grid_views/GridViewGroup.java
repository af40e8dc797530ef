/*
 * Lays its children out as equal cells of a rows-by-columns grid, in one of twelve traversal
 * orders picked by a direction string. onMeasure works out one cell size from the space UiUtils
 * allows and measures every child to it. For grids that are not full screen, it also publishes
 * that size through static UiUtils fields. onLayout moves its bounds to local coordinates and
 * hands them to one walker. The walker steps a cell rectangle from a corner, turns or wraps at an
 * edge, and stores each child's corner and grid indices on it before laying it out.
 * setSelectedDirection must run before the first layout pass, and every child must be a
 * GridComponentView.
 */
package com.telvitro.android.views.grid_views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.telvitro.android.common.AppConstants;
import com.telvitro.android.utility.UiUtils;

public class GridViewGroup extends ViewGroup {
    /**
     * Passed to UiUtils as the column minimum only when isFullScreen is false; getMinColumns
     * returns the same value.
     */
    private static final int MIN_COLUMN_NUM = 8;
    /**
     * Row counterpart of MIN_COLUMN_NUM; passed to UiUtils only for grids that are not full
     * screen.
     */
    private static final int MIN_ROW_NUM = 8;
    /**
     * Key for the switch in onLayout. While it is null, that switch throws NullPointerException,
     * and any value matching none of the twelve cases leaves every child unplaced.
     */
    private String mSelectedDirection;
    /**
     * Fixed at construction. onMeasure divides by both, so each must be non-zero. The walkers use
     * them only to count indices, never to decide where the geometry wraps.
     */
    private int mColumnCount, mRowCount;
    private Context mContext;
    /**
     * Decides in onMeasure whether the real counts or the fixed minimums go to UiUtils as
     * minimums, and whether the shared cell size is published.
     */
    private boolean isFullScreen;

    public int getMinColumns() {
        return MIN_COLUMN_NUM;
    }

    public int getMinRows() {
        return MIN_ROW_NUM;
    }

    /**
     * The counts are stored before any measuring happens; the direction stays null until
     * setSelectedDirection is called.
     */
    public GridViewGroup(Context context, int row, int column, boolean isFullScreen) {
        super(context);
        this.isFullScreen = isFullScreen;
        initViews(context, row, column);
    }

    /**
     * Only stores the code; nothing here asks for a new layout, so the change takes effect on the
     * next layout pass.
     */
    public void setSelectedDirection(String mSelectedDirection) {
        this.mSelectedDirection = mSelectedDirection;
    }

    private void initViews(Context context, int row, int column) {
        // ViewGroup skips its own drawing by default; clearing that flag lets this view's draw
        // pass run, over a black background behind the cells.
        this.setWillNotDraw(false);
        this.mContext = context;
        this.setBackgroundColor(Color.BLACK);
        this.mRowCount = row;
        this.mColumnCount = column;
    }

    /**
     * The l, t, r, b bounds are in the parent's coordinates; the walker gets them moved to this
     * view's own corner, where its children are placed.
     */
    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // The zero origin is required: each walker starts with xr = childWidth and yb =
        // childHeight, which equal l + childWidth and t + childHeight only when l and t are zero.
        // Example: bounds (40, 10, 1040, 810) become (0, 0, 1000, 800).
        r -= l; b -= t; l = 0; t = 0;
        // Each case picks a start corner and travel order. For example, "ltrl" starts top-left and
        // runs rows in alternating directions, while "rbtb" starts bottom-right and runs columns
        // alternately up and down.
        switch (mSelectedDirection) {
            case "ltr":
                drawChildLeftToRight(l, t, r, b);
                break;
            case "rtl":
                drawChildRightToLeft(l, t, r, b);
                break;
            case "ttb":
                drawChildTopToBottom(l, t, r, b);
                break;
            case "btt":
                drawChildBottomToTop(l, t, r, b);
                break;
            case "ltrl":
                drawChildLeftTopRightLeft(l, t, r, b);
                break;
            case "rtlr":
                drawChildRightTopLeftRight(l, t, r, b);
                break;
            case "lbrl":
                drawChildLeftBottomRightLeft(l, t, r, b);
                break;
            case "rblr":
                drawChildRightBottomLeftRight(l, t, r, b);
                break;
            case "ltbt":
                drawChildLeftTopBottomTop(l, t, r, b);
                break;
            case "rtbt":
                drawChildRightTopBottomTop(l, t, r, b);
                break;
            case "lbtb":
                drawChildLeftBottomTopBottom(l, t, r, b);
                break;
            case "rbtb":
                drawChildRightBottomTopBottom(l, t, r, b);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full-screen grids pass their own counts as the minimum; other grids pass the fixed
        // eight. The real counts are passed in both cases.
        int minCell = isFullScreen ? mColumnCount : MIN_COLUMN_NUM;
        int minRow = isFullScreen ? mRowCount : MIN_ROW_NUM;
        int width = UiUtils.getMaxLayoutWidth(MeasureSpec.getSize(widthMeasureSpec), minCell, mColumnCount, mRowCount);
        int height = UiUtils.getMaxLayoutHeight(MeasureSpec.getSize(heightMeasureSpec), minRow, mColumnCount, mRowCount);
        // Integer division drops the remainder, so the grid is a whole number of cells: a width of
        // 1003 over 8 columns gives 125-pixel cells, 1000 pixels in all.
        int childWidth = width / mColumnCount;
        int childHeight = height / mRowCount;
        // All four specs are AT_MOST, so a child may come out smaller than a cell. The walkers
        // still treat the first child's measured size as the size of every cell.
        int gridWidthSpec = MeasureSpec.makeMeasureSpec(mColumnCount * childWidth, MeasureSpec.AT_MOST);
        int gridHeightSpec = MeasureSpec.makeMeasureSpec(mRowCount * childHeight, MeasureSpec.AT_MOST);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
        // These static fields are shared across the app. Only a grid that is not full screen
        // writes them, so a full-screen grid leaves the size from the last such grid in place.
        if (!isFullScreen) {
            UiUtils.CHILD_HEIGHT = childHeight;
            UiUtils.CHILD_WIDTH = childWidth;
        }
        // Every child gets the same cell spec, which keeps the walkers' assumption that all cells
        // are the same size.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(gridWidthSpec, gridHeightSpec);
    }

    /**
     * Records on the child where it sits and its traversal indices; the actual placement is done
     * separately by child.layout. Horizontal walkers pass (row, column) and vertical walkers pass
     * (column, row). Either way, setSweep gets the index of the current line and setPoint the
     * index within that line. Any child that is not a GridComponentView makes the cast throw
     * ClassCastException.
     */
    private void setChildPosition(int l, int t, int r, int b, View child, int row, int column) {
        // Only the left and top are filled in, in slots 0 and 1; slots 2 and 3 keep the array
        // default of zero.
        int[] position = new int[4];
        position[0] = l;
        position[1] = t;
        ((GridComponentView) child).setPosition(position);
        ((GridComponentView) child).setSweep(row);
        ((GridComponentView) child).setPoint(column);

    }

    @Override
    public void invalidate() {
        // The group is invalidated first, then each child explicitly, so one call here marks every
        // cell for redraw.
        super.invalidate();
        for (int j = 0; j < getChildCount(); j++) {
            getChildAt(j).invalidate();
        }
    }

    // Snake layout: rows alternate left-to-right and right-to-left, starting at the top left.
    private void drawChildLeftTopRightLeft(int l, int t, int r, int b) {
        // getChildAt returns null when there are no children, so an empty group lays out nothing.
        // Otherwise the first child's measured size stands for every cell.
        if ((getChildAt(0)) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = l;
            int yt = t;
            int column = 0, row = 0;
            // isLeft is true while a row runs in the first row's direction, here rightward, and
            // isRight while it runs back. Exactly one is true at a time, and they swap at each
            // turn.
            boolean isLeft = true, isRight = false;
            int xr = childWidth;
            int yb = childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // The walk steps right while the new left edge stays strictly below r; only
                    // the left edge is tested. Example with r 330, cell width 100 and margin 10:
                    // cells start at 0, 110 and 220, then 330 is not below 330, so the walk turns.
                    if ((xl + childWidth + AppConstants.sMargin < r) && (isLeft)) {
                        xl = xl + childWidth + AppConstants.sMargin;
                        xr = xl + childWidth;
                        isLeft = true;
                        isRight = false;
                    } else if ((xr - childWidth - AppConstants.sMargin > l) && (isRight)) {
                        xr = xr - childWidth - AppConstants.sMargin;
                        xl = xr - childWidth;
                        isLeft = false;
                        isRight = true;
                    } else {
                        isLeft = !isLeft;
                        isRight = !isRight;
                        yt = yt + childHeight + AppConstants.sMargin;
                        yb = yt + childHeight;
                    }
                }
                // Indices advance from mColumnCount alone: after that many cells the row index
                // rises, whether or not the geometry turned at the same child.
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Mirror of the top-left snake: it starts bottom-right, runs the first row leftward, and each
     * turn moves one row up while keeping x. Here isLeft marks leftward travel.
     */
    private void drawChildRightBottomLeftRight(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            // The first cell hugs the bottom-right corner. With r 1000, b 800 and a 120 by 90
            // cell, it spans (880, 710) to (1000, 800).
            int xl = r - childWidth;
            int yt = b - childHeight;
            int column = 0, row = 0;
            boolean isLeft = true, isRight = false;
            int xr = xl + childWidth;
            int yb = yt + childHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    if ((xr - childWidth - AppConstants.sMargin > l) && (isLeft)) {
                        xr = xr - childWidth - AppConstants.sMargin;
                        xl = xr - childWidth;
                        isLeft = true;
                        isRight = false;
                    } else if ((xl + childWidth + AppConstants.sMargin < r) && (isRight)) {
                        xl = xl + childWidth + AppConstants.sMargin;
                        xr = xl + childWidth;
                        isLeft = false;
                        isRight = true;
                    } else {
                        isLeft = !isLeft;
                        isRight = !isRight;
                        // Rows stack upward: the new bottom sits one margin above the old top.
                        yb = yb - childHeight - AppConstants.sMargin;
                        yt = yb - childHeight;
                    }
                }
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Vertical snake from the bottom-left: columns alternate up and down. Each turn moves one
     * column right while keeping y, so a new column begins beside the last cell.
     */
    private void drawChildLeftBottomTopBottom(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = l;
            int yt = b - childHeight;
            int column = 0, row = 0;
            boolean isTop = true, isBottom = false;
            int xr = childWidth;
            int yb = yt + childHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // isTop marks upward travel here. The walk steps while the new bottom edge, yt
                    // minus the margin, stays strictly below t in value terms, that is, above the
                    // top bound: it must be greater than t.
                    if ((yt - AppConstants.sMargin > t) && (isTop)) {
                        yb = yt - AppConstants.sMargin;
                        yt = yb - childHeight;
                        isTop = true;
                        isBottom = false;
                    } else if ((yb + AppConstants.sMargin < b) && (isBottom)) {
                        yt = AppConstants.sMargin + yb;
                        yb = yt + childHeight;
                        isTop = false;
                        isBottom = true;
                    } else {
                        isTop = !isTop;
                        isBottom = !isBottom;
                        xl = xr + AppConstants.sMargin;
                        xr = xl + childWidth;
                    }
                }
                int nextRow = row + 1;
                // column and row are swapped relative to the horizontal walkers, so the column
                // counter, which is the line index here, reaches setSweep.
                setChildPosition(xl, yt, xr, yb, child, column, row);
                // The inner counter wraps at mRowCount because each column holds that many cells.
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Vertical snake from the top-right: the first column runs down, and each turn moves one
     * column left while keeping y.
     */
    private void drawChildRightTopBottomTop(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = r - childWidth;
            int yt = t;
            int column = 0, row = 0;
            boolean isTop = true, isBottom = false;
            int xr = xl + childWidth;
            int yb = childHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // isTop marks downward travel here, the opposite of the bottom-start walkers.
                    // The step is taken while the new top, yb plus the margin, stays below b.
                    if (AppConstants.sMargin + yb < b && isTop) {
                        yt = AppConstants.sMargin + yb;
                        yb = yt + childHeight;
                        isTop = true;
                        isBottom = false;
                    } else if ((yt - AppConstants.sMargin > t) && (isBottom)) {
                        yb = yt - AppConstants.sMargin;
                        yt = yb - childHeight;
                        isTop = false;
                        isBottom = true;
                    } else {
                        isTop = !isTop;
                        isBottom = !isBottom;
                        // A turn shifts a full cell plus margin to the left of the current column.
                        xr = xl - AppConstants.sMargin;
                        xl = xr - childWidth;
                    }
                }
                int nextRow = row + 1;
                setChildPosition(xl, yt, xr, yb, child, column, row);
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Vertical snake from the top-left: the first column runs down, and each turn moves one column
     * right while keeping y.
     */
    private void drawChildLeftTopBottomTop(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = l;
            int yt = t;
            int column = 0, row = 0;
            boolean isTop = true, isBottom = false;
            int xr = childWidth;
            int yb = childHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Example with b 300, cell height 90 and margin 10: tops at 0, 100 and 200,
                    // then 290 plus 10 is not below 300, so the walk turns right and heads up.
                    if ((AppConstants.sMargin + yb < b) && (isTop)) {
                        yt = AppConstants.sMargin + yb;
                        yb = yt + childHeight;
                        isTop = true;
                        isBottom = false;
                    } else if ((yt - AppConstants.sMargin > t) && (isBottom)) {
                        yb = yt - AppConstants.sMargin;
                        yt = yb - childHeight;
                        isTop = false;
                        isBottom = true;
                    } else {
                        isTop = !isTop;
                        isBottom = !isBottom;
                        xl = xr + AppConstants.sMargin;
                        xr = xl + childWidth;
                    }
                }
                int nextRow = row + 1;
                setChildPosition(xl, yt, xr, yb, child, column, row);
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Vertical snake from the bottom-right: the first column runs up, and each turn moves one
     * column left while keeping y.
     */
    private void drawChildRightBottomTopBottom(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = r - childWidth;
            int yt = b - childHeight;
            int column = 0, row = 0;
            boolean isTop = true, isBottom = false;
            int xr = xl + childWidth;
            int yb = yt + childHeight;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Upward steps continue while the new bottom edge stays greater than t.
                    if ((yt - AppConstants.sMargin > t) && (isTop)) {
                        yb = yt - AppConstants.sMargin;
                        yt = yb - childHeight;
                        isTop = true;
                        isBottom = false;
                    } else if ((yb + AppConstants.sMargin < b) && (isBottom)) {
                        yt = yb + AppConstants.sMargin;
                        yb = yt + childHeight;
                        isTop = false;
                        isBottom = true;
                    } else {
                        isTop = !isTop;
                        isBottom = !isBottom;
                        // The new column's right edge sits one margin left of the current left
                        // edge.
                        xr = xl - AppConstants.sMargin;
                        xl = xr - childWidth;
                    }
                }
                int nextRow = row + 1;
                setChildPosition(xl, yt, xr, yb, child, column, row);
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * layout and add space between childView
     * */
    private void drawChildRightTopLeftRight(int l, int t, int r, int b) {
        // Horizontal snake from the top-right: the first row runs leftward, and each turn moves
        // one row down while keeping x.
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = r - childWidth;
            int yt = t;
            int column = 0, row = 0;
            boolean isLeft = true, isRight = false;
            int xr = xl + childWidth;
            int yb = childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    if ((xr - childWidth - AppConstants.sMargin > l) && (isLeft)) {
                        xr = xr - childWidth - AppConstants.sMargin;
                        xl = xr - childWidth;
                        isLeft = true;
                        isRight = false;
                    } else if ((xl + childWidth + AppConstants.sMargin < r) && (isRight)) {
                        xl = xl + childWidth + AppConstants.sMargin;
                        xr = xl + childWidth;
                        isLeft = false;
                        isRight = true;
                    } else {
                        isLeft = !isLeft;
                        isRight = !isRight;
                        // yb plus the margin equals yt + childHeight + margin, the same downward
                        // step the top-left snake uses.
                        yt = yb + AppConstants.sMargin;
                        yb = yt + childHeight;
                    }
                }
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Horizontal snake from the bottom-left: the first row runs rightward, and each turn moves one
     * row up while keeping x.
     */
    private void drawChildLeftBottomRightLeft(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = l;
            int yt = b - childHeight;
            int column = 0, row = 0;
            boolean isLeft = true, isRight = false;
            int xr = childWidth;
            int yb = yt + childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    if ((xl + childWidth + AppConstants.sMargin < r) && (isLeft)) {
                        xl = xl + childWidth + AppConstants.sMargin;
                        xr = xl + childWidth;
                        isLeft = true;
                        isRight = false;
                    } else if ((xr - childWidth - AppConstants.sMargin > l) && (isRight)) {
                        xr = xr - childWidth - AppConstants.sMargin;
                        xl = xr - childWidth;
                        isLeft = false;
                        isRight = true;
                    } else {
                        isLeft = !isLeft;
                        isRight = !isRight;
                        // The new row's bottom sits one margin above the current top.
                        yb = yb - childHeight - AppConstants.sMargin;
                        yt = yb - childHeight;
                    }
                }
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Plain raster order: rows run left to right from the top, and each wrap returns to l one row
     * lower.
     */
    private void drawChildLeftToRight(int l, int t, int r, int b) {
        if ((getChildAt(0)) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = l;
            int yt = t;
            int column = 0, row = 0;
            int xr = childWidth;
            int yb = childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Same edge test as the snake: with r 330, cell width 100 and margin 10, three
                    // cells fit per row before the wrap.
                    if (xl + childWidth + AppConstants.sMargin < r) {
                        xl = xl + childWidth + AppConstants.sMargin;
                        xr = xl + childWidth;
                    } else {
                        yt = yt + childHeight + AppConstants.sMargin;
                        yb = yt + childHeight;
                        // xr = childWidth equals l + childWidth only because onLayout made l zero.
                        xl = l;
                        xr = childWidth;
                    }
                }
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Rows run right to left from the top, and each wrap returns to the right edge one row lower.
     */
    private void drawChildRightToLeft(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int xl = r - childWidth;
            int yt = t;
            int column = 0, row = 0;
            int xr = xl + childWidth;
            int yb = childHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Example with r 330, cell width 100 and margin 10: left edges 230, 120 and
                    // 10. The next right edge would be 0, which is not greater than 0, so the walk
                    // wraps.
                    if ((xr - childWidth - AppConstants.sMargin > l)) {
                        xr = xr - childWidth - AppConstants.sMargin;
                        xl = xr - childWidth;
                    } else {
                        yt = yt + childHeight + AppConstants.sMargin;
                        yb = yt + childHeight;
                        xl = r - childWidth;
                        xr = xl + childWidth;
                    }
                }
                int nextColumn = column + 1;
                setChildPosition(xl, yt, xr, yb, child, row, column);
                if (nextColumn == mColumnCount) {
                    row++;
                    column = 0;
                } else {
                    column = nextColumn;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }

    /**
     * Columns run top to bottom from the left, and each wrap returns to t one column further
     * right.
     */
    private void drawChildTopToBottom(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int yt = t;
            int yb = childHeight;
            int xl = l;
            int xr = childWidth;
            int row = 0, column = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Example with b 300, cell height 90 and margin 10: tops at 0, 100 and 200.
                    // Then 290 plus 10 is not below 300, so the next cell starts a new column.
                    if (yb + AppConstants.sMargin < b) {
                        yt = AppConstants.sMargin + yb;
                        yb = yt + childHeight;
                    } else {
                        yt = t;
                        yb = yt + childHeight;
                        xl = xr + AppConstants.sMargin;
                        xr = xl + childWidth;
                    }
                }
                int nextRow = row + 1;
                setChildPosition(xl, yt, xr, yb, child, column, row);
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }

        }
    }

    /**
     * Columns run bottom to top from the left, and each wrap returns to the bottom edge one column
     * further right.
     */
    private void drawChildBottomToTop(int l, int t, int r, int b) {
        if (getChildAt(0) != null) {
            int childWidth = getChildAt(0).getMeasuredWidth();
            int childHeight = getChildAt(0).getMeasuredHeight();
            int yt = b - childHeight;
            int yb = b;
            int xl = l;
            int xr = childWidth;
            int row = 0, column = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != 0) {
                    // Example with b 300, cell height 90 and margin 10: tops at 210, 110 and 10.
                    // Then 10 minus 10 is not above 0, so the walk wraps.
                    if (yt - AppConstants.sMargin > t) {
                        yb = yt - AppConstants.sMargin;
                        yt = yb - childHeight;
                    } else {
                        yt = b - childHeight;
                        yb = b;
                        // The new column starts one margin to the right of the current one.
                        xl = xr + AppConstants.sMargin;
                        xr = xl + childWidth;
                    }
                }
                int nextRow = row + 1;
                setChildPosition(xl, yt, xr, yb, child, column, row);
                if (nextRow == mRowCount) {
                    column++;
                    row = 0;
                } else {
                    row = nextRow;
                }
                child.layout(xl, yt, xr, yb);
            }
        }
    }
}
