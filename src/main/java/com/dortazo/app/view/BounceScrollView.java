/*
 * Horizontal scroll view that, while scrolled to either end, lets a leftward drag pull its first
 * child sideways by half the finger distance. It reports the pull distance through a scroll
 * callback. On lift, it springs the child back with a short animation and fires the release and
 * finish callbacks. The child's resting bounds are saved on the first overscroll move and cleared
 * on reset, and whether they are empty marks whether a pull is in progress.
 */
package com.dortazo.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class BounceScrollView extends HorizontalScrollView {

    // 内部子View
    private View content;
    // 上一次移动时的X坐标
    private int lastX;
    // 是否是第一次移动
    private boolean firstMove = true;
    // 用于记录正常时的LearLayout的位置
    private Rect originalBounds = new Rect();
    private BounceScrollView.ReleaseCallBack releaseCallBack;
    private BounceScrollView.FinishCallBack finishCallBack;
    private BounceScrollView.ScrollCallBack scrollCallBack;
    private int offset = 0;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Overscroll tracking runs only once a child exists. The base class still handles every
        // event, so normal scrolling keeps working.
        if (content!=null){
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        int action=ev.getAction();
        int x=(int)ev.getX();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastX=x;
                break;
            case MotionEvent.ACTION_UP:
                if (!originalBounds.isEmpty()){
                    resetPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx=x-lastX;
                // The first move after construction or after a reset contributes no distance.
                if(firstMove){
                    firstMove=false;
                    dx=0;
                }
                lastX=x;

                if(isAtEdge()&&dx<0){
                    // Resting bounds are captured only once per pull, before the child is moved,
                    // so the spring-back target is its untouched position.
                    if (originalBounds.isEmpty()){
                        originalBounds.set(content.getLeft(),content.getTop(),
                                          content.getRight(),content.getBottom());
                    }
                    // The child moves by half of dx, so dragging 40 px left shifts it 20 px left.
                    content.layout(content.getLeft() + dx/2,content.getTop(),
                            content.getRight()+dx/2,content.getBottom());
                    // The pull distance is how far the child's right edge now sits left of its
                    // saved position.
                    offset = originalBounds.right - content.getRight();
                }
                // While a pull is active, every non-zero move adjusts the offset by the raw dx,
                // clamps it at zero and reports it to the scroll callback.
                if (!originalBounds.isEmpty()&&dx!=0){
                    offset-=dx;
                    if (offset<=0){
                        offset = 0;
                    }
                    scrollCallBack.onScroll(offset);
                }

                break;
        }
    }

    private void resetPosition() {
        TranslateAnimation anim=new TranslateAnimation(content.getLeft(),
                originalBounds.left, 0,0);
        anim.setDuration(200);
        // fillAfter keeps the animation's end state on screen. The layout call below also puts the
        // child's real bounds back.
        anim.setFillAfter(true);
        content.startAnimation(anim);
        content.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);
        // Emptying the bounds ends the pull, so a later ACTION_UP skips the reset and the next
        // leftward move at an edge captures fresh bounds.
        originalBounds.setEmpty();
        firstMove=true;
        if (releaseCallBack!=null){
            releaseCallBack.onRelease();
        }
        if (finishCallBack!=null){
            finishCallBack.onFinish();
        }
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount()>0){
            content=getChildAt(0);
        }
        super.onFinishInflate();
    }

    public void setCallBack(BounceScrollView.ReleaseCallBack callBack){
        this.releaseCallBack=callBack;
    }
    public void setFinishCallBack(BounceScrollView.FinishCallBack callBack){
        this.finishCallBack=callBack;
    }
    public void setScrollCallBack(BounceScrollView.ScrollCallBack callBack){
        this.scrollCallBack=callBack;
    }
    /**
     * 判断是在否到达边界
     */
    public boolean isAtEdge(){
        // This is the largest scrollX possible. Being at 0 or at this value counts as an edge.
        int offset=content.getMeasuredWidth()-getWidth();
        int scrollX=getScrollX();
        return scrollX==0 || scrollX == offset;
    }



    /**
     * 释放回调
     */
    public interface ReleaseCallBack {
        void onRelease();
    }
    public interface FinishCallBack {
        void onFinish();
    }
    public interface ScrollCallBack {
        void onScroll(int offset);
    }
}
