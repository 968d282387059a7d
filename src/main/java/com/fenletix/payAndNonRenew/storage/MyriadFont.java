/*
 * Offers one shared instance per bundled Myriad font file. Each instance applies its typeface to a
 * TextView, creating that typeface from assets only on first use.
 */
package com.fenletix.payAndNonRenew.storage;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Loads, caches, and applies Myriad fonts from assets/fonts to text views
 */
public class MyriadFont {
	/**
	 * Each constant names a file under assets/fonts, and the private constructor limits fonts to
	 * this fixed set.
	 */
	public static final MyriadFont black = new MyriadFont("MyriadPro-Black.otf");
	public static final MyriadFont bold = new MyriadFont("MyriadPro-Bold.otf");
	public static final MyriadFont boldCond = new MyriadFont("MyriadPro-BoldCond.otf");
	public static final MyriadFont boldCondItalic = new MyriadFont("MyriadPro-BoldCondIt.otf");
	public static final MyriadFont boldItalic = new MyriadFont("MyriadPro-BoldIt.otf");
	public static final MyriadFont cond = new MyriadFont("MyriadPro-Cond.otf");
	public static final MyriadFont condItalic = new MyriadFont("MyriadPro-CondIt.otf");
	public static final MyriadFont italic = new MyriadFont("MyriadPro-It.otf");
	public static final MyriadFont light = new MyriadFont("MyriadPro-Light.otf");
	public static final MyriadFont regular = new MyriadFont("MyriadPro-Regular.otf");
	public static final MyriadFont semibold = new MyriadFont("MyriadPro-Semibold.otf");
	public static final MyriadFont semiboldCond = new MyriadFont("MyriadPro-SemiboldCond.otf");
	public static final MyriadFont semiboldItalic = new MyriadFont("MyriadPro-SemiboldIt.otf");
	public static final MyriadFont webRegular = new MyriadFont("MyriadWebPro.ttf");
	public static final MyriadFont webBold = new MyriadFont("MyriadWebPro-Bold.ttf");
	public static final MyriadFont webItalic = new MyriadFont("MyriadWebPro-Italic.ttf");

	private final String fileName;
	/**
	 * volatile so that the double-checked creation in applyTo publishes a fully built Typeface to
	 * other threads.
	 */
	private volatile Typeface typeface;

	private MyriadFont(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The first call's Context loads the typeface, at most once per font. Later calls ignore their
	 * Context, reuse the cached typeface and only set it on the view.
	 */
	public void applyTo(Context context, TextView textView) {
		if (typeface == null) {
			synchronized (this) {
				if (typeface == null) {
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
				}
			}
		}
		textView.setTypeface(typeface);
	}
}
