/*
 * Stand-in for the Capture activity of the third-party "Digital Signature Capture" library
 * (package biz.binarysolutions.signature), which no package registry serves. It holds only what
 * SignatureActivity uses: a pad the finger draws on, cleared by the menu item Menu.FIRST; the item
 * Menu.FIRST + 1 writes the drawing as a PNG (transparent background) to the path given in the
 * extra "biz.binarysolutions.signature.FileName" and finishes with RESULT_OK, or, when writing
 * fails, with the extra "biz.binarysolutions.signature.ErrorMessage". The stroke width comes from
 * "biz.binarysolutions.signature.StrokeWidth". It checks no activation code.
 */
package biz.binarysolutions.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class Capture extends Activity {
    private static final String KEY_FILE_NAME = "biz.binarysolutions.signature.FileName";
    private static final String KEY_STROKE_WIDTH = "biz.binarysolutions.signature.StrokeWidth";
    private static final String KEY_ERROR_MESSAGE = "biz.binarysolutions.signature.ErrorMessage";

    private Pad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pad = new Pad(this, getIntent().getIntExtra(KEY_STROKE_WIDTH, 5));
        setContentView(pad);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                pad.clear();
                return true;
            case Menu.FIRST + 1:
                save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Writes the drawing to the requested file and finishes with the outcome. */
    private void save() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
            pad.draw(new Canvas(bitmap));

            OutputStream out = new FileOutputStream(getIntent().getStringExtra(KEY_FILE_NAME));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            bitmap.recycle();

            setResult(RESULT_OK);
        } catch (Exception exception) {
            setResult(RESULT_CANCELED, new Intent().putExtra(KEY_ERROR_MESSAGE, String.valueOf(exception.getMessage())));
        }
        finish();
    }

    /** The view the finger draws on: every stroke is kept in one path. */
    private static class Pad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Pad(Context context, int strokeWidth) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
