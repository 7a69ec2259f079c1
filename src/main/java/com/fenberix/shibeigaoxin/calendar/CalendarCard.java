/*
 * Custom month view that draws a 7x6 grid of day numbers, turns taps into a single selected day or
 * a date range, and draws marker circles for the dates in dateStrings. computeGridDates fills
 * dayNumbers from displayedDate with the last days of the previous month, the current month and
 * the first days of the next month, and sets firstDayOffset and endOffset, which the drawing and
 * tap code use to tell the months apart. onMeasure sizes the view, onLayout builds the DrawConfig
 * paints and paths, and onDraw recomputes the grid on every pass. previousMonth and nextMonth step
 * both the static customeDate and displayedDate, reload CalendarData and return the new first and
 * last grid dates. init already calls the listener, so it must be passed to the constructor.
 */
package com.fenberix.shibeigaoxin.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import app.res.ColorIds;
import res.DimenIds;
import app.res.DrawableIds;

import com.fenberix.shibeigaoxin.util.StringUtils;

import calendardata.CalendarData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarCard extends View implements View.OnTouchListener {
    private static final int TOTAL_COL = 7; // 7列
    private static final int TOTAL_ROW = 6; // 6行
    public Canvas canvas;
    public Bitmap background;
    public DrawConfig drawConfig;
    public OnDateSelectListener listener;
    public Context context;
    // 起始坐标
    public float downX = 0;
    public float upX = 0;
    public float downY = 0;
    public float upY = 0;

    /**
     * One entry per cell, in row-major order across 42 cells. Entries hold only day-of-month
     * numbers, so a cell's month comes from firstDayOffset and endOffset.
     */
    public int[] dayNumbers = new int[TOTAL_COL * TOTAL_ROW];
    public Date today;
    public Date displayedDate;
    public Date clickedDate;
    public Date selectedStartDate;
    public Date selectedEndDate;
    public Calendar calendar;
    /**
     * Static, so every CalendarCard shares one year/month/day cursor, and each init replaces it
     * with a new CustomDate.
     */
    public static CustomDate customeDate;
    /**
     * In selectMore mode, false means the next tap extends the range from selectedStartDate and
     * reports it; true means the next tap collapses the range to the tapped day without calling
     * the listener.
     */
    public boolean rangeStarted = false;
    public boolean selectMore = false;
    public int firstDayOffset;// 当前月的第一天偏移了上个月的几天
    /**
     * Holds the index of the first cell after the month's last day, that is firstDayOffset plus
     * the days in the month; every cell at or beyond it belongs to the next month.
     */
    public int endOffset;// 一个月的天数需要的格子数
    public float calendarHeight;
    /**
     * Cell index of today when displayedDate falls in today's month, otherwise -1; recomputed in
     * every onDraw.
     */
    public int todayIndex;
    public int clickedIndex;
    /**
     * Dates to mark, as yyyy-MM-dd strings; drawMarks places each one by its day of month.
     */
    public List<String> dateStrings = new ArrayList<>();
    public Date createdDate;


    public float getCalendarHeight() {
        return calendarHeight;
    }
    public boolean enabled = true;

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    public CalendarCard(Context context, OnDateSelectListener listener) {
        super(context);
        this.listener = listener;
        background = BitmapFactory.decodeResource(context.getResources(), DrawableIds.calendarBackground);
        this.context = context;
        init();
    }


    public final void init() {
        customeDate = new CustomDate();
        createdDate= new Date();
        // notifyDateChanged reads customeDate and calls listener.onDateChanged, so it needs
        // customeDate from the line above and the listener from the constructor. DrawConfig's
        // sizes stay zero until onLayout runs initPaints.
        notifyDateChanged();
        today = new Date();
        selectedEndDate = selectedStartDate = today;
        displayedDate = today;
        calendar = Calendar.getInstance();
        calendar.setTime(displayedDate);
        drawConfig = new DrawConfig();
        drawConfig.density = getResources().getDisplayMetrics().density;
        this.setOnTouchListener(this);
    }
    /**
     * Static like customeDate, so all instances share these two values; computeGridDates rewrites
     * them.
     */
    public static Date gridStartDate; // 网格的起始时间
    public static Date gridEndDate; // 网格的结束日期
    public final void computeGridDates() {
        calendar.setTime(displayedDate);
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Sunday is remapped to 8, so after the
        // minus one the offset is between 1 and 7: the columns start on Sunday, and a month that
        // begins on a Sunday gets a full leading row from the previous month.
        firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK);
        if(firstDayOffset == 1) {
            firstDayOffset = 8;
        }
        firstDayOffset -= 1;
        dayNumbers[firstDayOffset] = 1;
        //1号之前的格子填上个月的日期
        if(firstDayOffset >0) {
            // Setting day 0 rolls back to the last day of the previous month. Example: with an
            // offset of 3 and a previous month of 30 days, cells 0..2 get 28, 29 and 30.
            calendar.set(Calendar.DATE,0);
            int date = calendar.get(Calendar.DATE);
            for(int i = firstDayOffset -1; i>=0;i--) {
                dayNumbers[i] = date;
                date--;
            }
            // Moves the calendar to the day in cell 0, which becomes gridStartDate.
            calendar.set(Calendar.DATE,dayNumbers[0]);
        }

        gridStartDate = calendar.getTime();

        calendar.setTime(displayedDate);
        calendar.add(Calendar.MONTH,1);
        // Adding a month and then setting day 0 lands on the last day of the displayed month, so
        // DATE here gives its length; the loop fills days 2 through that length after the 1
        // already placed.
        calendar.set(Calendar.DATE,0);
        for(int i = 1, totalDays = calendar.get(Calendar.DATE); i< totalDays;i++) {
            dayNumbers[firstDayOffset + i] = i+1;
        }
        endOffset = firstDayOffset + calendar.get(Calendar.DATE);

        // Example: with an offset of 3 and 31 days, endOffset is 34, and cells 34..41 get 1
        // through 8 of the next month.
        for(int i = endOffset; i< 42;i++) {
            dayNumbers[i] = i - endOffset + 1;
        }

        //end Date
        boolean pushForward = endOffset < (6*7);
        // endOffset is at most 7+31=38, so the calendar steps from the month's last day to the 1st
        // of the next month, then moves to the day in the last cell to form gridEndDate.
        if(pushForward) {
            calendar.add(Calendar.DATE,1);
        }
        calendar.set(Calendar.DATE,dayNumbers[6*7-1]);
        gridEndDate = calendar.getTime();


    }


    /**
     * 上月
     */
    public List previousMonth() {
        // Steps customeDate back one month, wrapping January to December of the year before. It
        // then rebuilds displayedDate by parsing customeDate.toString() as yyyy-MM-dd; if the
        // parse fails, the error is printed and displayedDate keeps its old value. Returns
        // [gridStartDate, gridEndDate] for the new month.
        List LDate = new ArrayList();
        calendar.setTime(displayedDate);
        calendar.add(Calendar.MONTH, -1);
        if (customeDate.month==1){
            customeDate.month=12;
            customeDate.year=customeDate.year-1;
        }else {
            customeDate.month=customeDate.month-1;
        }
        customeDate.day=1;
        String Date=customeDate.toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            displayedDate = sdf.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        computeGridDates();
        notifyDateChanged();
        invalidate();
        LDate.add(gridStartDate);
        LDate.add(gridEndDate);
        return LDate;
    }

    /**
     * 下月
     */
    public List nextMonth() {
        List LDate = new ArrayList();
        calendar.setTime(displayedDate);
        calendar.add(Calendar.MONTH, 1);
        // This assignment is the fallback: if the parse below fails, displayedDate is still one
        // month later.
        displayedDate = calendar.getTime();
        if (customeDate.month==12){
            customeDate.month=1;
            customeDate.year=customeDate.year+1;
        }else {
            customeDate.month=customeDate.month+1;
        }
        customeDate.day=1;
        String Date=customeDate.toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            displayedDate = sdf.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        computeGridDates();
        notifyDateChanged();
        invalidate();
        LDate.add(gridStartDate);
        LDate.add(gridEndDate);
        return LDate;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Grid lines are drawn before the numbers, then the selection and the marks go on top.
        canvas.drawPath(drawConfig .gridPath,drawConfig .linePaint);
        computeGridDates();
        todayIndex = -1;
        calendar.setTime(displayedDate);
        // Year followed by the zero-based month, as one string; equal strings mean displayedDate
        // and today are in the same month.
        String date = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String date1 = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if(date.equals(date1)) {
            int clickedDay = calendar.get(Calendar.DATE);
            // Example: with an offset of 3 and today on the 15th, the index is 17, which is row 3,
            // column 4.
            todayIndex = firstDayOffset + clickedDay-1;
        }
        for(int i =0; i< TOTAL_COL*TOTAL_ROW; i++) {
            int color = drawConfig.textColor;
            // Cells from the neighbouring months use cellColor, and today's cell then overrides
            // its colour with selectedColor.
            if(this.isBeforeCurrentMonth(i)) {
                color = drawConfig.cellColor;
            } else if(isAfterCurrentMonth(i)) {
                color = drawConfig.cellColor;
            }
            // 今天单独处理
            if(todayIndex != -1 && i == todayIndex) {
                color = drawConfig.selectedColor;
            }
            drawDayText(canvas, i, "" + this.dayNumbers[i], color);
        }
        this.canvas = canvas;
        drawSelection(canvas);
        drawMarks(canvas);
        super.onDraw(canvas);

    }


    /**
     * Outlines the tapped cell once any tap has landed, otherwise today's cell. With todayIndex
     * -1, getColumn returns 0, so the rectangle falls one column left of the grid.
     */
    public final void drawSelection(Canvas canvas) {
        if (clickedDate != null) {
            drawCellRect(canvas, clickedIndex);
        } else {
            drawCellRect(canvas, todayIndex);
        }
    }

    public final void drawCellRect(Canvas canvas, int index) {
        drawConfig.selectPath.reset();
        int col = getColumn(index);
        int row = getRow(index);
        // Converts the 1-based column and row into pixels and insets the rectangle by lineWidth.
        // Example: index 17 gives left = lineWidth + 3*cellWidth.
        float left = drawConfig.lineWidth + ((col - 1) * drawConfig.cellWidth);
        float top = drawConfig.gridTop + ((row - 1) * drawConfig.cellHeight) + drawConfig.lineWidth;
        float right = left + drawConfig.cellWidth - drawConfig.lineWidth;
        float bottom = top + drawConfig.cellHeight - drawConfig.lineWidth;
        drawConfig.selectPath.moveTo(left, top);
        drawConfig.selectPath.lineTo(left, bottom);
        drawConfig.selectPath.lineTo(right, bottom);
        drawConfig.selectPath.lineTo(right, top);
        drawConfig.selectPath.lineTo(left, top);

        canvas.drawPath(drawConfig.selectPath, drawConfig.selectPaint);
    }
    //绘制标记
    public final void drawMarks(Canvas canvas) {
        int markColor = context.getResources().getColor(ColorIds.markCircle);
        Paint paint = new Paint();
        paint.setColor(markColor);
        paint.setAntiAlias(true);
        // Only each mark's day of month places it; its year and month are not compared with
        // displayedDate. A string that fails to parse is caught here, so only that one mark is
        // skipped.
        for (int i = 0; i < dateStrings.size(); i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(displayedDate);
            String markDate = dateStrings.get(i);
            // 设置日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(markDate);
                calendar.setTime(date);
                int clickedDay = calendar.get(Calendar.DATE);
                int clickedIndex = firstDayOffset + clickedDay - 1;//标记显示的位置
                int col = getColumn(clickedIndex);
                int row = getRow(clickedIndex);
                // This is the centre of the 1-based cell, for example (3.5*cellWidth + lineWidth)
                // for column 4. The circle radius is 12dp, and the day number is then redrawn in
                // markText colour over it.
                float left = drawConfig.cellWidth * col - drawConfig.cellWidth / 2f+ drawConfig.lineWidth;//标记显示的位置（x轴方向）
                float top = drawConfig.cellHeight * row - drawConfig.cellHeight / 2 + drawConfig.lineWidth;//标记显示的位置（y轴方向）
                canvas.drawCircle(left, top, StringUtils.dp2px(context,12), paint);//将标记画出来

                drawDayText(canvas, clickedIndex, ""+clickedDay, context.getResources().getColor(ColorIds.markText));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        invalidate();
    }


    public final void drawDayText(Canvas canvas, int index, String text, int color) {
        int col = this.getColumn(index);
        int row = this.getRow(index);

        drawConfig.textPaint.setColor(color);
        float cellHeight = drawConfig.cellHeight;
        float cellWidth = drawConfig.cellWidth;
        // x centres the measured text width in the cell; y puts the baseline 62% of the way down
        // the row.
        canvas.drawText(text, (col - 1) * cellWidth
                + (cellWidth - drawConfig.textPaint.measureText(text)) / 2, (row - 1) * cellHeight + cellHeight * 0.62f, drawConfig.textPaint);

    }

    /**
     * Both column and row are 1-based: index 0 is column 1, row 1, and index 41 is column 7, row
     * 6.
     */
    public final int getColumn(int index) {
        return 1 + (index) % TOTAL_COL;
    }


    public final int getRow(int index) {
        return 1 + (index) / TOTAL_COL;
    }

    public final boolean isBeforeCurrentMonth(int index) {
        return index < this.firstDayOffset;
    }

    public final boolean isAfterCurrentMonth(int index) {
        return index >= this.endOffset;
    }

    public final void selectDayAt(float touchX, float touchY) {
        // Only touches strictly inside the six-row band pick a cell. Example: with 150x100 cells
        // and gridTop 0, a touch at (320, 250) gives column 3, row 3 and index 16. A touch outside
        // the band leaves clickedDate as it was but still redraws.
        if (touchY > drawConfig .gridTop && touchY < drawConfig.gridTop + TOTAL_ROW * drawConfig.cellHeight) {
            int col = (int) (1 + Math.floor(touchX / drawConfig .cellWidth));
            int row = (int) (1 + Math.floor((touchY - drawConfig.gridTop) / drawConfig.cellHeight));
            clickedIndex = col - 1 + TOTAL_COL * (row - 1);
            calendar.setTime(displayedDate);
            // Cells outside the current month shift the month first, so the day number in
            // dayNumbers is set in the correct month.
            if (isBeforeCurrentMonth(clickedIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isAfterCurrentMonth(clickedIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            calendar.set(Calendar.DATE, dayNumbers[clickedIndex]);
            clickedDate = calendar.getTime();
        }
        invalidate();
    }

    public class DrawConfig {
        public int width, height;
        public float cellWidth, cellHeight, markSize, gridTop, lineWidth, density;
        public int textColor = Color.parseColor("#000000"), cellColor = Color.parseColor("#efefef"), selectedColor = Color.RED;
        public Paint linePaint, selectPaint, textPaint;
        public Path gridPath, selectPath;

        public void initPaints() {
            // cellHeight divides the height, minus 20, into seven parts for a six-row grid. For
            // example, an 800 px height gives about 111.4 px per cell, and a 1080 px width gives
            // cells about 154.3 px wide.
            float cellY = height / (TOTAL_ROW + 1f);
            gridTop = 0;
            float offset = cellY * 0.3f;
            markSize = (float) ((cellY + offset) * 0.6);
            cellHeight = (height - 20f) / (TOTAL_ROW + 1);
            cellWidth = width / (float) TOTAL_COL;

            linePaint = new Paint();
            linePaint.setColor(cellColor);
            linePaint.setStyle(Paint.Style.STROKE);
            lineWidth =StringUtils.dp2px(CalendarCard.this.context,0.5f);
            linePaint.setStrokeWidth(lineWidth);
            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(CalendarCard.this.context.getResources().getDimension(DimenIds.calendarTextSize));
            textPaint.setTypeface(Typeface.DEFAULT);
            gridPath = new Path();
            gridPath.moveTo(0, gridTop);
            // Draws only the five inner horizontal lines between rows; there are no vertical lines
            // and no outer frame.
            for (int i = 1; i < TOTAL_ROW; i++)//日历中的分割横线
            {
                gridPath.moveTo(0, gridTop + (i * cellHeight));
                gridPath.rLineTo(width, 0);
            }
            selectPath = new Path();
            selectPaint = new Paint();
            selectPaint.setColor(Color.TRANSPARENT);
            selectPaint.setStyle(Paint.Style.STROKE);
            selectPaint.setStrokeWidth(4);
        }
    }

    /**
     * Changes displayedDate only. customeDate and CalendarData are left alone, and the grid is
     * rebuilt on the next onDraw.
     */
    public void setCalendarData(Date listDate) {
        this.calendar.setTime(listDate);
        displayedDate = listDate;
        invalidate();
    }

    public void getCalendatData() {
        calendar.getTime();
    }

    public String getYearAndmonth() {
        calendar.setTime(displayedDate);
        int year = calendar.get(Calendar.YEAR);
        // Month becomes 1-based with no zero padding, so March gives the year followed by "-3".
        int month = calendar.get(Calendar.MONTH) + 1;
        return year + "-" + month ;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size specs are ignored. The view is always the screen width by two-fifths
        // of the screen height, for example 1080x960 on a 1080x2400 screen.
        drawConfig.width = this.getResources().getDisplayMetrics().widthPixels;
        drawConfig.height = this.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        int exactlyWidthSpec = View.MeasureSpec.makeMeasureSpec(drawConfig.width, View.MeasureSpec.EXACTLY);
        int exactlyHeightSpec = View.MeasureSpec.makeMeasureSpec(drawConfig.height, View.MeasureSpec.EXACTLY);
        this.setMeasuredDimension(exactlyWidthSpec, exactlyHeightSpec);
        super.onMeasure(exactlyWidthSpec, exactlyHeightSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // initPaints creates gridPath and textPaint, so a layout pass with changed bounds has to
        // happen before onDraw.
        if (changed) {
            drawConfig.initPaints();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // A gesture counts as a tap when the up point is within 12 px of the down point on
                // both axes; anything larger is treated as a drag and ignored.
                if(upY == downY && (upX == downX) || (Math.abs(upY - downY)<12&&Math.abs(upX - downX)<12)) {
                    try {
                        selectDayAt(event.getX(), event.getY());
                        if(this.clickedDate != null) {
                            if(selectMore) {
                                // Example: the range starts as today..today; tapping an earlier
                                // day makes that day the start and today the end, and the listener
                                // is notified.
                                if(!rangeStarted) {
                                    if(this.clickedDate.before(selectedStartDate)) {
                                        selectedEndDate = selectedStartDate;
                                        selectedStartDate = clickedDate;
                                    } else {
                                        selectedEndDate = clickedDate;
                                    }
                                    rangeStarted = true;
                                    listener.onDateSelected(selectedStartDate,selectedEndDate,clickedDate);
                                } else {
                                    selectedEndDate = selectedStartDate = clickedDate;
                                    rangeStarted = false;
                                }
                            } else {
                                // Single mode sets both ends to the tapped day and notifies the
                                // listener on every tap, including repeat taps on the same day.
                                selectedEndDate = selectedStartDate = clickedDate;
                                listener.onDateSelected(selectedStartDate,selectedEndDate,clickedDate);
                            }
                            invalidate();
                        }

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }


        // Returning true also for ACTION_DOWN makes sure the view receives the matching ACTION_UP.
        return true;
    }
    public void setOnItemClickListener(OnDateSelectListener listener) {
        this.listener = listener;
    }


    /**
     * 是否可选多个日期
     *
     * @param selectMore 默认为false
     */
    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    /**
     * Clears the shared CalendarData and reloads it for customeDate's month number minus one, the
     * month itself, the schedule and the date, then reports customeDate to the listener. The year
     * is not adjusted, so for January the first load passes month 0 with the same year.
     */
    public final void notifyDateChanged() {
        CalendarData.clear();
        CalendarData.loadMonth(customeDate.year,customeDate.month-1);
        CalendarData.loadMonth(customeDate.year,customeDate.month);
        CalendarData.loadSchedule(customeDate.year,customeDate.month);
        CalendarData.loadDate(customeDate);
        listener.onDateChanged(customeDate);
    }

    /**
     * onDateChanged is called after each reload of data; onDateSelected receives the range ends
     * and the day that was just tapped.
     */
    public interface OnDateSelectListener {
        void onDateChanged(CustomDate date);

        void onDateSelected(Date selectedStartDate, Date selectedEndDate, Date clickedDate);
    }
}
