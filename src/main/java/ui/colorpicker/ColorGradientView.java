/*
 * Renders a shading square for one base color into an offscreen bitmap and copies that bitmap to
 * the screen on each draw. onLayout records a positive view size and rebuilds the bitmap when the
 * size changes, setColor rebuilds it for a new base color once a size is known, and onDraw only
 * copies the cached result. ColorPickerView reads the public bitmap field to sample pixel colors,
 * so a new hue is seen only after a rebuild.
 */
package ui.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ColorGradientView extends View {
    public Bitmap bitmap;
    public Paint paint;
    public int color;
    public int width, height;

    public ColorGradientView(Context context) {
        super(context);
    }

    /**
     * Fills the bitmap with the base color, then paints opaque white fading to transparent from
     * left to right, then opaque black fading to transparent from bottom to top. The top-left
     * pixel ends up white, the top-right the pure color and the bottom row black. Width and height
     * must be above zero, because createBitmap rejects empty sizes.
     */
    public final void rebuildGradient() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(color);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas buffer = new Canvas(bitmap);
        buffer.drawRect(0, 0, width, height, paint);
        // White fades out horizontally, then black fades out from the bottom
        Shader shader =
                new LinearGradient(0, 0, width, 0, new int[]{0xFFFFFFFF, 0x00000000}, null,
                                   Shader.TileMode.MIRROR);
        paint.setShader(shader);
        buffer.drawRect(0, 0, width, height, paint);
        shader = new LinearGradient(0, height, 0, 0, new int[]{0xFF000000, 0x00000000}, null,
                                    Shader.TileMode.MIRROR);
        paint.setShader(shader);
        buffer.drawRect(0, 0, width, height, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a layout with a positive size has built the bitmap.
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Zero-sized layouts are skipped because they cannot back a bitmap.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (bitmap == null || (w != width || h != height)) {
            width = w;
            height = h;
            rebuildGradient();
            invalidate();
        }
    }

    public void setColor(int color) {
        this.color = color;
        // Before the first layout the size is zero, so the color is only stored and onLayout
        // builds the bitmap later.
        if (width > 0 && height > 0) {
            rebuildGradient();
            invalidate();
        }
    }

}
