/*
 * Shows the comments, replies and header details for one information item whose id and header
 * texts arrive as intent extras. onCreate fills the header and starts loadComments, which pages
 * top-level comments into the shared comments list behind CommentAdapter. Pull-to-refresh,
 * scroll-to-end and a successful reply all go back through loadComments, and pageNum and loadSeq
 * decide whether a response replaces, extends or is dropped from the list. Each comment row hosts
 * its own nested reply list that can fetch further reply pages in place. Likes and replies check
 * App.isLogin and otherwise open LoginActivity; showReplyDialog collects the text that submitReply
 * sends.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.res.ResourceIds;
import app.net.ApiClient;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StyleIds;
import res.ViewIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.Comment;
import com.fenberix.shibeigaoxin.bean.Discuzlist;
import com.fenberix.shibeigaoxin.bean.ReplyResult;
import com.fenberix.shibeigaoxin.bean.ThumbUp;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MerchantsCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public TextView merchantTitleView;// 标题
    public TextView commentCountView;
    public LoadMoreRecyclerView commentList;// 评论列表
    public LinearLayout emptyLayout;// 加载无数据状态
    public TextView editorView;
    public TextView publishDateView;
    public TextView viewCountView;
    /**
     * Created once, by initRecyclerView on the first successful comment response; later pages
     * reuse it because it wraps the same comments list.
     */
    public ItemRecyclerAdapter adapter;
    // 评论列表数据
    public List comments = new ArrayList<>();

    // 页码
    public int pageNum = 1;

    /** Number of the latest comment list request; results of earlier requests are ignored. */
    private int loadSeq;

    // 页面大小
    public int pageSize = 10;

    // intent数据代码
    public String infoId;// 信息ID
    /**
     * Set from intent extras in onCreate and read only by bindViews for the header labels, each
     * passed through StringUtils.nullToEmpty before display.
     */
    public String title;// 简讯详情中标题
    public String publishTime;// 简讯信息中的时间
    public String creator;// 简讯信息中的创建人
    public String viewNum;// 简讯信息中的浏览数量
    public String commentNum;// 简讯信息中评论的数量

    /**
     * Requests page pageNum of the item's comments; page 1 replaces the list, later pages append.
     * Each call takes a new sequence number so that only the newest request may change the list or
     * pageNum.
     */
    private void loadComments() {
        /**
         * 《获取信息评论》
         */


        LinkedHashMap params = new LinkedHashMap<>();
        params.put("ainforid", infoId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // Incrementing before subscribing means a refresh started while a load-more is in flight
        // makes the older request stale, e.g. load-more takes 3, refresh takes 4, and the response
        // for 3 is discarded.
        final int seq = ++loadSeq;

        subscribe(
                ApiClient.getApi(params).getAttractDiscuzList(params).map(new ActivityResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // The spinner is shown only for first-page loads; a load-more request
                        // relies on the list's load-more state instead.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        e.printStackTrace();
                        ToastUtils.show(MerchantsCommentActivity.this, e.getMessage());
                        // For a failed later page the load-more state is closed; pageNum stays
                        // unchanged, so the next onLoadMore asks for the same page again.
                        if (pageNum != 1) {
                            commentList.notifyMoreFinish(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object entity) {
                        final Comment _entity = (Comment) entity;
                        // The stale branch returns before pageNum++ and before touching comments,
                        // so the newer request alone decides the page counter. Passing
                        // autoLoadMore keeps the current enable flag rather than forcing one.
                        if (seq != loadSeq) {
                            // A refresh or reply reload replaced this request: only its load-more state ends.
                            commentList.notifyMoreFinish(commentList.autoLoadMore);
                            return;
                        }

                        stopRefreshing();


                        // Clearing happens only once a page-1 response arrives, so the old rows
                        // stay visible while a refresh is running.
                        if (pageNum == 1) {
                            comments.clear();
                        }

                        for (Comment.DiscuzlistBean itemBean : _entity.getDiscuzlist()) {
                            comments.add(itemBean);
                        }

                        // On the first response the adapter does not exist yet; initRecyclerView
                        // builds it over comments, which already holds the new rows.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                commentList.notifyMoreFinish(true);
                            } else {
                                // Page 1 reattaches the same adapter so the cleared and refilled
                                // list is redrawn; a later page only needs notifyMoreFinish.
                                commentList.setAdapter(adapter);
                            }
                        }

                        // 设置无数据状态
                        if (pageNum == 1) {
                            // The empty layout is decided only on page 1; a later page returning
                            // nothing leaves the existing rows visible.
                            if (comments.size() > 0) {
                                commentList.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                commentList.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        // set loadmore enable
                        if (_entity.getDiscuzlist().size() == pageSize) {
                            // A full page means more may follow: with pageSize 10, 10 rows keep
                            // auto load-more on while 7 rows turn it off. With exactly 20
                            // comments, page 3 is still requested and comes back empty, which then
                            // disables it.
                            commentList.setAutoLoadMoreEnable(true);
                        } else {
                            commentList.setAutoLoadMoreEnable(false);
                        }



                        // pageNum now names the next page to request, which is what onLoadMore
                        // relies on.
                        pageNum++;
                    }
                });

    }


    private void initRecyclerView() {
        commentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, this, comments, LayoutIds.item_comment);

        // This initial true is overwritten later in the same onNext by the page-size check, which
        // runs after initRecyclerView returns.
        commentList.setAutoLoadMoreEnable(true);
        commentList.setLoadMoreListener(this);
        commentList.setAdapter(adapter);
        commentList.setItemAnimator(new DefaultItemAnimator());
        commentList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }


    /**
     * Binds each top-level comment row: text, like state, a nested reply list and the counter of
     * replies not yet loaded. Its click listeners call back into the enclosing activity for likes,
     * the reply dialog and login navigation.
     */
    public class CommentAdapter extends ItemRecyclerAdapter {


        /**
         * Context for the nested reply lists and their adapters; the outer activity passes itself
         * both here and as the plain context.
         */
        private final MerchantsCommentActivity activity;

        public CommentAdapter(MerchantsCommentActivity activity, Context context, List data, int layoutId) {
            super(context, data, layoutId);
            this.activity = activity;
        }

        @Override
        public void bindItem(ItemViewHolder holder, Object data, int position) {
            bindComment(holder, (Comment.DiscuzlistBean) data, position);
        }

        /**
         * Runs on every bind, so all listeners, the nested adapter and the reply views' visibility
         * are rebuilt for the bean now shown, even when the holder showed a different comment
         * before.
         */
        public void bindComment(final ItemViewHolder holder, final Comment.DiscuzlistBean bean, final int position) {
            holder.setText(ViewIds.tv_content, bean.getDiscuz_content());// 评论内容
            holder.setText(ViewIds.tv_name_comment, bean.getUsername());// 评论的人
            holder.setText(ViewIds.tv_liked_tumb, bean.getThumb_up() + "");// 评论被点赞的数量
            holder.setText(ViewIds.tv_time, bean.getDiscuz_datetime());// 发布的时间
            holder.loadImage(ViewIds.iv_avator_user, DrawableIds.head, bean.getImg());

            final ImageView imageView = ((ImageView) holder.findView(ViewIds.img_liked_tumb));
            if (bean.getIs_thumbup() == 0) {// 如果评论未被该用户点赞
                imageView.setImageResource(DrawableIds.good);// 显示未被点赞的图片
            } else {
                // 如果用户点赞了该评论,那么就显示被点赞的图片
                imageView.setImageResource(DrawableIds.good_press);
            }

            ((LinearLayout) holder.findView(ViewIds.ll_liked_tumb)).setOnClickListener(new CommentLikeListener(bean, holder, position));

            LinearLayout layoutReply = (LinearLayout) holder.findView(ViewIds.ll_more_reply);
            final View moreReply = (TextView) holder.findView(ViewIds.tv_more_reply);
            final TextView tvNumReplies = (TextView) holder.findView(ViewIds.tv_num_replies);

            // The remaining count is replynum minus the replies already held; e.g. replynum 5 with
            // 2 embedded replies shows "还有3条回复，", while 2 of 2 hides the row.
            if (bean.getReplynum() - bean.getReply().size() > 0) {
                layoutReply.setVisibility(View.VISIBLE);
                tvNumReplies.setText("还有" + (bean.getReplynum() - bean.getReply().size()) + "条回复，");
            } else {
                layoutReply.setVisibility(View.GONE);
            }

            ((TextView) holder.findView(ViewIds.tv_reply)).setOnClickListener(new CommentReplyListener(bean));

            // The reply block is hidden when the comment carries no embedded replies.
            final View reLayout = (LinearLayout) holder.findView(ViewIds.ll_item_comment);

            final LoadMoreRecyclerView reList = (LoadMoreRecyclerView) holder.findView(ViewIds.lmr_view);

            if (bean.getReply().size() == 0) {
                reLayout.setVisibility(View.GONE);
            } else {
                reLayout.setVisibility(View.VISIBLE);
            }

            reList.setLayoutManager(new LinearLayoutManager(activity));


            // The reply adapter wraps bean.getReply() itself, the same list LoadRepliesCallback
            // appends to, so fetched replies show once the adapter is set again.
            final ItemRecyclerAdapter replyAdapter = new ReplyAdapter(activity, bean.getReply(), LayoutIds.item_replies, bean);
            moreReply.setOnClickListener(new LoadMoreRepliesListener(bean, reList, replyAdapter, layoutReply, tvNumReplies));
            reList.setAutoLoadMoreEnable(false);// 没有加载更多
            reList.setAdapter(replyAdapter);
            reList.setItemAnimator(new DefaultItemAnimator());
            // Holders are recycled, so the nested RecyclerView persists across binds; checking the
            // count keeps another divider from stacking on each rebind.
            if (reList.getItemDecorationCount() == 0) {
                reList.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
            }
        }

        /**
         * Captures the comment and its row holder so a successful like can update that row's count
         * and icon; position is the one passed to bindItem and is used in thumbUpComment to index
         * comments.
         */
        private class CommentLikeListener implements View.OnClickListener {
            private final Comment.DiscuzlistBean bean;
            private final ItemViewHolder holder;
            private final int position;

            public CommentLikeListener(Comment.DiscuzlistBean bean, ItemViewHolder holder, int position) {
                this.bean = bean;
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    thumbUpComment(bean, holder, 0, position);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        }

        /**
         * Opens the reply dialog with the comment's own id for both arguments, so the reply is
         * filed under this comment and addressed to it.
         */
        private class CommentReplyListener implements View.OnClickListener {
            private final Comment.DiscuzlistBean bean;

            public CommentReplyListener(Comment.DiscuzlistBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    showReplyDialog(bean.getAdiscuzid(), bean.getAdiscuzid());// 显示回复输入框
                } else {
                    navigateTo(LoginActivity.class);// 去到登录界面
                }
            }
        }

        /**
         * Binds one comment's replies; comment is the parent, which thumbUpComment and the reply
         * dialog need because replies are looked up through its reply list.
         */
        private class ReplyAdapter extends ItemRecyclerAdapter {
            private final Comment.DiscuzlistBean comment;

            public ReplyAdapter(Context context, List data, int layoutId, Comment.DiscuzlistBean comment) {
                super(context, data, layoutId);
                this.comment = comment;

            }

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindReply(holder, (Comment.DiscuzlistBean.ReplyBean) data, position);
            }

            public void bindReply(final ItemViewHolder holder, final Comment.DiscuzlistBean.ReplyBean bean, final int position) {

                // 显示回复的人或者回复后的内容
                if (StringUtils.isEmpty(bean.getTo_username())) {
                    // Without a target user only the author is shown; otherwise the line reads
                    // "author 回复 target".
                    holder.setText(ViewIds.tv_reply_user, bean.getFrom_username());
                } else {
                    holder.setText(ViewIds.tv_reply_user, bean.getFrom_username() + " 回复 " + bean.getTo_username());
                }

                holder.setText(ViewIds.tv_publish_date, bean.getDiscuz_datetime());// 回复时间
                holder.setText(ViewIds.tv_content, bean.getDiscuz_content());// 回复内容
                holder.setText(ViewIds.tv_liked_tumb, bean.getThumb_up() + "");// 回复被点赞的数目

                final ImageView imageView = ((ImageView) holder.findView(ViewIds.img_liked_tumb));
                if (bean.getIs_thumbup() == 0) {
                    imageView.setImageResource(DrawableIds.good);
                } else {
                    imageView.setImageResource(DrawableIds.good_press);
                }

                ((LinearLayout) holder.findView(ViewIds.ll_liked_tumb)).setOnClickListener(new ReplyLikeListener(holder, position));

                ((TextView) holder.findView(ViewIds.tv_reply)).setOnClickListener(new ReplyReplyListener(bean));
            }

            private class ReplyLikeListener implements View.OnClickListener {
                private final ItemViewHolder holder;
                private final int position;

                public ReplyLikeListener(ItemViewHolder holder, int position) {
                    this.holder = holder;
                    this.position = position;
                }

                @Override
                public void onClick(View v) {
                    if (App.isLogin()) {
                        // Hands over the parent comment with type 1; thumbUpComment then takes the
                        // reply at position from comment.getReply(), so position must index that
                        // list.
                        thumbUpComment(comment, holder, 1, position);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                }
            }

            private class ReplyReplyListener implements View.OnClickListener {
                private final Comment.DiscuzlistBean.ReplyBean bean;

                public ReplyReplyListener(Comment.DiscuzlistBean.ReplyBean bean) {
                    this.bean = bean;
                }

                @Override
                public void onClick(View v) {
                    if (App.isLogin()) {
                        // The parent comment id becomes the reply's parent and the tapped reply's
                        // id its target, so nested answers stay under the top-level comment.
                        showReplyDialog(comment.getAdiscuzid(), bean.getAdiscuzid());
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                }
            }
        }


        /**
         * Fetches the next page of one comment's replies and appends them to that comment; the
         * comment bean carries its own page counter, separate from the activity's pageNum.
         */
        private class LoadMoreRepliesListener implements View.OnClickListener {
            private final Comment.DiscuzlistBean comment;
            private final LoadMoreRecyclerView repliesList;
            private final ItemRecyclerAdapter replyAdapter;
            private final TextView tvNumReplies;
            private final LinearLayout layoutReply;

            public LoadMoreRepliesListener(Comment.DiscuzlistBean comment, LoadMoreRecyclerView repliesList, ItemRecyclerAdapter replyAdapter, LinearLayout layoutReply, TextView tvNumReplies) {
                this.comment = comment;
                this.repliesList = repliesList;
                this.replyAdapter = replyAdapter;
                this.layoutReply = layoutReply;
                this.tvNumReplies = tvNumReplies;
            }

            @Override
            public void onClick(View v) {
                /**
                 * 《加载更多回复》
                 */

                LinkedHashMap params = new LinkedHashMap<>();
                // The page number comes from the comment bean, while pageSize is the same 10 used
                // for top-level comments.
                params.put("adiscuzid", comment.getAdiscuzid());
                params.put("ainforid", infoId);
                params.put("pageNum", comment.getPageNum() + "");
                params.put("pageSize", pageSize + "");

                subscribe(
                        ApiClient.getApi(params).getAttractReplyList(params).map(new ActivityResultFunc()),
                        new LoadRepliesCallback());

            }

            private class LoadRepliesCallback extends Subscriber {

                @Override
                public void onStart() {
                    super.onStart();

                    // Unlike the top-level load, the spinner is shown for every reply page
                    // request.
                    showRefreshing();
                }

                @Override
                public void onError(Throwable e) {

                    stopRefreshing();
                }

                @Override
                public void onCompleted() {

                    stopRefreshing();
                }

                @Override
                public void onNext(Object entity) {
                    // Reply-list responses use Discuzlist beans; each is copied field by field
                    // into a ReplyBean so it fits the nested adapter's list type.
                    final Discuzlist _entity = (Discuzlist) entity;
                    stopRefreshing();


                    for (Discuzlist.DiscuzlistBean itemBean : _entity.getDiscuzlist()) {
                        Comment.DiscuzlistBean.ReplyBean replyBean = new Comment.DiscuzlistBean.ReplyBean();

                        replyBean.setIs_thumbup(itemBean.getIs_thumbup());
                        replyBean.setAdiscuzid(itemBean.getAdiscuzid());
                        replyBean.setAinforid(itemBean.getAinforid());
                        replyBean.setDiscuz_content(itemBean.getDiscuz_content());
                        replyBean.setDiscuz_datetime(itemBean.getDiscuz_datetime());
                        replyBean.setFrom_custid(itemBean.getFrom_custid());
                        replyBean.setFrom_username(itemBean.getFrom_username());
                        replyBean.setFrom_custid(itemBean.getFrom_custid());
                        replyBean.setThumb_up(itemBean.getThumb_up());
                        replyBean.setTo_custid(itemBean.getTo_custid());
                        replyBean.setTo_username(itemBean.getTo_username());
                        replyBean.setTo_discuzid(itemBean.getTo_discuzid());

                        // Appending to the shared reply list changes the comment held in comments,
                        // so the new replies survive a rebind of this row until the next page-1
                        // response replaces the beans.
                        comment.getReply().add(replyBean);
                    }

                    // Setting the same adapter again makes the nested list redraw with the
                    // appended replies.
                    repliesList.setAdapter(replyAdapter);
                    // Advanced only on success, so after a failed request the next tap asks for
                    // the same reply page.
                    comment.setPageNum(comment.getPageNum() + 1);

                    // Recomputes the remaining counter as bindComment does; e.g. replynum 8 with 3
                    // shown, after 5 more arrive the row is hidden.
                    if (comment.getReplynum() - comment.getReply().size() > 0) {
                        layoutReply.setVisibility(View.VISIBLE);
                        tvNumReplies.setText("还有" + (comment.getReplynum() - comment.getReply().size()) + "条回复，");
                    } else {
                        layoutReply.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Reads the item id and header texts from the intent before bindViews uses them, then enables
     * pull-to-refresh and loads page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("");
        ((ImageView) findViewById(ResourceIds.iv_right)).setImageResource(DrawableIds.btn_search);

        infoId = getIntent().getStringExtra("ainforid");
        title = getIntent().getStringExtra("title");
        publishTime = getIntent().getStringExtra("time");
        creator = getIntent().getStringExtra("creator");
        viewNum = getIntent().getStringExtra("viewnum");
        commentNum = getIntent().getStringExtra("cnum");


        bindViews();

        setRefreshListener(this);// 设置刷新接口
        setRefreshEnabled(true);// 允许下拉刷新
        loadComments();// 加载评论
    }

    /**
     * Called by the list when it reaches its end; pageNum was already advanced by the previous
     * successful response, so this requests the following page.
     */
    @Override
    public void onLoadMore() {
        loadComments();// 加载评论
    }

    /**
     * Looks up the header and list views, then writes the header labels; it runs before
     * loadComments, whose callbacks use commentList and emptyLayout.
     */
    private void bindViews() {
        // 找到activity_merchants_comment布局的组件
        merchantTitleView = findViewTyped(ViewIds.tv_title5, TextView.class);// 标题
        commentCountView = findViewTyped(ViewIds.tv_comment_count, TextView.class);
        commentList = findViewTyped(ViewIds.lmr_view, LoadMoreRecyclerView.class);// 评论列表
        emptyLayout = findViewTyped(ViewIds.ll_emptyLayout, LinearLayout.class);// 加载无数据状态
        editorView = findViewTyped(ViewIds.tv_editor, TextView.class);
        publishDateView = findViewTyped(ViewIds.tv_publish_date, TextView.class);
        viewCountView = findViewTyped(ViewIds.tv_view_count, TextView.class);

        // 设置数据
        merchantTitleView.setText(StringUtils.nullToEmpty(title));// 显示title
        editorView.setText("责任编辑：" + StringUtils.nullToEmpty(creator));// 创建人
        publishDateView.setText("发布日期：" + StringUtils.nullToEmpty(publishTime));// 发布时间
        viewCountView.setText("浏览量：" + StringUtils.nullToEmpty(viewNum));// 浏览数量
        commentCountView.setText("全部评论 (" + StringUtils.nullToEmpty(commentNum) + ")");// 评论数量
    }


    /**
     * Restarts from page 1; the new request's sequence number makes any in-flight load-more
     * response be dropped.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        loadComments();
    }

    /**
     * Sends a reply and, on success, reloads comments from page 1 so the new reply appears as the
     * server returns it. Callers pass the parent comment id as to_id and the id being answered as
     * discuzId.
     */
    public final void submitReply(String content, String to_id, String discuzId) {

        final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("adiscuzpid", to_id);
        params.put("ainforid", infoId);
        params.put("discuz_content", content);
        params.put("discuzid", discuzId);

        subscribe(
                ApiClient.getApi(params).addReplyDiscuz(params).map(new ActivityResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        showRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(MerchantsCommentActivity.this, e.getMessage());

                        stopRefreshing();
                    }

                    @Override
                    public void onCompleted() {

                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object entity) {
                        final ReplyResult _entity = (ReplyResult) entity;
                        stopRefreshing();

                        ToastUtils.show(MerchantsCommentActivity.this, "回复成功");
                        // Resetting pageNum before loadComments makes the response clear and
                        // refill the list.
                        pageNum = 1;
                        loadComments();
                    }
                });


    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_merchants_comment;
    }

    /**
     * Toggles the like on a comment (type 0, position in comments) or on one of its replies (type
     * 1, position in bean.getReply()), then updates the row in place without reloading.
     */
    public final void thumbUpComment(final Comment.DiscuzlistBean bean, final ItemViewHolder holder,
                                     final int type, final int position) {

        /**
         * 《评论点赞》
         */
        String discuzId = "";

        if (type == 0) {
            discuzId = bean.getAdiscuzid();
        } else {
            // For replies the id comes from the parent's reply list at position, so bean is always
            // the parent comment.
            discuzId = ((Comment.DiscuzlistBean.ReplyBean) bean.getReply().get(position)).getAdiscuzid();
        }
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("adiscuzid", discuzId);

        subscribe(
                ApiClient.getApi(params).addReplyThumbUp(params).map(new ActivityResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        showRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        stopRefreshing();
                    }

                    @Override
                    public void onCompleted() {

                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object entity) {
                        final ThumbUp _entity = (ThumbUp) entity;
                        stopRefreshing();


                        final ImageView imageView = (ImageView) holder.findView(ViewIds.img_liked_tumb);

                        // 显示顶的数量
                        holder.setText(ViewIds.tv_liked_tumb, _entity.getThumb_up() + "");

                        // 根据点赞前的状态更换图标
                        int isThumbUp = type == 0 ? bean.getIs_thumbup()
                                : ((Comment.DiscuzlistBean.ReplyBean) bean.getReply().get(position)).getIs_thumbup();
                        // The icon follows the state before the tap: a flag of 1 means the tap
                        // removed the like, so the plain icon is shown; 0 means it added one. Only
                        // the flag is written back below; the displayed count comes straight from
                        // the response.
                        if (isThumbUp == 1) {
                            imageView.setImageResource(DrawableIds.good);
                        } else {
                            imageView.setImageResource(DrawableIds.good_press);
                        }

                        // Flips the stored flag, 1 to 0 or 0 to 1, so the next bind and the next
                        // tap see the new state. For type 0 the flag is read from bean but written
                        // to comments.get(position), the same bean when position matches the row.
                        if (type == 0) {
                            ((Comment.DiscuzlistBean) comments.get(position)).setIs_thumbup(bean.getIs_thumbup() == 1 ? 0 : 1);
                        } else {
                            ((Comment.DiscuzlistBean.ReplyBean) bean.getReply().get(position))
                                    .setIs_thumbup(((Comment.DiscuzlistBean.ReplyBean) bean.getReply().get(position)).getIs_thumbup() == 1 ? 0 : 1);
                        }
                    }
                });

    }

    /**
     * Builds a bottom-anchored, full-width input dialog; discuzid and toId pass through unchanged
     * to submitReply.
     */
    public final void showReplyDialog(final String discuzid, final String toId) {
        View view = View.inflate(this, LayoutIds.dialog_comment, null);
        final Dialog dialog = new Dialog(this, StyleIds.edit_AlertDialog_style);
        dialog.setContentView(view);

        final EditText input = (EditText) view.findViewById(ViewIds.et_editTxt);
        input.setHint("写回复");
        Button btSubmit = ((Button) view.findViewById(ViewIds.bt_submit));

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a hint toast and leaves the dialog open; only non-empty text
                // is sent and closes it. Whitespace-only text counts as non-empty here.
                if (TextUtils.isEmpty(input.getText().toString())) {
                    ToastUtils.show(MerchantsCommentActivity.this, "请输入回复内容");
                } else {
                    submitReply(input.getText().toString(), discuzid, toId);
                    dialog.dismiss();
                }
            }
        });
        // The keyboard is toggled once the dialog is showing so the input can be typed into right
        // away.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                toggleKeyboard();
            }
        });
        // The display width is copied into the window attributes so the dialog spans the screen;
        // those attributes are written back after show().
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
