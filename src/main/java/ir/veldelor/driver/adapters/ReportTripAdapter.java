/*
 * Feeds an expandable list of trip reports in which each trip is one group. The group header shows
 * the trip's creation time and its single child shows the full trip details. Groups and children
 * both read the same TripReportModel from the list given to the constructor. Rows reuse their
 * views through a holder kept in the view's tag, so every bind must reset each field it touches.
 * The expanded state only decides which header decorations are visible.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.TripReportModel;
import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.utility.JalaliCalendar;
import ir.veldelor.driver.utility.Utils;

import java.util.ArrayList;

public class ReportTripAdapter extends BaseExpandableListAdapter {
    /**
     * This is the caller's list itself, not a copy, and each index in it serves as both group
     * position and group id.
     */
    private ArrayList<TripReportModel> itemList;
    private Context mContext;
    private LayoutInflater inflater;

    public ReportTripAdapter(Context context, ArrayList<TripReportModel> itemObjects) {
        inflater = LayoutInflater.from(context);
        this.itemList = itemObjects;
        mContext = context;
    }


    /**
     * childPosition is ignored because getChildrenCount returns 1, so a group's only child is the
     * same trip as the group.
     */
    @Override
    public TripReportModel getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Fills the detail panel for one trip. Its views are looked up once when a row is first
     * inflated and are taken from the tag after that.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ReportTripAdapter.ViewHolderChild holder = null;
        TripReportModel item = getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_report_trips_child, null);
            holder = new ReportTripAdapter.ViewHolderChild();
            holder.tvFare = convertView.findViewById(R.id.row_nav_trip_tv_fare);
            holder.tvDistance = convertView.findViewById(R.id.row_nav_trip_tv_distance);
            holder.tvDuration = convertView.findViewById(R.id.row_nav_trip_tv_duration);
            holder.tvTimeAccept = convertView.findViewById(R.id.row_nav_trip_tv_time_accept);
            holder.tvTimeArrived = convertView.findViewById(R.id.row_nav_trip_tv_time_arrived);
            holder.tvTimeStarted = convertView.findViewById(R.id.row_nav_trip_tv_time_started);
            holder.tvTimeComplete = convertView.findViewById(R.id.row_nav_trip_tv_time_complete);
            holder.tvPayType = convertView.findViewById(R.id.row_nav_trip_tv_pay_type);
            holder.tvPayValue = convertView.findViewById(R.id.row_nav_trip_tv_pay_value);
            holder.tvAddressFrom = convertView.findViewById(R.id.row_nav_trip_tv_address_from);
            holder.tvAddressTo = convertView.findViewById(R.id.row_nav_trip_tv_address_to);
            holder.tvSetting = convertView.findViewById(R.id.row_nav_trip_tv_setting);
            holder.llMiddleDest = convertView.findViewById(R.id.ll_middle_destination);
            holder.tvIsStop = convertView.findViewById(R.id.tv_is_stop_trip_report);
            holder.tvIsLoad = convertView.findViewById(R.id.tv_is_overload_trip_report);
            holder.tvIsReturn = convertView.findViewById(R.id.tv_is_return_trip_report);
            convertView.setTag(holder);
        } else {
            holder = (ReportTripAdapter.ViewHolderChild) convertView.getTag();
        }

        // Distance is divided by 1000 and duration by 60 before a fixed unit label is appended, so
        // a distance of 5000 gives text that begins with 5.
        holder.tvDistance.setText(item.getDistance() / 1000 + "کیلومتر");
        holder.tvDuration.setText(item.getDuration() / 60 + "دقیقه");


        // The top fare line shows the driver's share, while tvPayValue further down shows the
        // whole fare. Both are digit-grouped by Utils and followed by the same currency label.
        holder.tvFare.setText(Utils.getCurrencySeprated(item.getDriverShare()) + " تومان");

        // A recycled row still holds the previous trip's middle-destination rows, so they are
        // removed before this trip's rows are added. Without this, rows would pile up as the list
        // scrolls.
        holder.llMiddleDest.removeAllViews();
        // A null list means there are no middle destinations. Otherwise one row_middle_dest row is
        // inflated per entry, in list order, and shows that entry's full address.
        if (item.getTripMiddleDests() != null) {
            for (int i = 0; i < item.getTripMiddleDests().size(); i++) {
                NamaAddressResponse dest = item.getTripMiddleDests().get(i);
                View view = inflater.inflate(R.layout.row_middle_dest, null);
                TextView tvDest = view.findViewById(R.id.tv_address_dest_trip_info);
                tvDest.setText(dest.getFullAddress());
                holder.llMiddleDest.addView(view);

            }
        }
        holder.tvTimeAccept.setText(JalaliCalendar.getTime(item.getTimeAccepted()));
        if (item.getTimeArrived() > 0)
            Log.d("DATE", "time:" + item.getTimeArrived());
        // The arrived, started and completed times follow one rule. A value above zero is
        // formatted by JalaliCalendar, a TS_CANCELED status shows the cancellation label, and any
        // other status shows a dash. Every branch sets the text, so no stale value survives
        // recycling.
        if (item.getTimeArrived() > 0)
            holder.tvTimeArrived.setText(JalaliCalendar.getTime(item.getTimeArrived()));
        else if(item.getStatus().equals("TS_CANCELED"))
            holder.tvTimeArrived.setText("سفر لغو شد");
        else
            holder.tvTimeArrived.setText("-");
        if (item.getTimeStarted() > 0)
            holder.tvTimeStarted.setText(JalaliCalendar.getTime(item.getTimeStarted()));
        else {
            if(item.getStatus().equals("TS_CANCELED"))
                holder.tvTimeStarted.setText("سفر لغو شد");
            else
                holder.tvTimeStarted.setText("-");
        }
        if (item.getTimeCompleted() > 0)
            holder.tvTimeComplete.setText(JalaliCalendar.getTime(item.getTimeCompleted()));
        else {
            if(item.getStatus().equals("TS_CANCELED"))
                holder.tvTimeComplete.setText("سفر لغو شد");
            else
                holder.tvTimeComplete.setText("-");
        }
        holder.tvPayType.setText(item.getPayTypeFa());
        holder.tvPayValue.setText(Utils.getCurrencySeprated(item.getFare()) + " تومان");

        holder.tvAddressFrom.setText(item.getFullAddressFrom());
        holder.tvAddressTo.setText(item.getFullAddressTo());
        // The load and return flags are shown by colour only, black when set and light gray when
        // not, and their text is left as inflated.
        if (item.isHadLoad()) {
            holder.tvIsLoad.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            holder.tvIsLoad.setTextColor(mContext.getResources().getColor(R.color.light_gray));

        }
        if (item.isTwoWay()) {
            holder.tvIsReturn.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            holder.tvIsReturn.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        }
        // A positive stop duration puts the minute count in front of the label, so 12 gives text
        // starting with 12. Zero or less restores the plain label, which a recycled row needs.
        if (item.getStopDuration() > 0) {
            holder.tvIsStop.setText(item.getStopDuration() + " دقیقه توقف");
            holder.tvIsStop.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            holder.tvIsStop.setText("توقف");
            holder.tvIsStop.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public TripReportModel getGroup(int groupPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return itemList.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so they stay stable only while the list order does not change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * Builds the header row, whose title is the model's getCreatedTimeFa value.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View theConvertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (theConvertView == null) {
            theConvertView = inflater.inflate(R.layout.row_function, null);
            holder = new ViewHolder();
            holder.llLine = theConvertView.findViewById(R.id.ll_footer_line);
            holder.icClose = theConvertView.findViewById(R.id.row_report_finance_header_ic_close);
            holder.icDetail = theConvertView.findViewById(R.id.row_report_finance_header_iv_detail);
            holder.tvTitle = theConvertView.findViewById(R.id.row_report_finance_header_tv_date);
            theConvertView.setTag(holder);

        } else {

            holder = (ViewHolder) theConvertView.getTag();
        }

        TripReportModel group = getGroup(groupPosition);
        holder.tvTitle.setText(group.getCreatedTimeFa());


        // An expanded header hides the footer line and detail icon and shows the close icon, and a
        // collapsed one does the reverse. All three are set in both branches because a recycled
        // header may carry the other state.
        if (isExpanded) {
            holder.llLine.setVisibility(View.GONE);
            holder.icClose.setVisibility(View.VISIBLE);
            holder.icDetail.setVisibility(View.GONE);
        } else {
            holder.llLine.setVisibility(View.VISIBLE);
            holder.icClose.setVisibility(View.GONE);
            holder.icDetail.setVisibility(View.VISIBLE);
        }
        return theConvertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Returns the trip at the end of the list. On an empty list the index is -1 and ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public TripReportModel getLastItem() {
        return itemList.get(itemList.size() - 1);
    }


    /**
     * Header views cached in the group row's tag, so each is looked up once per inflated row.
     */
    private final static class ViewHolder {
        TextView tvTitle;
        ImageView icDetail;
        ImageView icClose;
        LinearLayout llLine;
    }

    /**
     * Detail views cached in the child row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    private static final class ViewHolderChild {
        TextView tvDistance;
        TextView tvDuration;
        TextView tvFare;
        TextView tvTimeAccept;
        TextView tvTimeArrived;
        TextView tvTimeStarted;
        TextView tvTimeComplete;
        TextView tvPayType;
        TextView tvPayValue;
        TextView tvAddressFrom;
        TextView tvAddressTo;
        TextView tvSetting;
        LinearLayout llMiddleDest;
        TextView tvIsLoad;
        TextView tvIsReturn;
        TextView tvIsStop;
    }

}
