/*
 * A rounded header card that floats over a chart and follows the touched point. It inflates a
 * layout with message text, date text and an icon, paints a rounded fill behind those children,
 * and keeps its own size from onSizeChanged. Each updateView call centres the card on an x offset,
 * clamps it inside the parent, and shows the value, its label, and the icon only when the value
 * equals maxValue.
 */
package com.dortazo.app.module.license.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.view.ybchartskit.BaseHeadView;
import com.view.ybchartskit.ChartValue;

@Keep
public class HeadView extends BaseHeadView {
    private View rootView;
    private TextView mTvMsg;
    private TextView mTvDate;
    private ImageView fullIcon;

    private String msg;
    private String date;
    private int maxValue;

    public HeadView(Context context) {
        super(context);
        // Every constructor sets the default of 100 before init, and it holds until setMaxValue
        // replaces it.
        maxValue = 100;
        init();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxValue = 100;
        init();
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxValue = 100;
        init();
    }

    /**
     * Last x position given to setX; the initial 100 is overwritten on the first updateView.
     */
    private float left = 100;
    private int width, height;

    /**
     * Rounds to the nearest pixel: at density 1.5, 11dp gives 16.5 + 0.5 = 17.0, cast to 17.
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // width and height stay 0 until onSizeChanged runs, so before the first layout the
        // rectangle is empty and nothing visible is filled.
        RectF rectF = new RectF(0, 0, width, height);// 设置个新的长方形
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#EBFAEF"));
        // Drawn before super.dispatchDraw so the inflated children paint on top; the corner radius
        // of 20 is in raw pixels, not dp.
        canvas.drawRoundRect(rectF, 20, 20, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.draw(canvas);
    }

    public void init() {
        // With attachToRoot true the inflated views become children of this view, so the lookups
        // below search this card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.headview, this, true);
        mTvDate = rootView.findViewById(R.id.date_view);
        mTvMsg = rootView.findViewById(R.id.msg_view);
        fullIcon = rootView.findViewById(R.id.view_msg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }


    @Override
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void updateView(float offsetX, ChartValue value) {
        ViewGroup viewGroup = (ViewGroup) getParent();
        // Centres on offsetX using integer half-width, then clamps to 11dp from the left. Example:
        // width 200 and offsetX 50 give -50, which is raised to dpToPx(11).
        left = offsetX - this.width / 2;
        if (left < dpToPx(11)) {
            left = dpToPx(11);
        }
        // Applied after the left clamp, so in a parent too narrow for both, this right limit wins.
        // Example: parent 1080, width 200, 3dp = 6px gives a limit of 874, so offsetX 1000 (left
        // 900) becomes 874.
        if (left >= viewGroup.getWidth() - this.width - dpToPx(3)) {
            left = viewGroup.getWidth() - this.width - dpToPx(3);
        }
        setX(left);
        mTvMsg.setText(value.value + "分");
        // The icon shows only on exact equality with maxValue; it is hidden otherwise, because the
        // same views are reused on every update.
        if (maxValue == value.value) {
            fullIcon.setVisibility(VISIBLE);
        } else {
            fullIcon.setVisibility(GONE);
        }
        mTvDate.setText(value.label);
    }
}
