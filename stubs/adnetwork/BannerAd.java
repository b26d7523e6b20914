// Stand-in for the ad network's banner view: an empty strip at the bottom of the activity that
// shows and hides when asked; it loads no ads.
package adnetwork;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerAd extends View {
	public BannerAd(Activity activity) {
		super(activity);
		setVisibility(View.GONE);
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		activity.addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void destroy() {
		((ViewGroup) getParent()).removeView(this);
	}
}
