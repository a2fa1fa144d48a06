package com.app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal swipe past a third of the view's width slides the view out and calls back; a
 * shorter swipe slides it back. A plain tap is not consumed, so the view's click listener fires.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

	public interface OnDismissCallback {
		void onDismiss(View view, Object token);
	}

	private View view;
	private Object token;
	private OnDismissCallback callback;
	private int slop;
	private long animationTime;
	private float downX;
	private boolean swiping;

	public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
		this.view = view;
		this.token = token;
		this.callback = callback;
		slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float deltaX = event.getRawX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			swiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && Math.abs(deltaX) > slop) {
				swiping = true;
				// The view stops treating the gesture as a press, so no click follows the swipe.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				view.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping)
				view.setTranslationX(deltaX);
			return swiping;
		case MotionEvent.ACTION_UP:
			if (!swiping)
				return false;
			swiping = false;
			if (Math.abs(deltaX) > view.getWidth() / 3) {
				view.animate().translationX(deltaX > 0 ? view.getWidth() : -view.getWidth()).alpha(0)
						.setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								callback.onDismiss(view, token);
							}
						});
			} else {
				view.animate().translationX(0).setDuration(animationTime).setListener(null);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			view.animate().translationX(0).setDuration(animationTime).setListener(null);
			return false;
		default:
			return false;
		}
	}
}
