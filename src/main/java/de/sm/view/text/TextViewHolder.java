/*
 * Pairs a TextView with fields for its text, offset and size; create sets only the view, and the
 * rest keep default values.
 */
package de.sm.view.text;

import android.widget.TextView;

public class TextViewHolder {
    public TextView view;
    public String text;
    public int offset;
    public int width;
    public int height;

    public static TextViewHolder create(TextView view) {
        TextViewHolder holder = new TextViewHolder();
        holder.view = view;
        return holder;
    }
}
