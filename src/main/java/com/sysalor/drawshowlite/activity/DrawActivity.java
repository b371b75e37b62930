/*
 * Runs the drawing screen on the touchvg engine: tool buttons and seek bars copy per-tool settings
 * from mData into the view helper, and the work is saved into a working folder as a shape file,
 * snapshot, thumbnail, recording and side metadata. onCreate must build the handler and preview
 * view first, then load data, start recording and wire the buttons, and only then activate the pen
 * tool. For students it also plays a tutorial's recording one part at a time on pool threads,
 * fading the tutorial strokes through a shared alpha map. Each step reports back to the UI thread
 * through DrawMessageHandler messages. Saving happens from the save button, on pause, before exit
 * and on a ten-second Rx interval, and each save is skipped while the save button is disabled.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.EditToolBean;
import com.sysalor.drawshowlite.bean.EditToolSelectType;
import com.sysalor.drawshowlite.bean.Painting;
import com.sysalor.drawshowlite.bean.RecordState;
import com.sysalor.drawshowlite.dialog.ShareTypeDialog;
import com.sysalor.drawshowlite.engine.AdditionInfo;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.thirdparty.colorpicker.ColorPickerDialog;
import com.sysalor.drawshowlite.util.DrawUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.ThreadPoolUtil;
import com.sysalor.drawshowlite.util.TouchEventUtil;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.util.xLog;
import com.sysalor.drawshowlite.view.CircleImageView;
import com.sysalor.drawshowlite.view.PaletteView;
import com.sysalor.drawshowlite.view.ShowLineView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rhcad.touchvg.IGraphView;
import rhcad.touchvg.IViewHelper;
import rhcad.touchvg.ViewFactory;
import rhcad.touchvg.core.GiContext;
import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.GiGestureState;
import rhcad.touchvg.core.Longs;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.core.MgShape;
import rhcad.touchvg.core.MgShapeBit;
import rhcad.touchvg.core.MgShapeDoc;
import rhcad.touchvg.core.MgShapes;
import rhcad.touchvg.core.OptimizeDraw;
import rhcad.touchvg.view.BaseGraphView;
import rhcad.touchvg.view.CanvasAdapter;
import rhcad.touchvg.view.SFGraphView;
import rhcad.touchvg.view.ViewHelperImpl;
import rhcad.touchvg.view.impl.ViewCreator;
import rhcad.touchvg.view.internal.BaseViewAdapter;
import rhcad.touchvg.view.internal.GestureListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class DrawActivity extends BaseActivity implements
        ColorPickerDialog.OnColorPickedListener,
        IGraphView.OnSelectionChangedListener,
        CanvasAdapter.CanvasAdapterListener,
        GestureListener.ShapeListener {

    /**
     * Message codes that worker threads post to mHandler. DrawMessageHandler dispatches on them:
     * WAIT_DIALOG_DISMISS does nothing there, and ADV_FINISH re-clicks the current tool button.
     */
    static final int INIT_DATA_FINISHED = 0;
    static final int PLAY_STEP_FINISH = 1;
    static final int WAIT_DIALOG_DISMISS = 2;
    static final int UPDATE_STEP_DISPLAY = 3;
    static final int INIT_PREVIEW_FINISHED = 4;
    static final int SWITCH_TEACHER = 5;
    static final int ADV_FINISH = 6;
    /**
     * Tool flags stored in mBtnFlag and read by upDateSeekBar. The five tool flags (10 to 14)
     * toggle the seek bar panel. defaultFlag is 10 + 5 = 15, so it is distinct from all of them,
     * and it only closes the panel.
     */
    private static final int brushFlag = 11;
    private static final int floodfillFlag = 14;
    private static final int fillFlag = 13;
    private static final int eraserFlag = 12;
    private static final int penFlag = 10;
    private static final int defaultFlag = penFlag + 5;
    /**
     * Preview style passed to ShowLineView.setAttr. The width bar sets it to 1 when a drag starts
     * and the alpha bar sets it to 4.
     */
    public static int mPenType = 1;
    /**
     * Request code for the material library screen, matched again in onActivityResult.
     */
    private final int SELECT_PHOTO = 1;
    /**
     * Set to 0 by the pen button and 1 by the brush button. It picks the outline or the solid icon
     * for the circle and rectangle shape commands.
     */
    private int flag = 0;
    /**
     * Facade over the graph view and core view. Every stroke setting, command, save and load goes
     * through it. onResume creates a new one if this is null.
     */
    private IViewHelper mHelperDrawing = ViewFactory.createHelper();
    /**
     * Holds each tool's color, width, alpha, line style and shape command, plus the record state.
     * Seek bars and the color picker write into it, and tool clicks copy it back into the helper.
     */
    private EditToolBean mData = new EditToolBean();
    private RelativeLayout mWidthShowLineRe;
    private TextView mWidthShowLineTip;
    private ShowLineView mWidthShowLineView;
    private RelativeLayout mAlphaShowLineRe;
    private TextView mAlphaShowLineTip;
    private ShowLineView mAlphaShowLineView;
    /* PaletteView（调色盘） */
    private PaletteView mColorSelectBtn;
    /* toolbar buttons */
    private ImageView mPenBtn;
    private ImageView mPenBlendBtn;
    private ImageView mEraseBlendBtn;
    private ImageView mFixBtn;

    private ImageView mFillingBtn;

    private ImageView mColorPicker;

    /**
     * Round loupe that follows the finger while the color picker samples pixels.
     */
    private CircleImageView mColorPickerShow;
    /**
     * Overlay that receives touches while the color picker is active. deActiveToolGroup hides it
     * again.
     */
    private View mColorPickerBackground;
    /* record button */
    private ImageView mRecordBtn;

    /* back button */
    private ImageView mBackBtn;

    /* save button */
    private ImageView mSaveBtn;
    private ImageView mSwitchBtn;


    private ImageView mUndoBtn;
    private ImageView mRedoBtn;

    /* right buttons */
    private SeekBar mLineWidthSeekbar;
    private SeekBar mAlphaSeekBar;
    private LinearLayout mTopbarLinearlayout;
    /**
     * Panel holding the width and alpha bars. Only upDateSeekBar shows or hides it, apart from the
     * forced hide at the end of onCreate.
     */
    private LinearLayout mSeekBarLayout;
    private ImageView mThicknessImg;
    private ImageView mAlphaImg;
    /**
     * Counts presses of the switch button and is always used modulo 3. Mode 2 shows tutorial
     * strokes at their own alpha, and modes 0 and 1 fade them.
     */
    private int mSwitchModeIndex = 0;
    /**
     * Set when the toolbars collapse while the forward or next button was visible, so expanding
     * shows that button again.
     */
    private boolean mForwardBtnIsShow;
    private boolean mRightBtnIsShow;
    /* GRAPHIC BUTTONS */
    private ImageView mSelectBtn;
    private ImageView mCircleBtn;
    private ImageView mBgSelBtn;
    private Spinner mSpinner;
    /* BOTTOM BUTTONS */
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private Button mFinishBtn;
    private ImageView mForwardBtn;
    /**
     * Last tool button clicked (pen, brush, eraser or filling). An ADV_FINISH message re-clicks it
     * to re-apply that tool's settings.
     */
    private ImageView mCurDrawImgBtn;
    private ImageView guideImgPreview;
    /**
     * Folder of the tutorial being followed. It is read from the "tutorialPath" extra only when no
     * working folder was given, or from saved metadata for works started from a lesson.
     */
    private String mTutorialPath = "";
    /**
     * export.fpng written by savePNG when an export is requested. The image-share callback decodes
     * it.
     */
    private File mExport;
    private String mFilePath;
    /**
     * Shape id of the background image, where 0 means none. setBottomBg sets it, the background
     * button removes it, and saveAdditionInfo persists it.
     */
    private int mBgSid = 0;

    /**
     * Visibilities captured by toggleBarVisiable when the bars collapse and restored when they
     * expand.
     */
    private int mFinishLinearlayoutVisibility;
    private int mLeftBtnVisibility;

    private ImageView mZoomInBtn;
    private ImageView mZoomOutBtn;
    private ImageView mMoveBtn;

    /**
     * Target folder for the saved shapes, snapshot, thumbnail and recording. It stays the student
     * temp folder until the first save moves the work into its own folder.
     */
    private String mWorkingFolder = "";
    /**
     * Assigned on the student preview thread and used there to start playback.
     */
    private GiCoreView mGiCoreView;
    private ImageView imgview_preview;  // 最初显示的图像

    /**
     * Side metadata: background id, part index, role, material type, orientation and tutorial
     * data. initData loads it from the folder and the intent, and saveAdditionInfo writes it back.
     */
    private AdditionInfo addInfo;

    private Painting painting;

    /**
     * Part reached by playback, or the number of parts recorded when a teacher saves a part. It is
     * shown in the step text and stored in the metadata.
     */
    private int mPartIndex;
    /**
     * Number of parts in the tutorial recording, read once playback starts.
     */
    private int mTotalPart;
    /**
     * True from a next-step press until the worker finishes the step. While it is true, the back
     * button and onBackPressed do nothing.
     */
    private boolean mIsPlaying;
    /**
     * Whether to insert the intent's data image as a background during onCreate.
     */
    private boolean needToBottom;
    /**
     * Marks a fast step (forward or back button). With optimized drawing enabled, a fast forward
     * step redraws the whole canvas when it ends.
     */
    private boolean playQuick;

    /**
     * Maps a tutorial shape handle to its line alpha from before fading. beginThread fills it, and
     * updateOnlyTeacher reads it in mode 2 to give strokes their own alpha back.
     */
    private HashMap<Integer, Integer> mShapeAlphaMap = new HashMap<>();
    /**
     * Line alpha given to faded tutorial strokes. A stroke already at this alpha is never stored
     * in the alpha map.
     */
    private int mTeacherFadeAlpha = 70;
    /**
     * Display size taken in onCreate and used as the finger positions of the simulated zoom
     * gestures.
     */
    private int mScreenW;
    private int mScreenH;

    /**
     * Holds the auto-save interval subscription. onStop unsubscribes it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * savePNG and setBottomBg clear this so the next content-change callback skips updateButtons.
     * The callback then sets it back to true.
     */
    private boolean isRecordChange = true;

    private int mLvisibility;
    private int mRvisibility;
    private Handler mHandler;

    private ImageView mToolsMenu;
    private ImageView mToolsCircle;
    private ImageView mToolsSquare;
    private ImageView mToolsLine;
    private ImageView mFinishImageView;
    private LinearLayout mFinishLinearlayout;
    private LinearLayout mToolsMenuLayout;
    private ImageView mInnerCircle;
    /**
     * Tool flag for the last button pressed. upDateSeekBar decides from it whether to toggle or
     * only close the seek bar panel.
     */
    private int mBtnFlag = penFlag;
    private ImageView mSavePartBtn;
    private TextView mStepTextView;

    /**
     * Material kind from the "MaterialType" extra or the library result, with 4 as the default.
     * Type 3 inserts the image at size 500 instead of 130. The image share reads the material type
     * saved in addInfo.
     */
    private int materialType;

    /**
     * While a teacher records, every tenth added shape saves a part on its own. addedShapes counts
     * shapes since the last saved part.
     */
    private int autoPartingShapes = 10;
    private int addedShapes;

    /**
     * Runs only while the save button is enabled, which updateButtons ties to undo being
     * available, so repeated calls with no change do nothing. It saves the shape file and PNGs,
     * makes sure the recording has at least one part, disables the save button, then writes the
     * recording and metadata. The three flags pass straight through to savePNG.
     */
    private void autoSave(final boolean isPhoto, final boolean isExport, final boolean isAsynSave) {
        if (mSaveBtn.isEnabled()) {
            if (mWorkingFolder == null) {
                throw new RuntimeException("mWorkingFolder is null");
            }
            // First save from the temp folder: create a real folder, copy the temp contents into
            // it, then empty the temp folder, in that order. The painting and the adapter's record
            // path are rebound so later recording lands in the new folder.
            if (mWorkingFolder != null && mWorkingFolder.equals(IOHelper.getStudentTmpFolder().getAbsolutePath())) {//第一次保存的时候保存到非tmp文件夹
                mWorkingFolder = IOHelper.createFolderUnderStudent();
                FileUtil.copyDir(IOHelper.getStudentTmpFolder(), new File(mWorkingFolder));
                IOHelper.cleanStudentTempFolder();
                painting = new Painting(mWorkingFolder);
                BaseViewAdapter adapter = ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter();
                adapter.switchRecordPath(painting.getRecordFolder());//切换到新的录制路径
            }
            // Students write the snapshot and thumbnail into their own working folder. Other roles
            // use the painting's paths through the shorter savePNG overload.
            if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {

                mHelperDrawing.saveToFile(IOHelper.getSavedFilePath(mWorkingFolder));
                savePNG(IOHelper.getSnapshotFilePath(mWorkingFolder),
                        IOHelper.getThumbnailFilePath(mWorkingFolder), true
                        , isPhoto, isExport, isAsynSave);

            } else {
                // For roles other than teacher, an empty working folder falls back to the painting
                // root, so the shape file has somewhere to go.
                if (Globals.getInstance().mActionSelectType != ActionSelectType.TEACHER) {
                    if (mWorkingFolder.isEmpty()) {
                        mWorkingFolder = painting.getRoot();
                    }
                }
                mHelperDrawing.saveToFile(IOHelper.getSavedFilePath(mWorkingFolder));
                savePNG(isPhoto, isExport, isAsynSave);
            }
            //录制片段
            if (mHelperDrawing.coreView().getRecordPartCnt(false) <= 0) {
                mHelperDrawing.coreView().recordPart(false);
            }

            // The button stays disabled until a later content change makes undo available and
            // updateButtons enables it again.
            mSaveBtn.setEnabled(false);
            mSaveBtn.setImageDrawable(getResources().getDrawable(R.drawable.save_of2f));
            // The recording is written to the record folder of the current working folder, which
            // is the path the adapter was switched to on a first save.
            String recordFolder = IOHelper.getRecordFolderOf(mWorkingFolder);
            mHelperDrawing.coreView().saveWork(recordFolder);
            saveAdditionInfo();
        }

    }

    /**
     * A begin of 0 makes the worker play only the next or previous part.
     */
    private void beginThread(final boolean isNext) {
        beginThread(isNext, 0);
    }

    /**
     * Plays one tutorial step on a pool thread, re-fades the tutorial strokes and posts
     * UPDATE_STEP_DISPLAY and then PLAY_STEP_FINISH. When begin is above 0 it plays parts up to
     * begin - 1 in one call. For example, restoring at part 3 calls playParts(-1, 2, -30).
     * Gestures and the switch button are turned off right away on the calling thread, and the
     * PLAY_STEP_FINISH handler turns them back on.
     */
    private void beginThread(final boolean isNext, final int begin) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                GiCoreView coreView = null;
                if (mHelperDrawing.coreView() != null) {
                    coreView = mHelperDrawing.coreView();
                }
                if (isNext) {
                    if (begin <= 0) {
                        coreView.nextPart(-30);
                    } else {
                        coreView.playParts(-1, begin - 1, -30);
                    }
                } else {
                    coreView.prevPart(-30);
                }
                // The part index is read after the step and posted so the step counter updates on
                // the UI thread.
                mPartIndex = coreView.getPlayCurPartIndex(false);
                mHandler.sendEmptyMessage(UPDATE_STEP_DISPLAY);
                Longs docs = new Longs();
                // The acquire type switches to the played document so only tutorial shapes are
                // collected. It then goes back to mType, the view mode picked with the switch
                // button. Handles from acquireFrontDocs are released further down with
                // releaseDocs.
                coreView.setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
                coreView.acquireFrontDocs(docs);
                mHelperDrawing.coreView().setAcquireType(mType, false);
                GiContext ctx = new GiContext();
                // One shared context that carries only the fade alpha. Mode 2 leaves it unset, so
                // shapes keep their alpha in that mode.
                if (mSwitchModeIndex % 3 != 2) {
                    ctx.setLineAlpha(mTeacherFadeAlpha);
                }
                for (int i = 0; i < docs.count(); i++) {
                    MgShapeDoc doc = MgShapeDoc.fromHandle(docs.get(i));
                    if (doc != null) {
                        MgShapes shapes = doc.getCurrentShapes();
                        for (int j = 0; j < shapes.getShapeCount(); j++) {
                            MgShape shape = shapes.getShapeAtIndex(j);
                            if (shape != null) {
                                GiContext context = shape.context();
                                int lineColor = context.getLineColor().getARGB();
                                // White strokes are never faded and never recorded in the alpha
                                // map.
                                if (lineColor != Color.WHITE) {//跳过白色线条
                                    // The alpha is stored before fading, so the map keeps the
                                    // original. For example, a stroke drawn at 255 is stored as
                                    // 255. On later steps the same stroke reads 70, which equals
                                    // the fade alpha, so it is not stored again.
                                    int alpha = context.getLineAlpha();
                                    if (alpha != mTeacherFadeAlpha) {
                                        mShapeAlphaMap.put(shape.toHandle(), alpha);
                                    }
                                    if (mSwitchModeIndex % 3 != 2) {
                                        shape.setContext(ctx, 2);
                                    }
                                }
                            }
                        }
                    }
                }
                GiCoreView.releaseDocs(docs);
                // regenAll rebuilds the display from the changed contexts. Each link is checked
                // first because the view can be gone by the time the step ends.
                if (mHelperDrawing != null && mHelperDrawing.getGraphView() != null && ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter() != null) {

                    ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter().regenAll(true);
                }
                // Cleared before PLAY_STEP_FINISH is posted, so back works again by the time the
                // buttons reappear.
                mIsPlaying = false;
                mHandler.sendEmptyMessage(PLAY_STEP_FINISH);
                if (OptimizeDraw.enabledOptimizeDraw() && isNext && playQuick) {//播放下一步
                    redrawCanvas();
                }


            }
        });
        // Runs immediately, usually before the worker has finished.
        final IGraphView graphView = mHelperDrawing.getGraphView();
        if (graphView != null) {
            graphView.setGestureEnabled(false);
        }
        mSwitchBtn.setEnabled(false);
    }

    /**
     * Clamps an alpha into 30..230. For example, 10 becomes 30, 255 becomes 230 and 120 stays 120.
     * Brush line alpha goes through it, while brush fill alpha uses the raw bar value.
     */
    private int convertPenAlpha(int alpha) {

        return alpha < 30 ? 30 : (alpha > 230 ? 230 : alpha);
    }

    /**
     * Resets the helper to line style 0. The pen's long press uses style 1.
     */
    private void changeLineStyle() {
        changeLineStyle(0);
    }

    private void changeLineStyle(int style) {
        mHelperDrawing.setLineStyle(style);
    }

    private void closeToolsMenu() {
        if (mToolsMenuLayout.getVisibility() == View.VISIBLE) {
            mToolsMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the activated state of the five tool buttons and hides the color picker overlays.
     * Each tool handler calls this before activating its own button, because calling it afterwards
     * would clear that button too.
     */
    private void deActiveToolGroup() {
        mPenBtn.setActivated(false);
        mPenBlendBtn.setActivated(false);
        mEraseBlendBtn.setActivated(false);
        mFillingBtn.setActivated(false);
        mColorPicker.setActivated(false);
        mColorPickerShow.setVisibility(View.GONE);
        mColorPickerBackground.setVisibility(View.GONE);
    }

    /**
     * If the save button is still enabled, the work is saved first and then the dialog asks
     * whether to keep it. The cancel path deletes the working folder and renames the ".bak/"
     * backup back. The backup path drops the last character and appends ".bak/": "/w/a1/" gives
     * "/w/a1.bak/". The rename target ends in "//", which java.io.File normalizes to "/w/a1".
     * Keeping the work, or leaving an already saved work, deletes the backup. The callback runs
     * last in every case.
     */
    private void exitDialog(final ExitInterface exitInterface) {
        if (mSaveBtn.isEnabled()) {//没有保存就出去的，弹出dialog
            autoSave(true, true, false);
            new MaterialDialog.Builder(this)
                    .content(R.string.exit_tip)
                    .negativeText(R.string.exit_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            xLog.d("文件夹", mWorkingFolder);
                            FileUtil.deleteDir(new File(mWorkingFolder), true);

                            File file = new File(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
                            if (file.exists()) {
                                file.renameTo(new File(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/".replace(".bak", "/")));
                            }
                            if (exitInterface != null) {
                                exitInterface.exitCallback();
                            }
                        }
                    })
                    .positiveText(R.string.exit_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            File file = new File(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
                            if (file.exists()) {
                                FileUtil.deleteDir(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
                            }
                            if (exitInterface != null) {
                                exitInterface.exitCallback();
                            }
                        }
                    })
                    .show();
        } else {//点击保存过

            File file = new File(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
            if (file.exists()) {
                FileUtil.deleteDir(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
            }

            if (exitInterface != null) {
                exitInterface.exitCallback();
            }
        }
    }

    private String getPaintingName() {
        if (mTutorialPath == null) {
            return "null";
        } else {
            int index = mTutorialPath.lastIndexOf('/');
            String substring = mTutorialPath.substring(0, index - 1);
            int indexd = substring.lastIndexOf('/');

            return substring.substring(indexd + 1);
        }
    }

    /**
     * Returns the toolbar icon for a shape command, or 0 for any other command. Circle and
     * rectangle use the outline icon when flag is 0 (pen) and the solid icon when it is 1 (brush).
     */
    private int getShapeIconId(String shapeType) {//返回要显示的形状的icon
        int iconId = 0;
        switch (shapeType) {
            case "splines":
                iconId = R.drawable.shape_spline;
                break;
            case "line":
                iconId = R.drawable.shape_line;
                break;
            case "circle2p":
                iconId = flag == 0 ? R.drawable.shape_circle : R.drawable.shape_shixin_circle;
                break;
            case "rect":
                iconId = flag == 0 ? R.drawable.shape_square : R.drawable.shape_shixin_square;
                break;
        }
        return iconId;
    }

    /**
     * Finds the bottom toolbar views and wires their handlers. It uses mToolsMenu and the shape
     * buttons from initToolsMenu, and mSwitchBtn from initTopButtons, so it must run after both.
     * The handlers also use the seek bars from initRightButtons, which exist by the time
     * initButtonState clicks the pen.
     */
    private void initBottomButtons() {
        /* PEN BUTTON */
        mPenBtn = findViewById(R.id.btn_pen);
        ViewPressEffectHelper.attach(mPenBtn);
        mPenBlendBtn = findViewById(R.id.btn_pen_blend);
        ViewPressEffectHelper.attach(mPenBlendBtn);
        mEraseBlendBtn = findViewById(R.id.btn_erase_blend);
        ViewPressEffectHelper.attach(mEraseBlendBtn);
        mColorSelectBtn = findViewById(R.id.btn_color_pallete);
        updateColorSelectBtnWithPenColor(mData.mPenColor);
        ViewPressEffectHelper.attach(mColorSelectBtn);
        mLeftBtn = findViewById(R.id.imgbtn_backward);
        ViewPressEffectHelper.attach(mLeftBtn);
        mRightBtn = findViewById(R.id.imgbtn_right);
        ViewPressEffectHelper.attach(mRightBtn);
        mFinishBtn = findViewById(R.id.btn_finish);
        ViewPressEffectHelper.attach(mFinishBtn);
        mForwardBtn = findViewById(R.id.imgbtn_forward);
        ViewPressEffectHelper.attach(mForwardBtn);
        /* filling buttons */
        mFillingBtn = findViewById(R.id.btn_filling);
        ViewPressEffectHelper.attach(mFillingBtn);
        /* color picker: 颜色选择按钮*/
        mColorPicker = findViewById(R.id.btn_color_picker);
        ViewPressEffectHelper.attach(mColorPicker);
        /* fix 固定工具栏*/
        mFixBtn = findViewById(R.id.btn_fix);
        mPenBtn.setOnClickListener(new View.OnClickListener() {  //添加点击事件

            @Override
            public void onClick(View v) {  //激活画笔，EditToolSelectType 设置为pen

                // The pen applies a fixed alpha from mData, so the alpha bar is zeroed and
                // disabled. A fill color of 0 keeps its shapes unfilled. Only the pen turns on
                // line optimization. Its saved line style and shape command are applied again each
                // time.
                mInnerCircle.setVisibility(View.GONE);
                mBtnFlag = penFlag;
                upDateSeekBar();
                flag = 0;//画笔的flag置为0
                mToolsSquare.setImageDrawable(getResources().getDrawable(R.drawable.shape_square));
                mToolsCircle.setImageDrawable(getResources().getDrawable(R.drawable.shape_circle));

                mCurDrawImgBtn = mPenBtn;

                mData.mEditToolSelectType = EditToolSelectType.Pen;
                mColorSelectBtn.setEnabled(true);
                mToolsMenu.setEnabled(true);
                mToolsMenu.setImageDrawable(getResources().getDrawable(R.drawable.shape_spline));//画笔 设置为渐进线
                mLineWidthSeekbar.setEnabled(true);
                mAlphaSeekBar.setProgress(0);
                mAlphaSeekBar.setEnabled(false);
                setSliderValue(mData.mPenWidth);
                mHelperDrawing.setLineColor(mData.mPenColor);
                mHelperDrawing.setLineAlpha(mData.mPenAlpha);
                mHelperDrawing.setStrokeWidth(mData.mPenWidth);
                mHelperDrawing.setFillColor(0);

                mHelperDrawing.setLineStyle(mData.mPenStyle);

                mHelperDrawing.setCommand(mData.mPenShapeType);
                mHelperDrawing.coreView().setIsOptLine(true);
                updateColorSelectBtnWithPenColor(mData.mPenColor);
                setSliderValue(mData.mPenWidth);
                deActiveToolGroup();

                // The spinner is set only when it differs, because selecting an item calls the
                // listener, which writes the style for the current tool again.
                if (mSpinner.getSelectedItemPosition() != mData.mPenStyle) {
                    mSpinner.setSelection(mData.mPenStyle);
                }
                mPenBtn.setActivated(true);
                // Runs after the type is set to Pen, so setShapeType stores the command into the
                // pen's fields and shows its icon.
                setShapeType(mData.mPenShapeType, true);
            }
        });

        mPenBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {//默认为实线如果是画笔长按就是虚线
                // The dashed style goes only to the helper, not to mData.mPenStyle, so the next
                // normal pen click brings back the saved style. Returning true consumes the long
                // press, so no click follows it.
                deActiveToolGroup();
                mHelperDrawing.setCommand(mData.mPenShapeType);
                Toast.makeText(getApplicationContext(), "虚线", Toast.LENGTH_SHORT).show();
                changeLineStyle(1);//线形是虚线
                return true;
            }
        });

        /* PEN BLEND BUTTON */ //画笔
        mPenBlendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brush strokes use the pen color as the line and the brush color as the fill,
                // with one alpha for both. The alpha bar is enabled and loaded with the brush
                // alpha.
                mInnerCircle.setVisibility(View.GONE);
                mBtnFlag = brushFlag;
                upDateSeekBar();
                flag = 1;//画笔的flag置为1
                mToolsSquare.setImageDrawable(getResources().getDrawable(R.drawable.shape_shixin_square));
                mToolsCircle.setImageDrawable(getResources().getDrawable(R.drawable.shape_shixin_circle));

                mCurDrawImgBtn = mPenBlendBtn;
                mData.mEditToolSelectType = EditToolSelectType.Brush;//将当前操作对象设置为 mData的Brush属性
                mColorSelectBtn.setEnabled(true);
                mToolsMenu.setEnabled(true);
                mToolsMenu.setImageDrawable(getResources().getDrawable(R.drawable.shape_spline));//画笔 设置为渐进线
                mLineWidthSeekbar.setEnabled(true);
                mAlphaSeekBar.setEnabled(true);
                mAlphaSeekBar.setProgress(mData.mBrushAlpha);
                setSliderValue(mData.mBrushWidth);

                mHelperDrawing.setLineColor(mData.mPenColor);
                mHelperDrawing.setLineAlpha(mData.mBrushAlpha);
                mHelperDrawing.setFillColor(mData.mBrushColor);
                mHelperDrawing.setFillAlpha(mData.mBrushAlpha);

                mHelperDrawing.setStrokeWidth(mData.mBrushWidth);
                mHelperDrawing.setLineStyle(mData.mBrushStyle);


                mHelperDrawing.setCommand(mData.mBrushShapeType);


                mHelperDrawing.coreView().setIsOptLine(false);
                updateColorSelectBtnWithPenColor(mData.mPenColor);
                setSliderValue(mData.mBrushWidth);
                deActiveToolGroup();
                mPenBlendBtn.setActivated(true);

                if (mSpinner.getSelectedItemPosition() != mData.mBrushStyle) {
                    mSpinner.setSelection(mData.mBrushStyle);
                }

                setShapeType(mData.mBrushShapeType, true);
            }
        });

        /* ERASE BLEND BUTTON */
        mEraseBlendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eraser draws splines with its own color, alpha and width. Color selection
                // and the shape menu are turned off. The type changes before the bar is set to
                // 255, so whenever the bar held another value its listener stores 255 as the
                // eraser alpha.
                mInnerCircle.setVisibility(View.GONE);
                mBtnFlag = eraserFlag;
                upDateSeekBar();
                mCurDrawImgBtn = mEraseBlendBtn;
                mData.mEditToolSelectType = EditToolSelectType.EraseBlend;
                mLineWidthSeekbar.setEnabled(true);
                mHelperDrawing.setCommand("splines");
                mColorSelectBtn.setEnabled(false);
                mToolsMenu.setEnabled(false);
                mToolsMenu.setImageDrawable(getResources().getDrawable(R.drawable.enable_spline));//渐进线置灰
                mAlphaSeekBar.setEnabled(true);
                mAlphaSeekBar.setProgress(255);
                mHelperDrawing.setLineColor(mData.mEraseBlendColor);
                mHelperDrawing.setLineAlpha(mData.mEraseBlendAlpha);
                changeLineStyle();
                mHelperDrawing.setStrokeWidth(mData.mEraseBlendWidth);
                mHelperDrawing.coreView().setIsOptLine(false);
                setSliderValue(mData.mEraseBlendWidth);
                deActiveToolGroup();
                mEraseBlendBtn.setActivated(true);
            }
        });

        /* PALLETE BUTTON */
        mColorSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog singleton is created again if onDestroy cleared it.
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                if (ColorPickerDialog.getInstance() == null) {
                    ColorPickerDialog.init(DrawActivity.this);
                }
                ColorPickerDialog.getInstance().show();
            }
        });

        /* NEXT STEP BUTTON */
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deActiveToolGroup();
                // mIsPlaying is set before the worker starts, so back presses are ignored during
                // the step. This step plays at normal speed and hides the tutorial preview image
                // first.
                mIsPlaying = true;
                playQuick = false;//播放下一步
                mHelperDrawing.coreView().setPlayNextQuick(false);//播放下一步
                recyclePreviewImgAndPrepareDrawMode();
                beginThread(true);
                updateButtonWhenPlay();

            }
        });
        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//快进到画图结束
                deActiveToolGroup();
                // Fast play by parts. When the next button is visible, one more step runs and the
                // forward and back buttons are hidden. Otherwise no step starts, and the buttons
                // are hidden and mIsPlaying cleared.
                playQuick = true;
                mHelperDrawing.coreView().setPlayNextQuick(true);
                mHelperDrawing.coreView().setPlayModeByParts(true);
                mHelperDrawing.coreView().pausePlay(false);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                if (mRightBtn.getVisibility() == View.VISIBLE) {
                    recyclePreviewImgAndPrepareDrawMode();
                    beginThread(true);
                    updateButtonWhenPlay();
                    mForwardBtn.setVisibility(View.GONE);
                    mLeftBtn.setVisibility(View.GONE);
                } else {
                    mForwardBtn.setVisibility(View.GONE);
                    mLeftBtn.setVisibility(View.GONE);
                    mIsPlaying = false;
                }


            }
        });
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deActiveToolGroup();

                // Steps back one part in fast mode. The forward and back buttons are hidden before
                // the worker starts, and the finish handler decides whether they come back.
                playQuick = true;
                mHelperDrawing.coreView().setPlayNextQuick(true);
                mHelperDrawing.coreView().setPlayModeByParts(true);
                mHelperDrawing.coreView().pausePlay(false);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                recyclePreviewImgAndPrepareDrawMode();
                mForwardBtn.setVisibility(View.GONE);
                mLeftBtn.setVisibility(View.GONE);

                beginThread(false);
                updateButtonWhenPlay();//耗时操作之前先隐藏按钮
            }
        });

        /* FIX BARS */
        mFixBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deActiveToolGroup();
                toggleBarVisiable();
            }
        });

        /* FILLING BUTTON */
        mFillingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filling uses line style 5 and the "filling" command, with the filling color and
                // alpha. The width bar is disabled, while the alpha bar and color selection stay
                // enabled.
                mInnerCircle.setVisibility(View.GONE);
                mBtnFlag = fillFlag;
                upDateSeekBar();
                mCurDrawImgBtn = mFillingBtn;
                mData.mEditToolSelectType = EditToolSelectType.Filling;
                mHelperDrawing.setLineStyle(5);
                mHelperDrawing.coreView().setIsOptLine(false);
                mHelperDrawing.setFillColor(mData.mFillingColor);//设置填充颜色画图
                mHelperDrawing.setFillAlpha(mData.mFillingAlpha);
                mHelperDrawing.setCommand("filling");
                mLineWidthSeekbar.setEnabled(false);
                mAlphaSeekBar.setEnabled(true);
                mAlphaSeekBar.setProgress(mData.mFillingAlpha);
                mColorSelectBtn.setEnabled(true);
                mToolsMenu.setEnabled(false);
                mToolsMenu.setImageDrawable(getResources().getDrawable(R.drawable.enable_spline));
                updateColorSelectBtnWithPenColor(mData.mFillingColor);
                deActiveToolGroup();
                mFillingBtn.setActivated(true);
            }
        });

        /* COLOR PICKER BUTTON */
        mColorPickerShow = findViewById(R.id.color_picker_show);
        mColorPickerBackground = findViewById(R.id.color_picker_background);
        mColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activating the picker shows the overlay. Touches then sample colors until
                // another tool calls deActiveToolGroup.
                deActiveToolGroup();
                mColorPicker.setActivated(true);
                mColorPickerBackground.setVisibility(View.VISIBLE);

            }
        });
        mColorPickerBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//使用取色器的时候显示取色器
                // Down shows the loupe and move samples colors, both only while the picker is
                // active. Up always hides the loupe. Each move copies the sampled view pixel into
                // the pen, brush and filling colors and forces the filling alpha to 255.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mColorPicker.isActivated()) {
                            TouchEventUtil.moveColorShowView(mColorPickerShow, (int) event.getX(), (int) event.getY());
                            Animation mShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.colorpicker_show);
                            mColorPickerShow.setAnimation(mShowAnim);
                            mColorPickerShow.setVisibility(View.VISIBLE);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mColorPicker.isActivated()) {
                            int color = ((SFGraphView) ((ViewHelperImpl) mHelperDrawing).view()).getPixelColor((int) event.getX(), (int) event.getY());
                            mData.mPenColor = color;
                            mData.mBrushColor = color;
                            mData.mFillingColor = color;
                            mData.mFillingAlpha = 255;
                            mHelperDrawing.setLineColor(color);
                            mHelperDrawing.setFillColor(color);
                            updateColorSelectBtnWithPenColor(color);
                            TouchEventUtil.moveColorShowView(mColorPickerShow, (int) event.getX(), (int) event.getY());
                            mColorPickerShow.setBorderColor(mData.mPenColor);
                            System.out.println("坐标" + event.getX() + "x-y" + event.getY() + "颜色:" + color);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        Animation mHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.colorpicker_hide);
                        mColorPickerShow.setAnimation(mHideAnim);
                        mColorPickerShow.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

        /* 轮廓线 切换颜色 */
        if (Globals.getInstance().mActionSelectType != ActionSelectType.TEACHER) {//老师不能使用切换老师学生视图
            mSwitchBtn.setOnClickListener(new View.OnClickListener() {
                // The three arrays are indexed by mSwitchModeIndex % 3. Mode 0 acquires all
                // documents, mode 1 only the user's drawing and mode 2 only the played tutorial.
                // The first press gives index 1, so kDrawingDoc and the "me" icon.
                MgCoreView.AcquireType[] acquireTypes = {MgCoreView.AcquireType.kAll, MgCoreView.AcquireType.kDrawingDoc, MgCoreView.AcquireType.kPlayingDoc};
                int[] teacherResId = {R.drawable.tme, R.drawable.me, R.drawable.teacher};
                int[] studentResId = {R.drawable.pme, R.drawable.me, R.drawable.pic};

                @Override
                public void onClick(View v) {
                    // With optimized drawing enabled, the whole canvas is marked for repaint,
                    // since the mode change touches every shape.
                    if (OptimizeDraw.enabledOptimizeDraw()) {
                        OptimizeDraw.markRedrawAll(true);
                        xLog.d("tm", " 1");

                    }
                    mBtnFlag = defaultFlag;
                    upDateSeekBar();
                    mSwitchModeIndex++;
                    // Students get the chosen acquire type, and updateOnlyTeacher re-fades or
                    // restores the tutorial strokes for the new mode.
                    if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {//学生切换显示的文档
                        mHelperDrawing.coreView().setAcquireType(acquireTypes[mSwitchModeIndex % acquireTypes.length], true);
                        mSwitchBtn.setImageResource(teacherResId[mSwitchModeIndex % teacherResId.length]);
                        updateOnlyTeacher(acquireTypes[mSwitchModeIndex % acquireTypes.length]);
                    } else {//其他情况切换背景图显示的内容
                        // For other roles, mode 1 hides only the background image, mode 2 hides
                        // every shape except the background, and mode 0 shows everything. For
                        // example, the second press (index 2) leaves only the background visible.
                        boolean isHideBg = (mSwitchModeIndex % 3 == 1);
                        boolean isFadeOther = (mSwitchModeIndex % 3 == 2);
                        Longs laminas = new Longs();
                        mSwitchBtn.setImageResource(studentResId[mSwitchModeIndex % studentResId.length]);
                        mHelperDrawing.coreView().acquireFrontDocs(laminas);
                        for (int i = 0; i < laminas.count(); i++) {
                            final MgShapeDoc doc = MgShapeDoc.fromHandle(laminas.get(i));
                            if (doc != null) {
                                MgShapes mgShapes = doc.getCurrentShapes();//获取当前视图的所有Shape
                                for (int j = 0; j < mgShapes.getShapeCount(); j++) {
                                    MgShape mgShape = mgShapes.getShapeAtIndex(j);
                                    if (mgShape.getID() == mBgSid) {
                                        mgShape.shape().setFlag(MgShapeBit.kMgHideContent, isHideBg);
                                    } else {
                                        mgShape.shape().setFlag(MgShapeBit.kMgHideContent, isFadeOther);
                                    }
                                }
                            }

                        }
                        ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter().regenAll(true);//重新绘画

                        GiCoreView.releaseDocs(laminas);
                    }
                }
            });
        }

        mHelperDrawing.getViewCreator().getMainAdapter().getGestureListener().setTouchCallback(new GestureListener.TouchCallBack() {
            @Override
            public void onTouch() {
            }
        });
    }

    /**
     * Playback buttons stay hidden until INIT_DATA_FINISHED arrives. The pen is clicked so its
     * settings reach the helper and it shows as active. Only students and NEW works get a role
     * icon on the switch button.
     */
    private void initButtonState() {
        mRightBtn.setVisibility(View.GONE);
        mForwardBtn.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mPenBtn.performClick();
        if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {
            mSwitchBtn.setImageResource(R.drawable.tme);
        } else if (Globals.getInstance().mActionSelectType == ActionSelectType.NEW) {
            mSwitchBtn.setImageResource(R.drawable.pme);
        }
    }

    /**
     * Reads the working folder from the intent, falling back to the student temp folder, and the
     * tutorial path. Saved metadata is loaded before the intent's metadata. It then creates the
     * drawing surface, applies pen defaults and loads the saved shapes. For students it also
     * starts preview decoding and tutorial playback on a pool thread.
     */
    private void initData(Bundle savedInstanceState) {
        IOHelper.cleanStudentTempFolder();//刚进来的时候清空临时文件
        addInfo = new AdditionInfo();
        boolean storage = false;
        mTutorialPath = null;
        mWorkingFolder = getIntent().getStringExtra("workingFolder");
        // The "tutorialPath" extra is read only when no working folder was given.
        if (mWorkingFolder == null) {
            mTutorialPath = getIntent().getStringExtra("tutorialPath");
        }

        if (mWorkingFolder != null) {
            addInfo.load(mWorkingFolder);//有工作目录载入工作目录
        }
        try {
            Intent intent = getIntent();//作品数据
            addInfo.loadFromIntent(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(DrawActivity.class.getSimpleName(), "tutorial info error ", e);
        }
        mBgSid = addInfo.getBgSid();
        xLog.e("---1", addInfo.getBgSid() + ",");
        // For a work started from a lesson, the saved tutorial path and role are used. This
        // changes the global role for every later check on this screen. addInfo.save(intent) is
        // then called with the launching intent.
        if (mWorkingFolder != null && addInfo.isFromLessons()) {
            mTutorialPath = addInfo.getTutorialPath();
            Globals.getInstance().mActionSelectType = addInfo.getSelectType();
            Intent intent = getIntent();
            addInfo.save(intent);
        }
        if (mWorkingFolder == null) {//没有工作目录时使用学生的tmp目录
            mWorkingFolder = IOHelper.getStudentTmpFolder().getAbsolutePath();
        } else {
            storage = true;
        }
        // With a tutorial, the painting is rooted at the tutorial folder, so the record folder,
        // snapshot and thumbnail all come from the tutorial.
        if (mTutorialPath == null) {
            painting = new Painting(mWorkingFolder);
        } else {
            painting = new Painting(mTutorialPath);
            storage = true;
        }
        ViewGroup container = findViewById(R.id.container);
        mHelperDrawing.createSurfaceView(this, container, savedInstanceState);
        SFGraphView sfGraphView = (SFGraphView) ((ViewHelperImpl) mHelperDrawing).view();


        sfGraphView.setCanvasAdapterListener(this);
        (sfGraphView.getGestureListener()).setShapeListener(this);

        mData.mEditToolSelectType = EditToolSelectType.Pen;  //默认选择  画笔

        if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {

            mHelperDrawing.setCommand(mData.mPenShapeType);//设置画笔的样式
            mHelperDrawing.setLineColor(mData.mPenColor);//设置画笔的颜色
            mHelperDrawing.setStrokeWidth(mData.mPenWidth);//设置画笔的线宽

        } else {
            mHelperDrawing.setCommand(mData.mPenShapeType);//设置画笔的样式
            mHelperDrawing.setLineColor(mData.mPenColor);//设置画笔的颜色
            mHelperDrawing.setStrokeWidth(mData.mPenWidth);//设置画笔的线宽

            if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {
                // The preview view is assigned in onCreate before initData runs, so this thread
                // can read its layout params. The snapshot is tried first and the thumbnail
                // second. Any exception leaves the bitmap null. The preview is posted only when
                // not resuming at a saved part. Playback then starts, the total part count is read
                // and INIT_DATA_FINISHED is posted.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap previewBitmap = null;
                        try {
                            ViewGroup.LayoutParams params = imgview_preview.getLayoutParams();
                            if (params != null && params.width > 0 && params.height > 0) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.outWidth = params.width;
                                options.outHeight = params.height;
                                previewBitmap = BitmapFactory.decodeFile(painting.getSnapshot(true));
                            } else {
                                previewBitmap = BitmapFactory.decodeFile(painting.getSnapshot(true));
                            }
                            if (previewBitmap == null) {
                                previewBitmap = BitmapFactory.decodeFile(painting.getThumbnail(true));
                            }
                        } catch (Exception e) {
                        }
                        if (addInfo.getPartIndex() <= 0 && previewBitmap != null) {

                            Message message = new Message();
                            message.what = INIT_PREVIEW_FINISHED;
                            Bundle bundle = new Bundle(1);
                            message.setData(bundle);
                            // The bundle is filled after setData, which works because the message
                            // keeps that same Bundle object.
                            bundle.putParcelable("bmp", previewBitmap);
                            mHandler.sendMessage(message);
                        }
                        mGiCoreView = mHelperDrawing.coreView();
                        if (mGiCoreView != null) {
                            mGiCoreView.setRecordZoomType(GiCoreView.RecordZoomType.kPageZoom);
                            mGiCoreView.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);

                            mTotalPart = mGiCoreView.getPlayPartCnt(false);//总共片段
                            mHandler.sendEmptyMessage(INIT_DATA_FINISHED);
                        }

                    }
                });

            }
            // The background id is set before loading. The tutorial's shapes load first, then the
            // student's own saved file on top when it exists. Without a tutorial, only the work's
            // own saved file is loaded.
            if (storage) {//有工作目录或教程时加载作品
                setBgSid(mBgSid);
                if (mTutorialPath != null) {
                    mHelperDrawing.loadFromFile(painting.getSavedFile());//先加载教程作品
                    if (mWorkingFolder != null && !mWorkingFolder.isEmpty()) {//再从本地工作目录加载作品
                        File mFile = new File(IOHelper.getSavedFilePath(mWorkingFolder));
                        if (mFile.exists()) {
                            mHelperDrawing.loadFromFile(mFile.getAbsolutePath());
                        }
                    }
                } else {
                    mHelperDrawing.loadFromFile(painting.getSavedFile());//加载本地保存的作品
                }
            }


        }
        // Orientation from the metadata is applied for every role.
        sfGraphView.setOrientation(addInfo.getOrientation());//设置横屏纵屏
    }

    private void initGraphicButtons() {
        /* CIRCLE TOOL: 圆 */
        mCircleBtn = findViewById(R.id.btn_circle);
        ViewPressEffectHelper.attach(mCircleBtn);
        /* BACKGROUND BUTTON */
        mBgSelBtn = findViewById(R.id.btn_bg);
        ViewPressEffectHelper.attach(mBgSelBtn);
        /* SELECT TOOL: 选择 */
        mSelectBtn = findViewById(R.id.btn_select);
        ViewPressEffectHelper.attach(mSelectBtn);
        /* spinner: 线型下拉选择 */
        mSpinner = findViewById(R.id.spinner_line_style);
        // Only the pen and the brush keep a line style, so selections made under other tools are
        // ignored.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mData.mEditToolSelectType == EditToolSelectType.Pen) {
                    mData.mPenStyle = position;
                    mHelperDrawing.setLineStyle(mData.mPenStyle);
                } else if (mData.mEditToolSelectType == EditToolSelectType.Brush) {
                    mData.mBrushStyle = position;
                    mHelperDrawing.setLineStyle(mData.mBrushStyle);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mZoomInBtn = findViewById(R.id.zoomin);
        ViewPressEffectHelper.attach(mZoomInBtn);
        mZoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//模拟双指手势，两指各向内移动屏幕宽高的20%
                // Simulates a two-finger gesture starting at the screen corners, with each finger
                // moved inward by 20%. On a 1000x600 screen the fingers move from (0,0) and
                // (1000,600) to (200,120) and (800,480).
                ViewCreator viewCreator = mHelperDrawing.getViewCreator();
                BaseViewAdapter adapter = viewCreator.getMainAdapter();
                int xJiange = -(int) (mScreenW * 0.2);
                int yJiange = -(int) (mScreenH * 0.2);
                mHelperDrawing.coreView().twoFingersMove(adapter, GiGestureState.kGiGestureBegan, 0, 0, mScreenW, mScreenH, false);
                mHelperDrawing.coreView().twoFingersMove(adapter, GiGestureState.kGiGestureMoved, 0 - xJiange, 0 - yJiange, mScreenW + xJiange, mScreenH + yJiange, false);


            }
        });
        mZoomOutBtn = findViewById(R.id.zoomout);
        ViewPressEffectHelper.attach(mZoomOutBtn);
        mZoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//模拟双指手势，两指各向外移动屏幕宽高的20%
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                ViewCreator viewCreator = mHelperDrawing.getViewCreator();
                BaseViewAdapter adapter = viewCreator.getMainAdapter();

                // The zoom-out gesture moves each finger outward by 20%. On a 1000x600 screen it
                // ends at (-200,-120) and (1200,720).
                int xJiange = (int) (mScreenW * 0.2);
                int yJiange = (int) (mScreenH * 0.2);
                mHelperDrawing.coreView().twoFingersMove(adapter, GiGestureState.kGiGestureBegan, 0, 0, mScreenW, mScreenH, false);
                mHelperDrawing.coreView().twoFingersMove(adapter, GiGestureState.kGiGestureMoved, 0 - xJiange, 0 - yJiange, mScreenW + xJiange, mScreenH + yJiange, false);
            }
        });
        mMoveBtn = findViewById(R.id.move);
        mMoveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                ViewCreator viewCreator = mHelperDrawing.getViewCreator();
                // Flips the gesture listener's move mode. The button turns blue while move mode is
                // on.
                viewCreator.getMainAdapter().getGestureListener().mIsMove = !viewCreator.getMainAdapter().getGestureListener().mIsMove;
                mMoveBtn.setBackgroundColor(viewCreator.getMainAdapter().getGestureListener().mIsMove ? getResources().getColor(R.color.blue_bright) : getResources().getColor(R.color.color_White));
            }
        });
        mFinishImageView = findViewById(R.id.imageview_finish);
        mFinishLinearlayout = findViewById(R.id.linearlayout_finish);//完成的时候线性布局,里面放了一个ImageView

        // Teachers and NEW works see an add-picture icon when there is no background, and a delete
        // icon once one exists.
        if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER || Globals.getInstance().mActionSelectType == ActionSelectType.NEW) {
            mBgSelBtn.setVisibility(View.VISIBLE);
            if (mBgSid == 0) {
                mBgSelBtn.setImageResource(R.drawable.picture_on);
            } else {
                mBgSelBtn.setImageResource(R.drawable.delete_picture_off);
            }
        } else {
            mBgSelBtn.setVisibility(View.VISIBLE);
        }
        mCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//画一个圆
                mBtnFlag = defaultFlag;
                upDateSeekBar();

                mHelperDrawing.setLineColor(mData.mPenColor);
                mHelperDrawing.setLineAlpha(mData.mPenAlpha);
                mHelperDrawing.setStrokeWidth(mData.mPenWidth);
                mHelperDrawing.setCommand("circle2p");
            }
        });


        mBgSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //背景图片更换
                mBtnFlag = defaultFlag;
                upDateSeekBar();

                // A NEW work not opened from a lesson toggles its background: it removes the
                // current image, or opens the material library to pick one. Students instead
                // toggle the completion-image panel. For other cases only the seek bar panel
                // closes.
                if (!getIntent().getBooleanExtra("isFromLessons", false) && Globals.getInstance().mActionSelectType == ActionSelectType.NEW) {//新建作品
                    if (mBgSid != 0) {
                        mHelperDrawing.removeShape(mBgSid);
                        mBgSelBtn.setImageResource(R.drawable.picture_on);
                        mBgSid = 0;
                        setBgSid(mBgSid);
                        redrawCanvas();
                    } else {//当前没有添加图片，插入图片
                        Intent intent = new Intent(mContext, MaterialibraryActivity.class);
                        intent.putExtra("isFromDraw", true);
                        intent.putExtra("prePageName", pageName);
                        startActivityForResult(intent, SELECT_PHOTO);
                    }
                } else if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {//学生切换完成图的显示
                    if (mFinishLinearlayout.getVisibility() == View.VISIBLE) {
                        mFinishLinearlayout.setVisibility(View.GONE);
                        mBgSelBtn.setImageResource(R.drawable.display);
                    } else {
                        mFinishLinearlayout.setVisibility(View.VISIBLE);
                        mBgSelBtn.setImageResource(R.drawable.no_display);
                    }
                }
            }
        });
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                mHelperDrawing.setCommand("select");
            }
        });
    }


    /**
     * Recording starts only on a fresh start, never on a restored instance. NEW, GALLERY and
     * student works record into their working folder. Teachers start recording with the record
     * button.
     */
    private void initRecord(Bundle savedInstanceState) {
        if (mWorkingFolder == null) {
            throw new RuntimeException("mWorkingFolder is null");
        }
        if (savedInstanceState == null) {
            switch (Globals.getInstance().mActionSelectType) {
                case TEACHER:
                    break;
                case NEW:
                case GALLERY:
                    String recordFolder = IOHelper.getRecordFolderOf(mWorkingFolder);
                    mHelperDrawing.startRecord(recordFolder);
                    break;
                case STUDENT:
                    recordFolder = IOHelper.getRecordFolderOf(mWorkingFolder);
                    mHelperDrawing.startRecord(recordFolder);
                    break;
                default:

            }
        }
    }

    private void initRightButtons() {
        /* SEEKBAR PEN WIDTH */
        mLineWidthSeekbar = findViewById(R.id.seekbar_pen_width);
        /* SEEKBAR COLOR ALPHA */
        mAlphaSeekBar = findViewById(R.id.seekbar_color_alpha); // 从控件获取

        LinearLayout seekBar_w_layout = findViewById(R.id.seekBar_w_layout);
        LinearLayout seekBar_a_layout = findViewById(R.id.seekBar_a_layout);
        TouchEventUtil.enlargeSeekBar(seekBar_w_layout, mLineWidthSeekbar);//设置点击选区
        TouchEventUtil.enlargeSeekBar(seekBar_a_layout, mAlphaSeekBar);//设置点击选区

        mThicknessImg = findViewById(R.id.img_thickness);
        mAlphaImg = findViewById(R.id.img_alpha);

        mWidthShowLineRe = findViewById(R.id.relativelayout_show_width);
        mWidthShowLineTip = findViewById(R.id.textview_width_tip);
        mWidthShowLineView = findViewById(R.id.showlineview_width);

        mAlphaShowLineRe = findViewById(R.id.relativelayout_show_alpha);
        mAlphaShowLineTip = findViewById(R.id.textview_alpha_tip);
        mAlphaShowLineView = findViewById(R.id.showlineview_alpha);
        mLineWidthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {    //使用seekbar改变画笔的宽度
                // Progress converts to a width through DrawUtil.getPenWidth, the inverse of the
                // getPenProg used by setSliderValue. The width is stored for the current tool and
                // sent to the helper. The preview line uses the helper's stroke width, which
                // depends on the context's auto-scale setting.
                float widthTemp = DrawUtil.getPenWidth(progress);
                switch (mData.mEditToolSelectType) {
                    case Pen:
                        mData.mPenWidth = widthTemp;//设置的pen的值
                        break;
                    case Brush:
                        mData.mBrushWidth = widthTemp;
                        break;
                    case Erase:
                        mData.mEraseWidth = widthTemp;
                        break;
                    case EraseBlend:
                        mData.mEraseBlendWidth = widthTemp;
                        break;
                }
                mHelperDrawing.setStrokeWidth(widthTemp);
                GiContext ctx = mHelperDrawing.coreView().getContext(false);
                boolean isAutoScale = ctx.isAutoScale();
                float strokeWidth = mHelperDrawing.getStrokeFloatWidth(isAutoScale);

                mWidthShowLineTip.setText(widthTemp + "");
                mWidthShowLineView.setAttr(strokeWidth, Color.BLACK, mPenType);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mPenType = 1;
                mWidthShowLineRe.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mWidthShowLineRe.setVisibility(View.GONE);
            }
        });

        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  //使用seekbar改变画笔的透明度
                // The brush line alpha is clamped by convertPenAlpha, while the fill takes the raw
                // value. The pen is not handled here, so dragging the bar with the pen only
                // updates the preview.
                switch (mData.mEditToolSelectType) {
                    case Brush:
                        mData.mBrushAlpha = progress;
                        mHelperDrawing.setLineAlpha(convertPenAlpha(mData.mBrushAlpha));
                        mHelperDrawing.setFillAlpha(mData.mBrushAlpha);
                        updateColorSelectBtnWithPenColor(mData.mBrushColor);
                        break;
                    case EraseBlend:
                        mData.mEraseBlendAlpha = progress;
                        mHelperDrawing.setLineAlpha(mData.mEraseBlendAlpha);
                        updateColorSelectBtnWithPenColor(mData.mEraseBlendColor);
                        break;
                    case Filling:
                        mData.mFillingAlpha = progress;
                        mHelperDrawing.setFillColor(mData.mFillingColor);
                        mHelperDrawing.setFillAlpha(mData.mFillingAlpha);
                        updateColorSelectBtnWithPenColor(mData.mFillingColor);
                        break;
                    case Floodfill:
                        mData.mFloodFillAlpha = progress;
                        mHelperDrawing.setFillColor(mData.mFloodFillColor);
                        mHelperDrawing.setFillAlpha(mData.mFloodFillAlpha);
                        updateColorSelectBtnWithPenColor(mData.mFloodFillColor);
                        break;
                }
                // The tip shows transparency as a percentage. For example, progress 51 gives (255
                // - 51) / 255 = 0.8, formatted as "80%".
                mAlphaShowLineTip.setText(NumberFormat.getPercentInstance().format((255 - progress) / 255. * 1) + "");
                mAlphaShowLineView.setAttr(20f, Color.BLACK, mPenType, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mPenType = 4;
                mAlphaShowLineRe.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mData.getAlpha();
                mAlphaShowLineRe.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Must run first in onCreate, because the other initializers use mToolsMenu and the shape
     * buttons. All four buttons share mClickListener.
     */
    private void initToolsMenu() {
        mToolsMenuLayout = findViewById(R.id.toolsMenuLayout);
        mToolsMenu = findViewById(R.id.toolsMenu);

        mToolsMenu.setOnClickListener(mClickListener);
        mToolsLine = findViewById(R.id.toolsLine);
        mToolsLine.setOnClickListener(mClickListener);
        mToolsCircle = findViewById(R.id.toolsCircle);
        mToolsCircle.setOnClickListener(mClickListener);
        mToolsSquare = findViewById(R.id.toolsSquare);
        mToolsSquare.setOnClickListener(mClickListener);
        mInnerCircle = findViewById(R.id.innerCircle);

    }

    private void initTopButtons() {
        /* START RECORD BUTTON */
        mRecordBtn = findViewById(R.id.btn_start_record);
        ViewPressEffectHelper.attach(mRecordBtn);
        mRecordBtn.setImageResource(mData.mRecordState == RecordState.PLAY ?
                R.drawable.stop_record : R.drawable.start_record);


        mSavePartBtn = findViewById(R.id.btn_save_part);
        ViewPressEffectHelper.attach(mSavePartBtn);

        mTopbarLinearlayout = findViewById(R.id.linearlayout_topbar);

        // The top bar, with the record and save-part buttons, is shown only to teachers.
        if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {
            mTopbarLinearlayout.setVisibility(View.VISIBLE);
        } else {
            mTopbarLinearlayout.setVisibility(View.GONE);
        }
      /* touchgv tools */
        ViewPressEffectHelper.attach(mToolsMenu);
        /* UNDO BUTTON */
        mUndoBtn = findViewById(R.id.btn_undo);
        ViewPressEffectHelper.attach(mUndoBtn);
        /* REDO BUTTON */
        mRedoBtn = findViewById(R.id.btn_redo);
        ViewPressEffectHelper.attach(mRedoBtn);
        /* SAVE BUTTON */
        mSaveBtn = findViewById(R.id.btn_save);
        ViewPressEffectHelper.attach(mSaveBtn);

        mSwitchBtn = findViewById(R.id.btn_switch);
        // The view switch button appears only for works opened from a lesson.
        if (getIntent().getBooleanExtra("isFromLessons", false)) {
            mSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            mSwitchBtn.setVisibility(View.GONE);
        }
        ViewPressEffectHelper.attach(mSwitchBtn);
        /* BACK BUTTON */
        mBackBtn = findViewById(R.id.btn_back);
        mBackBtn.setVisibility(View.VISIBLE);
        ViewPressEffectHelper.attach(mBackBtn);
        mStepTextView = findViewById(R.id.textview_step);


        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//开始或停止录制
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                // Stopping recording also writes the PNGs synchronously. Starting records into the
                // painting's record folder.
                if (mData.mRecordState == RecordState.PLAY) {
                    mData.mRecordState = RecordState.STOP;
                    mRecordBtn.setImageResource(R.drawable.start_record);
                    mHelperDrawing.stopRecord();
                    savePNG(true, false, false);
                } else {
                    mData.mRecordState = RecordState.PLAY;
                    mRecordBtn.setImageResource(R.drawable.stop_record);
                    mHelperDrawing.startRecord(painting.getRecordFolder());

                }
            }
        });
        mSavePartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePart();
            }
        });
        mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//undo返回上一步
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                mHelperDrawing.undo();
            }
        });

        mRedoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//redo前进一步
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                mHelperDrawing.redo();
            }
        });


        mHelperDrawing.getGraphView().setOnContentChangedListener(new IGraphView.OnContentChangedListener() {
            @Override
            public void onContentChanged(IGraphView view) {
                // Any content change closes the shape menu and the seek bar panel. The undo, redo
                // and save buttons refresh unless a save just cleared isRecordChange.
                if (mToolsMenuLayout.getVisibility() == View.VISIBLE) {
                    mToolsMenuLayout.setVisibility(View.GONE);
                }
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                if (isRecordChange) {
                    updateButtons();
                }
                isRecordChange = true;
            }
        });
        // The undo folder comes from the painting, so this must run after initData has created it.
        mHelperDrawing.startUndoRecord(painting.getUndoFolder());
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnFlag = defaultFlag;
                upDateSeekBar();
                // Saves with an export, then picks the image to share. That is the painting
                // thumbnail, or for students the working folder's snapshot, falling back to its
                // thumbnail.png. When nothing has changed since the last save, autoSave does
                // nothing and the earlier files are used.
                autoSave(false, true, true);
                String filePath = painting.getThumbnail(Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER);
                if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {//自己草稿箱的工作目录作品
                    filePath = IOHelper.getSnapshotFilePath(mWorkingFolder);
                    File file = new File(filePath);
                    if (!file.exists()) {
                        filePath = mWorkingFolder + "/thumbnail.png";
                    }
                }
                final ShareTypeDialog shareDialog = new ShareTypeDialog(DrawActivity.this);
                shareDialog.setImgPath(filePath);

                shareDialog.setTutorialId(addInfo.getTutorialId());
                shareDialog.setCallback(new ShareTypeDialog.Callback() {
                    @Override
                    public void startGifShare() {
                        // Stops recording and playback and destroys the helper before handing the
                        // folder and part count to the GIF screen. This screen then finishes.
                        Toast.makeText(DrawActivity.this,
                                getString(R.string.save_success),
                                Toast.LENGTH_LONG).show();
                        mHelperDrawing.stopRecord();
                        if (Globals.getInstance().mActionSelectType != ActionSelectType.TEACHER) {
                            mHelperDrawing.coreView().stopPlayRecord();
                        }
                        mHelperDrawing.onDestroy();
                        // The work is saved, so the backup is removed as the saved exit does.
                        File file = new File(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
                        if (file.exists()) {
                            FileUtil.deleteDir(mWorkingFolder.substring(0, mWorkingFolder.length() - 1) + ".bak/");
                        }
                        Intent intent = new Intent(DrawActivity.this, ConvertGifActivity.class);
                        intent.putExtra("tutorialId", addInfo.getTutorialId());
                        intent.putExtra("archivePath", mWorkingFolder);
                        intent.putExtra("tutorialPartCnt", mTotalPart);
                        intent.putExtra("prePageName", pageName);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void startImgShare() {
                        // Decodes the export, or thumbnail.png for material type 3, and adds a
                        // watermark with the nickname of a logged-in user unless watermarks are
                        // off. It writes a timestamped PNG under the DrawShow folder and
                        // broadcasts a media scan for it. Any exception, including a missing
                        // export, ends the share silently without the toast.
                        Bitmap bitMap;
                        try {
                            mHelperDrawing.beforeSavePNG();
                            if (addInfo.getMaterialType() == 3) {
                                bitMap = BitmapFactory.decodeFile(mExport.getAbsolutePath().replace("export.fpng", "thumbnail.png"));
                            } else {
                                bitMap = BitmapFactory.decodeFile(mExport.getAbsolutePath());
                            }
                            if (!ImageUtil.isNoWaterMark()) {
                                Bitmap waterMarkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                                bitMap = ImageUtil.createWaterMaskRightBottom(DrawActivity.this, bitMap, waterMarkBitmap, 3, 3, App.getInstance().getsUser().isLogined() ? App.getInstance().getsUser().getNickName() : "");
                            }

                            mFilePath = IOHelper.getRootPath() + "DrawShow/" +
                                    System.currentTimeMillis() + "_thumbnail.png";
                            mHelperDrawing.savePNG(bitMap, mFilePath);
                            bitMap.recycle();
                            shareDialog.setImgPath(mFilePath);
                            Toast.makeText(DrawActivity.this,
                                    getString(R.string.save_success),
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(mFilePath)));
                            sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                shareDialog.show();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsPlaying) {
                    mBtnFlag = defaultFlag;
                    upDateSeekBar();
                    onBackPressed();
                }
            }
        });
    }

    private void openToolsMenu() {
        if (mToolsMenuLayout.getVisibility() == View.GONE) {
            mToolsMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the tutorial preview image is visible: its bitmap is recycled and the view
     * hidden. Students then get the completion image loaded with Glide and a background button
     * that toggles it.
     */
    private void recyclePreviewImgAndPrepareDrawMode() {
        if (imgview_preview != null && imgview_preview.getVisibility() == View.VISIBLE) {
            ImageUtil.recycleImageView(imgview_preview);
            imgview_preview.setVisibility(View.GONE);
            if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {
                mBgSelBtn.setImageResource(R.drawable.no_display);
                if (getIntent().getBooleanExtra("isFromLessons", false)) {
                    mBgSelBtn.setVisibility(View.VISIBLE);//关闭预览图片的时候刷新生成预览图按钮
                } else {
                    mBgSelBtn.setVisibility(View.GONE);
                }
                Glide.with(this).load("file://" + painting.getThumbnail(true)).into(mFinishImageView);
                mFinishLinearlayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private void redrawCanvas() {
        ((SFGraphView) ((ViewHelperImpl) mHelperDrawing).view()).redrawCanvas();
    }

    /**
     * Resumes at the saved part by playing all parts up to it in one fast call. Until the step
     * ends, gestures and playback buttons stay off. The INIT_DATA_FINISHED handler calls this
     * after playback has started.
     */
    private void restoreTutorialSteps() {
        if (addInfo.getPartIndex() > 0) {
            mHelperDrawing.getGraphView().setGestureEnabled(false);
            mRightBtn.setVisibility(View.GONE);
            mForwardBtn.setVisibility(View.GONE);
            mLeftBtn.setVisibility(View.GONE);
            mFinishImageView.setImageBitmap(BitmapFactory.decodeFile(painting.getThumbnail(true)));
            mFinishLinearlayout.setVisibility(View.VISIBLE);
            mBgSelBtn.setImageResource(R.drawable.no_display);
            recyclePreviewImgAndPrepareDrawMode();
            mHelperDrawing.coreView().setPlayNextQuick(true);
            beginThread(true, addInfo.getPartIndex());
        }
    }

    /**
     * Takes a snapshot of the user's drawing document only and writes it as the thumbnail. When
     * exporting, it also writes export.fpng, then marks the folder with nomedia and writes the
     * same bitmap as the snapshot. The bitmap is recycled only after the snapshot write, on the
     * pool thread in the async case. A null snapshot saves nothing.
     */
    private void savePNG(final String snapshotPath, String thumbPath, boolean isAutoSave, final boolean isPhotoSave, final boolean isExportSave, boolean isAsynSave) {
        isRecordChange = false;

        mHelperDrawing.beforeSavePNG();
        final Bitmap thumbPathBitmap = mHelperDrawing.extentSnapshot(20, false, MgCoreView.AcquireType.kDrawingDoc, isPhotoSave);

        if (thumbPathBitmap != null) {
            mHelperDrawing.savePNG(thumbPathBitmap, thumbPath);
            if (isExportSave) {
                SFGraphView sfGraphView = (SFGraphView) ((ViewHelperImpl) mHelperDrawing).view();
                mExport = new File(mWorkingFolder, "export.fpng");
                int width = (int) mContext.getResources().getDimension(R.dimen.x160);
                int height = (int) mContext.getResources().getDimension(R.dimen.y160);
                // Each export side is the larger of the snapshot and the dimension resource. For
                // example, a 100x300 snapshot with a 160x160 minimum exports as 160x300.
                sfGraphView.export(mExport, thumbPathBitmap.getWidth() >= width ? thumbPathBitmap.getWidth() : width, thumbPathBitmap.getHeight() >= height ? thumbPathBitmap.getHeight() : height, 15);
            }


            // Cutting the file name from the thumbnail path gives the folder passed to nomedia.
            nomedia(thumbPath.replace("thumbnail.png", ""));
            if (!isAsynSave) {
                mHelperDrawing.savePNG(thumbPathBitmap, snapshotPath);
                thumbPathBitmap.recycle();
            } else {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        mHelperDrawing.savePNG(thumbPathBitmap, snapshotPath);
                        thumbPathBitmap.recycle();
                    }
                });
            }

        }
    }

    private void savePNG(boolean isAutoSave, final boolean isExportSave, boolean isAsynSave) {
        isRecordChange = false;

        // The teacher flag picks the painting's teacher snapshot and thumbnail paths.
        savePNG(painting.getSnapshot(Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER)
                , painting.getThumbnail(Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER),
                Globals.getInstance().mActionSelectType != ActionSelectType.TEACHER, isAutoSave, isExportSave, isAsynSave);
    }

    private void savePart() {
        // Resets the auto-part counter, records a part and shows the part count as the current
        // step.
        addedShapes = 0;
        mBtnFlag = defaultFlag;
        upDateSeekBar();
        mHelperDrawing.coreView().recordPart(false);//录制片段
        mPartIndex = mHelperDrawing.coreView().getRecordPartCnt(false);
        updateStepTextView();
    }

    private void setBgSid(int sid) {
        ((SFGraphView) ((ViewHelperImpl) mHelperDrawing).view()).setBgSid(sid);
    }

    //底边选择新的图片背景
    private void setBottomBg(Uri data) {
        // Inserts the chosen image, at size 500 for material type 3 and 130 otherwise, and sends
        // it to the back of the first front drawing document and of the back document. The acquire
        // type is set back to kAll afterwards. Clearing isRecordChange keeps the next content
        // change from refreshing the buttons.
        isRecordChange = false;
        int size = 130;
        if (materialType == 3) {
            size = 500;
        }
        if (data != null) {
            xLog.d("照片", IOHelper.getFileAbsolutePath(this, data));
            mBgSid = mHelperDrawing.insertImageFromFile(IOHelper.getFileAbsolutePath(this, data), size);
            mBgSelBtn.setImageResource(R.drawable.delete_picture_off);
            Longs docHdr = new Longs();
            mHelperDrawing.coreView().setAcquireType(MgCoreView.AcquireType.kDrawingDoc, false);
            mHelperDrawing.coreView().acquireFrontDocs(docHdr);
            for (int i = 0; i < docHdr.count(); i++) {
                // Only the first acquired document gets the image sent to the back.
                if (i >= 1) {//只处理第一个文档
                    break;
                }
                final MgShapeDoc doc = MgShapeDoc.fromHandle(docHdr.get(i));
                if (doc != null) {
                    MgShapes mgShapes = doc.getCurrentShapes();//获取当前视图的所有Shape
                    mgShapes.bringToBack(mBgSid);//把背景图置底
                }

            }
            final MgShapeDoc doc = MgShapeDoc.fromHandle(mHelperDrawing.coreView().backDoc());
            MgShapes mgShapes = doc.getCurrentShapes();//获取当前视图的所有Shape
            mgShapes.bringToBack(mBgSid);

            mHelperDrawing.coreView().setAcquireType(MgCoreView.AcquireType.kAll, false);


            GiCoreView.releaseDocs(docHdr);

            setBgSid(mBgSid);
            if (OptimizeDraw.enabledOptimizeDraw()) {
                OptimizeDraw.markRedrawAll(true);
            }

        }

    }

    private void setChoosedColor(int color) {
        if (mColorSelectBtn != null)
            mColorSelectBtn.setFillColor(color);
    }

    /**
     * Only the pen and the brush store and apply a shape command. For other tools only the enabled
     * state changes, and disabling always shows the greyed spline icon.
     */
    private void setShapeType(String type, boolean enabled) {

        if (mData.mEditToolSelectType == EditToolSelectType.Pen) {
            mToolsMenu.setImageResource(getShapeIconId(type));
            mData.mPenShapeType = type;
            mHelperDrawing.setCommand(type);
        } else if (mData.mEditToolSelectType == EditToolSelectType.Brush) {
            mToolsMenu.setImageResource(getShapeIconId(type));

            mData.mBrushShapeType = type;
            mHelperDrawing.setCommand(type);
        }
        mToolsMenu.setEnabled(enabled);
        if (!enabled) {
            mToolsMenu.setImageResource(R.drawable.enable_spline);
        }
    }

    private void setSliderValue(float penWidth) {
        // Converts a width back to bar progress with DrawUtil.getPenProg and moves the bar only
        // when it differs.
        int curProg = DrawUtil.getPenProg(penWidth);
        if (mLineWidthSeekbar.getProgress() != curProg) {
            mLineWidthSeekbar.setProgress(curProg);
        }
    }

    /**
     * Collapsing saves the visibilities of the back-step button and the finish panel and hides the
     * bars. Expanding restores those two and shows the background and switch buttons according to
     * the lesson flag and role.
     */
    private void toggleBarVisiable() {
        mData.mDisplayTools = !mData.mDisplayTools;
        if (mData.mDisplayTools) {//展开时恢复折叠前的状态
            mLeftBtn.setVisibility(mLeftBtnVisibility);

            mFinishLinearlayout.setVisibility(mFinishLinearlayoutVisibility);
            mThicknessImg.setVisibility(View.VISIBLE);
            mLineWidthSeekbar.setVisibility(View.VISIBLE);
            mAlphaImg.setVisibility(View.VISIBLE);
            mAlphaSeekBar.setVisibility(View.VISIBLE);
            mFixBtn.setImageResource(R.drawable.draw_activity_show);
            mBackBtn.setVisibility(View.VISIBLE);

            if (getIntent().getBooleanExtra("isFromLessons", false)) {
                mBgSelBtn.setVisibility(View.VISIBLE);
            } else if (Globals.getInstance().mActionSelectType == ActionSelectType.NEW) {
                mBgSelBtn.setVisibility(View.VISIBLE);
            } else {
                mBgSelBtn.setVisibility(View.GONE);
            }
            mSaveBtn.setVisibility(View.VISIBLE);


            if (getIntent().getBooleanExtra("isFromLessons", false)) {
                mSwitchBtn.setVisibility(View.VISIBLE);
            } else {
                mSwitchBtn.setVisibility(View.GONE);
            }

            if (mRightBtnIsShow) {
                mRightBtn.setVisibility(View.VISIBLE);
            }
            if (mForwardBtnIsShow) {
                mForwardBtn.setVisibility(View.VISIBLE);
            }
            if (mToolsMenuLayout.getVisibility() == View.GONE) {
                mToolsMenuLayout.setVisibility(View.VISIBLE);
            }

            if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {
                mTopbarLinearlayout.setVisibility(View.VISIBLE);
            }
        } else {//折叠需要记录点击前的visiable，显示时设置点击前的状态
            mLeftBtnVisibility = mLeftBtn.getVisibility();
            mLeftBtn.setVisibility(View.GONE);
            mFinishLinearlayoutVisibility = mFinishLinearlayout.getVisibility();
            mFinishLinearlayout.setVisibility(View.GONE);
            mThicknessImg.setVisibility(View.GONE);
            mLineWidthSeekbar.setVisibility(View.GONE);
            mAlphaImg.setVisibility(View.GONE);
            mAlphaSeekBar.setVisibility(View.GONE);

            mBackBtn.setVisibility(View.GONE);
            mBgSelBtn.setVisibility(View.GONE);

            mSaveBtn.setVisibility(View.GONE);
            mSwitchBtn.setVisibility(View.GONE);


            mFixBtn.setImageResource(R.drawable.draw_activity_hide);
            mToolsMenuLayout.setVisibility(View.GONE);
            if (mRightBtn.getVisibility() == View.VISIBLE) {
                mRightBtn.setVisibility(View.GONE);
                mRightBtnIsShow = true;
            }
            if (mForwardBtn.getVisibility() == View.VISIBLE) {
                mForwardBtn.setVisibility(View.GONE);
                mForwardBtnIsShow = true;
            }

            if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {
                mTopbarLinearlayout.setVisibility(View.GONE);
            }
        }
    }

    private void upDateSeekBar() {
        // A tool flag toggles the seek bar panel, so pressing the pen twice opens and then closes
        // it. defaultFlag only closes the panel, for example after undo.
        switch (mBtnFlag) {
            case penFlag:
            case brushFlag:
            case eraserFlag:
            case fillFlag:
            case floodfillFlag:
                if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                    mSeekBarLayout.setVisibility(View.GONE);
                } else {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                }
                break;
            case defaultFlag:
                if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                    mSeekBarLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Hides the back-step and next buttons while a step plays. The PLAY_STEP_FINISH handler
     * decides whether they return.
     */
    private void updateButtonWhenPlay() {
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
    }

    private void updateButtons() {

        // Save is enabled only while undo is possible, and its icon follows the same state.
        mUndoBtn.setEnabled(mHelperDrawing.canUndo());
        mRedoBtn.setEnabled(mHelperDrawing.canRedo());
        if (mHelperDrawing.canUndo()) {
            mSaveBtn.setImageDrawable(getResources().getDrawable(R.drawable.save_off));
        } else {//当前是否可以撤回处理
            mSaveBtn.setImageDrawable(getResources().getDrawable(R.drawable.save_of2f));
        }

        mSaveBtn.setEnabled(mHelperDrawing.canUndo());

    }

    private void updateColorSelectBtnWithPenColor(final int color) {
        setChoosedColor(color);
    }


    /**
     * The acquire type chosen with the switch button. Play steps and updateOnlyTeacher switch to
     * the played document for a moment and then return to this type.
     */
    private MgCoreView.AcquireType mType = MgCoreView.AcquireType.kAll;

    /**
     * Re-applies the tutorial stroke alpha after a mode change on a pool thread, then posts
     * SWITCH_TEACHER so the UI thread redraws and re-enables the buttons. The shared context gets
     * its alpha set for each shape before setContext, so the order of those two calls matters.
     */
    private void updateOnlyTeacher(final MgCoreView.AcquireType type) {
        mType = type;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Longs docs = new Longs();

                mHelperDrawing.coreView().setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
                mHelperDrawing.coreView().acquireFrontDocs(docs);
                mHelperDrawing.coreView().setAcquireType(mType, false);
                GiContext ctx = new GiContext();
                ctx.setLineAlpha(mTeacherFadeAlpha);
                for (int i = 0; i < docs.count(); i++) {
                    MgShapeDoc doc = MgShapeDoc.fromHandle(docs.get(i));
                    if (doc != null) {
                        MgShapes shapes = doc.getCurrentShapes();
                        for (int j = 0; j < shapes.getShapeCount(); j++) {
                            MgShape shape = shapes.getShapeAtIndex(j);
                            // In mode 2 the shared context takes back the alpha stored by
                            // beginThread for this shape handle. Every other non-white stroke
                            // gets mTeacherFadeAlpha.
                            if (mSwitchModeIndex % 3 == 2 && mShapeAlphaMap.containsKey(shape.toHandle())) {
                                ctx.setLineAlpha(mShapeAlphaMap.get(shape.toHandle()));
                            } else {
                                ctx.setLineAlpha(mTeacherFadeAlpha);
                            }
                            final int lineColor = shape.context().getLineColor().getARGB();

                            if (lineColor != Color.WHITE) {//跳过白色线条
                                shape.setContext(ctx, 2);
                            }
                        }
                    }
                }
                GiCoreView.releaseDocs(docs);
                ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter().regenAll(true);
                mHandler.sendEmptyMessage(SWITCH_TEACHER);
            }
        });

    }

    /**
     * Students see "part/total", for example "3/12". Teachers see only the part number. Other
     * roles leave the text unchanged.
     */
    private void updateStepTextView() {
        if (Globals.getInstance().mActionSelectType == ActionSelectType.STUDENT) {
            mStepTextView.setText(mPartIndex + "/" + mTotalPart);
        } else if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {
            mStepTextView.setText(mPartIndex + "");
        }
    }

    /**
     * Emits first after one second and then every order seconds. The ticks run autoSave on the
     * main thread with an async snapshot write, and autoSave skips itself while nothing is
     * unsaved. onStop unsubscribes it.
     */
    public void autoSaveBySomeTime(final long order) {
        mCompositeSubscription.add(Observable.interval(1, order, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        xLog.d("RX+onError", "执行");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        autoSave(false, false, true);
                        xLog.d("RX+onNext", "执行");
                    }
                }));
    }


    @Override
    public void colorChanged(int color) {//当前的颜色选择为color
        // The current tool's alpha is re-applied as stored, then the pen, brush and filling colors
        // all take the picked color.
        switch (mData.mEditToolSelectType) {
            case Pen:
                mHelperDrawing.setLineAlpha(mData.mPenAlpha);
                break;
            case Brush:
                mHelperDrawing.setLineAlpha(mData.mBrushAlpha);
                break;
            case Filling:
                mHelperDrawing.setFillAlpha(mData.mFillingAlpha);
                break;
            case Floodfill:
                mHelperDrawing.setFillAlpha(mData.mFloodFillAlpha);
                break;
        }
        mData.mPenColor = color;
        mData.mBrushColor = color;
        mData.mFillingColor = color;

        mHelperDrawing.setLineColor(color);
        mHelperDrawing.setFillColor(color);

        updateColorSelectBtnWithPenColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the material library is handled. The material type
        // defaults to 4.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO://选择照片的回调
                    Uri uri = data.getData();
                    materialType = data.getIntExtra("MaterialType", 4);
                    setBottomBg(uri);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onAddShape() {//添加shape
        // While a teacher records, each added shape counts toward an automatic part. With the
        // limit at 10, shapes 10 and 20 each save a part. A manual part save resets the count. A
        // limit of 0 turns this off and avoids a modulo by zero.
        if (Globals.getInstance().mActionSelectType == ActionSelectType.TEACHER) {
            if (mData.mRecordState == RecordState.PLAY) {
                if (autoPartingShapes > 0) {

                    addedShapes++;
                    if (addedShapes % autoPartingShapes == 0) {
                        savePart();
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a play step. Otherwise the exit dialog decides what happens to
        // the folders before finishing.
        if (!mIsPlaying) {
            exitDialog(new ExitInterface() {
                @Override
                public void exitCallback() {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);

        WindowManager wm = this.getWindowManager();
        // Screen size used as the finger positions of the zoom gestures.
        mScreenW = wm.getDefaultDisplay().getWidth();
        mScreenH = wm.getDefaultDisplay().getHeight();
        this.pageName = getString(R.string.flag_page_draw);
        this.pageCode = 1004;
        this.mHasDrawer = false;
        // The handler must exist before initData, because initData starts a thread that posts to
        // it.
        mHandler = new DrawMessageHandler(DrawActivity.this);
        mSeekBarLayout = findViewById(R.id.seekBar);
        RelativeLayout mMaskLayout = findViewById(R.id.relativelayout_mask);


        imgview_preview = findViewById(R.id.imgview_preview);

        initToolsMenu();
        // The order matters: data and painting first, then recording, then the record path, the
        // color dialog and the button wiring. The initial button state comes last.
        initData(savedInstanceState);
        initRecord(savedInstanceState);
        ((SFGraphView) ((ViewHelperImpl) mHelperDrawing).view()).setRecordPath(painting.getRecordFolder());
// 取色器的颜色改变监听
        ColorPickerDialog.init(this);//单例取色
        ColorPickerDialog.getInstance().addOnColorPickedListener(this);
        ColorPickerDialog.getInstance().setInitialColor(Color.BLACK);
        initTopButtons();
        initBottomButtons();
        initGraphicButtons();
        initRightButtons();
        updateButtons();
        initButtonState();
        // Syncs the width bar with the helper's current stroke width.
        setSliderValue(mHelperDrawing.getStrokeFloatWidth());

        materialType = getIntent().getIntExtra("MaterialType", 4);

        needToBottom = getIntent().getBooleanExtra("NeedToBottom", false);
        if (needToBottom) {
            setBottomBg(getIntent().getData());

        }
        // initButtonState's pen click toggled the panel open, so it is hidden again here with the
        // pen as the current flag.
        mSeekBarLayout.setVisibility(View.GONE);
        mBtnFlag = penFlag;
        autoSaveBySomeTime(10);//定时自动保存

    }

    @Override
    public void onDestroy() {
        // The color dialog is a singleton, so it is dismissed and cleared with this screen. The
        // temp folder is then cleaned.
        if (ColorPickerDialog.getInstance() != null) {
            ColorPickerDialog.getInstance().dismiss();
            ColorPickerDialog.deInit();
        }
        FileUtil.deleteDir(IOHelper.getTmpFolder(), false);
        super.onDestroy();
    }

    @Override
    public void onDrawShape(boolean userDrawing) {
        // Remembers whether the user is drawing, for shouldDrawIndicator.
        this.userDrawing = userDrawing;
    }

    private boolean userDrawing;

    @Override
    protected void onPause() {
        // Saves on every pause, writing the snapshot asynchronously, whenever there are unsaved
        // changes.
        autoSave(false, false, true);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mHelperDrawing.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Rebuilds the helper if it is gone. If resuming it throws, MainActivity is started with
        // CLEAR_TOP. The canvas is redrawn after super.onResume.
        if (mHelperDrawing == null) {
            mHelperDrawing = ViewFactory.createHelper();
        }
        try {
            mHelperDrawing.onResume();
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("prePageName", pageName);
            startActivity(intent);
        }

        super.onResume();
        redrawCanvas(); // 画图
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Helper state is saved under the painting root.
        if (mHelperDrawing != null && painting != null) {
            mHelperDrawing.onSaveInstanceState(outState, painting.getRoot());//将数据保存到本次开启的路径中
        }
    }



    /* OnSelectionChangedListener  选择监听*/

    @Override
    public void onSelectionChanged(IGraphView view) {
        updateButtons();
    }

    @Override
    public void onStop() {
        // Stops the auto-save interval.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onStop();
    }

    public void saveAdditionInfo() {
        // Writes the background id, part index, role, material type and view orientation into the
        // working folder, where initData reads them back the next time this work opens.
        addInfo.setBgSid(mBgSid);
        addInfo.setPartIndex(mPartIndex);
        addInfo.setSelectType(Globals.getInstance().mActionSelectType);
        addInfo.setMaterialType(materialType);

        xLog.e("addInfo materialType", String.valueOf(addInfo.getMaterialType()));
        SFGraphView sfGraphView = (SFGraphView) ((ViewHelperImpl) mHelperDrawing).view();
        addInfo.setOrientation(sfGraphView.getOrientation());
        addInfo.save(mWorkingFolder);
    }

    @Override
    public boolean shouldDrawIndicator() {
        // The indicator is drawn only while the erase-blend tool is in use and the user is
        // drawing.
        return mData.mEditToolSelectType == EditToolSelectType.EraseBlend && userDrawing;
    }

    /**
     * Called once the exit dialog has finished its folder work.
     */
    interface ExitInterface {
        void exitCallback();
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu button toggles the shape menu and resets the shape to splines. Line, circle
            // and rectangle close the menu and set their command. The circle and rectangle icons
            // follow flag, outline for the pen and solid for the brush.
            switch (v.getId()) {
                case R.id.toolsMenu:
                    if (mToolsMenuLayout.getVisibility() == View.VISIBLE) {
                        closeToolsMenu();
                    } else {
                        openToolsMenu();
                    }
                    mInnerCircle.setVisibility(View.VISIBLE);

                    mBtnFlag = defaultFlag;
                    upDateSeekBar();
                    setShapeType("splines", true);

                    break;
                case R.id.toolsLine:
                    mBtnFlag = defaultFlag;
                    upDateSeekBar();
                    closeToolsMenu();
                    setShapeType("line", true);
                    mToolsMenu.setImageResource(R.drawable.shape_line);
                    break;
                case R.id.toolsCircle:
                    mBtnFlag = defaultFlag;
                    closeToolsMenu();
                    upDateSeekBar();
                    setShapeType("circle2p", true);
                    mToolsMenu.setImageResource(flag == 0 ? R.drawable.shape_circle : R.drawable.shape_shixin_circle);
                    break;
                case R.id.toolsSquare:
                    closeToolsMenu();
                    mBtnFlag = defaultFlag;
                    upDateSeekBar();
                    setShapeType("rect", true);
                    mToolsMenu.setImageResource(flag == 0 ? R.drawable.shape_square : R.drawable.shape_shixin_square);
                    break;
            }

        }
    };

    /**
     * Holds the activity through a WeakReference and drops messages once it is finishing.
     */
    class DrawMessageHandler extends Handler {
        private WeakReference<DrawActivity> act;

        public DrawMessageHandler(DrawActivity activity) {
            act = new WeakReference<DrawActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (act == null || act.get().isFinishing())
                return;

            // After a step or a mode switch it redraws and turns gestures back on. The back-step
            // button shows only between the first and last parts, and next and forward show until
            // the last part. At the last part a finish button appears. Tapping it shows only the
            // drawing document and the completion image, zooms to extent and then runs the back
            // logic.
            if (msg.what == PLAY_STEP_FINISH || msg.what == SWITCH_TEACHER) {
                ViewCreator viewCreator = act.get().mHelperDrawing.getViewCreator();

                if (viewCreator != null) {
                    BaseViewAdapter adapter = viewCreator.getMainAdapter();
                    if (adapter != null) {
                        adapter.redraw(true);
                        act.get().mHelperDrawing.getGraphView().setGestureEnabled(true);
                        act.get().mLeftBtn.setVisibility(!act.get().mHelperDrawing.coreView().isLast(false) && !act.get().mHelperDrawing.coreView().isFirst(false) ? View.VISIBLE : View.GONE);
                        act.get().mRightBtn.setVisibility(!act.get().mHelperDrawing.coreView().isLast(false) ? View.VISIBLE : View.GONE);
                        act.get().mForwardBtn.setVisibility(!act.get().mHelperDrawing.coreView().isLast(false) ? View.VISIBLE : View.GONE);
                        if (act.get().mHelperDrawing.coreView().isLast(false)) {
                            act.get().mFinishBtn.setVisibility(View.VISIBLE);
                            act.get().mFinishBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    act.get().mBgSelBtn.setImageResource(R.drawable.no_display);
                                    if (act.get().getIntent().getBooleanExtra("isFromLessons", false)) {
                                        act.get().mBgSelBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        act.get().mBgSelBtn.setVisibility(View.GONE);
                                    }
                                    act.get().mHelperDrawing.coreView().setAcquireType(MgCoreView.AcquireType.kDrawingDoc, true);
                                    act.get().mFinishLinearlayout.setVisibility(View.VISIBLE);
                                    act.get().mHelperDrawing.coreView().zoomToExtent();
                                    act.get().mFinishBtn.setVisibility(View.GONE);
                                    act.get().mBackBtn.setVisibility(View.VISIBLE);

                                    act.get().onBackPressed();
                                }
                            });
                        }
                        act.get().mSwitchBtn.setEnabled(true);
                    }
                }

            } else if (msg.what == WAIT_DIALOG_DISMISS) {

            } else if (msg.what == UPDATE_STEP_DISPLAY) {
                act.get().updateStepTextView();
            } else if (msg.what == INIT_DATA_FINISHED) {
                // Playback is ready, so next and forward appear. restoreTutorialSteps may hide
                // them again while it jumps to a saved part.
                act.get().mLeftBtn.setVisibility(View.GONE);
                act.get().mRightBtn.setVisibility(View.VISIBLE);
                act.get().mForwardBtn.setVisibility(View.VISIBLE);
                act.get().restoreTutorialSteps();
            } else if (msg.what == INIT_PREVIEW_FINISHED) {
                // Shows the decoded tutorial preview. Tapping it acts like the next-step button.
                act.get().imgview_preview.setVisibility(View.VISIBLE);
                act.get().imgview_preview.setImageBitmap((Bitmap) msg.getData().get("bmp"));
                final ImageView rightBtn = act.get().mRightBtn;
                act.get().imgview_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rightBtn.performClick();
                    }
                });
                act.get().guideImgPreview = act.get().findViewById(R.id.guide_preview);

            } else if (msg.what == ADV_FINISH) {
                if (act.get().mCurDrawImgBtn != null) {
                    act.get().mCurDrawImgBtn.performClick();
                }

            }

        }
    }
}
