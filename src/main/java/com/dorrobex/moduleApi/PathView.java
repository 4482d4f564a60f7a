/*
 * Builds an expandable menu from a named layout: a main button, two item buttons that fly out from
 * it, and a background overlay. Tapping the main button runs toggleMenu, which reads mStatus to
 * choose between expanding and collapsing; tapping the overlay or either item always collapses.
 * Item taps also report {"type":1} or {"type":2} through the context given to menuclick, so the
 * items respond only after menuclick has run. Every collapse path repeats the same steps: hide the
 * overlay, play the hide animators, turn the main button back and set STATUS_CLOSE.
 */
package com.dorrobex.moduleApi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PathView extends RelativeLayout{

	/**
	 * STATUS_CLOSE while the buttons are collapsed, STATUS_OPEN while they are fanned out. The
	 * one-argument constructor leaves the default 0, STATUS_CLOSE, so the first tap expands.
	 */
	private int mStatus;
	private final int STATUS_CLOSE = 0;
	private final int STATUS_OPEN = 1;
	private int mRadius;
	public int type;
	public ImageButton imgbut;
	public ImageButton imgbut1;
	public ImageButton imgbut2;

	List<ImageButton> imageButtons = new ArrayList<ImageButton>();
	private View mMenuButton,viewbg;
	public PathView(Context context) {
		super(context);
		initUI(context);
		getOnclick();
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
		mStatus = STATUS_CLOSE;
		getOnclick();
	}

	/**
	 * Resource ids are looked up by name at run time, so the layout must define views with the ids
	 * imgbut, imgbut1, imgbut2 and viewbg; a missing one leaves its field null and the next call
	 * on it throws.
	 */
	private void initUI(Context context){
		int xml = UZResourcesIDFinder.getResLayoutID("path_relativrlayout");
		int img = UZResourcesIDFinder.getResIdID("imgbut");
		int img1 = UZResourcesIDFinder.getResIdID("imgbut1");
		int img2 = UZResourcesIDFinder.getResIdID("imgbut2");
		int viewbgId = UZResourcesIDFinder.getResIdID("viewbg");
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children to this view, which is what lets
		// findViewById below find them.
		li.inflate(xml, this);
		imgbut = (ImageButton) findViewById(img);
		imgbut1 = (ImageButton) findViewById(img1);
		imgbut2 = (ImageButton) findViewById(img2);
		viewbg= findViewById(viewbgId);
		viewbg.setVisibility(View.GONE);
	}

	// 获取用户点击事件
	public void getOnclick(){
		imgbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(50);
			}

		});
		viewbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewbg.setVisibility(View.GONE);
				// Hide offsets mirror the show offsets in toggleMenu: imgbut1 returns from
				// (-300,-100) to (0,0), imgbut2 from (-100,-300).
				InitHideObjectAnimator(imgbut1,-300, 0,-100,0);
				InitHideObjectAnimator(imgbut2,-100, 0,-300,0);
				rotateMenuButton(imgbut,0,500);
				mStatus = STATUS_CLOSE;
			}

		});
	}
	/**
	 * Each call replaces both item listeners, so only the latest context receives taps.
	 */
	public void menuclick(final UZModuleContext moduleContext){
		imgbut1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject ret = new JSONObject();
				InitHideObjectAnimator(imgbut1,-300, 0,-100,0);
				InitHideObjectAnimator(imgbut2,-100, 0,-300,0);
				rotateMenuButton(imgbut,0,500);
				mStatus = STATUS_CLOSE;
				viewbg.setVisibility(View.GONE);
					try {
						ret.put("type",1);
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
		imgbut2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				JSONObject ret = new JSONObject();
				viewbg.setVisibility(View.GONE);
				InitHideObjectAnimator(imgbut1,-300, 0,-100,0);
				InitHideObjectAnimator(imgbut2,-100, 0,-300,0);
				rotateMenuButton(imgbut,0,500);
				mStatus = STATUS_CLOSE;
					try {
						ret.put("type", 2);
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
            	}
        	});
	}
	// 开关动画
	private void toggleMenu(int duration) {
		// When open this collapses; when closed it expands, showing the overlay, sending the items
		// out and turning the main button 45 degrees.
		if (mStatus == STATUS_OPEN) {
			viewbg.setVisibility(View.GONE);
			InitHideObjectAnimator(imgbut1,-300, 0,-100,0);
			InitHideObjectAnimator(imgbut2,-100, 0,-300,0);
			rotateMenuButton(imgbut,0,500);
			mStatus = STATUS_CLOSE;
		} else {
			viewbg.setVisibility(View.VISIBLE);
			// Alpha 200 of 255 leaves the overlay partly see-through; viewbg needs a background
			// drawable here.
			viewbg.getBackground().setAlpha(200);
			// Example: imgbut2 moves from (0,0) to (-100,-300), 100 px left and 300 px up, while
			// imgbut1 ends at (-300,-100).
			InitObjectAnimator(imgbut2, 0, -100,0, -300);
			InitObjectAnimator(imgbut1, 0, -300,0, -100);
			rotateMenuButton(imgbut,45,500);
			mStatus = STATUS_OPEN;
		}
	}

	/**
	 * Expand: the view spins once, grows from 0 to 2.5 times its size and fades in over 500 ms.
	 * InitHideObjectAnimator plays the exact reverse, ending at scale 0 and alpha 0.
	 */
	public void InitObjectAnimator(View view ,int FromX,int ToX, int FromY, int ToY){
		// 初始化平移动画
		ObjectAnimator animTrans = ObjectAnimator.ofFloat(view,"translationX",FromX,ToX);
		// 初始化平移动画
		ObjectAnimator animTrans1 = ObjectAnimator.ofFloat(view,"translationY",FromY,ToY);
		// 初始化旋转动画
		ObjectAnimator animRotation = ObjectAnimator.ofFloat(view,"rotation",0,360);
		// 初始化放大动画
		ObjectAnimator animY = ObjectAnimator.ofFloat(view,"scaleY",0f,2.5f);
		ObjectAnimator animX = ObjectAnimator.ofFloat(view,"scaleX",0f,2.5f);
		// 初始化渐变效果
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view,"alpha",0f,1.0f);
		// 使用AnimatorSet组合动画
		AnimatorSet animatorSet = new AnimatorSet();
		// The duration set on the set below applies to all six animators, so they start and end
		// together.
		animatorSet.playTogether(animTrans,animTrans1,animY,animX,animAlpha,animRotation);
		// 开始动画
		animatorSet.setDuration(500);
		animatorSet.start();
	}
	public void InitHideObjectAnimator(View view ,int FromX,int ToX, int FromY, int ToY){
		// 初始化平移动画
		ObjectAnimator animTrans = ObjectAnimator.ofFloat(view,"translationX",FromX,ToX);
		// 初始化平移动画
		ObjectAnimator animTrans1 = ObjectAnimator.ofFloat(view,"translationY",FromY,ToY);
		// 初始化旋转动画
		ObjectAnimator animRotation = ObjectAnimator.ofFloat(view,"rotation",0,360);
		// 初始化缩小动画
		ObjectAnimator animY = ObjectAnimator.ofFloat(view,"scaleY",2.5f,0f);
		// Rotation still runs 0 to 360 as on expand; the items end at scale 0 and alpha 0 and stay
		// so until the next expand.
		ObjectAnimator animX = ObjectAnimator.ofFloat(view,"scaleX",2.5f,0f);
		// 初始化渐变效果
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view,"alpha",1.0f,0f);
		// 使用AnimatorSet组合动画
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animTrans,animTrans1,animY,animX,animAlpha,animRotation);
		// 开始动画
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	//主控件动画
	public void rotateMenuButton(View view, int angle, int duration){
		// Each call rotates from 0 around the view's centre, so the collapse call with angle 0
		// shows no turn and just drops the 45-degree pose.
		RotateAnimation anim = new RotateAnimation(0, angle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(duration);
		// fillAfter keeps the final angle drawn; as a view animation it changes only drawing, not
		// the view's rotation property or touch area.
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}
}
