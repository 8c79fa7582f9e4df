/*
 * Turns a list of router entities into RecyclerView rows. Each row shows a router's name and icon,
 * its latest download, upload and ping figures, and a grouped bar chart of its speed history with
 * a date label per test. onCreateViewHolder inflates the row, Holder binds its views through
 * ButterKnife, and onBindViewHolder fills them from the entity at that position. The bind step
 * parses the speed strings as numbers, so each result's download, upload and ping must be decimal
 * text. The chart layout depends on setBarWidth and groupBars running after the data is set, and
 * the x labels come from setXAxisLabel and getDate.
 */
package com.bradavo.smarthome.adapter.v4;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavo.smarthome.R;
import com.bradavo.smarthome.output.model.V4RoutersEntity;
import com.bradavo.smarthome.output.model.V4SpeedResultsEntity;
import com.bradavo.smarthome.utils.ImageUtil;
import com.bradavo.smarthome.utils.LocaleHelper;
import com.bradavo.smarthome.utils.NumberUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.Fill;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeWiFiSpeedAdap extends RecyclerView.Adapter<HomeWiFiSpeedAdap.Holder> {

    private Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so later changes show up only after the
     * usual RecyclerView notify calls.
     */
    private final ArrayList<V4RoutersEntity> v4mRoutersEntities;

    public HomeWiFiSpeedAdap(Context context, ArrayList<V4RoutersEntity> h4mVenus) {
        this.mContext = context;
        this.v4mRoutersEntities = h4mVenus;
    }

    @Override
    public HomeWiFiSpeedAdap.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params,
        // while RecyclerView still adds the row itself.
        return new HomeWiFiSpeedAdap.Holder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_adap_home_wifi_speed, parent, false));
    }


    @Override
    public void onBindViewHolder(final Holder holder, final int position) {


        // Per-row buffers: upload values, download values and timestamps in chart order, plus one
        // formatted label per timestamp.
        ArrayList<Float> uploadData = new ArrayList<>();
        ArrayList<Float> downloadData = new ArrayList<>();
        ArrayList<Long> timeData = new ArrayList<>();
        ArrayList<String> dataDate = new ArrayList<>();
        V4RoutersEntity h4mVenus = v4mRoutersEntities.get(position);
        ArrayList<String> xAxisLabel = new ArrayList<>();
        ArrayList<V4SpeedResultsEntity> speedResultsEntityArrayList = new ArrayList<>(h4mVenus.getSpeedResults());
        // The header figures come from result 0 of the entity's own list, taken before the copy is
        // reversed. An empty list shows zeros. If the first result's download and upload are both
        // exactly the string "0.0", zero speeds are shown without formatting; other zero spellings
        // such as "0" go through the formatting branch.
        if (h4mVenus.getSpeedResults().size() == 0) {
            holder.mDownloadSpeedTxt.setText(("0.00 "+mContext.getString(R.string.mbps1)));
            holder.mUploadSpeedTxt.setText(("0.00 "+mContext.getString(R.string.mbps1)));
            holder.mPingTxt.setText(("0"));
            holder.mPingSpeedMBPSTxt.setVisibility(View.VISIBLE);
        } else if (h4mVenus.getSpeedResults().get(0).getDownload().equalsIgnoreCase("0.0")
                && h4mVenus.getSpeedResults().get(0).getUpload().equalsIgnoreCase("0.0")) {
            holder.mDownloadSpeedTxt.setText("0.00 " + mContext.getString(R.string.mbps1));
            holder.mUploadSpeedTxt.setText("0.00 " + mContext.getString(R.string.mbps1));
            // A ping of "0.0" shows as "0". Any other value is rounded half up to a whole number
            // by getPingValStr, so "23.5" shows "24".
            if (h4mVenus.getSpeedResults().get(0).getPing().equalsIgnoreCase("0.0")) {
                holder.mPingTxt.setText("0");
                holder.mPingSpeedMBPSTxt.setVisibility(View.VISIBLE);
            } else {
                holder.mPingTxt.setText(getPingValStr(h4mVenus.getSpeedResults().get(0).getPing()));
                holder.mPingSpeedMBPSTxt.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mDownloadSpeedTxt.setText(NumberUtil.getInstance().speedTwoDigitsValStr(h4mVenus.getSpeedResults().get(0).getDownload()) + " " + mContext.getString(R.string.mbps1));
            holder.mUploadSpeedTxt.setText(NumberUtil.getInstance().speedTwoDigitsValStr(h4mVenus.getSpeedResults().get(0).getUpload()) + " " + mContext.getString(R.string.mbps1));
            if (h4mVenus.getSpeedResults().get(0).getPing().equalsIgnoreCase("0.0")) {
                holder.mPingTxt.setText("0");
            } else {
                holder.mPingTxt.setText(getPingValStr(h4mVenus.getSpeedResults().get(0).getPing()));
            }
            holder.mPingSpeedMBPSTxt.setVisibility(View.VISIBLE);
        }
        // This reverses a copy of the entity's list, so a rebind of the same position keeps the
        // entity's own order and entry 0 stays the same result.
        Collections.reverse(speedResultsEntityArrayList);
        // min and max both start from the first reversed result's upload. With no results the loop
        // never runs and max stays 0, which later becomes the left axis maximum.
        float min = 0;
        float max = 0;
        // max ends as the largest upload or download seen. Example: results (upload 5, download 8)
        // then (upload 12, download 3). Both start at 5; the first pair raises max to 8, and the
        // second raises max to 12 and lowers min to 3.
        for (int i = 0; i < speedResultsEntityArrayList.size(); i++) {

            if (i == 0) {
                min = Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload());
                max = min;
            }
            // The min comparisons are strict, so a pair whose upload equals its download never
            // changes min.
            if (Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload())
                    >= Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload())
                    && Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload()) > max) {
                max = Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload());
            } else if (Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload())
                    > Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload())
                    && Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload()) > max) {
                max = Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload());
            }

            if (Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload())
                    < Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload())
                    && Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload()) < min) {
                min = Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload());
            } else if (Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload())
                    < Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload())
                    && Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload()) < min) {
                min = Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload());
            }

            // Values are added in reversed order, so the chart's first group is the last entry of
            // the entity's list. Each parse throws NumberFormatException on a non-numeric string.
            uploadData.add(Float.parseFloat(speedResultsEntityArrayList.get(i).getUpload()));
            downloadData.add(Float.parseFloat(speedResultsEntityArrayList.get(i).getDownload()));
            // getDate later reads this timestamp as epoch milliseconds.
            timeData.add((long) speedResultsEntityArrayList.get(i).getTimestamp());
        }
        setXAxisLabel(xAxisLabel, timeData);
        holder.mDeviceNameTxt.setText(h4mVenus.getRouterName());

        // Status is matched ignoring case, and only "DISCONNECTED" turns the texts red. In both
        // branches position 0 gets the router icon and every other row gets the satellite icon.
        if (h4mVenus.getStatus().equalsIgnoreCase("DISCONNECTED")) {
            if (position == 0) {
                holder.mDeviceImg.setImageResource(R.drawable.v4_router);
            } else {
                holder.mDeviceImg.setImageResource(R.drawable.v4_add_satellite);
            }
            holder.mDeviceNameTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mDownloadTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mDownloadSpeedTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mUploadSpeedTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mUploadTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mPingTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mPingTxtHeader.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mDownloadSpeedMBPSTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mUploadSpeedMBPSTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
            holder.mPingSpeedMBPSTxt.setTextColor(ContextCompat.getColor(mContext, R.color.red_font));
        } else {
            if (position == 0) {
                holder.mDeviceImg.setImageResource(R.drawable.v4_router);
            } else {
                holder.mDeviceImg.setImageResource(R.drawable.v4_add_satellite);
            }
            // The connected branch does not set red; it tints the icon and the upload speed text
            // through ImageUtil instead.
            ImageUtil.changeIconColor(holder.mDeviceImg, mContext);
            ImageUtil.changeTextColor(holder.mUploadSpeedTxt, mContext);
        }
        // Called here only for its side effect of setting the unit label; the returned divisor of
        // 1 is discarded.
        getAxisValueConverter(holder, max);


        holder.mBarChart.animateY(100);

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        ArrayList<BarEntry> valueSet2 = new ArrayList<>();

        // One group per timestamp, which means one group per result.
        int groupCount = timeData.size() + 0;
        // Every entry starts at x 0. groupBars further down reassigns each entry's x by its index,
        // so this shared start is overwritten.
        float startYear = 0;

        for(int i=0; i<uploadData.size(); i++){
            // Each value is divided by the converter, which returns 1, so bar heights equal the
            // parsed Mbps values.
            BarEntry v1e2 = new BarEntry(startYear, uploadData.get(i) / getAxisValueConverter(holder, max));
            valueSet1.add(v1e2);

            BarEntry v2e2 = new BarEntry(startYear, downloadData.get(i) / getAxisValueConverter(holder, max));
            valueSet2.add(v2e2);
        }

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "upload");
        barDataSet1.mFills = new ArrayList<>();
        // mFills is replaced by a list holding one gradient Fill, so every upload bar is drawn
        // with the same two-color gradient.
        barDataSet1.mFills.add(new Fill(Color.parseColor("#203650"), Color.parseColor("#3380DE")));
        barDataSet1.setFills(barDataSet1.mFills);

        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "download");
        barDataSet2.mFills = new ArrayList<>();
        barDataSet2.mFills.add(new Fill(Color.parseColor("#2F5020"),Color.parseColor("#6CB53F")));
        barDataSet2.setFills(barDataSet2.mFills);

        // Download is passed first, so inside each group the download bar comes before the upload
        // bar.
        BarData data = new BarData(barDataSet2, barDataSet1);
        data.setValueFormatter(new LargeValueFormatter());
        data.setDrawValues(false);


        holder.mBarChart.setData(data);
        holder.mBarChart.getXAxis().setCenterAxisLabels(true);
        holder.mBarChart.getXAxis().setDrawGridLines(false);
        holder.mBarChart.getAxisLeft().setDrawGridLines(false);
        holder.mBarChart.getAxisRight().setDrawGridLines(false);
        holder.mBarChart.getAxisLeft().setDrawLabels(false);
        holder.mBarChart.getAxisRight().setDrawLabels(false);
        holder.mBarChart.getXAxis().setGranularity(1);
        holder.mBarChart.getXAxis().setAxisMinimum(startYear);
        // This x range is overwritten twice further down, first with the result count and then by
        // setBarWidth.
        holder.mBarChart.getXAxis().setAxisMaximum(groupCount);
        holder.mBarChart.getDescription().setEnabled(false);
        holder.mBarChart.getLegend().setEnabled(false);
        holder.mBarChart.setScaleEnabled(false);
        // With touch and scaling off, the chart is static and cannot be zoomed or dragged.
        holder.mBarChart.setTouchEnabled(false);

        // The legend was disabled just above, so these settings have no visible effect unless it
        // is enabled again.
        Legend l = holder.mBarChart.getLegend();

        // modify the legend ...
        l.setWordWrapEnabled(true);
        l.setTextSize(12);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);


        XAxis xAxis = holder.mBarChart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMaximum(downloadData.size());
        xAxis.setTextSize(5f);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.grey_aa));
        // IndexAxisValueFormatter maps an x value to the label at its integer index, so label i
        // belongs to result i of the reversed list.
        holder.mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));
        YAxis leftAxis = holder.mBarChart.getAxisLeft();
        leftAxis.removeAllLimitLines();//  reset all custom limit lines set
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.grey_aa));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);


        // Extra y axis
        YAxis rightAxis = holder.mBarChart.getAxisRight();
        rightAxis.setEnabled(true);

        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaxLabels(5);
        // The left axis spans 0 to max, so the tallest bar reaches the top. When the list is
        // empty, max is 0.
        leftAxis.setAxisMaximum(max / getAxisValueConverter(holder, max));

        // Must come after setData, because setBarWidth reads the chart's bar data to work out the
        // group width.
        setBarWidth(data, holder.mBarChart);
        holder.mBarChart.groupBars(0, 0.35f, .02f);
        holder.mBarChart.setFitBars(true); // make the x-axis fit exactly all bars
        holder.mBarChart.setExtraBottomOffset(20f);
        holder.mBarChart.invalidate();

        // This runs for every row, so the device icon is tinted in the disconnected branch as
        // well.
        ImageUtil.changeIconColor(holder.mDeviceImg, mContext);
        ImageUtil.changeIconColor(holder.mUploadEndImg, mContext);
    }

    /**
     * Sets the bar width, sizes the x axis for a fixed number of groups and lays the groups out
     * from x 0.
     */
    private void setBarWidth(BarData data, BarChart mChart){
        float barWidth = 0.30499998f;
        data.setBarWidth(barWidth);
        // With two data sets the group width is 0.35 + 2 × (0.305 + 0.02), about 1.0. That makes
        // gg about 8, so the axis spans 0 to 8 whatever the number of results, and group i starts
        // near x = i.
        float gg = (mChart.getBarData().getGroupWidth(0.35f, 0.02f) * 8) + 0 ;
        mChart.getXAxis().setAxisMinimum(0);
        mChart.getXAxis().setAxisMaximum(gg);
        mChart.getXAxis().setCenterAxisLabels(true);
        mChart.groupBars(0, 0.35f, 0.02f);

        mChart.invalidate();
    }

    /**
     * Formats an epoch-millisecond timestamp as a two-line axis label. If the app language is
     * French, it is day first with 24-hour time; otherwise it is month first with 12-hour time and
     * an AM/PM marker. Month names follow Locale.getDefault(), not the app language.
     */
    public String getDate(long timeStamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        Date date = cal.getTime();
        new SimpleDateFormat("MMM dd");
        SimpleDateFormat simpleDateFormat;
        if (LocaleHelper.getLanguage(mContext).equalsIgnoreCase("fr")) {
            simpleDateFormat = new SimpleDateFormat("dd MMM\nHH:mm", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("MMM dd\nhh:mm aa", Locale.getDefault());
        }

        return simpleDateFormat.format(date);
    }

    /**
     * Appends one label per timestamp to xVal in the same order, so the labels line up with the
     * chart groups. xVal is not cleared first.
     */
    public void setXAxisLabel(List<String> xVal, ArrayList<Long> dateArr) {
        for (int i = 0; i < dateArr.size(); i++) {
            xVal.add(getDate(dateArr.get(i)));
        }
    }

    /**
     * Parses str as a double and rounds it half up to a whole number, so "23.5" gives "24" and
     * "23.49" gives "23". A non-numeric string throws NumberFormatException.
     */
    public String getPingValStr(String str) {
        double pingVal = Double.valueOf(str);
        DecimalFormat df = new DecimalFormat("#0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(df.format(pingVal));
    }

    @Override
    public int getItemCount() {
        return v4mRoutersEntities.size();
    }

    // Sets the y-axis unit label; values are shown in Mbps, so the divisor is always 1.
    public long getAxisValueConverter(Holder dayHolder, float max) {
        // Called once before the bars, twice per bar pair and once for the axis maximum, and each
        // call rewrites the same two-line label.
        long result = 1;

        String speed = mContext.getString(R.string.speed);
        String scaleTxt = speed.concat("\n" + mContext.getString(R.string.mbps1));
        dayHolder.yAxisUnitTxt.setText(scaleTxt);

        return result;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.bandwidth_rout_name_text)
        TextView mDeviceNameTxt;
        @BindView(R.id.bandwidth_dw_value_text)
        TextView mDownloadSpeedTxt;
        @BindView(R.id.bandwidth_upload_value_text)
        TextView mUploadSpeedTxt;
        @BindView(R.id.bandwidth_ping_value_text)
        TextView mPingTxt;
        @BindView(R.id.bandwidth_router_img)
        ImageView mDeviceImg;
        @BindView(R.id.download_txt)
        TextView mDownloadTxt;
        @BindView(R.id.upload_txt)
        TextView mUploadTxt;
        @BindView(R.id.ping_txt_header)
        TextView mPingTxtHeader;
        @BindView(R.id.download_speed_mbps_txt)
        TextView mDownloadSpeedMBPSTxt;
        @BindView(R.id.upload_speed_mbps_txt)
        TextView mUploadSpeedMBPSTxt;
        @BindView(R.id.ping_mbps_txt)
        TextView mPingSpeedMBPSTxt;
        @BindView(R.id.bar_chart)
        BarChart mBarChart;
        @BindView(R.id.byte_conversion_scale_txt)
        TextView yAxisUnitTxt;
        @BindView(R.id.download_end_img)
        ImageView mDownloadEndImg;
        @BindView(R.id.upload_end_img)
        ImageView mUploadEndImg;

        public Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
