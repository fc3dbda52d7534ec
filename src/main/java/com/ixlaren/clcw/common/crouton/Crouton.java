/*
 * Shows a short-lived text banner in an Activity. makeText only stores the activity, text, Style
 * and container id, and show() does all the work: it searches the decor view depth-first for a
 * visible ViewGroup with that id, falls back to the window's content view, adds a styled TextView
 * and posts its removal after the Style's duration. No state is kept between calls, so each show()
 * adds another banner.
 */
package com.ixlaren.clcw.common.crouton;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在指定的ViewGroup顶部显示一条提示，过一会儿自动消失
 */
public class Crouton {

    private final Activity activity;

    private final CharSequence text;

    private final Style style;

    private final int viewGroupResId;

    private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
        this.activity = activity;
        this.text = text;
        this.style = style;
        this.viewGroupResId = viewGroupResId;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
        return new Crouton(activity, text, style, viewGroupResId);
    }

    public void show() {
        ViewGroup parent = findShown(activity.getWindow().getDecorView());
        if (parent == null) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(style.textColor);
        view.setBackgroundColor(style.backgroundColor);
        view.setGravity(Gravity.CENTER);
        // 10 dp of padding: a density of 2.0 gives 20 px per side, and the cast truncates, so 1.5
        // gives 15.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Copied into a final local so the removal Runnable can capture it, because parent is
        // reassigned above.
        final ViewGroup group = parent;
        //LinearLayout里放在最上面，其它布局里盖在内容之上
        group.addView(view, group instanceof LinearLayout ? 0 : -1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Posted on the banner itself, so removal runs on the UI thread after
        // durationInMilliseconds, 3000 ms for INFO.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(view);
            }
        }, style.durationInMilliseconds);
    }

    /**
     * 找到正在显示的那个ViewGroup（隐藏的标签页里可能有同id的）
     */
    private ViewGroup findShown(View view) {
        // A match needs the id, a ViewGroup and isShown(), which is true only if the view and
        // every ancestor are visible.
        if (view.getId() == viewGroupResId && view instanceof ViewGroup && view.isShown()) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the first shown match wins and any later one is
            // ignored.
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = findShown(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
