/*
 * Splits one text across an ordered list of TextViews, filling each in turn with what fits and
 * passing the rest to the next. setText and onResume start a pass from the first box; a box not
 * yet measured, or one still awaiting layout with nothing fitted, makes the whole pass be posted
 * again. The listener hears when all text is placed or the boxes run out.
 */
package de.sm.view.text;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBoxController {
    public List<TextViewHolder> boxes = new ArrayList<>();
    public ILayoutListener listener;
    /**
     * Created with the constructing thread's Looper, so the controller must be built on a thread
     * that has one, such as the main thread.
     */
    Handler handler = new Handler();
    private Context context;
    private CharSequence text;

    public TextBoxController(Context context) {
        this.context = context;
    }

    public void onResume() {
        applyText();
    }

    public void onPause() {


    }

    private void applyText() {
        int offset = 0;
        int nr = 1;
        for (TextViewHolder holder : boxes) {
            int w = holder.view.getWidth();
            int h = holder.view.getHeight();

            if (w == 0 || h == 0) {
                handler.post(() -> applyText());
                return;
            }

            // Whitespace that trim would drop is passed over, so offsets in the box match the text.
            while (offset < text.length() && text.charAt(offset) <= ' ') offset++;
            holder.view.setText(String.valueOf(text.subSequence(offset, text.length())).trim());
            // How much fits is the character offset near the bottom-right corner, 0.8 of a line
            // above the bottom edge.
            int period = holder.view.getOffsetForPosition(w, (int) (h - holder.view.getLineHeight() * 0.8));

            // Nothing fits: retried only while the box is still to be laid out again.
            if (period == 0 && holder.view.isLayoutRequested()) {
                handler.post(() -> applyText());
                return;
            }

            // The last box takes all remaining text; earlier boxes take one character past the
            // fitted offset when more text follows.
            if (nr == this.boxes.size()) {
                holder.view.setText(String.valueOf(text.subSequence(offset, text.length())).trim());
            } else {
                if (offset + period + 1 < text.length()) {
                    period += 1;
                    holder.view.setText(String.valueOf(text.subSequence(offset, offset + period)).trim());
                } else {
                    holder.view.setText(String.valueOf(text.subSequence(offset, offset + period)).trim());
                }
            }
            // Advances by the shown length, so no character is shown twice.
            offset += period;
            nr++;
            if (offset >= text.length()) {
                if (listener != null) listener.onlayouted();
                return;
            }
        }
        if (listener != null) listener.onlayouted();
    }

    public void addBox(TextView view) {
        boxes.add(TextViewHolder.create(view));
    }

    public void setText(int stringId) {
        setText(context.getText(stringId));
    }

    public void setText(CharSequence text) {
        this.text = text;
        applyText();
    }

    public interface ILayoutListener {
        void onlayouted();
    }
}
