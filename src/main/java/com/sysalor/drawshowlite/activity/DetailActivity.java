/*
 * Shows a detail screen chosen by the "IsSubmit" intent extra. For a tutorial, it reads the
 * serialized tutorial bean and places a TutorialDetailFragment carrying it into the layout. For a
 * submission, it only stores the submission bean, and no fragment is added.
 */
package com.sysalor.drawshowlite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.fragments.TutorialDetailFragment;

public class DetailActivity extends BaseActivity {
    private boolean mIsSubmit;
    private TutorialsBean.ListBean mTutorialBean;
    private SubmitBean.ListBean mSubmitBean;

    private void jumpToTutorialDetail(){
        TutorialDetailFragment fragment = new TutorialDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("TutorialBean",mTutorialBean);
        fragment.setArguments(bundle);
        // Commits synchronously and is allowed even after the state has been saved, so the
        // fragment is in place when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.LinearLayout, fragment).commitNowAllowingStateLoss();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_detail);

        mHasDrawer=false;

        // The extra defaults to false, so an intent without it takes the tutorial path.
        mIsSubmit = getIntent().getBooleanExtra("IsSubmit", false);
        if(mIsSubmit){
            mSubmitBean = (SubmitBean.ListBean) getIntent().getSerializableExtra("SubmitBean");
        }else{
            mTutorialBean = (TutorialsBean.ListBean)getIntent().getSerializableExtra("TutorialBean");
            jumpToTutorialDetail();
        }
    }
}
