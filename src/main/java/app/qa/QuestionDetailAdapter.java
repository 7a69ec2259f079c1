/*
 * Builds and renders the rows of a question detail list from the conference Q&A component.
 * loadQuestion clears the rows and stores currentQuestionId. It then appends a QuestionItem, the
 * listed answers and the live answerers. For a host or panelist who is not answering live, it also
 * appends one action row. getView picks a build method by the item's class, and each build method
 * reuses a recycled view only when its tag matches that row kind. Action buttons call back into
 * the adapter, which uses currentQuestionId to open the answer fragment or to ask the component to
 * validate or start live answering, showing a toast when the component refuses.
 */
package app.qa;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.fragment.QAAnswerFragment;

import java.util.ArrayList;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class QuestionDetailAdapter extends BaseAdapter {
    /**
     * Used for inflating, resource strings and toasts, and cast to ZMActivity when the answer
     * fragment opens, so it must be a ZMActivity for the action buttons to work.
     */
    public Context context;
    /**
     * Untyped list whose order is the display order; it mixes the five row classes that getView
     * and getItemViewType recognise.
     */
    public ArrayList items = new ArrayList();
    /**
     * Set by loadQuestion and read by the click handlers at click time, so a reload changes which
     * question later clicks act on.
     */
    public String currentQuestionId;

    public QuestionDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends an empty question row (null title and content, timestamp 0) and an answer-first row
     * without clearing what is already in the list.
     */
    public void addPlaceholderItems() {
        QuestionItem question = new QuestionItem(null, 0L, null, false);
        ActionAnswerFirstItem action = new ActionAnswerFirstItem();
        this.items.add(question);
        this.items.add(action);
    }

    /**
     * False because isEnabled turns off live-answering rows.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Casting the context throws ClassCastException if the adapter was built with a Context that
     * is not a ZMActivity.
     */
    public final void openAnswerFragment() {
        QAAnswerFragment.show((ZMActivity)this.context, this.currentQuestionId);
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Out-of-range positions give null, which makes getView return null and isEnabled return true.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= this.getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when loadQuestion rebuilds the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type numbers must stay in 0..4, below getViewTypeCount, so recycled views are only offered
     * to rows of the same kind; unrecognised objects fall back to the question type 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = this.getItem(position);
        if (item instanceof QuestionItem) {
            return 0;
        }
        if (item instanceof AnswerItem) {
            return 1;
        }
        if (item instanceof ActionAnswerFirstItem) {
            return 3;
        }
        if (item instanceof ActionNewAnswerItem) {
            return 4;
        }
        if (item instanceof LiveAnsweringItem) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = this.getItem(position);
        if (item == null) {
            return null;
        }
        if (item instanceof QuestionItem) {
            return this.buildQuestionView((QuestionItem)item, convertView, parent);
        }
        if (item instanceof AnswerItem) {
            return this.buildAnswerView((AnswerItem)item, convertView, parent);
        }
        if (item instanceof ActionAnswerFirstItem) {
            return this.buildActionAnswerFirstView((ActionAnswerFirstItem)item, convertView, parent);
        }
        if (item instanceof ActionNewAnswerItem) {
            return this.buildActionNewAnswerView((ActionNewAnswerItem)item, convertView, parent);
        }
        if (item instanceof LiveAnsweringItem) {
            return this.buildLiveAnsweringView((LiveAnsweringItem)item, convertView, parent);
        }
        return null;
    }

    /**
     * Must match the number of distinct values getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    public final View buildActionAnswerFirstView(ActionAnswerFirstItem item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (inflater == null) {
            return null;
        }
        // A recycled view is reused only if its tag names this row kind; otherwise a fresh one is
        // inflated and tagged.
        if (convertView == null || !"QuestionDetailItemActionAnswerFirst".equals(convertView.getTag())) {
            convertView = inflater.inflate(LayoutIds.questionDetailItemActionAnswerFirst, parent, false);
            convertView.setTag("QuestionDetailItemActionAnswerFirst");
        }
        // Listeners are reattached on every bind so a recycled view never keeps handlers from an
        // earlier bind.
        convertView.findViewById(ResourceIds.btnValidateAnswer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionDetailAdapter.this.validateAnswerAction();
            }
        });
        convertView.findViewById(ResourceIds.btnAnswerAgain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionDetailAdapter.this.onAnswerAgainClicked();
            }
        });
        return convertView;
    }

    public final View buildAnswerView(AnswerItem item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (inflater == null) {
            return null;
        }
        if (convertView == null || !"QuestionDetailItemAnswer".equals(convertView.getTag())) {
            convertView = inflater.inflate(LayoutIds.questionDetailItemAnswer, parent, false);
            convertView.setTag("QuestionDetailItemAnswer");
        }
        // Returns before binding data when rendered by a layout editor, where the conference
        // manager is not set up.
        if (convertView.isInEditMode()) {
            return convertView;
        }
        TextView txtTitle = (TextView)convertView.findViewById(ResourceIds.txtTitle);
        TextView txtTime = (TextView)convertView.findViewById(ResourceIds.txtTime);
        TextView txtContent = (TextView)convertView.findViewById(ResourceIds.txtContent);
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        boolean isSelf = false;
        // The author name is swapped for the selfName string when this check passes on authorJid.
        if (qaComponent != null && !StringUtil.isEmptyOrNull(item.authorJid) && StringUtil.isSameString(qaComponent.getMyJID(), item.authorJid)) {
            isSelf = true;
        }
        // Escaping keeps markup in names literal once the title goes through Html.fromHtml; for
        // example "A&B" becomes "A&amp;B" and shows as A&B.
        String authorName = escapeHtml(item.authorName);
        if (isSelf) {
            // The selfName resource string replaces the escaped author name as it is.
            authorName = this.context.getResources().getString(StringIds.selfName);
        }
        if (item.hidden) {
            // Hidden answers show only the title and time, with no content row.
            txtContent.setVisibility(View.GONE);
            txtTitle.setText(Html.fromHtml(this.context.getResources().getString(StringIds.answerTitleHidden, new Object[]{authorName})));
            txtTime.setText(TimeUtil.formatDateTime(this.context, item.timestamp));
        } else {
            // The private or plain title format wraps the name, and the result is reused as the
            // HTML title text.
            authorName = item.isPrivate ? this.context.getResources().getString(StringIds.answerTitlePrivate, new Object[]{authorName}) : this.context.getResources().getString(StringIds.answerTitle, new Object[]{authorName});
            txtContent.setVisibility(View.VISIBLE);
            txtTitle.setText(Html.fromHtml(authorName));
            txtTime.setText(TimeUtil.formatDateTime(this.context, item.timestamp));
            txtContent.setText(item.answerText);
        }
        return convertView;
    }

    /**
     * Only live-answering rows are disabled; an out-of-range position reads as enabled because
     * null is not an instance of LiveAnsweringItem.
     */
    @Override
    public boolean isEnabled(int position) {
        return !(this.getItem(position) instanceof LiveAnsweringItem);
    }

    public final View buildLiveAnsweringView(final LiveAnsweringItem item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (inflater == null) {
            return null;
        }
        if (convertView == null || !"QuestionDetailItemLiveAnswering".equals(convertView.getTag())) {
            convertView = inflater.inflate(LayoutIds.questionDetailItemLiveAnswering, parent, false);
            convertView.setTag("QuestionDetailItemLiveAnswering");
        }
        // The description and the button are looked up afresh on each bind, because the view may
        // be recycled from another live answerer.
        TextView txtDesc = (TextView)convertView.findViewById(ResourceIds.txtContent);
        View btnView = convertView.findViewById(ResourceIds.btnLiveAnswering);
        btnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionDetailAdapter.this.handleLiveAnswering(item);
            }
        });
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        boolean isSelf = false;
        // For live rows the item id holds the answerer's JID, so the button shows only on the row
        // for the current user.
        if (qaComponent != null && !StringUtil.isEmptyOrNull(item.id) && StringUtil.isSameString(qaComponent.getMyJID(), item.id)) {
            isSelf = true;
            btnView.setVisibility(View.VISIBLE);
        }
        // The button is hidden explicitly so a recycled view that showed it for the current user
        // does not keep it visible.
        if (!isSelf) {
            btnView.setVisibility(View.GONE);
        }
        String name = escapeHtml(item.label);
        String shownName = name;
        if (isSelf) {
            shownName = this.context.getResources().getString(StringIds.selfName);
        }
        // The live-answering title wraps either the escaped label or the selfName string and is
        // parsed as HTML.
        txtDesc.setText(Html.fromHtml(this.context.getResources().getString(StringIds.liveAnsweringTitle, new Object[]{shownName})));
        return convertView;
    }

    public final View buildActionNewAnswerView(ActionNewAnswerItem item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (inflater == null) {
            return null;
        }
        if (convertView == null || !"QuestionDetailItemActionNewAnswer".equals(convertView.getTag())) {
            convertView = inflater.inflate(LayoutIds.questionDetailItemActionNewAnswer, parent, false);
            convertView.setTag("QuestionDetailItemActionNewAnswer");
        }
        convertView.findViewById(ResourceIds.btnAnswerSecondary).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionDetailAdapter.this.onAnswerSecondaryClicked();
            }
        });
        return convertView;
    }

    /**
     * Binds the question header; for anonymous questions the fixed anonymous title is used and the
     * title field is ignored.
     */
    public final View buildQuestionView(QuestionItem item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (inflater == null) {
            return null;
        }
        if (convertView == null || !"QuestionDetailItemQuestion".equals(convertView.getTag())) {
            convertView = inflater.inflate(LayoutIds.questionDetailItemQuestion, parent, false);
            convertView.setTag("QuestionDetailItemQuestion");
        }
        // Skips data binding when shown in a layout editor, as buildAnswerView does.
        if (convertView.isInEditMode()) {
            return convertView;
        }
        TextView txtTitle = (TextView)convertView.findViewById(ResourceIds.txtTitle);
        TextView txtTime = (TextView)convertView.findViewById(ResourceIds.txtTime);
        TextView txtContent = (TextView)convertView.findViewById(ResourceIds.txtContent);
        txtTitle.setText(Html.fromHtml(item.isAnonymous ? this.context.getResources().getString(StringIds.questionTitleAnonymous) : this.context.getResources().getString(StringIds.questionTitle, new Object[]{escapeHtml(item.title)})));
        txtTime.setText(TimeUtil.formatDateTime(this.context, item.timestamp));
        txtContent.setText(item.content);
        return convertView;
    }

    /**
     * Both answer-again and the secondary answer button lead to the same answer fragment for
     * currentQuestionId.
     */
    public final void onAnswerAgainClicked() {
        this.openAnswerFragment();
    }

    /**
     * Does nothing when there is no Q&A component; otherwise asks it to validate an answer for the
     * current question.
     */
    public final void validateAnswerAction() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        // A toast shows only when validateAnswer returns false; nothing else happens here.
        if (!qaComponent.validateAnswer(this.currentQuestionId)) {
            this.showNotAllowedToast();
        }
    }

    public final void onAnswerSecondaryClicked() {
        this.openAnswerFragment();
    }

    /**
     * Requests live answering for currentQuestionId and shows the live-failed toast if the
     * component returns false; with no component it does nothing.
     */
    public final void handleLiveAnswering(LiveAnsweringItem item) {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        // As above, a toast shows only when startLiveAnswering returns false.
        if (!qaComponent.startLiveAnswering(this.currentQuestionId)) {
            this.showLiveFullToast();
        }
    }

    /**
     * Clearing happens first, so an empty id, a missing component or an unknown question leaves an
     * empty list rather than stale rows. Example: a host views a question with two answers, one of
     * type 3, and no live answerers; the rows are the question, one answer, then
     * ActionNewAnswerItem, because answerCount still counts the skipped answer.
     */
    public void loadQuestion(String questionId) {
        this.clearItems();
        this.currentQuestionId = questionId;
        if (StringUtil.isEmptyOrNull(questionId)) {
            return;
        }
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        ZoomQAQuestion question = qaComponent.getQuestionByID(questionId);
        if (question == null) {
            return;
        }
        String myselfId = qaComponent.getMyJID();
        // The sender name is looked up even for anonymous questions; buildQuestionView decides
        // whether to show it.
        String senderName = qaComponent.getUserNameByJID(question.getSenderJID());
        String questionText = question.getText();
        long timestamp = question.getTimeStamp();
        QuestionItem questionItem = new QuestionItem(senderName, timestamp, questionText, question.isAnonymous());
        this.items.add(questionItem);
        // The answer count also decides which action row is added below.
        int answerCount = question.getAnswerCount();
        if (answerCount > 0) {
            // Null answers are skipped but still count toward answerCount.
            for (int i = 0; i < answerCount; ++i) {
                ZoomQAAnswer answer = question.getAnswerAt(i);
                if (answer == null) {
                    continue;
                }
                int type = answer.getTypeOfAnswer();
                // Answers of type 3 or 4 are not listed
                if (type == 3 || type == 4) {
                    continue;
                }
                String answerSenderId = answer.getSenderJID();
                // The sender JID is kept on the item so buildAnswerView can later recognise the
                // current user's own answers.
                String answerName = qaComponent.getUserNameByJID(answerSenderId);
                long answerTime = answer.getTimeStamp();
                // When isHidden() is true, the item is stored with null text and hidden set, and
                // buildAnswerView then hides its content row.
                if (answer.isHidden()) {
                    AnswerItem hiddenItem = new AnswerItem(answerName, answerSenderId, answerTime, null, true, answer.isPrivate());
                    this.items.add(hiddenItem);
                    continue;
                }
                String answerContent = answer.getText();
                AnswerItem answerItem = new AnswerItem(answerName, answerSenderId, answerTime, answerContent, false, answer.isPrivate());
                this.items.add(answerItem);
            }
        }
        int liveAnsweringCount = question.getLiveAnswerCount();
        if (liveAnsweringCount > 0) {
            boolean isOwnAnswering = false;
            // A live answerer whose name lookup returns null gets no row but is still checked
            // against the current user.
            for (int i = 0; i < liveAnsweringCount; ++i) {
                String liveAnswererId = question.getLiveAnswerJIDAt(i);
                String liveAnswererName = qaComponent.getUserNameByJID(liveAnswererId);
                if (liveAnswererName != null) {
                    LiveAnsweringItem liveItem = new LiveAnsweringItem(liveAnswererName, liveAnswererId);
                    this.items.add(liveItem);
                }
                // Only a non-empty JID equal to the current user's marks the user as answering
                // live.
                if (StringUtil.isEmptyOrNull(liveAnswererId) || !StringUtil.isSameString(liveAnswererId, myselfId)) continue;
                isOwnAnswering = true;
            }
            // No answer actions while the current user is answering live
            if (isOwnAnswering) {
                // Returning here leaves the list ending with the live rows and no action row.
                return;
            }
        }
        // Only a host or panelist gets an action row: answer-first when the question has no
        // answers, otherwise new-answer.
        if (qaComponent.isHost() || qaComponent.isPanelist()) {
            if (answerCount > 0) {
                ActionNewAnswerItem actionNewItem = new ActionNewAnswerItem();
                this.items.add(actionNewItem);
            } else {
                ActionAnswerFirstItem actionFirstItem = new ActionAnswerFirstItem();
                this.items.add(actionFirstItem);
            }
        }
    }

    /**
     * Shown when startLiveAnswering returns false.
     */
    public final void showLiveFullToast() {
        Toast.makeText(this.context, StringIds.liveAnsweringFailed, Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when validateAnswer returns false.
     */
    public final void showNotAllowedToast() {
        Toast.makeText(this.context, StringIds.answerNotAllowed, Toast.LENGTH_LONG).show();
    }

    /**
     * Null passes through unchanged; other text has HTML special characters encoded before it goes
     * into HTML-formatted strings.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

}
