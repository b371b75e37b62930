/*
 * Drives the navigation drawer menu shared by the app's drawer activities. On each resume it
 * resets the rows, fetches the signed-in user's details for the profile header, and highlights the
 * row that matches the hosting activity. A tap on a row only records the row id in mClickViewId
 * and closes the drawer. A listener registered on the host's DrawerLayout in onViewCreated then
 * opens the chosen screen, dialog or link once the drawer has closed, and clears the id.
 * ButterKnife fills the view fields between onCreateView and onDestroyView, and they are null
 * outside that span, so late callbacks test them before use.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.DownloadListActivity;
import com.sysalor.drawshowlite.activity.DrawActivity;
import com.sysalor.drawshowlite.activity.EditProfileActivity;
import com.sysalor.drawshowlite.activity.GalleryActivity;
import com.sysalor.drawshowlite.activity.LoginActivity;
import com.sysalor.drawshowlite.activity.MainActivity;
import com.sysalor.drawshowlite.activity.MaterialibraryActivity;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.dialog.AboutDialog;
import com.sysalor.drawshowlite.dialog.FeedbackDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.listener.WrapDrawerListener;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.view.HeadView;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CptMenuDrawerFragment extends BaseFragment{
    /**
     * Views looked up from the menu_drawer layout when the view is bound. Unbinding sets every one
     * of them back to null, so any code that can run after onDestroyView must check them first.
     */
    @BindView(R.id.headView)
    HeadView mHeadView;
    @BindView(R.id.Head_Text)
    TextView mHeadText;
    @BindView(R.id.menu_Head)
    LinearLayout mMenuHead;
    @BindView(R.id.Home_Icon)
    NoCrashImageView mHomeIcon;
    @BindView(R.id.Home_Text)
    TextView mHomeText;
    @BindView(R.id.menu_Home)
    LinearLayout mMenuHome;
    @BindView(R.id.Gallery_Icon)
    NoCrashImageView mGalleryIcon;
    @BindView(R.id.Gallery_Text)
    TextView mGalleryText;
    @BindView(R.id.menu_Gallery)
    LinearLayout mMenuGallery;
    @BindView(R.id.DownloadList_Icon)
    NoCrashImageView mDownloadListIcon;
    @BindView(R.id.DownloadList_Text)
    TextView mDownloadListText;
    @BindView(R.id.menu_DownloadList)
    LinearLayout mMenuDownloadList;
    @BindView(R.id.Pro_Icon)
    NoCrashImageView mProIcon;
    @BindView(R.id.Pro_Text)
    TextView mProText;
    @BindView(R.id.menu_Pro)
    LinearLayout mMenuPro;
    @BindView(R.id.Feedback_Icon)
    NoCrashImageView mFeedbackIcon;
    @BindView(R.id.Feedback_Text)
    TextView mFeedbackText;
    @BindView(R.id.menu_Feedback)
    LinearLayout mMenuFeedback;
    @BindView(R.id.About_Icon)
    NoCrashImageView mAboutIcon;
    @BindView(R.id.About_Text)
    TextView mAboutText;
    @BindView(R.id.menu_About)
    LinearLayout mMenuAbout;
    @BindView(R.id.LinearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.MaterialLibrary_Icon)
    NoCrashImageView mMaterialLibraryIcon;
    @BindView(R.id.MaterialLibrary_Text)
    TextView mMaterialLibraryText;
    @BindView(R.id.menu_MaterialLibrary)
    LinearLayout mMenuMaterialLibrary;
    /**
     * Created in onCreateView and released in onDestroyView. Unbinding a second time throws, so
     * each bind must be paired with exactly one unbind.
     */
    private Unbinder unbinder;
    /**
     * Id of the row picked by the last tap, waiting for the drawer to finish closing. 0 means no
     * selection is pending, and the drawer listener resets it to 0 after every close.
     */
    private int mClickViewId = 0;
    /**
     * Host activity captured in onViewCreated. Only jumpToDownloadListActivity reads this field;
     * the other jumps cast getActivity() each time they run.
     */
    private BaseActivity mActivity;

    /**
     * Signed-in users go to their profile editor, keyed by their customer id, and anyone else is
     * sent to the login screen. Like the other jumps, it passes the current page name as
     * prePageName.
     */
    private void jumpToPersonalCenterActivity() {
        if (App.getInstance().getsUser().isLogined()) {
            Intent intent = new Intent(getContext(), EditProfileActivity.class);
            intent.putExtra("custId", App.getInstance().getsUser().getCustId());
            intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
            getContext().startActivity(intent);
        } else {
            jumpToLoginActivity();
        }
    }

    private void jumpToLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    /**
     * Takes the page name from mActivity rather than getActivity(), so it depends on onViewCreated
     * having run while the fragment was attached.
     */
    protected void jumpToDownloadListActivity() {
        Intent intent = new Intent(getContext(), DownloadListActivity.class);
        intent.putExtra("prePageName", mActivity.pageName);
        startActivity(intent);
    }

    /**
     * Shows the dialog over the current activity; no new screen is started.
     */
    private void jumpToAboutDialog() {
        new AboutDialog(getContext()).show();
    }

    private void jumpToFeedBackDialog() {
        new FeedbackDialog(getContext()).show();
    }

    private void jumpToMainActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    protected void jumpToGalleryActivity() {
        Intent intent = new Intent(getContext(), GalleryActivity.class);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    private void jumpToDrawActivtityForHelp() {
        File file = new File(IOHelper.getTeacherFolder() + "lessons/Catbanben/");
        if (file.exists()) {
            Globals.getInstance().mActionSelectType = ActionSelectType.STUDENT;
            Intent intent = new Intent(getContext(), DrawActivity.class);
            intent.putExtra("fromHelp", true);
            intent.putExtra("tutorialPath", IOHelper.getTeacherFolder() + "lessons/Catbanben/");
            intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
            startActivity(intent);
        }
    }

    /**
     * The DestoryMaterialLibs event goes out on the default EventBus before the start request for
     * the library activity is made.
     */
    private void jumpToMaterialibrary() {
        EventBus.getDefault().post(new Events.DestoryMaterialLibs());
        Intent intent = new Intent(getContext(), MaterialibraryActivity.class);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    /**
     * Brings the drawer in line with the current host: resets every row's icon and text colour,
     * asks the server for the signed-in user's details by customer id, and colours the host's own
     * row. The server reply is handled in the callback below.
     */
    private void update() {
        final User user = App.getInstance().getsUser();
        stateRestore();
        DsApi.getInstance().getOthersInfo(this, user.getCustId(), new SubscriberCallBack<UserBean>() {
            @Override
            public void onError(Throwable ex) {

                if (mHeadText != null) {
                    mHeadText.setText(user.getNickName());
                }
            }

            @Override
            public void onNext(UserBean userBean) {
                // On success, the header takes its image and pendant from the reply.
                loadUserInfo(userBean);
            }

        });
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // At most one row is marked, chosen by the host activity's class. For example, inside
        // GalleryActivity only the Gallery row gets the separator colour, and a host of any other
        // class leaves every row unmarked.
        if (baseActivity instanceof MainActivity) {
            mMenuHome.setBackgroundColor(getResources().getColor(R.color.play_translucent_separator_line));
        } else if (baseActivity instanceof GalleryActivity) {
            mMenuGallery.setBackgroundColor(getResources().getColor(R.color.play_translucent_separator_line));
        } else if (baseActivity instanceof DownloadListActivity) {
            mMenuDownloadList.setBackgroundColor(getResources().getColor(R.color.play_translucent_separator_line));
        } else if (baseActivity instanceof MaterialibraryActivity) {
            mMenuMaterialLibrary.setBackgroundColor(getResources().getColor(R.color.play_translucent_separator_line));
        }
    }

    /**
     * The nickname comes from the locally held user, not from the fetched bean; only the avatar
     * image and pendant come from the reply. Both writes are skipped when the view was already
     * unbound by the time the reply arrived.
     */
    private void loadUserInfo(UserBean bean) {
        if (mHeadText != null) {
            mHeadText.setText(App.getInstance().getsUser().getNickName());
        }
        if (mHeadView != null) {
            mHeadView.setHeadAndPendant1(bean.getCustInfo().getImage(), bean.getCustInfo().getPendant());
        }
    }

    /**
     * Puts each row's icon and text colour back to their defaults. Every view is null-checked, so
     * calling this while the view is unbound changes nothing.
     */
    private void stateRestore() {
        if (mHomeIcon != null) {
            mHomeIcon.setImageResource(R.mipmap.ic_home);
        }
        if (mHomeText != null) {
            mHomeText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mGalleryIcon != null) {
            mGalleryIcon.setImageResource(R.mipmap.ic_gallery);
        }
        if (mGalleryText != null) {
            mGalleryText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mMaterialLibraryIcon != null) {
            mMaterialLibraryIcon.setImageResource(R.mipmap.ic_material);
        }
        if (mMaterialLibraryText != null) {
            mMaterialLibraryText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mDownloadListIcon != null) {
            mDownloadListIcon.setImageResource(R.mipmap.ic_download);
        }
        if (mDownloadListText != null) {
            mDownloadListText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mProIcon != null) {
            mProIcon.setImageResource(R.mipmap.anime_icon);
        }
        if (mProText != null) {
            mProText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mFeedbackIcon != null) {
            mFeedbackIcon.setImageResource(R.mipmap.ic_feedback);
        }
        if (mFeedbackText != null) {
            mFeedbackText.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (mAboutIcon != null) {
            mAboutIcon.setImageResource(R.mipmap.ic_about);
        }
        if (mAboutText != null) {
            mAboutText.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.menu_drawer, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field and removes the row click listeners.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Any exception from the refresh is dropped here, leaving the menu with its previous
        // contents.
        try {
            // Runs on every resume, so the header and the highlighted row pick up login or profile
            // changes made on other screens.
            update();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @OnClick({R.id.menu_Head, R.id.menu_Home, R.id.menu_Gallery, R.id.menu_MaterialLibrary, R.id.menu_DownloadList, R.id.menu_Pro, R.id.menu_Feedback, R.id.menu_About})
    public void onViewClicked(View view) {
        // Only records which row was tapped. Because the switch copies each known id, a view id
        // outside the eight rows leaves mClickViewId unchanged.
        switch (view.getId()) {
            case R.id.menu_Head:
                mClickViewId = R.id.menu_Head;
                break;
            case R.id.menu_Home:
                mClickViewId = R.id.menu_Home;
                break;
            case R.id.menu_Gallery:
                mClickViewId = R.id.menu_Gallery;
                break;
            case R.id.menu_MaterialLibrary:
                mClickViewId = R.id.menu_MaterialLibrary;
                break;
            case R.id.menu_DownloadList:
                mClickViewId = R.id.menu_DownloadList;
                break;
            case R.id.menu_Pro:
                mClickViewId = R.id.menu_Pro;
                break;
            case R.id.menu_Feedback:
                mClickViewId = R.id.menu_Feedback;
                break;
            case R.id.menu_About:
                mClickViewId = R.id.menu_About;
                break;
        }
        // The chosen entry is opened once the drawer has finished closing
        ((BaseActivity) getActivity()).mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        // The close listener is registered only when the host reports a drawer and has a
        // DrawerLayout. Without it, no listener exists to act on recorded taps.
        if (mActivity == null || !mActivity.mHasDrawer || mActivity.mDrawerLayout == null) {
            return;
        }

        // Fires on every close, including a swipe or back press with no row tapped. In that case
        // mClickViewId is 0, no case matches, and nothing opens.
        mActivity.mDrawerLayout.addDrawerListener(new WrapDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                switch (mClickViewId) {
                    case R.id.menu_Head:
                        jumpToPersonalCenterActivity();
                        break;
                    case R.id.menu_Home:
                        jumpToMainActivity();
                        break;
                    case R.id.menu_Gallery:
                        jumpToGalleryActivity();
                        break;
                    case R.id.menu_MaterialLibrary:
                        jumpToMaterialibrary();
                        break;
                    case R.id.menu_DownloadList:
                        jumpToDownloadListActivity();
                        break;
                    // The Pro row opens the address held in the googleplay_pro string through the
                    // host's openUrl.
                    case R.id.menu_Pro:
                        ((BaseActivity) getActivity()).openUrl(getResources().getString(R.string.googleplay_pro));
                        break;
                    case R.id.menu_Feedback:
                        jumpToFeedBackDialog();
                        break;
                    case R.id.menu_About:
                        jumpToAboutDialog();
                        break;
                }
                // Cleared after dispatch, so a later close without a tap, such as a swipe, does
                // not reopen the same screen.
                mClickViewId = 0;

            }

        });


    }
}
