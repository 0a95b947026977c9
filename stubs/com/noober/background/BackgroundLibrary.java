// Stand-in for BackgroundLibrary (com.noober.background, not on Maven Central): gives a view inflated with bl_* layout
// attributes the shape background they describe, through the BL views and a LayoutInflater factory.
package com.noober.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elbedex.ui.R;
import com.noober.background.drawable.DrawableCreator;

public class BackgroundLibrary {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /** Installs a factory on the context's inflater (when it has none yet) so that plain views get their bl_* backgrounds too. */
    public static LayoutInflater inject(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater.getFactory2() != null || inflater.getFactory() != null) return inflater;
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                if (!hasBackgroundAttrs(ctx, attrs)) return null;
                View view = create(LayoutInflater.from(ctx), name, attrs);
                if (view != null) applyBackground(view, attrs);
                return view;
            }

            @Override
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                return onCreateView(null, name, ctx, attrs);
            }
        });
        return inflater;
    }

    private static View create(LayoutInflater inflater, String name, AttributeSet attrs) {
        try {
            if (name.indexOf('.') >= 0) return inflater.createView(name, null, attrs);
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static boolean hasBackgroundAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLBackground);
        try {
            return a.getIndexCount() > 0;
        } finally {
            a.recycle();
        }
    }

    /** Sets the background the view's bl_* attributes describe; leaves the view alone when it has none. */
    public static void applyBackground(View view, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.BLBackground);
        try {
            if (a.getIndexCount() == 0) return;
            // Only corner radius, stroke, solid and gradient attributes are read, so the library's
            // other bl_* attributes, such as pressed or checked colours and per-corner radii, have
            // no effect here.
            DrawableCreator.Builder builder = new DrawableCreator.Builder()
                    .setCornersRadius(a.getDimension(R.styleable.BLBackground_bl_corners_radius, 0f))
                    .setStrokeWidth(a.getDimension(R.styleable.BLBackground_bl_stroke_width, 0f))
                    .setStrokeColor(a.getColor(R.styleable.BLBackground_bl_stroke_color, 0));
            if (a.hasValue(R.styleable.BLBackground_bl_solid_color)) {
                builder.setSolidColor(a.getColor(R.styleable.BLBackground_bl_solid_color, 0));
            }
            if (a.hasValue(R.styleable.BLBackground_bl_gradient_startColor)) {
                builder.setGradientColor(a.getColor(R.styleable.BLBackground_bl_gradient_startColor, 0),
                        a.getColor(R.styleable.BLBackground_bl_gradient_endColor, 0))
                        .setGradientAngle(a.getInt(R.styleable.BLBackground_bl_gradient_angle, 0));
            }
            view.setBackground(builder.build());
        } finally {
            a.recycle();
        }
    }
}
