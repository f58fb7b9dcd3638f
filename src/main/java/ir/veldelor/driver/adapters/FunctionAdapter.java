/*
 * Feeds an expandable list of financial report rows, one group per ReportFinancialModel, with
 * exactly one child that shows the same model's details. Group headers show the date text and
 * switch between a close icon and a detail icon with a footer line as the group expands or
 * collapses. Paging runs from getGroupView: binding the last loaded header while fewer than total
 * rows are held asks the registered EndLessListener for more, and askedAt limits that to one
 * request per list size. New rows count only if they are added to the list passed to the
 * constructor, since the adapter keeps that reference and reads its size live.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.ReportFinancialModel;
import ir.veldelor.driver.api.models.ReportFinancialResponse;

import java.util.ArrayList;

public class FunctionAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Read live by every count and lookup, and its size is compared with total to decide whether
     * more pages remain.
     */
    private ArrayList<ReportFinancialModel> itemList;
    private EndLessListener endLessListener;
    public ReportFinancialResponse reportFinancialResponses;
    private LayoutInflater inflater;
    /**
     * Number of rows reported in all; page requests stop once itemList reaches this size.
     */
    private int total;
    /**
     * List size at the last loadMore request. It starts at 0, and since an empty list binds no
     * group, the first request can fire at any non-zero size.
     */
    private int askedAt;

    public FunctionAdapter(Context context, ArrayList<ReportFinancialModel> itemList, int total) {
        this.itemList = itemList;
        this.total = total;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return itemList.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Each group has one child, the same model as its header, so expanding a row reveals a
        // single detail block.
        return 1;
    }

    @Override
    public ReportFinancialModel getChild(final int groupPosition, final int childPosition) {
        // childPosition is ignored because getChildrenCount allows only position 0.
        return itemList.get(groupPosition);
    }

    @Override
    public ReportFinancialModel getGroup(final int groupPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View theConvertView,
                             final ViewGroup parent) {
        ViewHolderChild holder;
        // A recycled view already carries its holder as its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (theConvertView == null) {
            theConvertView = inflater.inflate(R.layout.row_function_child, null);
            holder = new ViewHolderChild();
            holder.tvFare = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_fare);
            holder.tvFareCreditor = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_fare_creditor);
            holder.tvFareDebtor = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_fare_debtor);
            holder.tvCountTrip = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_count_trip);
            holder.tvAcceptPercent = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_accept_percent);
            holder.tvTime = (TextView) theConvertView.findViewById(R.id.row_report_finance_tv_online_time);
            theConvertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) theConvertView.getTag();
        }
        ReportFinancialModel item = getChild(groupPosition, childPosition);
        holder.tvFare.setText(item.getFareStr());
        holder.tvFareCreditor.setText(item.getFareCreditorStr());
        holder.tvFareDebtor.setText(item.getFareDebtorStr());
        // The completed trip count is followed by a space and a fixed Persian suffix.
        holder.tvCountTrip.setText(item.getTripCountComplete() + " سفر");
        return theConvertView;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View theConvertView, final ViewGroup parent) {
        ViewHolder holder;
        if (theConvertView == null) {
            theConvertView = inflater.inflate(R.layout.row_function, null);
            holder = new ViewHolder();
            holder.llLine = (LinearLayout) theConvertView.findViewById(R.id.ll_footer_line);
            holder.icClose = (ImageView) theConvertView.findViewById(R.id.row_report_finance_header_ic_close);
            holder.icDetail = (ImageView) theConvertView.findViewById(R.id.row_report_finance_header_iv_detail);
            holder.tvTitle = (TextView) theConvertView.findViewById(R.id.row_report_finance_header_tv_date);
            theConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) theConvertView.getTag();
        }
        ReportFinancialModel item = getGroup(groupPosition);
        holder.tvTitle.setText(item.getTimeFa());

        // Expanded headers show the close icon and hide the detail icon and footer line, and
        // collapsed ones do the reverse. Both branches set all three views, so a recycled header
        // never keeps the state of its previous group.
        if (isExpanded) {
            holder.llLine.setVisibility(View.GONE);
            holder.icClose.setVisibility(View.VISIBLE);
            holder.icDetail.setVisibility(View.GONE);
        } else {
            holder.llLine.setVisibility(View.VISIBLE);
            holder.icClose.setVisibility(View.GONE);
            holder.icDetail.setVisibility(View.VISIBLE);
        }
        // Reaching the last loaded group requests the next page
        if (groupPosition == (itemList.size()) - 1 && itemList.size() < total && itemList.size() != askedAt && endLessListener != null) {
            // This runs once for each list size while fewer than total rows are loaded. For
            // example, with 20 items loaded and total 45, binding group 19 calls loadMore once,
            // and rebinds wait until itemList grows.
            askedAt = itemList.size();
            endLessListener.loadMore();
        }
        return theConvertView;
    }

    private static final class ViewHolder {
        TextView tvTitle;
        ImageView icDetail;
        LinearLayout llLine;
        ImageView icClose;
    }

    private static final class ViewHolderChild {
        TextView tvFare;
        TextView tvFareCreditor;
        TextView tvFareDebtor;
        TextView tvCountTrip;
        TextView tvAcceptPercent;
        TextView tvTime;
    }
    /**
     * With no listener set, no page requests are made. If the last row binds before the listener
     * is set, that binding passes without asking.
     */
    public void setEndLessListener(EndLessListener endLessListener) {
        this.endLessListener = endLessListener;
    }

    /**
     * Called from getGroupView when the last loaded header is bound, fewer than total rows are
     * held, and no request has been made yet at the current list size.
     */
    public interface EndLessListener {
        public void loadMore();
    }
}
