/*
 * Shows and edits the signed-in user's profile. A profile response arrives as JSON in the
 * launching Intent and fills the nickname, the round avatar and the gender spinner. The presenter
 * is then asked for the province/city tree, which fills two linked spinners. Choices in those
 * spinners keep the chosen city id in a field, and the toolbar's commit button sends that id with
 * the nickname and gender through the presenter. Each onResume also posts its own profile request
 * on an IO thread and, back on the main thread, refreshes only the avatar.
 */
package com.seltador.facelink.ui.personal.activity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.lzy.okgo.OkGo;
import com.seltador.facelink.R;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalPersonalDataResponse;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.GetAddress;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.personal.contract.MyProfileContract;
import com.seltador.facelink.ui.personal.model.MyProfileModel;
import com.seltador.facelink.ui.personal.presenter.MyProfilePresenter;
import com.seltador.facelink.util.LoginStore;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity, given the presenter and model type arguments, provides the mPresenter, mModel and
 * mContext fields used throughout this class.
 */
public class MyProfileActivity extends BaseActivity<MyProfilePresenter, MyProfileModel> implements MyProfileContract.View {

    private ActionBar mActionBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.authorProfile)
    ImageView mAuthorProfile;
    @BindView(R.id.nickname)
    EditText mNickname;

    @BindView(R.id.gender)
    Spinner mGender;

    /**
     * Looked up by id in initAddressSpinner instead of being bound, so both stay null until
     * initView has run.
     */
    Spinner spinnerProvince;
    Spinner spinnerCity;
    private ArrayAdapter<String> adapter;
    private int provice_position_id;
    private int province_id;
    /**
     * Id of the chosen city. It is set from the user's saved city when the address tree loads, and
     * again by the city spinner listener. changeUserInfo sends it as a decimal string, and it
     * stays 0 if neither of these has happened.
     */
    private int city_id;
    /**
     * Index of the province whose children the city spinner currently lists; the city listener
     * uses it to turn a city position into an id.
     */
    public int selectedProvincePosition = 0;
    public int selectedCityPosition = 0;
    /**
     * Profile parsed from the launch Intent; initGenderSpinner and showAddressSpinner read the
     * saved sex and address from it.
     */
    private DrupalPersonalDataResponse mPersonalData;
    private Gson mGson = new Gson();

    /**
     * Serializes the response with Gson under the PERSONAL_DATA extra, which initView parses back
     * as DrupalPersonalDataResponse, then starts this screen for a result under requestCode.
     */
    public static void openMyProfileActivity(Activity context, int requestCode,
                                             DrupalResponse<Personal> personalDataResponse) {
        Gson gson = new Gson();
        Intent intent = new Intent(context, MyProfileActivity.class);
        intent.putExtra("PERSONAL_DATA", gson.toJson(personalDataResponse));
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the fragment starts the activity, so the result comes
     * back to the fragment's onActivityResult.
     */
    public static void openMyProfileActivity(Fragment fragment, int requestCode,
                                             DrupalResponse<Personal> personalDataResponse) {
        Gson gson = new Gson();
        Intent intent = new Intent(fragment.getContext(), MyProfileActivity.class);
        intent.putExtra("PERSONAL_DATA", gson.toJson(personalDataResponse));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_my_profiles;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Needs the PERSONAL_DATA extra: Gson returns null for a null string, and the line that reads
     * data would then throw.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        String jsonObj = getIntent().getStringExtra("PERSONAL_DATA");
        mPersonalData = mGson.fromJson(jsonObj,
                DrupalPersonalDataResponse.class);
        mNickname.setText(mPersonalData.data.getUsername());
        mPersonalData.data.getAddress();
        ImageLoaderUtils.displayRound(mContext, mAuthorProfile, mPersonalData.data.getHead_pic());
        initToolBar();
        // Runs after mPersonalData is parsed, because it matches the saved sex against the
        // spinner's entries.
        initGenderSpinner();
        // Only starts the address request; the spinners are filled later, when the presenter calls
        // showAddressSpinner.
        initAddressSpinner();

        mAuthorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.openAlbumActivity(MyProfileActivity.this, "MyProfileActivity");
            }
        });
    }

    /**
     * Selects the first spinner entry whose toString equals the saved sex's string form, then
     * stops. For example, a saved value equal to entry 1 selects index 1. With a null sex or no
     * match, the spinner keeps the selection it already had.
     */
    private void initGenderSpinner() {
        SpinnerAdapter adapter = mGender.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (mPersonalData.data.getSex() == null) {
                continue;
            }
            if (mPersonalData.data.getSex().toString().equals(adapter.getItem(i).toString())) {
                mGender.setSelection(i, true);// 默认选中项

                break;
            }
        }
    }

    private void initAddressSpinner() {
        spinnerProvince = findViewById(R.id.address_spinner_province);
        spinnerCity = findViewById(R.id.address_spinner_city);
        mPresenter.getAddressRequest();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView title = mToolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.my_profile);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The commit button is found in the activity layout, not among the bound fields, and is
        // made visible only on this screen.
        TextView commit = findViewById(R.id.toolbar_commit);
        commit.setVisibility(View.VISIBLE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUserInfo();
            }
        });
    }

    //更改用户信息
    private void changeUserInfo() {
        String username = mNickname.getText().toString();
        String gender = mGender.getSelectedItem().toString();
        String address = city_id + "";
        //更改用户信息的接口
        mPresenter.getChangeProfileRequest(username, address, gender);
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading and error callbacks from the contract are empty, so the presenter's requests
     * show no progress or error tip on this screen.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
    }

    /**
     * Builds the province list and remembers the index whose id equals the saved province id. It
     * then fills the city spinner from that province's children, remembering the saved city's
     * index and id. For example, if the saved province is the third entry,
     * selectedProvincePosition becomes 2 and the city spinner lists data.data.get(2)'s children.
     * With no saved address, both positions keep their current values, which are 0 on first load.
     */
    @Override
    public void showAddressSpinner(final DrupalResponse<List<GetAddress>> data) {
        // 省份数组
        List<String> provinceList = new ArrayList<String>();

        for (int i = 0; i < data.data.size(); i++) {
            if (mPersonalData.data.getAddress() != null && mPersonalData.data.getAddress().getProvince_id().equals(data.data.get(i).getAddrId())) {
                selectedProvincePosition = i;
            }
            provinceList.add(data.data.get(i).getAddrName());
        }

        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, provinceList);
        provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvince.setAdapter(provinceAdapter);
        spinnerProvince.setSelection(selectedProvincePosition, true);

        List<String> cityList = new ArrayList<String>();
        // Cities come from the province just selected above, so the two spinners start out
        // consistent.
        for (int j = 0; j < data.data.get(selectedProvincePosition).getChild().size(); j++) {
            if (mPersonalData.data.getAddress() != null && mPersonalData.data.getAddress().getCity_id().equals(data.data.get(selectedProvincePosition).getChild().get(j).getChildAddrId())) {
                selectedCityPosition = j;
                // city_id is taken only from a child whose id matches the saved city; if none
                // matches, it keeps its previous value.
                city_id = data.data.get(selectedProvincePosition).getChild().get(j).getChildAddrId();
            }
            cityList.add(data.data.get(selectedProvincePosition).getChild().get(j).getChildAddrName());
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cityList);
        cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCity.setAdapter(cityAdapter);
        spinnerCity.setSelection(selectedCityPosition, true);

        // 省份监听事件
        spinnerProvince
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Updated before the city adapter is swapped, because the city listener
                        // indexes children through this field.
                        selectedProvincePosition = position;
                        province_id = data.data.get(position).getAddrId();
                        List<String> cityList = new ArrayList<String>();
                        for (int j = 0; j < data.data.get(position).getChild()
                                .size(); j++) {
                            cityList.add(data.data.get(position).getChild().get(j)
                                    .getChildAddrName());
                        }

                        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
                                MyProfileActivity.this,
                                android.R.layout.simple_spinner_item, cityList);
                        cityAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a new adapter resets the city spinner to its first entry;
                        // city_id changes only when the city listener fires.
                        spinnerCity.setAdapter(cityAdapter);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // 地市监听事件
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position indexes the children of selectedProvincePosition, so that field must
                // already point at the province whose cities are shown.
                city_id = data.data.get(selectedProvincePosition).getChild().get(position).getChildAddrId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Subscribes to getUserData and hands each emitted response to showUserData. Errors are only
     * printed, and nothing on screen changes.
     */
    public void getMyInfomation(int uid, int is_self) {
        getUserData(uid, is_self).subscribe(new Observer<DrupalResponse<Personal>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DrupalResponse<Personal> userDataResponse) {
                showUserData(userDataResponse);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds a POST carrying uid and is_self, tagged with its endpoint string, and parses the body
     * with JsonConverter into DrupalResponse<Personal>. It is adapted to an Observable that makes
     * the call on the IO scheduler and delivers on the main thread. Nothing is sent until a
     * subscriber attaches.
     */
    public Observable<DrupalResponse<Personal>> getUserData(int uid, int is_self) {
        String url = "http://server.example/faceweb_new/api/facelink/get_my_infomation";
        return ((Observable<DrupalResponse<Personal>>) OkGo.<DrupalResponse<Personal>>post(url)
                .tag(url)
                .params("uid", uid)
                .params("is_self", is_self)
                .converter(new JsonConverter<DrupalResponse<Personal>>() {
                })
                .adapt(new com.lzy.okrx2.adapter.ObservableBody()))
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the avatar is refreshed from the fetched profile; the nickname, gender and address stay
     * as loaded from the Intent.
     */
    public void showUserData(DrupalResponse<Personal> personal) {
        ImageLoaderUtils.displayRound(mContext, mAuthorProfile, personal.data.getHead_pic());
    }

    /**
     * Re-fetches on every resume, including on return from the album screen, using the stored
     * login's uid with is_self set to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyInfomation(LoginStore.loadLogin(this).getUser().getUid(), 0);
    }

}
