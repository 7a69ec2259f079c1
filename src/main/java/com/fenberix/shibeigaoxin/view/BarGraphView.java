/*
 * setData takes the bar list of one questionnaire item and sets the label text size, then onDraw
 * splits the view's height into equal rows, one per option. Each bar's length is scaled against
 * the sum of all counts and drawn in the option's colour, with its count written after it.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenberix.shibeigaoxin.bean.MyQuestionnaireInfo;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A questionnaire question's answers as horizontal bars, one per option in its colour, each as long as
 * its share of all answers, with the count at its end. The height its caller sets gives 26dp a bar.
 */
public class BarGraphView extends View {

    public List<MyQuestionnaireInfo.DataListBean.QuestionnaireBarBean.DataBean> bars = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarGraphView(Context context) {
        super(context);
    }

    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Context context, MyQuestionnaireInfo.DataListBean item) {
        bars = item.getQuestionnaireBar().getData();
        paint.setTextSize(StringUtils.dp2px(context, 12));
        invalidate();
    }

    /**
     * A count that is missing or not an integer is taken as 0, both in the total and for its own
     * bar.
     */
    private static int count(MyQuestionnaireInfo.DataListBean.QuestionnaireBarBean.DataBean bar) {
        try {
            return Integer.parseInt(bar.getAnswercount());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars == null || bars.isEmpty()) {
            return;
        }
        int total = 0;
        for (MyQuestionnaireInfo.DataListBean.QuestionnaireBarBean.DataBean bar : bars) {
            total += count(bar);
        }
        // Rows share the height equally, and each bar fills the middle half of its row.
        float rowHeight = (float) getHeight() / bars.size();
        // The width of "0000" is held back at the right for the label, so a bar holding every
        // answer stops that far short of the edge.
        float textRoom = paint.measureText("0000");
        for (int i = 0; i < bars.size(); i++) {
            int n = count(bars.get(i));
            // Example: width 400, text room 40, counts 3 and 1 give a total of 4 and bars of 270
            // and 90px. A zero total draws zero-length bars with "0" labels.
            float length = total == 0 ? 0 : (getWidth() - textRoom) * n / total;
            try {
                // A colour string that is null or cannot be parsed falls back to gray.
                paint.setColor(Color.parseColor(bars.get(i).getColor()));
            } catch (Exception e) {
                paint.setColor(Color.GRAY);
            }
            float top = i * rowHeight + rowHeight / 4;
            canvas.drawRect(0, top, length, top + rowHeight / 2, paint);
            paint.setColor(Color.DKGRAY);
            // The label's baseline is at the bar's bottom edge, starting 4px after its end.
            canvas.drawText(String.valueOf(n), length + 4, top + rowHeight / 2, paint);
        }
    }
}
