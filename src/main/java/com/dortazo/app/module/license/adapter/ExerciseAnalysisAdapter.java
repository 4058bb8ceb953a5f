/*
 * Feeds a list of exercise explanations: first the stored Analysis entries, then the
 * ExerciseAnalysisBean replies, with any reply whose id is "title" drawn as a separate header row.
 * Each reply row shows its author, an optional quoted reply target, its content and a like count.
 * Whether a row counts as liked comes from a comma-terminated id string kept in ExamDao under the
 * user's sqh plus "_zanId". A like extends that string, updates the row at once and then posts the
 * like. A logged-out tap parks the tapped view and reply id in Variable fields and opens
 * LoginActivity. The context must be a BaseExerciseActivity, because theme resources are looked up
 * through it.
 */
package com.dortazo.app.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.ThemeBean;
import com.dortazo.app.common.Constant;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.bean.ExerciseAnalysisBean;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.dialog.ExerciseAnalysisDialog;
import com.dortazo.app.widget.view.AutoLineSpacingTextView;
import com.dortazo.app.widget.view.ShareImageView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExerciseAnalysisAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reply rows, placed after every analysis row; this is the caller's own list, and clearData
     * empties it in place.
     */
    private List<ExerciseAnalysisBean> replyList;
    /**
     * Analysis rows, shown first; null until setAnalysisList is called, and getCount then treats
     * it as empty.
     */
    private List<Analysis> analysisList;
    /**
     * Passed to the reply dialog and sent with every like request; set through setThemeId before
     * rows are tapped.
     */
    private String themeId;
    /**
     * Passed to the reply dialog only; set through setSourceId.
     */
    private String sourceId;
    /**
     * Read in the constructor; if that read gives null, header rows retry it and skip the global
     * text color while it stays null.
     */
    ThemeBean.KYBThemeModeDayStandardBean dayThemeStandard;
    /**
     * Question being explained; used only to build share text, link and picture.
     */
    private AppExam exam;
    /**
     * Ten fallback avatars. Reply rows pick one by the author's sqh modulo 10, so sqh 1234 takes
     * the fifth entry. Analysis rows and rows without a user take the first.
     */
    private static int[] avatarResIds = {
            R.drawable.yanglao_l_70,
            R.drawable.yanglao_l_71,
            R.drawable.yanglao_l_72,
            R.drawable.yanglao_l_73,
            R.drawable.yanglao_l_74,
            R.drawable.yanglao_l_75,
            R.drawable.yanglao_l_76,
            R.drawable.yanglao_l_77,
            R.drawable.yanglao_l_78,
            R.drawable.yanglao_l_79};

    /**
     * Only the replies arrive here; analyses come later through setAnalysisList, and the theme
     * standard is read once now.
     */
    public ExerciseAnalysisAdapter(Context paramContext, AppExam exam, List<ExerciseAnalysisBean> paramList) {
        new HashMap<>();
        context = paramContext;
        this.exam = exam;
        replyList = paramList;
        dayThemeStandard = AppUtils3.getThemeStandard(context);
    }

    @Override
    public int getCount() {
        // Row count is analyses plus replies, with a null list counted as zero; for example, 2
        // analyses and 5 replies give 7 rows.
        int i = 0;
        if (analysisList != null) {
            i = analysisList.size();
        }

        if (replyList != null) {
            i += replyList.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Positions below the analysis count map to analyses and the rest to replies shifted by
        // that count: with 2 analyses, position 3 returns reply 1. Unlike getCount, this needs
        // analysisList to be set.
        if (position < analysisList.size())
            return analysisList.get(position);
        return replyList.get(position - analysisList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Offset into replyList; the bounds check keeps analysis rows and out-of-range positions
        // on the default type.
        int top = position - (analysisList != null ? analysisList.size() : 0);
        if ((replyList != null) && (top >= 0) && (top < replyList.size())) {
            ExerciseAnalysisBean bean = replyList.get(top);
            // A reply whose id equals "title", ignoring case, is a header row of type 1; every
            // other row falls back to BaseAdapter's type 0.
            if ((bean != null) && ("title".equalsIgnoreCase(bean.getId()))) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 for content rows and 1 for header rows, so a recycled view of one kind is
        // never offered to the other.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String zanId;
        int zanCount;
        ExerciseAnalysisBean.UserBean userBean;
        int type = getItemViewType(position);
        // Content row: an analysis entry or a reply, both using the item_theme_reply layout and
        // the same holder, so every branch below must reset what the other one changes.
        if (type == 0) {
            AnalysisViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_reply, null);
                holder = new AnalysisViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AnalysisViewHolder) convertView.getTag();
            }
            holder.badgeView.setVisibility(View.GONE);
            // The first row of the list starts without a divider; reply rows override this further
            // down.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // 获取点赞ID
            zanId = ExamDao.getInstance().getKvValue(Variable.userSqh + "_zanId", null);
            userBean = new ExerciseAnalysisBean.UserBean();
            AppUtils3.applyThemeAlpha(holder.divider);
            AppUtils3.applyThemeAlpha(holder.replyView);
            // The cast requires the hosting activity to be a BaseExerciseActivity; theme keys such
            // as "line" and "sheet_bg" resolve to resource ids through it.
            BaseExerciseActivity baseExerciseActivity = (BaseExerciseActivity) context;
            holder.divider.setBackgroundResource(baseExerciseActivity.getThemeResId("line"));//背景
            holder.sheetLayout.setBackgroundResource(baseExerciseActivity.getThemeResId("sheet_bg"));//背景
            holder.replyView.setBackgroundResource(baseExerciseActivity.getThemeResId("reply_content"));//颜色
            holder.zanCountView.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeResId("praise_num")));//点赞数
            holder.nickView.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeResId("analysis_nick_name")));//用户昵称
            ImageView imageView = holder.avatarView;
            AppUtils3.applyThemeAlpha(imageView);//用户头像
            // Analysis branch: its content first has pure red recoloured for the theme by
            // applyThemeRed.
            if ((analysisList != null) && (position < analysisList.size())) {
                Analysis analysis = analysisList.get(position);
                userBean.setSqh(analysis.getUserSQH());
                userBean.setNick(analysis.getUserNick());
                userBean.setPhoto(analysis.getUserPhoto());
                ImageUtils.loadPhoto(context, analysis.getUserPhoto(), holder.avatarView, avatarResIds[0]);
                holder.nickView.setText(analysis.getUserNick());
                String str = analysis.getContent();
                if (str != null) {
                    str = applyThemeRed(str);
                }
                if (!StringUtils.isEmpty(str)) {
                    // With HTML enabled, the content is parsed with images scaled to half the
                    // screen width. Otherwise the two regexes strip img tags and the remaining
                    // text is shown as is.
                    if (Variable.htmlAnalysis) {
                        holder.contentView.setText(AppUtils3.parseHtml(context, str, BaseVariable.WIDTH / 2));
                    } else {
                        String string = str.replaceAll("<img src=.+?>", "").replaceAll("<img src='.+?>'", "");
                        holder.contentView.setText(string);
                    }

                } else {
                    holder.contentView.setText("");
                }
                // Analysis rows show the owner badge and hide the quote line, admin label and like
                // area; the reply branch sets the opposite for the badge and like area.
                holder.ownerBadge.setVisibility(View.VISIBLE);
                holder.replyView.setVisibility(View.GONE);//回复内容
                holder.adminLabel.setVisibility(View.GONE);
                holder.zanArea.setVisibility(View.GONE);
            } else {
                // Reply index is the position minus the analysis count, clamped at 0; with 2
                // analyses, position 3 gives reply 1.
                int index = position - (analysisList != null ? analysisList.size() : 0);
                if (index < 0) {
                    index = 0;
                }
                // Reply 1 hides its divider and every other reply shows one, overriding the
                // first-row rule; with no analyses, position 0 is reply 0 and still gets a
                // divider.
                if (index == 2) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                final ExerciseAnalysisBean replyBean = replyList.get(index);
                final ExerciseAnalysisBean.UserBean user = replyBean.getUser();
                final String nick;
                // With a user, the avatar loads here but the nick text is set later in the posted
                // runnable. Without one, the nick is blank, and the first fallback avatar is used.
                if (user != null) {
                    nick = user.getNick();
                    ImageUtils.loadPhoto(context, user.getPhoto(), holder.avatarView, avatarResIds[user.getSqh() % 10]);
                    userBean.setSqh(user.getSqh());
                    userBean.setNick(user.getNick());
                    userBean.setPhoto(user.getPhoto());
                    userBean.setSex(user.getSex());
                    userBean.setLeval(user.getLeval());
                } else {
                    nick = "";
                    holder.nickView.setText("");
                    holder.avatarView.setImageResource(avatarResIds[0]);
                }
                ExerciseAnalysisBean.ReCntBean reCntBean = replyBean.getReCnt();
                String reContent;
                // A reply to another reply shows the quote line "回复" + nick + "：" + content, with
                // only the prefix tinted gray for the current theme; an empty quote clears and
                // hides the line.
                if (reCntBean != null && !StringUtils.isEmpty(reCntBean.getCnt())) {
                    holder.replyView.setVisibility(View.VISIBLE);
                    String nickStr = "回复" + reCntBean.getNick() + "：";
                    String cntStr = reCntBean.getCnt();
                    if (Variable.htmlAnalysis) {
                        // In HTML mode the quoted content is rendered by Html.fromHtml and then
                        // joined to the prefix as text before the span is applied.
                        SpannableString spanTrusteeshipRule = new SpannableString(nickStr + Html.fromHtml(cntStr));
                        if (Variable.themeType == ThemeType.NIGHT) {
                            // The span runs from 0 to nickStr.length(), so only the prefix is
                            // tinted and the quoted content keeps the view's own color.
                            spanTrusteeshipRule.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, nickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//夜间
                        } else {
                            spanTrusteeshipRule.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, nickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//日间
                        }
                        holder.replyView.setText(spanTrusteeshipRule);
                    } else {
                        SpannableString spanTrusteeshipRule = new SpannableString(nickStr + cntStr);
                        if (Variable.themeType == ThemeType.NIGHT) {
                            spanTrusteeshipRule.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, nickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//夜间
                        } else {
                            spanTrusteeshipRule.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, nickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//日间
                        }
                        holder.replyView.setText(spanTrusteeshipRule);
                    }
                } else {
                    holder.replyView.setText("");//回复内容
                    holder.replyView.setVisibility(View.GONE);
                }

                reContent = replyBean.getContent();
                // Reply content is shown through Html.fromHtml in HTML mode and as raw text
                // otherwise; null or empty content clears the view.
                if (!StringUtils.isEmpty(reContent)) {
                    if (Variable.htmlAnalysis) {
                        holder.contentView.setText(Html.fromHtml(reContent));
                    } else {
                        holder.contentView.setText(reContent);
                    }
                } else {
                    holder.contentView.setText("");
                }

                holder.ownerBadge.setVisibility(View.GONE);
                holder.zanArea.setVisibility(View.VISIBLE);
                // Sharing from any reply row always uses the examiner-comments source together
                // with this row's reply bean.
                holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareExam(exam, replyBean, Constant.ShareSource.EXAMINER_COMMENTS);

                    }
                });
                // For the "sq" test user, the admin label opens a web page for this reply's id,
                // and the reply time and floor number are shown. For everyone else all three are
                // hidden.
                if (AppUtils3.isTestUser("sq")) {
                    holder.adminLabel.setVisibility(View.VISIBLE);
                    holder.adminLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", "https://admin.quiz.example/am_app_master.php?postid=" + replyBean.getId() + "&_ait=userSQH,userSQHKEY");
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                    holder.timeView.setVisibility(View.VISIBLE);
                    String time = String.valueOf(replyBean.getTime());
                    holder.timeView.setText(TimeUtils.ybTimeIntervalFormat(time));
                    holder.floorView.setVisibility(View.VISIBLE);
                    holder.floorView.setText(replyBean.getFloor() + "楼");
                } else {
                    holder.adminLabel.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                    holder.floorView.setVisibility(View.GONE);
                }

                //点赞个数
                final String zanId1 = replyBean.getId();
                // The like count from the server is parsed to an int, and this user's own like is
                // added on top of it. Example: stored ids "12,34," and reply id 34 count as liked,
                // so a server count of 5 shows 6 in red. An unliked reply shows its count in blue.
                zanCount = StringUtils.toInt(replyBean.getZanCount());

                // 判断点赞id是否存在
                if (containsZanId(zanId, zanId1)) {

                    holder.zanCountView.setVisibility(View.VISIBLE);
                    ImageView img = holder.zanAnimation;
                    img.setImageResource(R.drawable.z);
                    holder.zanCountView.setText(String.valueOf(zanCount + 1));
                    holder.zanCountView.setTextColor(ContextCompat.getColor(context, R.color.textColorRed));

                } else {

                    holder.zanCountView.setTextColor(ContextCompat.getColor(context, R.color.font_light_blue_2));
                    // An unliked reply with no likes hides the number and shows only the empty
                    // like icon.
                    if (zanCount == 0) {
                        holder.zanCountView.setVisibility(View.GONE);
                        ImageView img = holder.zanAnimation;
                        img.setImageResource(R.drawable.zanwo);
                    } else {
                        holder.zanCountView.setVisibility(View.VISIBLE);
                        ImageView img = holder.zanAnimation;
                        img.setImageResource(R.drawable.zanwo);
                        holder.zanCountView.setText(String.valueOf(zanCount));
                    }
                }

                // The holder is kept as a final copy so the listeners and the posted runnable
                // below update this same row.
                final AnalysisViewHolder captured = holder;
                // Clears any reply id parked by an earlier logged-out like tap. This runs on every
                // bind of a reply row, so a parked id lasts only until the next reply row is
                // bound.
                Variable.cityName = "";
                holder.zanArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When logged out, this like area and reply id are parked in Variable, and
                        // LoginActivity is opened for a result with click_zan set.
                        if (!UserSession.isLoggedIn()) {
                            Variable.tabIndicatorView = captured.zanArea;
                            Variable.cityName = zanId1;
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("click_zan", true);
                            ((Activity) context).startActivityForResult(intent, 0);
                            ((Activity) context).overridePendingTransition(R.anim.access_in_none, R.anim.access_out_up);
                        } else {
                            // An empty parked id means an ordinary tap, so this row's id is used;
                            // otherwise the id parked before login is liked instead. The liked
                            // list is re-read each time, so a repeat tap shows a toast rather than
                            // posting again.
                            if (Variable.cityName.equals("")) {
                                String zanId = ExamDao.getInstance().getKvValue(UserSession.getSqh() + "_zanId", null);
                                if (containsZanId(zanId, zanId1)) {
                                    CustomToast.getInstance(context).showToast("已经赞过");
                                } else {
                                    submitZan(zanId, zanId1, captured, zanCount, replyBean.getCurrentPage());
                                }
                            } else {
                                String zanId = ExamDao.getInstance().getKvValue(UserSession.getSqh() + "_zanId", null);
                                if (containsZanId(zanId, Variable.cityName)) {
                                    CustomToast.getInstance(context).showToast("已经赞过");
                                } else {
                                    submitZan(zanId, Variable.cityName, captured, zanCount, replyBean.getCurrentPage());
                                }
                            }
                        }
                    }
                });

                // Posted so the widths are read after the row has been laid out; read directly in
                // getView they could still be zero.
                holder.zanArea.post(new Runnable() {
                    @Override
                    public void run() {
                        // 动态设置昵称最大宽度
                        int paramView = captured.sheetLayout.getWidth() - captured.avatarView.getWidth() - ((RelativeLayout.LayoutParams) captured.avatarView.getLayoutParams()).leftMargin - ((RelativeLayout.LayoutParams) captured.userInfoLayout.getLayoutParams()).leftMargin - captured.zanArea.getWidth() - ((RelativeLayout.LayoutParams) captured.zanArea.getLayoutParams()).rightMargin - ScreenUtils.dip2px(context, 59);
                        // Max nick width is the sheet width minus the avatar width and margins,
                        // the info margin, the like area and its margin, and 59dp. Example: 1080 −
                        // 120 − 30 − 20 − 200 − 30 − 177 (59dp at density 3) = 503px. A zero or
                        // negative result leaves the old limit.
                        if (paramView > 0) {
                            captured.nickView.setMaxWidth(paramView);
                        }
                        // 动态设置昵称
                        if (user != null) {
                            captured.nickView.setText(user.getNick());
                        }
                    }
                });
                holder.replyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When logged in, a reply dialog is opened for this reply's id, using the
                        // adapter's themeId and sourceId and the hint "回复" plus the author's nick.
                        if (UserSession.isLoggedIn()) {
                            // 点击回复图标
                            ExerciseAnalysisDialog localExerciseAnalysisDialog = new ExerciseAnalysisDialog(context, themeId, sourceId, zanId1);
                            localExerciseAnalysisDialog.setHint("回复" + nick + "：");
                            localExerciseAnalysisDialog.setButtonText("发送");
                            localExerciseAnalysisDialog.show();
                        } else {
                            // When logged out, the reply icon is parked in Variable.avatarView,
                            // and login is opened with show_comment_other_dialog set.
                            Variable.avatarView = captured.replyIcon;
                            Intent localIntent = new Intent(context, LoginActivity.class);
                            localIntent.putExtra("show_comment_other_dialog", true);
                            ((Activity) context).startActivityForResult(localIntent, 0);
                            ((Activity) context).overridePendingTransition(R.anim.access_in_none, R.anim.access_out_up);
                        }

                    }
                });
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else if (type == 1) {
            // Header row: a fresh title layout is inflated on every call, ignoring convertView,
            // and its backgrounds come from the activity theme keys.
            View linearLayout = LayoutInflater.from(context).inflate(R.layout.xbfx_page_title, null);
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            linearLayout.findViewById(R.id.new_xbfx_bg_top).setBackgroundResource(activity.getThemeResId("new_xbfx_bg_top"));//标题背景
            linearLayout.findViewById(R.id.new_view_pre).setBackgroundResource(activity.getThemeResId("new_view_pre"));//节点
            linearLayout.findViewById(R.id.view_line).setBackgroundResource(activity.getThemeResId("view_line"));//分割线

            TextView textView = linearLayout.findViewById(R.id.answer_textview);
            textView.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("answer_title")));

            View vNodePre = linearLayout.findViewById(R.id.new_view_pre);
            // Retries the theme standard if the constructor got none. When one is present, its
            // global text color replaces the theme title color set just above, and the node view
            // takes the theme color.
            if (dayThemeStandard == null) {
                dayThemeStandard = AppUtils3.getThemeStandard(context);
            }
            if (dayThemeStandard != null) {
                textView.setTextColor(Color.parseColor(dayThemeStandard.getGlobalTextColor()));
                AppUtils3.applyThemeColor(context, vNodePre);
            }
            convertView = linearLayout;
        }

        return convertView;

    }

    private String applyThemeRed(String htmlString) {
        // Swaps the literal "#FF0000" in the markup for a darker red at night and a lighter red by
        // day; String.replace is case-sensitive, so only that exact spelling matches.
        if (Variable.themeType == ThemeType.NIGHT) {
            return htmlString.replace("#FF0000", "#8B393C");
        } else {
            return htmlString.replace("#FF0000", "#FF595B");
        }
    }

    /**
     * Checks whether id is one whole entry of the comma-terminated liked id string.
     */
    public static boolean containsZanId(String zanIds, String id) {
        // Adding a leading comma puts commas on both sides of every entry, so "12,34," matches 34
        // but not 3 or 2. A list that StringUtils.isEmpty rejects never matches.
        return !StringUtils.isEmpty(zanIds) && ("," + zanIds).contains("," + id + ",");
    }

    public List<Analysis> getAnalysisList() {
        return analysisList;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setAnalysisList(List<Analysis> analysisList) {
        // Unlike setThemeId and setSourceId, this setter refreshes the list at once.
        this.analysisList = analysisList;
        notifyDataSetChanged();
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Empties both lists in place without calling notifyDataSetChanged, so the view changes only
     * once the caller triggers a refresh.
     */
    public void clearData() {
        replyList.clear();
        analysisList.clear();
    }

    /**
     * 提交点赞
     */
    private void submitZan(String zanId, String id, final AnalysisViewHolder holder, final int zanCount, final int currentPage) {
        // Stores the old list plus id and a trailing comma under the session sqh, keeping the
        // format containsZanId expects: "12," plus 34 becomes "12,34,".
        AppKv appKv = new AppKv();
        appKv.setAppKey(UserSession.getSqh() + "_zanId");
        if (StringUtils.isEmpty(zanId)) {
            appKv.setAppVal(id + ",");
        } else {
            appKv.setAppVal(zanId + id + ",");
        }
        ExamDao.getInstance().saveAppKv(appKv);

        // The row shows the like at once before any request: solid heart, count + 1 in red, and
        // the Lottie animation from the prise assets.
        holder.zanIcon.setImageResource(((BaseExerciseActivity) context).getThemeResId("ic_heart_solid"));
        holder.zanCountView.setText(String.valueOf(zanCount + 1));
        holder.zanCountView.setVisibility(View.VISIBLE);
        holder.zanCountView.setTextColor(ContextCompat.getColor(context, R.color.textColorRed));


        holder.zanAnimation.setImageAssetsFolder("prise/images/");//设置存放图片文件夹的文件夹路径
        holder.zanAnimation.setAnimation("prise/data.json");//设置json数据文件
        holder.zanAnimation.playAnimation();

        // The request carries the reply id, its page and themeId. Its callbacks are empty, so the
        // stored record and the row stay as set above whatever the server answers.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("pId", id);
        map.put("page", StringUtils.toStr(currentPage));
        map.put("themeId", themeId);

        ApiRequests.postDynamicUrl("https://community.quiz.example/zan_v1", map, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject o) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Opens the share dialog pointing at the image file under PathUtils.getFilesPath, then builds
     * the share picture with showShareImage.
     */
    private void shareExam(AppExam exam, ExerciseAnalysisBean reply, Constant.ShareSource source) {
        // The share link carries the exam's base id, and the share text is the question with its
        // options from buildExamText.
        String shareUrl = "https://m.drivingtest.example/stfx_" + exam.getBaseID();
        String text = buildExamText(exam);
        String imagePath = PathUtils.getFilesPath(context) + File.separator + Variable.examShareImage;

        Map<String, String> parameters = new HashMap<>();
        parameters.put("share_title", "我在考驾照，这道题有点难，快来帮我看看~");
        parameters.put("share_text", text);
        parameters.put("share_url", shareUrl);
        parameters.put("share_image_url", imagePath);
        parameters.put("dialog_stitle", "考考朋友");
        MoreDialog dialog = new MoreDialog(context, parameters, null);
        dialog.setImageShare(true);
        dialog.show();

        // The picture is started after the dialog is shown, and its capture runs half a second
        // later.
        showShareImage(source, exam, reply);

    }

    /**
     * Returns "" for a null exam. Otherwise it gives the question followed by its options, e.g.
     * question "Q" with only A "x" and B "y" gives "QA.x B.y ".
     */
    private String buildExamText(AppExam exam) {
        if (exam == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(exam.getQuestion());
        // Type 1 questions always get the fixed true/false pair instead of the stored options.
        if (exam.getType() == 1) {
            sb.append("A.正确 ");
            sb.append("B.错误");
        } else {
            if (!StringUtils.isEmpty(exam.getOptionA())) {
                sb.append("A.").append(exam.getOptionA()).append(" ");
            }
            if (!StringUtils.isEmpty(exam.getOptionB())) {
                sb.append("B.").append(exam.getOptionB()).append(" ");
            }
            if (!StringUtils.isEmpty(exam.getOptionC())) {
                sb.append("C.").append(exam.getOptionC()).append(" ");
            }
            if (!StringUtils.isEmpty(exam.getOptionD())) {
                sb.append("D.").append(exam.getOptionD()).append(" ");
            }
            if (!StringUtils.isEmpty(exam.getOptionE())) {
                sb.append("E.").append(exam.getOptionE()).append(" ");
            }
            if (!StringUtils.isEmpty(exam.getOptionF())) {
                // F is last, so it gets no trailing space.
                sb.append("F.").append(exam.getOptionF());
            }
        }

        return sb.toString();
    }

    private void showShareImage(Constant.ShareSource source, AppExam exam, ExerciseAnalysisBean userBean) {
        // The share view is filled with the question, source and reply while off-screen. After 500
        // ms createImage runs, and the bitmap it returns is recycled if still live to free its
        // pixels.
        final ShareImageView shareView = new ShareImageView(context);
        shareView.setExamQuestInfo(exam);
        shareView.setShareSource(source);
        shareView.setUserBean(userBean);
        shareView.updateExaminerComment();
        // 0.5s后开始截图
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = shareView.createImage();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }, 500);
    }

    /**
     * Views of one item_theme_reply row, looked up once and kept in the row's tag so recycled rows
     * skip findViewById.
     */
    private class AnalysisViewHolder {

        LinearLayout sheetLayout;
        LinearLayout userInfoLayout;
        ImageView avatarView;
        TextView nickView;
        TextView floorView;
        TextView timeView;
        TextView replyView;
        AutoLineSpacingTextView contentView;
        LinearLayout zanArea;
        ImageView zanIcon;
        ImageView replyIcon;
        ImageView shareIcon;
        TextView zanCountView;
        View divider;
        ImageView ownerBadge;
        ImageView adminLabel;
        ImageView badgeView;
        LottieAnimationView zanAnimation;

        private AnalysisViewHolder(View itemView) {
            sheetLayout = itemView.findViewById(R.id.sheet_ll);
            userInfoLayout = itemView.findViewById(R.id.ll_user_info);
            avatarView = itemView.findViewById(R.id.photo_iv);
            nickView = itemView.findViewById(R.id.nick_tv);
            floorView = itemView.findViewById(R.id.tv_flood);
            timeView = itemView.findViewById(R.id.tv_analysis_time);
            replyView = itemView.findViewById(R.id.reply_tv);
            contentView = itemView.findViewById(R.id.content_slt);
            // Content text size is fixed at 16 once, when the row is first inflated.
            contentView.setTextSize(16);
            zanArea = itemView.findViewById(R.id.zan_layout);
            zanIcon = itemView.findViewById(R.id.zan_iv);
            replyIcon = itemView.findViewById(R.id.reply_iv);
            shareIcon = itemView.findViewById(R.id.share_iv);
            zanCountView = itemView.findViewById(R.id.zan_num_tv);
            divider = itemView.findViewById(R.id.divider_view);
            ownerBadge = itemView.findViewById(R.id.mk_owner);
            adminLabel = itemView.findViewById(R.id.mk_admin);
            badgeView = itemView.findViewById(R.id.badge_iv);
            zanAnimation = itemView.findViewById(R.id.zanAnim);

        }
    }
}
