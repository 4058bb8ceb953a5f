/*
 * Shows a menu of three catalog entries for the current subject and car type. Each entry opens the
 * catalog screen with type 1, 2 or 3, and the close button goes back. onCreate binds the views and
 * sets the title, wires the clicks, and then fills the subtitle.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;

/**
 * 三天特训
 */
public class ExamSpecialTrainingActivity extends BaseExerciseActivity {

    private ImageView backButton;           //返回按钮
    private TextView titleView;             //标题
    private TextView subtitleView;          //带车型副标题
    private View catalogButtonOne;          //目录一
    private View catalogButtonTwo;          //目录二
    private View catalogButtonThree;        //目录三



    @Override
    protected void initData() {
        // When either type is missing, the subtitle is left as the layout sets it.
        if (carType != null && subjectType != null) {
            subtitleView.setText(subjectType.chineseName + " " + carType.chineseName);
        }
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.imageview_exec_close);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("三天特训");
        subtitleView = findViewById(R.id.tv_subtitle);
        catalogButtonOne = findViewById(R.id.id_exam_special_catalog_button1);
        catalogButtonTwo = findViewById(R.id.id_exam_special_catalog_button2);
        catalogButtonThree = findViewById(R.id.id_exam_special_catalog_button3);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imageview_exec_close:
                onBackPressed();
                break;
            // The buttons differ only in the type extra they pass. Subject and car names go in as
            // km and cx, so both types must be set before a button is tapped.
            case R.id.id_exam_special_catalog_button1:
                intent = new Intent(this, ExamSpecialTrainingCatalogActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("km", subjectType.name);
                intent.putExtra("cx", carType.name);
                startAnimActivity(intent);
                break;
            case R.id.id_exam_special_catalog_button2:
                intent = new Intent(this, ExamSpecialTrainingCatalogActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("km", subjectType.name);
                intent.putExtra("cx", carType.name);
                startAnimActivity(intent);
                break;
            case R.id.id_exam_special_catalog_button3:
                intent = new Intent(this, ExamSpecialTrainingCatalogActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("km", subjectType.name);
                intent.putExtra("cx", carType.name);
                startAnimActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_special_training);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        catalogButtonOne.setOnClickListener(this);
        catalogButtonTwo.setOnClickListener(this);
        catalogButtonThree.setOnClickListener(this);
    }
}
