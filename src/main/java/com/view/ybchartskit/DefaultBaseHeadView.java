/*
 * A rounded, pale green header card that inflates the head layout into itself and shows a label, a
 * score text and a trophy icon. onSizeChanged stores its size, and dispatchDraw paints the rounded
 * background from that size before the children draw over it. updateView centres the card on a
 * given x, keeps it 11 dp inside the parent, fills in the texts and shows the icon only for a
 * value equal to the maximum set through setMaxValue. It needs a ViewGroup parent that already has
 * a width.
 */
package com.view.ybchartskit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultBaseHeadView extends BaseHeadView {
    //当前显示的日期
    private TextView dateText;

    //显示的信息
    private TextView msgText;


    //当前View的偏移量
    private float offsetX = 100;
    private View rootView;
    /**
     * Both stay 0 until the first onSizeChanged, so before layout the background is empty and
     * centring uses a width of 0.
     */
    private int viewWidth, viewHeight;
    /**
     * Default 100; updateView compares values to it for exact equality.
     */
    private int maxValue = 100;//最高分
    private ImageView fullIcon;//奖杯图标

    public DefaultBaseHeadView(Context context) {
        super(context);
        init();
    }

    public DefaultBaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultBaseHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // With attachToRoot true the inflated children are added to this view, which is also what
        // inflate returns.
        this.rootView = LayoutInflater.from(getContext()).inflate(R$layout.head, this, true);
        this.dateText = this.rootView.findViewById(R$id.head_date);
        this.msgText = this.rootView.findViewById(R$id.head_msg);
        this.fullIcon = this.rootView.findViewById(R$id.fullicon);
    }

    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        // The background is drawn before super.dispatchDraw so the children appear on top; the 20
        // px corner radius is not converted from dp.
        RectF oval = new RectF(0, 0, this.viewWidth, this.viewHeight);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#EBFAEF"));
        canvas.drawRoundRect(oval, 20, 20, mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    @Override
    public void updateView(float x, ChartValue data) {
        ViewGroup parentView = (ViewGroup) getParent();
        // Example: x = 300 and width 200 give 200; with a parent 1080 wide and 11 dp = 33 px the
        // largest allowed offset is 1080 - 200 - 33 = 847.
        this.offsetX = x - ((float) (this.viewWidth / 2));
        if (this.offsetX < ((float) dpToPx(11.0f))) {
            this.offsetX = (float) dpToPx(11.0f);
        }
        // The right-edge clamp runs last, so in a parent too narrow for both margins it wins over
        // the left one.
        if (this.offsetX >= ((float) (parentView.getWidth() - this.viewWidth)) - ((float) dpToPx(11.0f))) {
            this.offsetX = ((float) (parentView.getWidth() - this.viewWidth)) - ((float) dpToPx(11.0f));
        }
        setX(this.offsetX);
        this.msgText.setText(data.value + "分");
        // Only an exact match with maxValue shows the trophy; GONE also frees its space in the
        // layout.
        if (this.maxValue == data.value) {
            this.fullIcon.setVisibility(View.VISIBLE);
        } else {
            this.fullIcon.setVisibility(View.GONE);
        }
        this.dateText.setText(data.label);
    }
}
