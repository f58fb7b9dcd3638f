/*
 * Lists past trips in a RecyclerView, each card showing a date, a fare and a static map image of
 * the route. The map carries markers for the start, the end and each middle destination. The list
 * grows through addItems and is replaced by clearData. Tapping a card copies the trip, the whole
 * list and the current paging offset into the shared G.DATA_FIELD, then posts a navigation event
 * on the app bus.
 */
package ir.veldelor.driver.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.MarkerMapField;
import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.presenter.nav.NavTripsPresenter;
import ir.veldelor.driver.utility.MapUtils;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;

import java.util.ArrayList;

public class TripReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An 800 by 250 bitmap, the same size requested for the map screenshot.
     */
    Bitmap bmpHolder;
    int lastExtended = -1;
    private ArrayList<TripResponse> itemList;
    private Context mContext;

    public TripReportAdapter(Context context, ArrayList<TripResponse> itemList) {
        this.itemList = itemList;
        this.mContext = context;

        bmpHolder = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpHolder);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_report_trips, parent, false);
        return new TripReportAdapter.ViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            configureViewHolder(vh, position);
        }

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Appends to the current list, which is either the one given to the constructor or the one
     * made by clearData. An empty adapter gets a full refresh; otherwise only the new range is
     * announced, so 10 items plus 5 gives notifyItemRangeInserted(10, 5).
     */
    public void addItems(ArrayList<TripResponse> list) {
        int listSize;
        if (getItemCount() == 0)
            listSize = 0;
        else
            listSize = getItemCount();

        itemList.addAll(list);
        if (listSize == 0)
            notifyDataSetChanged();
        else
            notifyItemRangeInserted(listSize, list.size());
    }

    /**
     * Replaces the list with a new empty one rather than clearing the old one, so the list given
     * to the constructor keeps its items.
     */
    public void clearData() {
        itemList = new ArrayList<>();
        notifyDataSetChanged();
    }


    public TripResponse getChild(int childPosition) {
       return itemList.get(childPosition);
    }

    private void configureViewHolder(ViewHolder holder, final int position) {

        final TripResponse item = getChild(position);

        // Route points are decoded by MapUtils from the trip's routing points. When there are
        // none, the map gets an empty path.
        ArrayList<LatLng> wayPoints = new ArrayList<LatLng>();
        if (item.getRoutingPoints() != null) {
            ArrayList<LatLng> latLngs = MapUtils.getPolyLineLatLng(item.getRoutingPoints());
            wayPoints.addAll(latLngs);

        }

        // Markers are added in this order: start, end, then one flag per middle destination.
        ArrayList<MarkerMapField> poi = new ArrayList<>();
        poi.add(new MarkerMapField(
                ApiConstant.IMAGE_MARKER_START,
                new LatLng(item.getLatF(), item.getLonF())));
        poi.add(new MarkerMapField(
                ApiConstant.IMAGE_MARKER_END,
                new LatLng(item.getLatT(), item.getLonT())));

        for (NamaAddressResponse address : item.getTripMiddleDests()){
            poi.add(new MarkerMapField(
                    ApiConstant.IMAGE_MARKER_FLAG,
                    new LatLng(address.getLatitude(), address.getLongitude())));
        }
        // Builds an image URL for an 800 by 250 map, which ViewUtils then loads into ivMap
        // together with the staticmap drawable.
        String geoRoutingScreenShot = MapUtils.getGeoRoutingScreenShot(poi, 800, 250, wayPoints);

        holder.tvDate.setText(item.getCreatedTimeFa());
        // The displayed fare adds the fare decrease back in, so a fare of 90000 with a decrease of
        // 10000 shows as 100000, digit-grouped and followed by the currency label.
        holder.tvFare.setText(
                Utils.getCurrencySeprated(
                        (item.getFare() + item.getFareDecrease())
                ) + " تومان");

        ViewUtils.loadImageFullUrl(
                geoRoutingScreenShot,
                holder.ivMap,
                R.drawable.staticmap
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three setters run before the post, so the trip, the list and
                // NavTripsPresenter.offset are already stored when navTripInfo is sent.
                G.DATA_FIELD.setTripDetail(item);
                G.DATA_FIELD.setTripResponseList(itemList);
                G.DATA_FIELD.setTripListOffset(NavTripsPresenter.offset);
                G.getBus().post(AppOperation.navTripInfo);
            }
        });
    }


    private final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCar;
        TextView tvFare;
        TextView tvDate;
        View vContent;
        ImageView ivMap;
        View vMapLoading;


        public ViewHolder(View resultView) {
            super(resultView);
            vContent = resultView.findViewById(R.id.content);
            ivMap = resultView.findViewById(R.id.row_report_trip_iv_map);
            vMapLoading = resultView.findViewById(R.id.row_report_trip_ll_map_loading);
            tvCar = resultView.findViewById(R.id.row_report_trip_tv_name);
            tvFare = resultView.findViewById(R.id.row_report_trip_tv_fare);
            tvDate = resultView.findViewById(R.id.row_report_trip_tv_date);
        }
    }
}
