/*
 * Shows exam questions as RecyclerView rows in two layouts, chosen by each question's noBuy flag.
 * A bought question gets a detailed row with an image, the question text, a type label, the error
 * rate and the difficulty. A locked question gets a compact row that folds type, error rate and
 * difficulty into one message line. getItemViewType and onBindViewHolder both read the same flag,
 * so the holder from onCreateViewHolder matches the cast made at bind time as long as the flag
 * does not change without the adapter being notified. Clicks in either layout go to the one
 * registered ExamItemClickListener with the bound position.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.module.license.bean.QuestionResultBean;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class AlbumExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QuestionResultBean> questions;
    private ExamItemClickListener itemClickListener;

    public AlbumExamAdapter(Context context, List<QuestionResultBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    // 1: question bought, 0: question locked
    @Override
    public int getItemViewType(int position) {
        // An empty or null list falls back to the default view type 0, which onCreateViewHolder
        // maps to the locked layout.
        if (questions != null && questions.size() > 0) {
            return (!questions.get(position).noBuy) ? 1 : 0;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        QuestionResultBean question = questions.get(position);

        if (question != null) {

            String image = question.getImage();
            String questionsStr = question.getQuestion();
            int questionType = question.getType();

            String type = "";
            // Type codes 1, 2 and 3 map to the judgement, single-choice and multiple-choice
            // labels; any other code leaves the label as an empty string.
            switch (questionType) {
                case 1:
                    type = "判断题";
                    break;
                case 2:
                    type = "单选题";
                    break;
                case 3:
                    type = "多选题";
                    break;
            }

            // The cast here relies on getItemViewType having returned 1 for this position, since
            // both read noBuy; the locked branch below mirrors the same image and text steps
            // against its own holder.
            if (!question.noBuy) {

                ExamViewHolder examViewHolder = (ExamViewHolder) viewHolder;

                if (!StringUtils.isEmpty(image)) {
                    // A video question shows a fixed video placeholder drawable instead of a
                    // frame. Any other name is loaded from the app's assets with .jpg swapped for
                    // .webp, e.g. "a12.jpg" becomes "images/exam/a12.webp"; String.replace swaps
                    // every ".jpg" occurrence, not only the ending.
                    if (image.endsWith(".mp4")) {
                        ImageUtils2.loadResImage(context, R.drawable.ic_album_exam_video, examViewHolder.image);
                    } else {
                        ImageUtils2.loadAssetImage(context, "images/exam/" + image.replace(".jpg", ".webp"), examViewHolder.image);
                    }
                    examViewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    examViewHolder.image.setVisibility(View.GONE);
                }

                // Only the text before the first "<br/>" is shown, e.g. "Which sign is
                // this?<br/>note" shows "Which sign is this?". An empty question leaves the
                // previous text in the recycled view.
                if (questionsStr != null && !StringUtils.isEmpty(questionsStr)) {
                    if (questionsStr.contains("<br/>")) {
                        int index = questionsStr.indexOf("<br/>");
                        String substring = questionsStr.substring(0, index);
                        examViewHolder.question.setText(substring);
                    } else {
                        examViewHolder.question.setText(questionsStr);
                    }
                }

                examViewHolder.typeLabel.setText(type);
                // The rate is scaled to a whole percent: 0.237 becomes 23.7, rounds to 24 and
                // shows as 24%.
                examViewHolder.errorRate.setText("错误率:" + (Math.round(question.getErrorRate() * 100)) + "%");
                examViewHolder.difficulty.setText("难度系数:" + question.getEasyRank() + "星");

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
            } else {

                // The cast relies on getItemViewType having returned 0 for this position.
                ExamLockedViewHolder examViewHolder = (ExamLockedViewHolder) viewHolder;

                if (!StringUtils.isEmpty(image)) {
                    if (image.endsWith(".mp4")) {
                        ImageUtils2.loadResImage(context, R.drawable.ic_album_exam_video, examViewHolder.image);
                    } else {
                        ImageUtils2.loadAssetImage(context, "images/exam/" + image.replace(".jpg", ".webp"), examViewHolder.image);
                    }
                    examViewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    examViewHolder.image.setVisibility(View.GONE);
                }

                if (questionsStr != null && !StringUtils.isEmpty(questionsStr)) {
                    if (questionsStr.contains("<br/>")) {
                        int index = questionsStr.indexOf("<br/>");
                        String substring = questionsStr.substring(0, index);
                        examViewHolder.title.setText(substring);
                    } else {
                        examViewHolder.title.setText(questionsStr);
                    }
                }

                // Type, error rate and difficulty are joined with two spaces into the single
                // message line, using the same rounding as the bought layout.
                String message = type + "  " + "错误率:" + (Math.round(question.getErrorRate() * 100)) + "%"
                        + "  " + "难度系数:" + question.getEasyRank() + "星";

                examViewHolder.message.setText(message);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 inflates the bought layout; every other value, including the empty-list
        // default 0, inflates the locked layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_album_exam, viewGroup, false);
            return new ExamViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_album_exam_locked, viewGroup, false);
            return new ExamLockedViewHolder(view);
        }
    }

    /**
     * Must be called before rows can be clicked, because both click handlers call the listener
     * directly.
     */
    public void setOnItemClickListener(ExamItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class ExamViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView question;
        TextView typeLabel;
        TextView errorRate;
        TextView difficulty;

        public ExamViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_album_exam_image);
            question = view.findViewById(R.id.tv_album_exam_question);
            typeLabel = view.findViewById(R.id.tv_album_exam_type);
            errorRate = view.findViewById(R.id.tv_album_exam_error_rate);
            difficulty = view.findViewById(R.id.tv_album_exam_difficulty);
        }
    }

    class ExamLockedViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView message;

        public ExamLockedViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.iv_album_exam_lock);
            title = view.findViewById(R.id.title);
            message = view.findViewById(R.id.message);
        }
    }

    public interface ExamItemClickListener {
        void onItemClick(View v, Integer position);
    }
}
