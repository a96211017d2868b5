package com.quaroro;

import android.view.animation.Interpolator;

/**
 * Interpolator for the quick-action item track: overshoots a little past the end and settles back.
 */
class TrackInterpolator implements Interpolator {
	final QuickAction quickAction;

	TrackInterpolator(QuickAction quickAction) {
		this.quickAction = quickAction;
	}

	@Override
	public float getInterpolation(float t) {
		final float inner = (t * 1.55f) - 1.1f;
		return 1.2f - inner * inner;
	}
}
