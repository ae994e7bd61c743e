package unnamed;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

import com.jalvono.util.AutoResizeTextView;

/**
 * Measures with the view's own paint and text rect, so each call changes the view's paint size and
 * rect.
 */
public class ViewTextFitChecker implements TextFitChecker {

	final AutoResizeTextView view;
	
	public ViewTextFitChecker(AutoResizeTextView view) {
		this.view = view;
	}
	
	/**
	 * Checks whether the text fits in the available space at the given size:
	 * returns -1 if it fits, 1 otherwise.
	 */
	@Override
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int fitsAtSize(int size, RectF availableSpace) {
		// Use Paint to see if text exceeds the boundaries of its container
		AutoResizeTextView.getTextPaint(view).setTextSize(size);
		String text = view.getText().toString();
		// With maxLines 1, height is one font spacing and width is the unwrapped text width.
		boolean singleline = view.getMaxLines() == 1;
		if (singleline) {
			// Text fits within TextView if its height is at most equal to the
			// height of line of text and
			// its width is at most equal to the width of TextView
			AutoResizeTextView.getTextRect(view).bottom = AutoResizeTextView.getTextPaint(view)
					.getFontSpacing();
			AutoResizeTextView.getTextRect(view).right = AutoResizeTextView.getTextPaint(view)
					.measureText(text);
		} else {
			// Multi-line text wraps at the view's width limit with its spacing multiplier and
			// extra spacing.
			StaticLayout layout = new StaticLayout(text,
					AutoResizeTextView.getTextPaint(view),
					AutoResizeTextView.getWidthLimit(view), Layout.Alignment.ALIGN_NORMAL,
					AutoResizeTextView.getSpacingMult(view),
					AutoResizeTextView.getSpacingAdd(view), true);

			// Text doesn't fit if it needs more lines than allowed
			if (view.getMaxLines() != -1
					&& layout.getLineCount() > view.getMaxLines())
				return 1;

			// Text doesn't fit if height of text exceeds availableSpace
			AutoResizeTextView.getTextRect(view).bottom = layout.getHeight();

			// The widest line sets the width, e.g. lines of 80, 120 and 95 px give right = 120.
			int maxWidth = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxWidth < layout.getLineWidth(i)) {
					maxWidth = (int) layout.getLineWidth(i);
				}
			}
			AutoResizeTextView.getTextRect(view).right = maxWidth;
		}

		// Moves the rect to the origin before the containment test.
		AutoResizeTextView.getTextRect(view).offsetTo(0, 0);
		// contains accepts equal edges, so text exactly as large as the space counts as fitting.
		if (availableSpace.contains(AutoResizeTextView.getTextRect(view))) {
			// Text fits within TextView
			return -1;
		}
		// Text does not fit within TextView
		return 1;
	}
}
