/*
 * Shows a flat RecyclerView list of violation types, each row giving a name and its count, read
 * directly from the list given to the constructor.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.ViolationReportModel;

import java.util.ArrayList;

public class ViolationReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ViolationReportModel> itemObjects;
    private Context context;

    public ViolationReportAdapter(Context context, ArrayList<ViolationReportModel> itemObjects) {
        this.itemObjects = itemObjects;
        this.context = context;
    }


    private ViolationReportModel getItem(int position) {
        return itemObjects.get(position);
    }

    /**
     * Inflates the row with attachToRoot false, because RecyclerView adds the view to the parent
     * itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nav_violation_report, parent, false);
        return new ViolationReportAdapter.ViewHolderViolation(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ViewHolderViolation, so this check passes for every
        // holder this adapter makes.
        if (holder instanceof ViewHolderViolation) {
            ViewHolderViolation vh = (ViewHolderViolation) holder;
            configureViewHolder(vh, position);
        }
    }

    private void configureViewHolder(final ViewHolderViolation holder, final int position) {
        ViolationReportModel item = itemObjects.get(position);

        holder.tvTitle.setText(item.getName());
        // The count is wrapped in parentheses and followed by a fixed label, so a count of 3 gives
        // "( 3" then the label then " )".
        holder.tvCount.setText("( "+item.getCount()+" بار )");
    }

    @Override
    public int getItemCount() {
        return itemObjects.size();
    }


    /**
     * Caches the two text views once for each inflated row.
     */
    public class ViewHolderViolation extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvCount;

        public ViewHolderViolation(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.row_nav_violation_name);
            this.tvCount = itemView.findViewById(R.id.row_nav_violation_count);
        }
    }
}
