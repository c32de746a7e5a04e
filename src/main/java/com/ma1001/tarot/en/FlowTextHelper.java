/*
 * Gives a TextView a span that indents its first lines by the thumbnail's width plus padding. The
 * number of indented lines comes from the thumbnail's height over the text's line height.
 */
package com.ma1001.tarot.en;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

/**
 * Flows a text around a thumbnail at its top left: the lines beside the thumbnail start right of
 * it, the rest use the full width.
 */
public class FlowTextHelper {
	
	public static void tryFlowText(final String text, final View thumbnailView, final TextView messageView,
			final Display display, final int addPadding) {
		// Not laid out yet: measure the thumbnail against the screen size
		if (thumbnailView.getMeasuredHeight() == 0) {
			@SuppressWarnings("deprecation")
			int width = display.getWidth(), height = display.getHeight();
			thumbnailView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		}
		// Rounds up so a partly covered line is indented too: a 250 px thumbnail over 40 px lines
		// gives ceil(6.25) = 7.
		int lines = (int) Math.ceil((double) thumbnailView.getMeasuredHeight() / messageView.getLineHeight());
		
		SpannableString flowed = new SpannableString(text);
		// One span covers the whole text, and the margin includes addPadding: a padding of 20
		// leaves a 20 px gap right of the thumbnail.
		flowed.setSpan(new FlowMarginSpan(lines, thumbnailView.getMeasuredWidth() + addPadding), 0,
				flowed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(flowed);
	}
	
	/**
	 * Layout asks this span how many leading lines take the wider margin.
	 */
	static class FlowMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
		final int lines;
		final int margin;
		
		FlowMarginSpan(final int lines, final int margin) {
			this.lines = lines;
			this.margin = margin;
		}
		
		@Override
		public int getLeadingMargin(final boolean first) {
			// "first" is true for the first getLeadingMarginLineCount() lines
			return first ? margin : 0;
		}
		
		@Override
		public int getLeadingMarginLineCount() {
			return lines;
		}
		
		/**
		 * Draws nothing, so the margin stays blank for the thumbnail beside it.
		 */
		@Override
		public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
				CharSequence text, int start, int end, boolean first, Layout layout) {
		}
	}
}
