/*
 * Turns a TextAttribute into a SpannableString: setText walks its attribute beans and
 * applyAttribute puts colour, size, bold and a GradientBackgroundSpan on each bean's range. A null
 * attribute or empty content clears the view. Beans are applied in list order and a null bean is
 * skipped.
 */
package com.melnetor.uncouth.cartoon.view;

import android.NumberUtils;
import android.ScreenUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.melnetor.uncouth.index.entity.TextAttribute;

import java.util.List;

/**
 * Shows a TextAttribute: its content with each range styled (colour, size, bold) on a rounded
 * gradient background.
 */
public class CustomAttributeTextView extends AppCompatTextView {

    public CustomAttributeTextView(Context context) {
        super(context);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads TextView.setText(CharSequence) rather than overriding it, so plain text set
     * elsewhere bypasses this styling.
     */
    public void setText(TextAttribute attribute) {
        if (attribute == null || TextUtils.isEmpty(attribute.getContent())) {
            setText("");
            return;
        }
        String content = attribute.getContent();
        SpannableString text = new SpannableString(content);
        List<TextAttribute.AttributesBean> attributes = attribute.getAttributes();
        if (attributes != null) {
            for (TextAttribute.AttributesBean bean : attributes) {
                if (bean != null) {
                    applyAttribute(text, bean);
                }
            }
        }
        setText(text);
    }

    /**
     * Styles [index_start, index_end) clamped into the content; an empty range, or one with a
     * colour that does not parse, is left plain.
     */
    private void applyAttribute(SpannableString text, TextAttribute.AttributesBean bean) {
        int length = text.length();
        // Both ends are clamped to [0, length]; e.g. content of length 10 with start 8 and end 20
        // styles 8 to 10, while start 12 and end 15 both clamp to 10 and the range is dropped.
        int start = Math.max(0, Math.min(length, NumberUtils.getInstance().parseInt(bean.getIndex_start())));
        int end = Math.max(0, Math.min(length, NumberUtils.getInstance().parseInt(bean.getIndex_end())));
        if (start >= end) {
            return;
        }
        int textColor;
        int startColor;
        int endColor;
        // All three colours are parsed before any span is set, so one bad colour leaves the whole
        // range unstyled rather than half styled.
        try {
            textColor = Color.parseColor(bean.getText_color());
            startColor = Color.parseColor(bean.getBg_color_start());
            endColor = Color.parseColor(bean.getBg_color_end());
        } catch (IllegalArgumentException e) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A size of 0 or less adds no size span; the true flag makes AbsoluteSizeSpan read the
        // size as dp.
        int textSize = NumberUtils.getInstance().parseInt(bean.getText_size());
        if (textSize > 0) {
            text.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if ("1".equals(bean.getFake_bold())) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The radius is given in dp, with 0 passed as the fallback to parseFloat, and is turned
        // into pixels here.
        int radius = ScreenUtils.getInstance().dp2px(NumberUtils.getInstance().parseFloat(bean.getBg_radius(), 0));
        // The last argument adds 4 dp of horizontal padding on each side of the range inside its
        // background.
        text.setSpan(new GradientBackgroundSpan(startColor, endColor, radius, textColor,
                ScreenUtils.getInstance().dp2px(4)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Draws its text on a rounded rectangle filled left to right from one colour to another.
     * A replacement span draws the text itself, and the paint it gets carries the size and bold
     * spans but not the foreground colour, so the text colour is kept here.
     */
    public static class GradientBackgroundSpan extends ReplacementSpan {

        public final int startColor;
        public final int endColor;
        public final int radius;
        public final int textColor;
        public final int padding;

        public GradientBackgroundSpan(int startColor, int endColor, int radius, int textColor, int padding) {
            this.startColor = startColor;
            this.endColor = endColor;
            this.radius = radius;
            this.textColor = textColor;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end)) + padding * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The width must match what getSize reserved so the background covers exactly the
            // space the layout gave the span.
            float width = paint.measureText(text, start, end) + padding * 2;
            // The paint is shared with the rest of the line, so its colour and shader are saved
            // here and put back after drawing.
            int oldColor = paint.getColor();
            Shader oldShader = paint.getShader();
            // The gradient runs horizontally from x to x + width and clamps outside it, so the
            // fill goes from startColor at the left edge to endColor at the right.
            paint.setShader(new LinearGradient(x, 0, x + width, 0, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setShader(oldShader);
            // Text is drawn after the shader is restored, in textColor, offset by the padding and
            // on the baseline y.
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(oldColor);
        }
    }
}
