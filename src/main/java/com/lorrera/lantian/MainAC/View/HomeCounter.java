/*
 * A slide-in user panel that, once inflated from counter_view, builds its avatar header in code,
 * fetches the user's name and avatar, and links to user-centre screens. The two-argument
 * constructor inflates the layout, wires every view in initView, and fires the first netRequest;
 * showSelf repeats that request before each slide. showSelf and hideSelf animate translationX
 * between 0 and the measured width in opposite directions, and they switch whiteView's background
 * between a dim colour and transparent. Each navigation click starts an activity, applies the
 * push_in/push_out transition to APPACManager's current activity, then calls hideSelf, except
 * logout, which finishes MainActivity instead.
 */
package com.lorrera.lantian.MainAC.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.squareup.picasso.Picasso;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.RoundImageView;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.MainAC.AC.MainActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;
import com.lorrera.lantian.UserCenter.SafeCenterAC;
import com.lorrera.lantian.UserCenter.SettingAC;
import com.lorrera.lantian.UserCenter.UserInfoAC;
import com.lorrera.lantian.UserCenter.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class HomeCounter extends LinearLayout {
    /**
     * Set only by the attribute constructor; every click handler starts its activity through this
     * context.
     */
    private Context mContext;
    private LinearLayout whiteView;
    private RoundImageView userHeader;
    private TextView nameText;
    /**
     * Inflates nothing and leaves every field null, so only an instance built from XML through the
     * two-argument constructor can be shown, hidden or refreshed.
     */
    public HomeCounter(Context context) {
        super(context);
    }

    public HomeCounter(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        // Attaching to this makes counter_view's root views children of this LinearLayout; the
        // findViewById calls in initView depend on that.
        LayoutInflater.from(context).inflate(R.layout.counter_view,this);
        initView();
        // Runs after initView so nameText and userHeader already exist when the async callback
        // writes into them.
        netRequest();
    }

    private void initView(){
        // Tapping the dimmed area around the panel dismisses it.
        findViewById(R.id.white_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSelf();
            }
        });
        whiteView = (LinearLayout) findViewById(R.id.white_view);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.vv);
        nameText = (TextView) findViewById(R.id.user_name_text);
        // A white disc 90dp wide, 55dp from the top, sits behind the 80dp avatar placed 60dp from
        // the top. That leaves a 5dp white ring on every side: 55..145 around 60..140 vertically.
        RoundImageView roundImageView = new RoundImageView(getContext(), Tool.dip2px(getContext(),45f));
        roundImageView.setBackground(ShapeBuilder.create()
                .Radius(Tool.dip2px(getContext(),90f))
                .Solid(getResources().getColor(R.color.colorWhite))
                .build());
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),90f),
                Tool.dip2px(getContext(),90f));
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        rlp.setMargins(0,Tool.dip2px(getContext(),55f),0,0);
        roundImageView.setLayoutParams(rlp);
        frameLayout.addView(roundImageView);

        // The first arc starts at 20° and sweeps 70°, so it reaches 90°; Android measures angles
        // clockwise from three o'clock.
        CircleAngle circleAngle = new CircleAngle(getContext(),20,70);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),80),
                Tool.dip2px(getContext(),80));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Both arcs are centred horizontally, and mirrored 59dp side margins push them to opposite
        // sides of the avatar, 43dp from the top.
        lp.setMargins(0,Tool.dip2px(getContext(),43f),Tool.dip2px(getContext(),59f),0);
        circleAngle.setBackgroundColor(getResources().getColor(R.color.transparent));
        circleAngle.setLayoutParams(lp);
        frameLayout.addView(circleAngle);

        // The second arc starts at 90° and sweeps 70°, reaching 160°, so together the two arcs
        // trace 20°..160° across the lower half.
        CircleAngle circleAngle1 = new CircleAngle(getContext(),90,70);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),80),
                Tool.dip2px(getContext(),80));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        lp1.setMargins(Tool.dip2px(getContext(),59f),Tool.dip2px(getContext(),43f),0,0);
        circleAngle1.setBackgroundColor(getResources().getColor(R.color.transparent));
        circleAngle1.setLayoutParams(lp1);
        frameLayout.addView(circleAngle1);

        // Added last so it draws above the disc and both arcs and receives the taps set up further
        // down.
        userHeader = new RoundImageView(getContext(), Tool.dip2px(getContext(),40f));
        userHeader.setImageResource(R.drawable.mehead);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),80),
                Tool.dip2px(getContext(),80));
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.setMargins(0,Tool.dip2px(getContext(),60f),0,0);
        userHeader.setLayoutParams(lp2);
        frameLayout.addView(userHeader);

        findViewById(R.id.safe).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SafeCenterAC.class);
                mContext.startActivity(intent);
                // overridePendingTransition must follow startActivity to affect that launch, which
                // is why each handler calls it immediately afterwards.
                APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                        R.anim.push_out);
                hideSelf();
            }
        });
        findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingAC.class);
                mContext.startActivity(intent);
                APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                        R.anim.push_out);
                hideSelf();
            }
        });
        findViewById(R.id.about).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                mContext.startActivity(intent);
                APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                        R.anim.push_out);
                hideSelf();
            }
        });

        TextView logoutText = (TextView) findViewById(R.id.logout);
        logoutText.setBackground(ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.logout_blue))
                .Radius(20)
                .build());
        logoutText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs out by storing an empty USERNAME, opening LoginAC and finishing
                // MainActivity through APPACManager; the panel is not hidden because its host
                // activity is closed.
                Tool.setPreferencesWithKeyValue("USERNAME","");
                Intent intent = new Intent(mContext, LoginAC.class);
                mContext.startActivity(intent);
                APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                        R.anim.push_out);
                APPACManager.getAppManager().finishActivity(MainActivity.class);
            }
        });

        userHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserInfoAC.class);
                mContext.startActivity(intent);
                APPACManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_in,
                        R.anim.push_out);
                hideSelf();
            }
        });
    }
    /**
     * Slides from translationX equal to the measured width back to 0 over 500 ms and clears the
     * dim at the start. Before the first layout pass getMeasuredWidth() is 0, so the animation
     * would not move.
     */
    public void hideSelf(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationX",getMeasuredWidth(),0f );
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                whiteView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }
    /**
     * Re-fetches profile data on every open, then slides from 0 to the measured width over 500 ms.
     */
    public void showSelf(){
        netRequest();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationX",0f, getMeasuredWidth());
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The dim is applied only once the slide finishes, so the backdrop stays
                // transparent while the panel moves.
                whiteView.setBackgroundColor(getResources().getColor(R.color.colorBlackAlpha));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    private void netRequest(){
        HashMap<String,Object> map = new HashMap<>();
        // Posts an empty parameter map; RequestManager delivers onReqSuccess or onReqFailed
        // through the callback.
        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getUserInfoURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map responseMap = JSON.parseObject(result.toString(),new TypeReference<Map<String,Object>>(){});
                // Only a body whose error_msg is "success" updates the UI; any other value shows
                // the same toast as a failed request.
                if (responseMap.get("error_msg").equals("success")){
                    JSONObject Jdata = (JSONObject) responseMap.get("data");
                    nameText.setText(Jdata.get("login_name").toString());
                    // Picasso shows mehead while loading and keeps it if head_img cannot be
                    // loaded, so the avatar is never left blank.
                    Picasso.get().load(Jdata.getString("head_img"))
                            .placeholder(R.drawable.mehead)
                            .error(R.drawable.mehead)
                            .into(userHeader);
                }else {
                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * A transparent view that strokes a single white arc whose start and sweep angles are fixed at
     * construction.
     */
    class CircleAngle extends View{
        float startAng=0;
        float sweepAng=0;
        public CircleAngle(Context context,float startAng,float sweepAng) {
            super(context);
            this.startAng = startAng;
            this.sweepAng = sweepAng;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // square of half the view's height, centred in the view
            float x = (this.getWidth() - this.getHeight()/2 )/2;
            float y = this.getHeight()/4;
            RectF rectF1 = new RectF(x,y,this.getWidth()-x,this.getHeight()-y);
            // A new Paint on every draw; the 15 px stroke is centred on the rectangle's edge, so
            // half of it falls outside the square.
            Paint paint = new Paint();
            paint.reset();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(15f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rectF1,startAng,sweepAng,false,paint);
        }
    }

}
