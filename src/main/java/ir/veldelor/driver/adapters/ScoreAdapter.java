/*
 * Shows score history as an expandable list with one group per ScoreModel. Each group has a header
 * with its time and a single child holding five score values. Binding the header of the last
 * loaded group also drives paging: while fewer groups are loaded than the total given to the
 * constructor, an EndLessListener is asked for more once per list size. The adapter reads the list
 * it was given, so new pages count only when they are appended to that same list.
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
import ir.veldelor.driver.api.models.ScoreModel;
import ir.veldelor.driver.api.models.ScoreResponse;

import java.util.ArrayList;

public class ScoreAdapter extends BaseExpandableListAdapter {
    public ScoreResponse scoreResponses;
    private ArrayList<ScoreModel> itemList;
    private EndLessListener endLessListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Number of groups available in all. Paging requests stop once itemList.size() reaches this
     * value.
     */
    private int total;
    /**
     * List size at which the last loadMore request was made, starting at 0.
     */
    private int askedAt;


    /**
     * total is compared with the number of loaded groups to decide whether more pages can be
     * requested.
     */
    public ScoreAdapter(Context context, ArrayList<ScoreModel> itemObjects, int total) {
        this.itemList = itemObjects;
        this.total = total;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns the group's own model, since getChildrenCount gives each group exactly one child.
     */
    @Override
    public ScoreModel getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ViewHolderChild holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_score_child, null);
            holder = new ViewHolderChild();
            holder.tvDriver = convertView.findViewById(R.id.row_score_tv_driver);
            holder.tvAccept = convertView.findViewById(R.id.row_score_tv_accept);
            holder.tvRider = convertView.findViewById(R.id.row_score_tv_rider);
            holder.tvCancel = convertView.findViewById(R.id.row_score_tv_cancel);
            holder.tvActive = convertView.findViewById(R.id.row_score_tv_active);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        ScoreModel report = getChild(groupPosition, childPosition);

        // Each score is turned into a string. If that string is longer than four characters, only
        // the first three are kept, so 4.567 shows as 4.5 while the four-character 4.56 is shown
        // whole. The same rule is applied to all five fields below.
        holder.tvDriver.setText(((report.getFullScore() + "").length() > 4 ?
                (report.getFullScore() + "").substring(0, 3) : report.getFullScore() + "") + "");
        holder.tvAccept.setText(((report.getAcceptScore() + "").length() > 4 ?
                (report.getAcceptScore() + "").substring(0, 3) : report.getAcceptScore() + "") + "");
        holder.tvRider.setText(((report.getRiderScore() + "").length() > 4 ?
                (report.getRiderScore() + "").substring(0, 3) : report.getRiderScore() + "") + "");
        holder.tvCancel.setText(((report.getCancelScore() + "").length() > 4 ?
                (report.getCancelScore() + "").substring(0, 3) : report.getCancelScore() + "") + "");
        holder.tvActive.setText(((report.getActiveScore() + "").length() > 4 ?
                (report.getActiveScore() + "").substring(0, 3) : report.getActiveScore() + "") + "");


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public ScoreModel getGroup(int groupPosition) {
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

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds the header row and also serves as the trigger for the paging request at its end.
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

        ScoreModel group = getGroup(groupPosition);
        holder.tvTitle.setText(group.getTimeFa());


        // Visibility is set in both branches because header views are recycled between expanded
        // and collapsed groups.
        if (isExpanded) {
            holder.llLine.setVisibility(View.GONE);
            holder.icClose.setVisibility(View.VISIBLE);
            holder.icDetail.setVisibility(View.GONE);
        } else {
            holder.llLine.setVisibility(View.VISIBLE);
            holder.icClose.setVisibility(View.GONE);
            holder.icDetail.setVisibility(View.VISIBLE);
        }

        // Reaching the last loaded group asks for the next page
        if (groupPosition == itemList.size() - 1 && itemList.size() < total && itemList.size() != askedAt) {
            // Asked once for each list size. The listener is optional. Without
            // setEndLessListener, reaching the end requests nothing.
            askedAt = itemList.size();
            // Example with a total of 50. With 20 groups loaded, binding group 19 sets askedAt to
            // 20 and calls loadMore. Scrolling back over it does not call again until the list
            // reaches 40, and at 50 the total check stops any further calls.
            if (endLessListener != null)
                endLessListener.loadMore();

        }
        return theConvertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Can be set at any time. If no listener is set when the end is reached, askedAt is still
     * updated, so that list size will not trigger a request later.
     */
    public void setEndLessListener(EndLessListener endLessListener) {
        this.endLessListener = endLessListener;
    }

    /**
     * Called when another page of groups should be fetched and appended.
     */
    public interface EndLessListener {
        void loadMore();
    }


    /**
     * Child views for the five score values, cached in the child row's tag.
     */
    private static final class ViewHolderChild {
        TextView tvDriver;
        TextView tvAccept;
        TextView tvRider;
        TextView tvCancel;
        TextView tvActive;


    }


    /**
     * Header views cached in the group row's tag.
     */
    private final static class ViewHolder {
        TextView tvTitle;
        ImageView icDetail;
        ImageView icClose;
        LinearLayout llLine;
    }
}
