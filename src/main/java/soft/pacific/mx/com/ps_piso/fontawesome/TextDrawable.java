/*
 * Draws its text in its typeface so a glyph can be used as a menu icon. Every setter rebuilds a
 * StaticLayout sized exactly to the text, and the intrinsic width and height come from that
 * layout.
 */
package soft.pacific.mx.com.ps_piso.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A Drawable that draws its text in its typeface, so a glyph of the icon font can be a menu icon.
 */
public class TextDrawable extends Drawable {
    private Context context;
    /**
     * Anti-aliasing smooths the glyph edges at small icon sizes.
     */
    private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private Layout.Alignment alineacion = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    /**
     * Builds an empty layout at once, so getIntrinsicWidth, getIntrinsicHeight and draw work
     * before any setter is called.
     */
    public TextDrawable(Context context) {
        this.context = context;
        actualizar();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        actualizar();
    }

    public void setTextAlign(Layout.Alignment alineacion) {
        this.alineacion = alineacion;
        actualizar();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        actualizar();
    }

    public void setText(CharSequence text) {
        // Null becomes "" so measuring and layout never receive null.
        this.text = text == null ? "" : text;
        actualizar();
    }

    /**
     * Measures the text with the current paint, rounds up to whole pixels and lays it out at that
     * width; for example, a measured width of 23.2 gives a layout 24 pixels wide, so the text fits
     * on one line.
     */
    private void actualizar() {
        int ancho = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // Spacing multiplier 1 and extra spacing 0 keep the font's own line height, and includepad
        // false leaves out extra top and bottom padding.
        layout = new StaticLayout(text, paint, ancho, alineacion, 1f, 0f, false);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return layout.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // StaticLayout draws from (0,0), so the canvas is moved to the bounds' corner first; save
        // and restore keep that move from affecting later drawing.
        canvas.translate(getBounds().left, getBounds().top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Alpha and the color filter change only the paint, and the size does not depend on them, so
     * no relayout is needed.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the glyph's anti-aliased pixels sit over a transparent
        // background.
        return PixelFormat.TRANSLUCENT;
    }
}
