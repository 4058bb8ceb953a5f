/*
 * Builds the question-bank update dialog in code and switches it between states. The constructor
 * lays out a vertical column and hands that view and a cancel handler to one lazily built
 * AlertDialog. The caller sets title and content, calls updateListener with a state, then
 * showDialog. The public progressBar and progressText are left for the caller to advance during
 * UPDATING, with the bar's maximum at 100.
 */
package com.dortazo.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortazo.app.utils.HotUpdateUtils.YBTiKuUpdateDataBaseType;

/**
 * The question-bank update prompt (HotUpdateUtils): title and note, an update or app-upgrade
 * button, then the progress of the update SQL and its end. Button clicks go to
 * updateDialogListener as EVENT_UPDATE, UPDATEAPP or EVENT_CANCEL.
 */
public class UpdateDialog {

    public String title = "题库更新";
    public String content = "";
    public ProgressBar progressBar;
    public TextView progressText;
    public DialogBuilder dialogBuilder;
    public UpdateDialogListener updateDialogListener;

    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;
    /**
     * The ok button reads this to decide what a click means; it starts at NONE, so a click before
     * any state is set just closes the dialog.
     */
    private YBTiKuUpdateDataBaseType currentType = YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_NONE;

    public interface UpdateDialogListener {
        void onEvent(YBTiKuUpdateDataBaseType alertCurrentType);
    }

    /**
     * Builds the one dialog on first create() and hands the same one back afterwards.
     */
    public class DialogBuilder {
        /**
         * Builder settings must all be made before the first create(), because later calls return
         * the dialog already built; within UpdateDialog only the constructor configures it.
         */
        private final AlertDialog.Builder builder;
        private AlertDialog dialog;

        DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public AlertDialog create() {
            if (dialog == null) {
                dialog = builder.create();
            }
            return dialog;
        }
    }

    public UpdateDialog(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels with the screen density, e.g. 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        contentView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(context);
        okButton = new Button(context);
        cancelButton = new Button(context);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(progressBar);
        root.addView(progressText);
        root.addView(okButton);
        root.addView(cancelButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NONE, UPDATING and FINISH all take the last branch and close the dialog without
                // telling the listener.
                if (currentType == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE) {
                    fire(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE);
                } else if (currentType == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP) {
                    fire(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP);
                } else {
                    dialogBuilder.create().dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL);
            }
        });

        dialogBuilder = new DialogBuilder(context);
        dialogBuilder.builder.setView(root);
        dialogBuilder.builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back and other cancels reach here only while the dialog is cancelable, which
                // updateListener turns off during UPDATING.
                fire(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL);
            }
        });
    }

    private void fire(YBTiKuUpdateDataBaseType type) {
        // Only cancel events close the dialog here; other events leave it open for the listener to
        // change or close.
        if (type == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL) {
            dialogBuilder.create().dismiss();
        }
        if (updateDialogListener != null) {
            updateDialogListener.onEvent(type);
        }
    }

    /**
     * Puts the dialog in the given state: NONE (bank is up to date), UPDATE, UPDATEAPP, UPDATING
     * (progress shown, no buttons) or FINISH.
     */
    public void updateListener(YBTiKuUpdateDataBaseType type) {
        // The title and content fields are applied first as defaults; the switch below then
        // overrides text per state: NONE replaces both, FINISH only the note, UPDATING neither.
        currentType = type;
        titleView.setText(title);
        contentView.setText(content);
        boolean updating = type == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING;
        progressBar.setVisibility(updating ? View.VISIBLE : View.GONE);
        progressText.setVisibility(updating ? View.VISIBLE : View.GONE);
        okButton.setVisibility(updating ? View.GONE : View.VISIBLE);
        // Hidden for every state and shown again only by UPDATE and UPDATEAPP.
        cancelButton.setVisibility(View.GONE);
        // create() builds the dialog if needed, so a state can be set before showDialog.
        dialogBuilder.create().setCancelable(!updating);
        switch (type) {
            case YB_TIKU_UPDATEDATABASE_TYPE_NONE:
                titleView.setText("题库更新");
                contentView.setText("当前已经是最新题库");
                okButton.setText("确定");
                break;
            case YB_TIKU_UPDATEDATABASE_TYPE_UPDATE:
                okButton.setText("立即更新");
                cancelButton.setText("取消");
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP:
                okButton.setText("升级应用");
                cancelButton.setText("取消");
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case YB_TIKU_UPDATEDATABASE_TYPE_FINISH:
                contentView.setText("题库更新完成");
                okButton.setText("确定");
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        dialogBuilder.create().show();
    }
}
