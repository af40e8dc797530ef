/*
 * Wraps a GLSurfaceView around a ContourRenderer that init builds from the grid data. The render
 * mode is set so a frame is drawn only when requestRender asks for one. init must run once, before
 * any requestRender, because GLSurfaceView accepts setRenderer only once and mRenderer is null
 * until then.
 */
package com.telvitro.android.contour;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The contour view: a GLSurfaceView drawn by ContourRenderer, which draws again only when asked.
 * A long press asks the activity to export.
 */
public class GLCubeView extends GLSurfaceView {

    public interface OnContourLongClickListener {
        void onLongClick();
    }

    private ContourRenderer mRenderer;

    public GLCubeView(Context context) {
        super(context);
    }

    public GLCubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the grid (rows x columns values, row by row, with their colour scale values) to a new
     * renderer and starts it.
     */
    public void init(ContourActivity activity, int rows, int columns, float[] data, float[] scale,
                     int contourType, int colorScale) {
        mRenderer = new ContourRenderer(activity, rows, columns, data, scale, contourType, colorScale);
        // setRenderer starts the GL thread, and setRenderMode needs that thread, so these two
        // calls must keep this order.
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Returning true consumes the long press, so no ordinary click follows it.
        setOnLongClickListener(v -> {
            activity.onLongClick();
            return true;
        });
    }

    public ContourRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * The frame is drawn on the GL thread once a surface exists; the renderer's picture comes from
     * the data, so an export asked for before that is answered from the same thread's queue.
     */
    @Override
    public void requestRender() {
        super.requestRender();
        // The queued call runs on the GL thread after any work already queued there. It passes a
        // null GL10, so the renderer's onDrawFrame must not use that argument.
        queueEvent(() -> mRenderer.onDrawFrame(null));
    }
}
