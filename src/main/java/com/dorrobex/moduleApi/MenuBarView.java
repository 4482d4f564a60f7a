/*
 * Draws a bottom menu bar with a centre toggle button that fans out two extra buttons, home and
 * user tabs, a dimming background layer and a first-run prompt. menuclick installs every click
 * listener, and they report type numbers through the given module context: -1 when the first-run
 * prompt is dismissed, 1 for home, 2 for user, 3 and 4 for the two fanned buttons. The listeners,
 * toggleMenu and the hide animator share mStatus (menu open or closed), but_type (selected tab)
 * and firststep, so the paths that collapse the menu repeat the same steps: hide the background,
 * shrink both fanned buttons and reset the tab icons.
 */
package com.dorrobex.moduleApi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBarView extends RelativeLayout {

	private final int STATUS_Close = 0x0;
	private final int STATUS_Open = 0x1;
	/**
	 * The one-argument constructor never assigns this, but its default 0 equals STATUS_Close, so
	 * both constructors start closed.
	 */
	private int mStatus;
	public ImageButton imgbut, imgbut1, imgbut2, home_img, user_img;
	public RelativeLayout home_but, myuser_but, prompting;
	/**
	 * Drawable ids resolved by name in initUI and reused to swap button backgrounds.
	 */
	private int home_true, home_false, myuser_true, myuser_false, need_true,
			need_false;

	/**
	 * Also picks which tab icon gets its highlighted drawable back whenever the menu closes.
	 */
	private int but_type = 0;// 0是主activity 1为个人中心activity
	public View viewbg;
	public ImageView close;
	/**
	 * True while the first-run prompt is pending; the first listener that sees it true clears it
	 * and reports -1, so most listeners send that report at most once per menuclick.
	 */
	private boolean firststep = false;

	public MenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
		mStatus = STATUS_Close;
	}

	public MenuBarView(Context context) {
		super(context);
		initUI(context);
	}

	/**
	 * Looks up every layout, view and drawable id by resource name, inflates the layout into this
	 * view and keeps references to the children; the findViewById calls only work after the
	 * inflate.
	 */
	private void initUI(Context context) {

		int main_layout = UZResourcesIDFinder
				.getResLayoutID("menubar_relativrlayout");
		int int_imgbut = UZResourcesIDFinder.getResIdID("imgbut");
		int int_imgbut1 = UZResourcesIDFinder.getResIdID("imgbut1");
		int int_imgbut2 = UZResourcesIDFinder.getResIdID("imgbut2");
		int int_viewbg = UZResourcesIDFinder.getResIdID("viewbg");

		int int_myuser_but = UZResourcesIDFinder.getResIdID("myuser_but");
		int int_home_but = UZResourcesIDFinder.getResIdID("home_but");
		int int_home_img = UZResourcesIDFinder.getResIdID("home_img");
		int int_user_img = UZResourcesIDFinder.getResIdID("user_img");
		int int_prompting = UZResourcesIDFinder.getResIdID("prompting");
		int int_close = UZResourcesIDFinder.getResIdID("close");

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children directly to this layout.
		li.inflate(main_layout, this);

		imgbut = (ImageButton) findViewById(int_imgbut);
		imgbut1 = (ImageButton) findViewById(int_imgbut1);
		imgbut2 = (ImageButton) findViewById(int_imgbut2);

		home_but = (RelativeLayout) findViewById(int_home_but);
		myuser_but = (RelativeLayout) findViewById(int_myuser_but);
		home_img = (ImageButton) findViewById(int_home_img);
		user_img = (ImageButton) findViewById(int_user_img);

		prompting = (RelativeLayout) findViewById(int_prompting);
		close = (ImageView) findViewById(int_close);

		viewbg = findViewById(int_viewbg);

		home_true = UZResourcesIDFinder.getResDrawableID("home_true");
		home_false = UZResourcesIDFinder.getResDrawableID("home_false");
		myuser_true = UZResourcesIDFinder.getResDrawableID("myuser_true");
		myuser_false = UZResourcesIDFinder.getResDrawableID("myuser_false");
		need_true = UZResourcesIDFinder.getResDrawableID("need_true");
		need_false = UZResourcesIDFinder.getResDrawableID("need_false");

		// The dimmed background stays hidden until the menu opens.
		viewbg.setVisibility(View.GONE);

		// Starts with the home tab highlighted and the user tab dimmed, matching but_type 0.
		home_img.setBackgroundResource(home_true);
		user_img.setBackgroundResource(myuser_false);
	}

	/**
	 * Replaces all listeners on each call and binds them to the given context; firstRun overwrites
	 * the stored flag, and before the first call taps on the bar do nothing.
	 */
	public void menuclick(final UZModuleContext modulecontext, boolean firstRun) {

		firststep = firstRun;

		// 点击背景色触发事件
		viewbg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject ret = new JSONObject();
				viewbg.setVisibility(View.GONE);
				// The hide offsets start where the open animation ended, -250 and -500 pixels, and
				// slide back to 0.
				InitHideObjectAnimator(imgbut1, -250, 0);
				InitHideObjectAnimator(imgbut2, -500, 0);
				imgbut.setBackgroundResource(need_false);// 自己状态按钮背景变化
				// Marking closed before the 500 ms hide ends lets the end listener set both
				// buttons to GONE.
				mStatus = STATUS_Close;
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Opening dimmed both tab icons, so closing restores the highlight of the selected
				// tab only.
				if (but_type == 0) {
					home_img.setBackgroundResource(home_true);
				} else {
					user_img.setBackgroundResource(myuser_true);
				}
			}
		});

		// 菜单按钮
		imgbut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject ret = new JSONObject();
				// toggleMenu picks open or close from mStatus; the prompt is dismissed only after
				// it runs.
				toggleMenu(50);
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

		imgbut1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a fanned button collapses the menu the same way a background tap does,
				// then reports 3; the next listener does the same and reports 4.
				if (but_type == 0) {
					home_img.setBackgroundResource(home_true);
				} else {
					user_img.setBackgroundResource(myuser_true);
				}
				JSONObject ret = new JSONObject();
				InitHideObjectAnimator(imgbut1, -250, 0);
				InitHideObjectAnimator(imgbut2, -500, 0);
				imgbut.setBackgroundResource(need_false);// 自己状态按钮背景变化
				mStatus = STATUS_Close;
				viewbg.setVisibility(View.GONE);

				try {
					ret.put("type", 3);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		imgbut2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (but_type == 0) {
					home_img.setBackgroundResource(home_true);
				} else {
					user_img.setBackgroundResource(myuser_true);
				}
				JSONObject ret = new JSONObject();
				viewbg.setVisibility(View.GONE);
				InitHideObjectAnimator(imgbut1, -250, 0);
				InitHideObjectAnimator(imgbut2, -500, 0);
				imgbut.setBackgroundResource(need_false);// 自己状态按钮背景变化
				mStatus = STATUS_Close;
				try {
					ret.put("type", 4);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 主activity按钮
		home_but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Records the home tab so later menu closes restore its highlight.
				but_type = 0;

				JSONObject ret = new JSONObject();
				home_img.setBackgroundResource(home_true);
				user_img.setBackgroundResource(myuser_false);
				prompting.setVisibility(View.GONE);
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Only an open menu is collapsed; a closed one keeps its fanned buttons hidden.
				if (mStatus != STATUS_Close) {
					imgbut.setBackgroundResource(need_false);// 自己状态按钮背景变化
					viewbg.setVisibility(View.GONE);
					InitHideObjectAnimator(imgbut1, -250, 0);
					InitHideObjectAnimator(imgbut2, -500, 0);
					rotateMenuButton(imgbut, 0, 500);
					mStatus = STATUS_Close;
				}
				// When the prompt was pending, two callbacks go out in order: -1 and then 1.
				try {
					ret.put("type", 1);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 个人中心按钮
		myuser_but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				but_type = 1;

				JSONObject ret = new JSONObject();
				user_img.setBackgroundResource(myuser_true);
				home_img.setBackgroundResource(home_false);
				prompting.setVisibility(View.GONE);
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (mStatus != STATUS_Close) {
					imgbut.setBackgroundResource(need_false);// 自己状态按钮背景变化
					viewbg.setVisibility(View.GONE);
					InitHideObjectAnimator(imgbut1, -250, 0);
					InitHideObjectAnimator(imgbut2, -500, 0);
					rotateMenuButton(imgbut, 0, 500);
					mStatus = STATUS_Close;
				}
				try {
					ret.put("type", 2);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		// 点击home回去主activity
		home_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				but_type = 0;

				JSONObject ret = new JSONObject();
				home_img.setBackgroundResource(home_true);
				user_img.setBackgroundResource(myuser_false);
				prompting.setVisibility(View.GONE);
				// Unlike home_but, this resets the toggle button's background even when the menu
				// is already closed.
				imgbut.setBackgroundResource(need_false);
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (mStatus != STATUS_Close) {
					viewbg.setVisibility(View.GONE);
					InitHideObjectAnimator(imgbut1, -250, 0);
					InitHideObjectAnimator(imgbut2, -500, 0);
					rotateMenuButton(imgbut, 0, 500);
					mStatus = STATUS_Close;
				}
				try {
					ret.put("type", 1);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		user_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击user 去myuser
				but_type = 1;

				JSONObject ret = new JSONObject();
				user_img.setBackgroundResource(myuser_true);
				home_img.setBackgroundResource(home_false);
				prompting.setVisibility(View.GONE);
				imgbut.setBackgroundResource(need_false);
				if (firststep == true) {
					try {
						firststep = false;
						prompting.setVisibility(View.GONE);
						ret.put("type", -1);
						modulecontext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (mStatus != STATUS_Close) {
					viewbg.setVisibility(View.GONE);
					InitHideObjectAnimator(imgbut1, -250, 0);
					InitHideObjectAnimator(imgbut2, -500, 0);
					rotateMenuButton(imgbut, 0, 500);
					mStatus = STATUS_Close;
				}
				try {
					ret.put("type", 2);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 点击 close 关闭
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the prompt and the background only; mStatus and the fanned buttons stay as
				// they are.
				prompting.setVisibility(View.GONE);
				JSONObject ret = new JSONObject();
				viewbg.setVisibility(View.GONE);

				// This reports -1 every time, and clears firststep like the other dismissals.
				firststep = false;
				try {
					ret.put("type", -1);
					modulecontext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Takes its open or close path from mStatus and flips mStatus at the end of that path.
	 */
	private void toggleMenu(int duration) {
		if (mStatus == STATUS_Open) {
			viewbg.setVisibility(View.GONE);
			InitHideObjectAnimator(imgbut1, -250, 0);
			InitHideObjectAnimator(imgbut2, -500, 0);
			if (but_type == 0) {
				home_img.setBackgroundResource(home_true);
			} else {
				user_img.setBackgroundResource(myuser_true);
			}
			imgbut.setBackgroundResource(need_false);
			mStatus = STATUS_Close;
		} else {
			home_img.setBackgroundResource(home_false);
			user_img.setBackgroundResource(myuser_false);
			// 背景色变化
			viewbg.setVisibility(View.VISIBLE);
			// Drawable alpha runs 0 to 255, so 100 is about 39 percent opaque; this also replaces
			// the alpha 0 that menuOpen sets in first-run mode.
			viewbg.getBackground().setAlpha(100);
			// Both buttons rise from 0, the second twice as far as the first: -500 versus -250
			// pixels along Y.
			InitObjectAnimator(imgbut2, 0, -500);
			InitObjectAnimator(imgbut1, 0, -250);
			// 自己状态按钮背景变化
			imgbut.setBackgroundResource(need_true);
			mStatus = STATUS_Open;
		}
	}

	/**
	 * 展示动画 从0-2.5f
	 * 
	 * @param view
	 * @param fromY
	 * @param toY
	 */
	public void InitObjectAnimator(View view, int fromY, int toY) {
		// Visibility must be restored first because the hide animator leaves the view GONE. All
		// five animators run together for 500 ms: slide from fromY to toY, scale from 0 to 2.5,
		// fade in and spin one full turn.
		view.setVisibility(View.VISIBLE);
		ObjectAnimator animTrans1 = ObjectAnimator.ofFloat(view,
				"translationY", fromY, toY);

		ObjectAnimator animRotation = ObjectAnimator.ofFloat(view, "rotation",
				0.0f, 360f);

		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f,
				2.5f);
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f,
				2.5f);
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f,
				1.0f);

		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(animTrans1, animY, animX, animAlpha,
				animRotation);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	/**
	 * 隐藏动画 从2.5f-0
	 * 
	 * @param view
	 * @param fromY
	 * @param toY
	 */
	public void InitHideObjectAnimator(final View view, int fromY, int toY) {

		// Mirrors InitObjectAnimator with scale 2.5 to 0, a fade out and one full turn over 500
		// ms, and the view stays VISIBLE until the end listener runs.
		ObjectAnimator animTrans1 = ObjectAnimator.ofFloat(view,
				"translationY", fromY, toY);

		ObjectAnimator animRotation = ObjectAnimator.ofFloat(view, "rotation",
				0.0f, 360f);

		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 2.5f,
				0.0f);
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 2.5f,
				0.0f);
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f,
				0.0f);

		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(animTrans1, animY, animX, animAlpha,
				animRotation);
		animatorSet.setDuration(500);
		// The view is set to GONE once the shrink ends at translation 0, scale 0 and alpha 0, unless
		// the menu has opened again meanwhile.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mStatus == STATUS_Close) {
					view.setVisibility(View.GONE);
				}
			}
		});
		animatorSet.start();
	}

	/**
	 * 中间按钮旋转
	 * 
	 * @param view
	 * @param toDegrees
	 * @param durationMillis
	 */
	public void rotateMenuButton(View view, int toDegrees, int durationMillis) {
		// Rotates about the view's centre from 0 to toDegrees; setFillAfter keeps the last frame
		// drawn after the animation ends, though the view's own rotation property is not changed.
		RotateAnimation rotate = new RotateAnimation(0.0f, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		view.startAnimation(rotate);
	}

	public boolean show_boolean()// 告诉主界面是否首次运行
	{
		// False before menuclick runs and after any listener has dismissed the prompt; otherwise
		// the firstRun value passed to the last menuclick.
		return firststep;
	}

}
