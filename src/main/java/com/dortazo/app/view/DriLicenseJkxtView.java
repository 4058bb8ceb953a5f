/*
 * Home-page block that shows up to six randomly chosen courses for a subject in a horizontal list
 * inside a BounceScrollView. Pulling past the end of the list widens a side title panel, resizes
 * its icon and swaps its label. A long enough pull clicks the open button on release. loadCourses
 * gathers courses from shared Variable lists, shuffles them and notifies the adapter, and refresh
 * retries that load when nothing was found earlier. Views and the adapter are created in
 * onFinishInflate, so calls before inflation finishes change nothing.
 */
package com.dortazo.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.JkxtBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.community.adapter.recycler.SpaceItemDecoration;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DriLicenseJkxtView extends FrameLayout {

    private LinearLayout courseContainer, openButton;
    private RecyclerView courseList;
    private BounceScrollView bounceScroll;
    private RelativeLayout titleLayout;
    private ImageView iconImage;
    private TextView moreText;

    /**
     * This is the adapter's backing list. It is cleared and refilled in place, never replaced.
     */
    private ArrayList<JkxtBean.Course> courses = new ArrayList<>();
    private SubjectType subjectType;
    private Context context;

    private CourseAdapter courseAdapter;

    public DriLicenseJkxtView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated into this view itself, so its children can be found by
        // onFinishInflate.
        inflate(context, R.layout.driving_license_jkxt_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


    private void initViews() {
        // In the layout editor the views are left unbound and no callbacks or list are set up.
        if (isInEditMode())
            return;

        courseContainer = findViewById(R.id.lla_driving_license_jkxt_container);
        openButton = findViewById(R.id.lla_driving_license_jkxt_open);

        bounceScroll = findViewById(R.id.bs_kcct);
        iconImage = findViewById(R.id.iv_kcct_icon);
        moreText = findViewById(R.id.tv_kcct_more);

        // The icon's base size is 46dip in px, and the pull ratio below scales it.
        final float rawSize = ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 46);
        bounceScroll.setScrollCallBack(new BounceScrollView.ScrollCallBack() {
            @Override
            public void onScroll(int offset) {
                // Pulls beyond 160dip leave the panel exactly as the last smaller offset left it.
                if (((float)offset) > ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 160)) {
                    return;
                }
                RelativeLayout.LayoutParams t1Lp = (RelativeLayout.LayoutParams) titleLayout
                        .getLayoutParams();
                // The title panel's width tracks the pull distance in px.
                t1Lp.width = offset;
                titleLayout.setLayoutParams(t1Lp);
                if (((float)offset) < ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 93)) {
                    LayoutParams iLr = (LayoutParams) iconImage.getLayoutParams();
                    // The icon scales by offset/62dip, with a floor of 0.9, and is updated only
                    // below 93dip. At a 31dip pull the ratio of 0.5 is raised to 0.9, giving about
                    // 41dip. At 62dip the ratio is 1, giving the full 46dip.
                    float ratio = ((float) offset) / ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 62);
                    if (ratio < 0.9) {
                        ratio = 0.9f;
                    }
                    iLr.width = (int) (rawSize * ratio);
                    iLr.height = (int) (rawSize * ratio);
                    iconImage.setLayoutParams(iLr);
                }
                // Past 85dip the label shifts, its text changes and a finish callback is armed, so
                // releasing now clicks the open button. At or below 85dip the callback is removed,
                // so an early release only springs back.
                if (((float)offset) > ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 85)) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moreText
                            .getLayoutParams();
                    lp.setMargins(0, 0, 10, 0);
                    moreText.setLayoutParams(lp);
                    moreText.setText("放开我");
                    bounceScroll.setFinishCallBack(new BounceScrollView.FinishCallBack() {
                        @Override
                        public void onFinish() {
                            openButton.performClick();
                        }
                    });
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moreText
                            .getLayoutParams();
                    lp.setMargins((int) ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 50),
                            0, 0, 0);
                    moreText.setLayoutParams(lp);
                    moreText.setText("查看更多");
                    bounceScroll.setFinishCallBack(null);
                    // In this branch the label becomes visible only once the pull passes 50dip.
                    if (((float)offset) > ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 50)) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                }
            }
        });
        // On release the title panel animates out and then collapses to zero width, ready for the
        // next pull.
        bounceScroll.setCallBack(new BounceScrollView.ReleaseCallBack() {
            @Override
            public void onRelease() {
                Animation anim = AnimationUtils.loadAnimation(context,  R.anim.anim_right_out);
                anim.setDuration(200);
                titleLayout.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout.LayoutParams t1Lp = (RelativeLayout.LayoutParams) titleLayout
                                .getLayoutParams();
                        t1Lp.width = (int) ScreenUtils.getRawSize(context,
                                TypedValue.COMPLEX_UNIT_DIP, 0);
                        titleLayout.setLayoutParams(t1Lp);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // titleLayout is assigned after the callbacks above are created. They read it only later,
        // when a scroll or release actually happens.
        titleLayout = findViewById(R.id.rly_kcct);
        courseList = findViewById(R.id.rv_kcct);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseList.setLayoutManager(linearLayoutManager);
        courseAdapter = new CourseAdapter();
        courseList.setAdapter(courseAdapter);
        courseList.addItemDecoration(new SpaceItemDecoration(1,
                (int) ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 10)));
        courseList.setFocusableInTouchMode(false);
        courseList.setFocusable(false);
    }

    public void loadCourses(SubjectType subjectType){

        // Returns before touching anything if inflation has not created the adapter or if no
        // subject is given.
        if (context==null || courseAdapter==null || subjectType==null)
            return;

        AppUtils3.syncSubjectData(context);

        this.subjectType = subjectType;

        ArrayList<JkxtBean> jkxtBeans  = null;
        // Only subjects ONE and FOUR have a course source. For any other subject jkxtBeans stays
        // null, so the container and the current courses are left unchanged.
        if (subjectType == SubjectType.ONE){
            jkxtBeans = Variable.jkxtBeans;
        }else if (subjectType == SubjectType.FOUR){
            jkxtBeans = Variable.subjectBeans;
        }

        if (jkxtBeans!=null && jkxtBeans.size()>0){

            courseContainer.setVisibility(VISIBLE);

            // Courses are flattened from every non-null section of every non-null bean, skipping
            // null section or course lists.
            ArrayList<JkxtBean.Course> list = new ArrayList<>();
            for (JkxtBean bean : jkxtBeans){
                if (bean==null)
                    continue;
                if (bean.getSection()==null)
                    continue;
                for (JkxtBean.Section section : bean.getSection()){
                    if (section==null)
                        continue;
                    if (section.getCourse()==null)
                        continue;
                    list.addAll(section.getCourse());
                }
            }

            // Shuffling and then taking the first six picks a random sample. With four courses,
            // all four are shown in random order.
            Collections.shuffle(list);

            courses.clear();

            // The subList view is copied into the adapter's list, so later changes to the local
            // list don't affect it.
            courses.addAll(list.subList(0, Math.min(6, list.size())));

            courseAdapter.notifyDataSetChanged();
        }

        // The listener is set even when no courses were found. It reads the subjectType field at
        // click time, so it uses the most recent subject passed in.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils3.openUrl(context,"dortazo://jkxt/?km="+ DriLicenseJkxtView.this.subjectType.name);
            }
        });


    }

    public void refresh(){

        // the courses may have come after the first load
        if (courses.isEmpty() && subjectType != null) {
            loadCourses(subjectType);
        }
        // Notifying even when nothing was reloaded rebinds the rows, for example to pick up new
        // values in Variable.courseMap.
        if (courseAdapter!=null){
            courseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adapter over the outer courses list. Each row shows a cover image, an optional time label
     * and an optional hit label.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.driving_license_jkxt_course_view_item,parent,false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
            final JkxtBean.Course course = courses.get(position);
            if (course!=null){

                String time = course.getTime();
                String url = course.getCover();
                String hit = null;
                // A hit value from Variable.courseMap takes precedence over the course's own value
                // when the map contains the course code.
                if (Variable.courseMap !=null && Variable.courseMap.containsKey(course.getCode())){
                    hit = Variable.courseMap.get(course.getCode());
                }else {
                    hit = course.getHit();
                }
                ImageUtils.loadImage(context, url, holder.image, R.mipmap.icon_default_horizontal);
                // An empty time or hit value hides its label, so recycled rows don't keep the text
                // from a previous course.
                if (!StringUtils.isEmpty(time)){
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(time);
                }else {
                    holder.timeView.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(hit)){
                    holder.hitView.setText(hit);
                    holder.hitView.setVisibility(View.VISIBLE);
                }else {
                    holder.hitView.setVisibility(View.GONE);
                }

                // A fresh listener is set on every bind, so a recycled row opens the course it
                // currently shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils3.openUrl(context,"dortazo://jkxt/?code="+course.getCode());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so an unbound adapter reports no rows.
            return courses!=null?courses.size():0;
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {

            private ImageView image;
            private TextView timeView,hitView;

            CourseViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.iv_image);
                timeView = itemView.findViewById(R.id.tv_lesson_time);
                hitView = itemView.findViewById(R.id.tv_lesson_hit);
            }
        }
    }
}
