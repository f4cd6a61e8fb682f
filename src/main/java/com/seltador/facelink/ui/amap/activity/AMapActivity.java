/*
 * Shows where a photo was taken on an AMap map. A caller serializes a FaceLinkPictureModel to JSON
 * and puts it in the launching Intent, and initView parses it back. initAMap then turns the
 * model's position string into a LatLng, centers the camera there and adds one marker whose custom
 * info window shows the photo. The activity forwards its lifecycle calls to the MapView, and any
 * tap on the map closes it.
 */
package com.seltador.facelink.ui.amap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.amap.contract.AMapContract;
import com.seltador.facelink.ui.amap.model.AMapModel;
import com.seltador.facelink.ui.amap.presenter.AMapPresenter;

public class AMapActivity extends BaseActivity<AMapPresenter, AMapModel> implements AMap.InfoWindowAdapter,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMapContract.View {
	private static final String TAG = AMapActivity.class.getSimpleName();

	@BindView(R.id.map)
	MapView mMapView;

	private AMap aMap;
	private MarkerOptions mMarkerOption;
	private LatLng mLatLng;
	/**
	 * Set in initView before initAMap runs; getInfoWindow reads it later, so it must be non-null
	 * by then.
	 */
	private FaceLinkPictureModel mDetailData;
	private Class myClass;
	private Gson mGson = new Gson();



	/**
	 * Starts the screen with request code 1, so the result goes to the fragment's
	 * onActivityResult; the extra key must match the one initView reads.
	 */
	public static void openAMapActivity(Fragment fragment, FaceLinkPictureModel data) {
		Gson gson = new Gson();
		Intent intent = new Intent(fragment.getContext(), AMapActivity.class);
		intent.putExtra("com.seltador.facelink.ui.square.activity.Entity", gson.toJson(data));
		fragment.startActivityForResult(intent, 1);
	}

	/**
	 * Same as the fragment variant, but the result returns to the given activity.
	 */
	public static void openAMapActivity(Activity activity, FaceLinkPictureModel data) {
		Gson gson = new Gson();
		Intent intent = new Intent(activity, AMapActivity.class);
		intent.putExtra("com.seltador.facelink.ui.square.activity.Entity", gson.toJson(data));
		activity.startActivityForResult(intent, 1);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// MapView does not follow the activity lifecycle by itself, so each lifecycle callback
		// here is forwarded to it.
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_amap;
	}

	@Override
	public void initPresenter() {
		// Connects the presenter to this view and to the model instance that BaseActivity
		// supplies.
		mPresenter.setVM(this, mModel);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
	    String picture_detail_data = getIntent().getStringExtra("com.seltador.facelink.ui.square.activity.Entity");
		mDetailData = mGson.fromJson(picture_detail_data,FaceLinkPictureModel.class);

		// Map setup reads mDetailData, so the JSON must be parsed before this call.
		initAMap(savedInstanceState);
		initToolBar();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initAMap(Bundle savedInstanceState) {
		// The photo's place: pic_position is "lng,lat"
		String[] lngLat = mDetailData.getPic_position().split(",");
		// Index 0 is longitude and index 1 is latitude; a string with no comma throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		Double phoneLongitude = Double.valueOf(lngLat[0]);
		Double phoneLatitude = Double.valueOf(lngLat[1]);

		if (phoneLongitude != null && phoneLatitude != null) {

			// LatLng takes latitude first, so the two parts swap: "116.4,39.9" becomes
			// LatLng(39.9, 116.4).
			mLatLng = new LatLng(phoneLatitude, phoneLongitude);

			// The MapView must receive onCreate, with any saved state, before getMap and any
			// camera calls.
			mMapView.onCreate(savedInstanceState);
			// The map and its loaded listener are fetched only once per instance.
			if (aMap == null) {
				aMap = mMapView.getMap();
				aMap.setOnMapLoadedListener(this);
			}
			changeCamera(mLatLng);

			addMarkersToMap(mLatLng);

			// Any tap on the map closes the activity.
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					Log.i(TAG, "map click!");
					finish();
				}
			});
		}
	}

	private void changeCamera(LatLng target) {
		// Sets zoom level 8 with no tilt and no bearing, and moves the camera instantly without
		// animation.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(target, 8, 0, 0)));
	}

	private void initToolBar() {

	}

	@Override
	public void showLoading(String title) {

	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void showErrorTip(String msg) {

	}

	private void addMarkersToMap(LatLng latLng) {
		// The adapter is set before the marker is added, so showInfoWindow below renders through
		// getInfoWindow.
		aMap.setInfoWindowAdapter(this);

		// A draggable default pin tinted with hue 210 on the 0–360 color wheel.
		MarkerOptions markerOption = new MarkerOptions().position(latLng)
				.draggable(true).icon(
						BitmapDescriptorFactory.
								defaultMarker(210.0F));
		Marker marker = aMap.addMarker(markerOption);
		// Opens the info window at once, without waiting for a tap.
		marker.showInfoWindow();
	}

	@Override
	public void onMapLoaded() {

	}


	@Override
	public View getInfoWindow(Marker marker) {
		// Returns a complete custom window, so the SDK's default frame is not drawn around it.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.bitmap_image_100, null);
		TextView textView = infoWindow.findViewById(R.id.bitmap_text);

		ImageView imageView = infoWindow.findViewById(R.id.imageViewMap);
		// Fills the window with the image from the stored picture model's source.
		ImageLoaderUtils.display(this,imageView,mDetailData.getFacelink_img().getSrc());

		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The SDK consults this only when getInfoWindow returns null, and here it does not.
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false lets the map also run its default marker-click handling.
		return false;
	}

}
