/*
 * Stand-in for the app's OpenGL contour renderer, which is not rebuilt here. It is a
 * GLSurfaceView.Renderer that clears the surface, and its picture (getImageBitmap) is a plain
 * cell map of the grid it was given: one square per value, coloured from the value's scale with
 * the same colour tables as the grid, in 2D and 3D alike. A frame drawn while an export is asked
 * for (isExportNeeded_3dContour) marks the image as created.
 */
package com.telvitro.android.contour;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.telvitro.android.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ContourRenderer implements GLSurfaceView.Renderer {
    private static final int CELL = 40;

    public static volatile boolean isExportNeeded_3dContour = false;
    public static volatile boolean isImageCreated = false;

    private final int rows;
    private final int columns;
    private final float[] scale;
    private final int[] colors;

    ContourRenderer(Context context, int rows, int columns, float[] data, float[] scale, int contourType, int colorScale) {
        this.rows = rows;
        this.columns = columns;
        this.scale = scale;
        TypedArray table = context.getResources().obtainTypedArray(
                colorScale == ContourConst.ColorScale.GREYCOLORSCALE ? R.array.gray_scale : R.array.rgb_scale);
        colors = new int[table.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = table.getColor(i, 0);
        }
        table.recycle();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (gl != null) {
            gl.glViewport(0, 0, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (gl != null) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
        if (isExportNeeded_3dContour) {
            isExportNeeded_3dContour = false;
            isImageCreated = true;
        }
    }

    /**
     * The grid as a picture: cell (row, column) is a CELL-pixel square in the colour of its scale
     * value, the value divided by 4 indexing the colour table as the grid does.
     */
    public Bitmap getImageBitmap() {
        if (rows <= 0 || columns <= 0 || scale.length < rows * columns) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(columns * CELL, rows * CELL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int index = Math.max(0, Math.min(colors.length - 1, (int) scale[row * columns + column] / 4));
                paint.setColor(colors[index]);
                canvas.drawRect(column * CELL, row * CELL, (column + 1) * CELL, (row + 1) * CELL, paint);
            }
        }
        return bitmap;
    }
}
