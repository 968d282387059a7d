/*
 * Shows a popup menu of action rows beside an anchor view and reports taps on them. The
 * constructor inflates the popup layout. addItem appends each MenuAction to the items list and a
 * matching row view to the track container. show measures the content, picks a screen position
 * above or below the anchor, points the arrow at the anchor and opens the window. A row tap calls
 * the item click listener and, for non-sticky items, dismisses the popup with dismissedByItem set,
 * so onDismiss forwards only dismissals that no item caused.
 */
package com.fenletix.payAndNonRenew.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.AppStyles;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.MenuAction;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupWindow implements PopupWindow.OnDismissListener {
	protected View contentView;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	
	/**
	 * Null means show falls back to an empty BitmapDrawable.
	 */
	protected Drawable background = null;
	protected Context mContext;

	private List<MenuAction> items = new ArrayList<MenuAction>();
	OnActionItemClickListener itemClickListener;
	private OnActionDismissListener dismissListener;

	/**
	 * Zero until the first show, which stores the measured content width here; later shows reuse
	 * that width.
	 */
	private int popupWidth = 0;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LayoutInflater inflater;
	private ViewGroup trackContainer;
	private ScrollView scrollView;
	/**
	 * Set just before an item tap dismisses the popup and cleared by each show; onDismiss reads it
	 * to skip the dismiss listener.
	 */
	boolean dismissedByItem;
	/**
	 * Child index in trackContainer where the next row view goes; it advances together with
	 * nextItemIndex on each addItem.
	 */
	private int insertIndex;
	/**
	 * Selects the style in applyAnimationStyle, values 1 to 5; any other value leaves the window's
	 * animation style unchanged.
	 */
	private int animationMode;
	/**
	 * Position in items of the next added action; each row's click handler captures this value as
	 * the pos it reports.
	 */
	private int nextItemIndex;

	public ActionPopupWindow(Context context) {
		mContext = context;
		popupWindow = new PopupWindow(context);
		// Dismisses the popup on touches outside it and consumes them; other events return false
		// so the window handles them normally.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
			
		});

		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// The inflater must be set before inflateLayout, which uses it.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflateLayout(LayoutIds.popup_vertical);
		// choose the animation from the anchor's position on screen
		animationMode = 5;

		nextItemIndex = 0;
	}

	public MenuAction getItem(int pos) {
		return items.get(pos);
	}
	
	/**
	 * Replaces the popup content with the given layout and looks up the track container, both
	 * arrows and the scroll view by id; rows added earlier stay in the previous content view.
	 */
	public void inflateLayout(int res) {
		contentView = inflater.inflate(res, null);
		trackContainer = (ViewGroup) contentView.findViewById(ViewIds.tracks);
		arrowDown = (ImageView) contentView.findViewById(ViewIds.arrow_down);
		arrowUp = (ImageView) contentView.findViewById(ViewIds.arrow_up);
		scrollView = (ScrollView) contentView.findViewById(ViewIds.scroller);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		popupWindow.setContentView(contentView);
	}

	public void setItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void addItem(final MenuAction action) {
		items.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();
		
		View container;
		
		container = inflater.inflate(LayoutIds.action_item_vertical, null);
		
		ImageView img = (ImageView) container.findViewById(ViewIds.iv_icon);
		TextView txt = (TextView) container.findViewById(ViewIds.tv_title);

		// A null icon or title hides its view with GONE, so it takes no space in the row.
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}

		if (title != null) {
			txt.setText(title);
		} else {
			txt.setVisibility(View.GONE);
		}


		// Captured per row so the click reports this item's position and id even after more items
		// are added.
		final int index = nextItemIndex;
		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(ActionPopupWindow.this, index, actionId);
				}

				// The flag is set before dismiss so onDismiss, run from the dismissal, sees it and
				// skips the dismiss listener.
				if (getItem(index).isNotSticky()) {
					dismissedByItem = true;
					popupWindow.dismiss();
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);

		trackContainer.addView(container, insertIndex);

		nextItemIndex++;
        insertIndex++;
	}

	public void show(View anchor) {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		
		// An empty BitmapDrawable is used when no background was set, so the window always gets
		// some background drawable.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
		
		// Reset on every show so an item dismissal from an earlier showing does not suppress the
		// next dismiss callback.
		dismissedByItem = false;

		int[] anchorLoc = new int[2];
		anchor.getLocationOnScreen(anchorLoc);

		final Rect anchorRect = new Rect(anchorLoc[0], anchorLoc[1], anchorLoc[0]
				+ anchor.getWidth(), anchorLoc[1] + anchor.getHeight());

		// Measuring here supplies the content height and width used for placement and sets the
		// arrows' measured widths.
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = contentView.getMeasuredHeight();
		
		if (popupWidth == 0) {
			popupWidth = contentView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos, yPos;
		// Example with screenWidth 1080, popupWidth 400 and an anchor at left 900 that is 100
		// wide: 900 + 400 > 1080, so xPos = 900 - 300 = 600 and the popup's right edge meets the
		// anchor's at 1000; a negative result is clamped to 0.
		if (anchorRect.left + popupWidth > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			if (xPos<0){
				xPos = 0;
			}
		} else {
			// An anchor wider than the popup centers the popup on it: anchor left 100, width 600,
			// popup 400 give centerX 400 and xPos 200; otherwise the left edges align.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		// The popup goes on the side with more room: on a 1920 high screen, an anchor spanning
		// 1500 to 1600 has 1500 above and 320 below, so onTop is true.
		boolean onTop = dyTop > dyBottom;

		if (onTop) {
			// If the content is taller than the space above, the popup sits at y 15 and the scroll
			// view height becomes dyTop minus the anchor height, 1500 - 100 = 1400 in that
			// example; otherwise its bottom edge meets the anchor's top.
			if (rootHeight  > dyTop) {
				yPos = 15;
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = dyTop - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
 			}
		} else {
			yPos = anchorRect.bottom;

			// Content taller than the space below is capped by limiting the scroll view height to
			// that space.
			if (rootHeight  > dyBottom) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = dyBottom;
			}
		}

		// Arrow x relative to the popup's left edge: with centerX 950 and xPos 600 it is 350.
		int arrowPos = anchorRect.centerX() - xPos;

		// A popup above the anchor shows the down arrow; one below shows the up arrow.
		setArrowPosition(onTop?ViewIds.arrow_down:ViewIds.arrow_up, arrowPos);
		// The anchor's horizontal center, not arrowPos, is passed as the position argument.
		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void applyAnimationStyle(int screenWidth, int arrowPos, boolean onTop) {
		int arrowWidth = arrowUp.getMeasuredWidth();
		// offset by half the arrow width
		int position = arrowPos - arrowWidth / 2;

		// modes: 1 left, 2 right, 3 center, 4 reflect, 5 chosen by position
		switch (animationMode){
		case 1:
			popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Left:AppStyles.Animations_PopDownMenu_Left);
			break;
		case 2:
			popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Right:AppStyles.Animations_PopDownMenu_Right);
			break;
		case 3:
			popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Center:AppStyles.Animations_PopDownMenu_Center);
            break;
		case 4:
			popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Reflect:AppStyles.Animations_PopDownMenu_Reflect);
            break;
		case 5:
			// Quarters of the screen width pick the style: at width 1080, positions up to 270
			// animate from the left, 271 to 809 from the center, and 810 or more from the right.
			if (position <= screenWidth/4){
				popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Left:AppStyles.Animations_PopDownMenu_Left);
			}else if (position > screenWidth/4 && position < 3 * (screenWidth/4)){
				popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Center:AppStyles.Animations_PopDownMenu_Center);
			}else{
				popupWindow.setAnimationStyle(onTop?AppStyles.Animations_PopUpMenu_Right:AppStyles.Animations_PopDownMenu_Right);
			}
			break;
		}
	}

	private void setArrowPosition(int arrow, int requestedX) {
		View showArrow, hideArrow;
		showArrow = (arrow == ViewIds.arrow_up) ? arrowUp : arrowDown;
		hideArrow = (arrow == ViewIds.arrow_up) ? arrowDown : arrowUp;
		
		// The up arrow's measured width serves for either arrow.
		final int arrowWidth = arrowUp.getMeasuredWidth();
		
		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		
		// Example: requestedX 350 and a 40 pixel arrow give leftMargin 330, which centers the
		// arrow on x 350.
		param.leftMargin = requestedX - arrowWidth / 2;

		// INVISIBLE keeps the hidden arrow's space in the layout.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * The popup routes dismissals to onDismiss only after this is called, because this is where it
	 * is registered as the PopupWindow's listener.
	 */
	public void setOnDismissListener(OnActionDismissListener listener) {
		popupWindow.setOnDismissListener(this);
		dismissListener = listener;
	}

	public void onDismiss() {
		if (!dismissedByItem && dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
}
