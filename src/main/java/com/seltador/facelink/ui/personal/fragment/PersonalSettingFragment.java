/*
 * A lazy-loading fragment that inflates the personal settings layout and binds its views with
 * ButterKnife, with no data loading of its own. A static helper starts PersonalSettingActivity for
 * a result, passing a uid and an is_self flag as extras.
 */
package com.seltador.facelink.ui.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.seltador.facelink.R;
import com.seltador.facelink.base.LazyLoadFragment;
import com.seltador.facelink.ui.personal.activity.PersonalSettingActivity;

public class PersonalSettingFragment extends LazyLoadFragment{

    public static final String INTENT_DATA_IS_SELF="com.seltador.facelink.ui.personalSetting.fragment.is_self";
    public static final String INTENT_DATA_UID="com.seltador.facelink.ui.personalSetting.fragment.uid";

    /**
     * The extras are stored under the two keys above, so whatever reads them must use those same
     * constants.
     */
    public static void openPersonalSettingFragment(Fragment fragment,int uid,int isSelf,int requestCode){
        Intent intent=new Intent(fragment.getContext(),PersonalSettingActivity.class);
        intent.putExtra(INTENT_DATA_UID,uid);
        intent.putExtra(INTENT_DATA_IS_SELF,isSelf);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The title goes straight into the inherited fragmentTitle field, not into the fragment's
     * argument Bundle.
     */
    public static PersonalSettingFragment getInstance(String title){
        PersonalSettingFragment fragment=new PersonalSettingFragment();
        fragment.fragmentTitle = title;
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_personal_setting, container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }
}
