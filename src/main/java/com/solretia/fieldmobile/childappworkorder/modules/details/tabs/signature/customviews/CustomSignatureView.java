/*
 * Collects finger strokes into a live Path and, when the finger lifts, draws the path into an
 * offscreen bitmap with a white background. onDraw paints the bitmap first and then the live path.
 * The bitmap exists only once the view has a non-zero size, so bytes supplied earlier wait in
 * mPendingBytes until onSizeChanged first creates it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A view the signer draws on with a finger. The strokes are kept on a bitmap, which is handed out
 * and taken back as PNG bytes. The first touch is reported to the callback.
 */
public class CustomSignatureView extends View {

    public interface UserHasTouchedTheSiginingView {
        void onUserHasTouchedTheSiginingView();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Bytes given before the bitmap exists. getBitmapByteArray returns them as they are until a
     * size arrives, and they are then cleared.
     */
    private byte[] mPendingBytes;
    private UserHasTouchedTheSiginingView mCallback;

    public CustomSignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
    }

    public void setOnUserHasTouchedTheSigningViewCallback(UserHasTouchedTheSiginingView callback) {
        mCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize copies the old bitmap to the top-left corner, so growing pads with white and
        // shrinking crops the right and bottom. Pending bytes are used only when there was no old
        // bitmap.
        if (w > 0 && h > 0) {
            Bitmap old = mBitmap;
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.WHITE);
            if (old != null) {
                mCanvas.drawBitmap(old, 0, 0, null);
            } else if (mPendingBytes != null) {
                drawBytes(mPendingBytes);
            }
            mPendingBytes = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // The stroke in progress is drawn on top each frame and joins the bitmap only on
        // ACTION_UP.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Runs on every ACTION_DOWN, so each new stroke calls back again.
                if (mCallback != null) {
                    mCallback.onUserHasTouchedTheSiginingView();
                }
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                if (mCanvas != null) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            // Other actions, such as ACTION_CANCEL, return false without invalidating and leave
            // the partial path in place.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void setBitmapByteArray(byte[] bytes) {
        if (mCanvas == null) {
            mPendingBytes = bytes;
        } else {
            // Loading replaces the whole picture because the canvas is whitened first, so null,
            // empty or undecodable bytes leave a blank signature.
            mCanvas.drawColor(Color.WHITE);
            drawBytes(bytes);
            invalidate();
        }
    }

    private void drawBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                mCanvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }

    public void clearSignature() {
        mPath.reset();
        // Also discards bytes waiting for the first size, so a later layout does not bring them
        // back.
        mPendingBytes = null;
        if (mCanvas != null) {
            mCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    public byte[] getBitmapByteArray() {
        if (mBitmap == null) {
            // Before layout this may be null or the exact bytes set earlier. After layout it is a
            // new PNG of the whole bitmap, blank areas included.
            return mPendingBytes;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
