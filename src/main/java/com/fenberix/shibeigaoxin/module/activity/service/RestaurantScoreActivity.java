/*
 * Collects a text review and three star ratings (taste, environment and service) for the
 * restaurant passed in the "bean" extra, then submits them. Listeners on the three rating views
 * turn each star value into a whole score held in a field. The submit button checks the text and
 * all three scores before calling submitAppraise. A successful submission shows a dialog, and
 * cancelling that dialog finishes the activity. The header is filled as on the comment list,
 * except that the image comes from the cover path.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.bean.RepastInfoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;
import com.fenberix.shibeigaoxin.view.StarRatingView;

import app.net.ProgressSubscriber;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class RestaurantScoreActivity extends BaseActivity implements View.OnClickListener {
    public CircleImageView shopLogo;
    public TextView shopName;
    public RepastInfoList.DatalistBean restaurant;
    public TextView totalScoreText;
    public StarRatingView totalRatingView;
    public EditText commentInput;
    public TextView wordCountText;
    public StarRatingView tasteRating;
    public StarRatingView environmentRating;
    public StarRatingView serverRating;
    public Button submitButton;
    /**
     * A score of 0 means the matching rating has not been set, and onClick refuses to submit while
     * any of the three is still 0.
     */
    public double tasteScore = 0;
    public double environmentScore = 0;
    public double serverScore = 0;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_restaurant_score;
    }

    private void bindViews() {
        shopLogo = findViewTyped(ResourceIds.head_img, CircleImageView.class);
        shopName = findViewTyped(ResourceIds.shop_name_tv, TextView.class);
        totalRatingView = findViewTyped(ResourceIds.total_rating, StarRatingView.class);
        totalScoreText = findViewTyped(ResourceIds.score_tv, TextView.class);
        commentInput = findViewTyped(ResourceIds.content_et, EditText.class);
        wordCountText = findViewTyped(ResourceIds.word_count_tv, TextView.class);
        tasteRating = findViewTyped(ResourceIds.taste_rating, StarRatingView.class);
        environmentRating = findViewTyped(ResourceIds.environment_rating, StarRatingView.class);
        serverRating = findViewTyped(ResourceIds.server_rating, StarRatingView.class);
        submitButton = findViewTyped(ResourceIds.submit_btn, Button.class);

        submitButton.setOnClickListener(this);


        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the current length against 120; no limit on the text is enforced in
                // this code.
                wordCountText.setText(s.length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 星级是分数的两倍，向上取整换算成分数
        tasteRating.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rating) {
                double d = Double.valueOf(rating);
                // Halves the star value and rounds up: 7 gives 4, 8 gives 4, 1 gives 1, and 0
                // leaves the score unrated.
                tasteScore = Math.ceil(d/2);
            }
        });
        environmentRating.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rating) {
                double d = Double.valueOf(rating);
                // Same mapping as taste: 5 stars give 3.
                environmentScore = Math.ceil(d/2);
                System.out.println(rating  + "___");
            }
        });

        serverRating.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rating) {
                double d = Double.valueOf(rating);
                // Same mapping again: 2 stars give 1.
                serverScore = Math.ceil(d/2);
                System.out.println(rating  + "___");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("点评");

        setTitleBarDrawable(DrawableIds.title_bar_bg);
        restaurant = (RepastInfoList.DatalistBean) getIntent().getSerializableExtra("bean");

        bindViews();
        if (restaurant != null) {
            ImageLoader2.load(shopLogo, DrawableIds.default_head, AppConstants.IMAGE_BASE_URL + restaurant.getCoverpath());
            shopName.setText(restaurant.getRepast_name());
            // Half-to-even rounding as on the comment list: 2.5 gives 2, so the stars get 4 and
            // the text shows "2.0".
            BigDecimal totalScore = new BigDecimal(restaurant.getTotal_score());
            totalScore = totalScore.setScale(0, BigDecimal.ROUND_HALF_EVEN);
            totalRatingView.setRate(Integer.parseInt(totalScore.toString()) * 2);
            totalScoreText.setText(Integer.parseInt(totalScore.toString()) + ".0");
        }

    }

    @Override
    public void onClick(View v) {

        // Both switches test the submit button, so only that view reaches validation.
        switch (v.getId()) {
            case ResourceIds.submit_btn:
                switch (v.getId()) {
                    case ResourceIds.submit_btn:
                        // Checks run in order and the first failure stops the rest: empty text
                        // focuses the input and toggles the keyboard, and then each score is
                        // checked in turn with the same toast.
                        if (TextUtils.isEmpty(commentInput.getText())) {
                            ToastUtils.show(context, "请输入内容！");
                            commentInput.requestFocus();
                            toggleKeyboard();
                        } else if (tasteScore == 0) {
                            ToastUtils.show(context, "请评分");
                        }else if (environmentScore == 0) {
                            ToastUtils.show(context, "请评分");
                        } else if (serverScore == 0) {
                            ToastUtils.show(context, "请评分");
                        } else {
                            submitAppraise();
                        }
                        break;
                }
                break;
            default:
                break;

        }
    }

    private void showSuccessDialog() {

        // Builds a one-off result dialog with the custom dialog style, showing the success icon,
        // title and thank-you message.
        View view = View.inflate(RestaurantScoreActivity.this, LayoutRes.dialog_result, null);
        final Dialog dialog = new Dialog(RestaurantScoreActivity.this, StyleIds.custom_dialog);// 创建自定义样式dialog

        dialog.setContentView(view);
        ImageView icon = (ImageView) view.findViewById(ResourceIds.dialog_image);
        TextView message = (TextView) view.findViewById(ResourceIds.dialog_message);
        TextView successText = (TextView) view.findViewById(ResourceIds.dialog_title);
        icon.setImageResource(DrawableIds.success_icon);
        message.setText("感谢您的点评，客服人员会尽快查看您的评论。");
        successText.setText("点评成功");

        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Widens the dialog to the full screen width; the changed attributes are applied to the
        // window after show().
        p.width = display.getWidth(); // 宽度设置为屏幕宽度
        dialog.show();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(true); // 用户可以点击后退键关闭Dialog
        dialog.setCanceledOnTouchOutside(true); // 用户可以点击外部关闭Dialog


        // Back or an outside tap cancels the dialog, and that finishes this screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();

            }
        });

    }


    public final void submitAppraise() {


        // Scores are whole numbers after the ceiling in the listeners, so the int casts drop only
        // the ".0", and every value is sent as a string.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appraise_content", commentInput.getText().toString());
        params.put("environment_score", "" + (int) environmentScore);
        params.put("repast_id", "" + restaurant.getRepast_id());
        params.put("server_score", "" + (int) serverScore);
        params.put("taste_score", "" + (int) tasteScore);
        subscribe(apiClient.getApi(params).setRepastAppraise(params).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    // The returned string is not read here beyond super.onNext; success just stops
                    // the indicator and shows the dialog.
                    public void handleSuccess(String data) {
                        super.onNext(data);
                        stopRefreshing();
                        showSuccessDialog();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is shown and the screen stays open with its input
                        // and ratings, so the user can submit again.
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSuccess((String) o);
                    }
                });


    }

}
