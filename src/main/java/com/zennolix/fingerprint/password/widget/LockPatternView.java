/*
 * Turns touches into an ordered list of grid cells and draws the dots, the joined path and a line
 * to the finger. A press clears the old pattern. Moves add each new cell whose dot comes within
 * reach. Lifting the finger passes a copy of the pattern to the listener. setDisplayMode only
 * recolors the view. clearPattern also resets the mode to Correct.
 */
package com.zennolix.fingerprint.password.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern by joining cells with a finger.
 */
public class LockPatternView extends View {
    /** While false the view takes no touches. */
    public boolean inputEnabled = true;

    /**
     * Cells in the order they were touched. Each cell appears at most once.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private PatternListener listener;
    /**
     * When true, each newly added cell triggers a short haptic feedback.
     */
    private boolean tactileFeedback;
    private float fingerX;
    private float fingerY;
    /**
     * True between press and release. onDraw uses it to draw the line that follows the finger.
     */
    private boolean drawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width 8 times the screen density, which is about 8 dp.
        pathPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the touch on to other views instead of using it here.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts a new pattern and resets the colors to Correct.
                clearPattern();
                drawing = true;
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The historical points between events are checked too, so a fast swipe can still
                // pick up dots it passed over.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point may add one last cell before the pattern is reported.
                addCellAt(fingerX, fingerY);
                drawing = false;
                // A lift with no cells reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    // The listener gets a copy, so a later clearPattern does not empty the list it
                    // holds.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without being reported.
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the cell whose dot lies within reach of the point, if it is not in the pattern yet. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Example: a view 300 px wide has 100 px cells, so x = 250 gives column 2 and x = 300
        // gives column 3, which is rejected.
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        // A point is close enough when it lies within 35% of the smaller cell side from the dot's
        // center. For 100 px cells that is 35 px, so points between dots add nothing.
        float reach = Math.min(cellWidth, cellHeight) * 0.35f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > reach) {
            return;
        }
        PatternCell cell = PatternCell.of(row, column);
        if (!pattern.contains(cell)) {
            pattern.add(cell);
            if (tactileFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    private float centerX(int column) {
        // The center of the cell, which is half a cell past its left edge.
        return getWidth() / 3f * (column + 0.5f);
    }

    private float centerY(int row) {
        return getHeight() / 3f * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Wrong mode draws in red. Correct uses one fixed color.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
        pathPaint.setColor(color);
        // The dot radius is 10% of a cell's smaller side. For 100 px cells that is 10 px.
        float radius = Math.min(getWidth(), getHeight()) / 3f * 0.1f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots in the pattern take the mode color. The others stay gray.
                dotPaint.setColor(pattern.contains(PatternCell.of(row, column)) ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
        // Each line joins a cell to the one after it, so the path follows the drawing order.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        // While the finger is down, a line runs from the last cell to the finger.
        if (drawing && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
        }
    }

    /** One dot of the grid; there is a single instance per row and column. */
    public static final class PatternCell {
        /**
         * All 9 cells are made once, so equals and contains can compare them by identity.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new PatternCell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            // Only rows and columns 0 to 2 are allowed. Any other index throws
            // ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }
    }

    /**
     * This affects only how the pattern is colored.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface PatternListener {
        /**
         * Called on lift with a copy of a non-empty pattern.
         */
        void onPatternDetected(List<PatternCell> pattern);
    }
}
