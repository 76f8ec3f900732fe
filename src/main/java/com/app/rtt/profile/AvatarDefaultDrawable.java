/*
 * Draws a placeholder avatar: a filled circle in the app's primary colour, sized to the shorter
 * side of the bounds, with the name's first letter in white centred on it. The constructor fixes
 * the letter and the colours once. draw works out the radius and the text size again from the
 * current bounds on each call, and setAlpha and setColorFilter apply to both paints together.
 */
package com.app.rtt.profile;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.app.rtt.viewer.R;

/**
 * A friend without a picture: a solid circle in the primary colour with the first letter of the
 * name.
 */
public class AvatarDefaultDrawable extends Drawable
{
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String letter;

    public AvatarDefaultDrawable(Resources resources, String name)
    {
        // A null or empty name gives an empty letter, so only the circle is drawn. Otherwise the
        // first char is taken and upper-cased in the default locale.
        letter = name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
        circlePaint.setColor(resources.getColor(R.color.colorPrimary));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // For example, 96 by 64 bounds give a radius of 32, so the circle touches the top and
        // bottom edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        // The text size follows the radius so the letter scales with the circle. It is set here
        // because the bounds can change between draws.
        textPaint.setTextSize(radius);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down and centres the glyph vertically. For example, an ascent of -28 and a
        // descent of 7 put the baseline 10.5 below the centre.
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha)
    {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        // The corners outside the circle are left undrawn, and the alpha can be lowered, so the
        // result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
