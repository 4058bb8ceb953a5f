/*
 * Shows a comment thread in a ListView, with per-row liking, replying, adoption and sharing.
 * getView splits rows by getItemViewType: rows whose id is "ad" get a bare placeholder view, and
 * every other row is inflated once, cached in a ViewHolder tag and rebound on each call. Likes are
 * kept locally as a comma-separated id list in ExamDao under the session sqh plus "_zanId";
 * binding reads that list to pick the liked look, and submitPraise appends to it before sending
 * the request. Reply and adoption clicks are not handled here but posted on RxBus as event codes
 * 10004 and 10030.
 */
package com.dortazo.app.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.community.bean.CommentBean;
import com.dortazo.app.module.community.bean.CommunityBean;
import com.dortazo.app.module.license.adapter.ExerciseAnalysisAdapter;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.HtmlImageGetter;
import com.garmetro.mylibrary.image.ImageUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for a comment list with two row types. Ad rows (id "ad") are left empty, and
 * every other row is bound into a comment_detail_item view through a ViewHolder.
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Backing rows as handed in by the caller; the adapter never copies or edits the list, so the
     * caller must call notifyDataSetChanged after changing it.
     */
    private List<CommentBean.DataBean> comments;
    private Context context;
    /**
     * Sent as the themeId parameter with each like request; stays null until setThemeId is called.
     */
    private String themeId;
    /**
     * The sqh of the thread's author: rows whose user sqh equals it get the author tag, and the
     * adoption button needs the session sqh to match it.
     */
    private long userId;
    /**
     * Selects the adoption display: "1" lets the author adopt a reply, any other non-empty value
     * is matched against row ids, and empty hides the action entirely.
     */
    private String adoptedId;

    /**
     * Fallback avatars picked by the user's sqh modulo 10, so each sqh always gets the same one;
     * sqh 1234 picks index 4, avatar5.
     */
    private int[] avatarDrawables = {R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7, R.drawable.avatar8, R.drawable.avatar9, R.drawable.avatar10};
    /**
     * Position of the row to shake once when next bound; -1 means none, and getView resets it to
     * -1 after starting the animation.
     */
    private int highlightPosition = -1;
    /**
     * When true, the floor label is hidden and the adoption block is not shown at all.
     */
    private boolean hideFloor;


    public CommentAdapter(Context context, List<CommentBean.DataBean> comments, long userId, boolean hideFloor) {
        super();
        new HashMap<>();
        this.context = context;
        this.comments = comments;
        this.userId = userId;
        this.hideFloor = hideFloor;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so ListView never calls getItem or getView with it.
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public CommentBean.DataBean getItem(int position) {
        if (comments != null) {
            return comments.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns (0 and 1), so ListView only recycles a
        // view into a row of the same type and the ViewHolder cast in getView never meets an ad
        // placeholder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (comments != null) {
            CommentBean.DataBean commentBean = comments.get(position);
            // Match is case-insensitive, so "AD" also counts as an ad row; a null bean falls back
            // to the default type 0.
            if (commentBean != null && "ad".equalsIgnoreCase(commentBean.getId())) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type 1 rows never get a ViewHolder: an ad row keeps its recycled view, or an empty one.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = new View(context);
            }
        } else {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                // Inflating with a null parent skips the list's layout params; the holder is
                // created only here and reused through the view tag afterwards.
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_detail_item, null);
                viewHolder = new ViewHolder();
                viewHolder.shareButton = convertView.findViewById(R.id.iv_share);
                viewHolder.avatarView = convertView.findViewById(R.id.cdi_iv);
                viewHolder.timeText = convertView.findViewById(R.id.cdi_time);
                viewHolder.zanAnimation = convertView.findViewById(R.id.n_prise);
                viewHolder.floorText = convertView.findViewById(R.id.cdi_floor);
                viewHolder.nickText = convertView.findViewById(R.id.cdi_nick);
                viewHolder.areaText = convertView.findViewById(R.id.cdi_area);
                viewHolder.contentText = convertView.findViewById(R.id.cdi_content);
                viewHolder.replyText = convertView.findViewById(R.id.cdi_quote);
                viewHolder.replyButton = convertView.findViewById(R.id.cdi_reply);
                viewHolder.authorTag = convertView.findViewById(R.id.iv_lz);
                viewHolder.zanCountText = convertView.findViewById(R.id.tv_prise_count);
                viewHolder.linkIcon = convertView.findViewById(R.id.iv_link);
                viewHolder.adoptText = convertView.findViewById(R.id.tv_action);
                viewHolder.adoptLayout = convertView.findViewById(R.id.layout_tv_action);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CommentBean.DataBean item = getItem(position);
            final ViewHolder finalViewHolder = viewHolder;
            // Recycled views keep the previous row's state, so the quote line is hidden first and
            // shown again only if this row has a quote.
            viewHolder.replyText.setVisibility(View.GONE);
            long sqh = item.getUser().getSqh();
            // Loads the remote photo into the avatar view, passing the sqh-based drawable as the
            // placeholder.
            ImageUtils.loadPhoto(context, item.getUser().getPhoto(), viewHolder.avatarView, avatarDrawables[(int) (sqh % 10)]);
            final String commentId = item.getId();
            final int zanCount = StringUtils.toInt(item.getZanCount());
            // The liked-id list is read fresh for each row from local storage, so a like stored by
            // submitPraise shows up the next time any row is bound.
            String zanId = ExamDao.getInstance().getKvValue(UserSession.getSqh() + "_zanId", null);
            // An empty id never counts as liked. A liked row shows the stored count plus one in
            // blue; for example, a stored count of 4 shows 5.
            if (!StringUtils.isEmpty(commentId) && ExerciseAnalysisAdapter.containsZanId(zanId, commentId)) {
                viewHolder.zanCountText.setVisibility(View.VISIBLE);
                viewHolder.zanAnimation.setImageResource(R.mipmap.icon_click_zan);
                viewHolder.zanCountText.setText(String.valueOf(zanCount + 1));
                viewHolder.zanCountText.setTextColor(ContextCompat.getColor(context, R.color.sub_skin_blue));
            } else {
                viewHolder.zanCountText.setTextColor(ContextCompat.getColor(context, R.color.skin_Silver));
                // Unliked rows with no likes hide the count and show only the plain icon.
                if (zanCount == 0) {
                    viewHolder.zanCountText.setVisibility(View.GONE);
                    viewHolder.zanAnimation.setImageResource(R.mipmap.icon_zan);
                } else {
                    viewHolder.zanCountText.setVisibility(View.VISIBLE);
                    viewHolder.zanAnimation.setImageResource(R.mipmap.icon_zan);
                    viewHolder.zanCountText.setText(String.valueOf(zanCount));
                }
            }
            viewHolder.zanAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to the login screen with the slide-up transition; this cast
                    // requires the adapter's context to be an Activity.
                    if (!UserSession.isLoggedIn()) {
                        Intent go_login = new Intent(context, LoginActivity.class);
                        context.startActivity(go_login);
                        ((Activity) context).overridePendingTransition(R.anim.swipe_bottom_in, R.anim.zoom_exit);
                    } else {
                        // The list is read again at click time rather than reused from binding, so
                        // a second tap after a like made since the last bind shows the toast
                        // instead of liking twice.
                        String zanId = ExamDao.getInstance().getKvValue(UserSession.getSqh() + "_zanId", null);
                        if (ExerciseAnalysisAdapter.containsZanId(zanId, commentId)) {
                            CustomToast.getInstance(context).showToast("已经赞过");
                        } else {
                            // Passes the count captured at bind time, so the optimistic display is
                            // that value plus one.
                            submitPraise(zanId, commentId, finalViewHolder, zanCount, item.getCurrentPage());
                        }
                    }
                }
            });

            if (item.getUser().getSqh() == userId) {
                viewHolder.authorTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so nicknames stay aligned
                // across rows.
                viewHolder.authorTag.setVisibility(View.INVISIBLE);
            }
            // An empty formatted time hides the label instead of leaving a blank gap.
            String ts = TimeUtils.ybNewTimeIntervalFormat(item.getTime());
            if (!StringUtils.isEmpty(ts)) {
                viewHolder.timeText.setText(ts);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timeText.setVisibility(View.GONE);
            }
            if (hideFloor) {
                viewHolder.floorText.setVisibility(View.GONE);
            } else {
                viewHolder.floorText.setVisibility(View.VISIBLE);
            }
            // An empty floor clears the text. Floor "1" gets a fixed label, and any other value is
            // shown with a floor suffix; for example, "7" becomes 7 followed by that suffix.
            if (StringUtils.isEmpty(item.getFloor())) {
                viewHolder.floorText.setText("");
            } else {
                if (item.getFloor().equals("1")) {
                    viewHolder.floorText.setText("沙发");
                } else {
                    viewHolder.floorText.setText(item.getFloor() + "楼");
                }
            }
            viewHolder.nickText.setText(item.getUser().getNick());
            // The area name comes from a local region table keyed by the row's code; an unknown
            // code clears the label.
            PCA pcaByCode = ExamDao.getInstance().getPcaByCode(item.getPca());
            if (pcaByCode != null) {
                viewHolder.areaText.setText(pcaByCode.getDiquName());
            } else {
                viewHolder.areaText.setText("");
            }
            // item.getReCnt() must be non-null here; an empty quote text hides the quote line and
            // clears it.
            if (!TextUtils.isEmpty(item.getReCnt().getCnt())) {
                viewHolder.replyText.setVisibility(View.VISIBLE);
                String author = "回复" + item.getReCnt().getNick() + "：";
                String quote = "  " + item.getReCnt().getCnt();
                if (Variable.htmlAnalysis) {
                    // The author prefix comes first, so the colour span over 0..author.length()
                    // covers only the prefix. With Variable.htmlAnalysis set, the quote is run through
                    // Html.fromHtml before joining.
                    SpannableString replyText = new SpannableString(author + Html.fromHtml(quote));
                    replyText.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.replyText.setText(replyText);
                } else {
                    // Same layout as the branch above, but the quote text is kept literal, with no
                    // HTML parsing.
                    SpannableString replyText = new SpannableString(author + quote);
                    replyText.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.replyText.setText(replyText);
                }
            } else {
                viewHolder.replyText.setText("");
                viewHolder.replyText.setVisibility(View.GONE);
            }
            // Content is always parsed as HTML, with HtmlImageGetter supplying drawables for img
            // tags into this TextView.
            viewHolder.contentText.setText(Html.fromHtml(item.getContent(), new HtmlImageGetter(context, viewHolder.contentText), null));
            // reId must parse as an integer; a negative value keeps the reply button visible but
            // disabled.
            if (Integer.valueOf(item.getReId()) < 0) {
                viewHolder.replyButton.setEnabled(false);
            } else {
                viewHolder.replyButton.setEnabled(true);
            }
            if (StringUtils.isEmpty(item.getId())) {
                viewHolder.replyButton.setVisibility(View.GONE);
            } else {
                viewHolder.replyButton.setVisibility(View.VISIBLE);
            }
            viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String nick = "";
                    if (item.getUser() != null) {
                        nick = item.getUser().getNick();
                    }
                    // Fields are joined with "#" in a fixed order: id, a reply prefix with the
                    // shown nickname, raw content, user nick, and floor. A subscriber splitting on
                    // "#" depends on that order.
                    RxBus.getDefault().post(RxBean.instance(10004,
                            item.getId() + "#回复" + finalViewHolder.nickText.getText().toString() + ":#" + item.getContent() + "#" + nick + "#" + item.getFloor()));
                }
            });

            // Adoption applies only to a logged-in viewer with floors shown and a non-empty
            // adoptedId; every other path hides both the label and its container.
            if (UserSession.isLoggedIn() && !hideFloor) {
                if (!StringUtils.isEmpty(adoptedId)) {
                    if ("1".equals(adoptedId)) {
                        // The session sqh is a string, so userId is turned into text for the
                        // comparison; only the thread author reaches the adoption button.
                        if (TextUtils.equals(UserSession.getSqh(), "" + userId)) {
                            CommunityBean.DataBean.UserBean user = item.getUser();
                            if (user != null) {
                                // The author's own replies cannot be adopted, so the button is
                                // hidden for them.
                                if (user.getSqh() == userId) {
                                    viewHolder.adoptText.setVisibility(View.GONE);
                                    viewHolder.adoptLayout.setVisibility(View.GONE);
                                } else {
                                    viewHolder.adoptText.setVisibility(View.VISIBLE);
                                    viewHolder.adoptLayout.setVisibility(View.VISIBLE);
                                    viewHolder.adoptText.setText("采纳");
                                    viewHolder.adoptText.setClickable(true);

                                    viewHolder.adoptText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the comment id is posted; the adoption itself
                                            // is done by whichever subscriber handles event 10030.
                                            RxBus.getDefault().post(RxBean.instance(10030, item.getId()));
                                        }
                                    });
                                }
                            } else {
                                viewHolder.adoptLayout.setVisibility(View.GONE);
                                viewHolder.adoptText.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.adoptLayout.setVisibility(View.GONE);
                            viewHolder.adoptText.setVisibility(View.GONE);
                        }
                    } else {
                        // With an actual adopted id, both branches hide the action; the matching
                        // row also gets its label set to the adopted text and is made unclickable.
                        if (TextUtils.equals(adoptedId, item.getId())) {
                            viewHolder.adoptText.setVisibility(View.GONE);
                            viewHolder.adoptText.setText("已采纳");
                            viewHolder.adoptText.setClickable(false);
                            viewHolder.adoptLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.adoptText.setVisibility(View.GONE);
                            viewHolder.adoptLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.adoptText.setVisibility(View.GONE);
                    viewHolder.adoptLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.adoptText.setVisibility(View.GONE);
                viewHolder.adoptLayout.setVisibility(View.GONE);
            }

            if (AppUtils3.isTestUser("sq")) {
                viewHolder.linkIcon.setVisibility(View.GONE);
                viewHolder.linkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LinkWebActivity.class);
                        // Opens the post page for this comment id through startAnimActivity, which
                        // needs the context to be a BaseActivity.
                        intent.putExtra("_URL", "https://ams.driving-app.example/am_app_master.php?postid=" + item.getId() + "&_ait=userSQH,userSQHKEY");
                        ((BaseActivity) context).startAnimActivity(intent);
                    }
                });
            } else {
                viewHolder.linkIcon.setVisibility(View.GONE);
            }

            // Restarted on the view as it is bound, and highlightPosition is cleared right away,
            // so the shake plays once rather than on every rebind.
            if (position == highlightPosition) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.gogo);
                convertView.startAnimation(shakeAnimation);
                highlightPosition = -1;
            }

            // The share button is visible only for internal accounts, though its listener is set
            // on every row.
            if (AppUtils3.isInternalAccount()) {
                viewHolder.shareButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareButton.setVisibility(View.GONE);
            }

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the post page for this comment id, then applies the share exit
                    // transition on the hosting Activity.
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", "https://ams.driving-app.example/am_app_master.php?postid=" + item.getId() + "&_ait=userSQH,userSQHKEY");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.zoom_enter, R.anim.share_bottom_exit);
                }
            });
        }

        return convertView;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * Records the like locally, updates the row at once, then sends the request. The stored list
     * gets the new id plus a trailing comma: "" becomes "56,", and "12,34," becomes "12,34,56,".
     * Because the local write and UI change come first, a failed request only prints its stack
     * trace and leaves the row shown as liked.
     */
    private void submitPraise(String zanId, final String commentId, final ViewHolder viewHolder, final
    int zanCount, int currentPage) {

        AppKv appKv = new AppKv();
        appKv.setAppKey(UserSession.getSqh() + "_zanId");
        if (StringUtils.isEmpty(zanId)) {
            appKv.setAppVal(commentId + ",");
        } else {
            appKv.setAppVal(zanId + commentId + ",");
        }
        // Saved before the network call, so a rebind or a second tap treats the comment as liked
        // at once.
        ExamDao.getInstance().saveAppKv(appKv);

        viewHolder.zanCountText.setText(String.valueOf(zanCount + 1));
        viewHolder.zanCountText.setVisibility(View.VISIBLE);
        viewHolder.zanCountText.setTextColor(ContextCompat.getColor(context, R.color.sub_skin_blue));

        // The Lottie asset folder must be set before setAnimation so the JSON's image references
        // resolve from prise/images/.
        viewHolder.zanAnimation.setImageAssetsFolder("prise/images/");
        viewHolder.zanAnimation.setAnimation("prise/data.json");
        viewHolder.zanAnimation.playAnimation();

        // LinkedHashMap keeps the parameters in insertion order: pId, page, then themeId.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pId", commentId);
        params.put("page", StringUtils.toStr(currentPage));
        params.put("themeId", themeId);
        // The response body is ignored; onNext and onCompleted do nothing.
        ApiRequests.postDynamicUrl("https://cysqoapi.driving-app.example/zan_v1", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * One holder per inflated comment view, stored as its tag, so getView finds child views
     * without repeating findViewById on recycled rows.
     */
    class ViewHolder {
        ImageView avatarView;
        TextView floorText;
        TextView nickText;
        TextView areaText;
        TextView contentText;
        TextView replyText;
        ImageView replyButton;
        ImageView authorTag;
        TextView zanCountText;
        TextView timeText;
        ImageView linkIcon;
        LottieAnimationView zanAnimation;
        TextView adoptText;
        LinearLayout adoptLayout;
        ImageView shareButton;
    }
}
