/*
 * Exports a recorded painting as an animated GIF in two stages, and shows progress, a frame grid
 * and a share dialog along the way. In the first stage, work on the thread pool replays the
 * recording one chunk of parts at a time. After each chunk it posts PLAY_STEP_FINISH to mHandler,
 * which saves a numbered PNG and then either starts the next chunk or moves to the GIF stage. The
 * GIF stage encodes the saved PNGs on the pool and posts one GIF_FRAME_FINISH per frame and a
 * final GIF_FINISH. The main thread then copies the GIF into the gallery folder, displays it and
 * opens the share dialog. mState drives which views updateUI shows, and onDestroy stops the
 * encoder loop and deletes the temporary frames.
 */
package com.sysalor.drawshowlite.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.GifAdapter;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.EditToolBean;
import com.sysalor.drawshowlite.bean.EditToolSelectType;
import com.sysalor.drawshowlite.bean.Painting;
import com.sysalor.drawshowlite.dialog.ShareDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.BitmapLruCache;
import com.sysalor.drawshowlite.util.DensityUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.ThreadPoolUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.sysalor.drawshowlite.util.xLog;
import com.sysalor.drawshowlite.view.DonutProgress;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import rhcad.touchvg.IViewHelper;
import rhcad.touchvg.ViewFactory;
import rhcad.touchvg.core.GiCoreView;
import rhcad.touchvg.core.MgCoreView;
import rhcad.touchvg.core.OptimizeDraw;
import rhcad.touchvg.view.BaseGraphView;
import rhcad.touchvg.view.impl.ViewCreator;
import rhcad.touchvg.view.internal.BaseViewAdapter;

/**
 *  导出gif
 */
public class ConvertGifActivity extends BaseActivity {
    /**
     * Filled during the GIF stage with full-size decoded frames keyed by file path, so a path seen
     * again skips decoding; cleared when the state becomes finish.
     */
    private BitmapLruCache bitmapLruCache;//用于视频播放时活动效率压缩图片缓存
    /**
     * The three screens in order: frame capture, GIF encoding, then the finished GIF with sharing.
     */
    enum UIState{
        generate_pic,//生成图片中
        generate_gif,//生成gif中
        finish
    }
    private UIState mState;
    private EditToolBean mData = new EditToolBean();//工具栏数据
    /**
     * Drives the playback view: it replays the recording, snapshots the canvas and writes PNGs.
     */
    private IViewHelper mHelperDrawing = ViewFactory.createHelper();//回放
    /**
     * Folder of the painting archive taken from the intent; the finished GIF is also written here
     * (mGifPath).
     */
    private String mPaintingPath = "";//画的路径
    /**
     * Scratch folder holding one PNG per captured part, named by part index; emptied at start and
     * deleted in onDestroy.
     */
    private String mTmpPicPath = "";//生成临时的图片路径
    private String mGifPath="";
    /**
     * A value above zero makes initData size the canvas from the painting snapshot; it is also
     * passed to the share dialog.
     */
    private int mTutorialId = -1;//tutorial_id

    private ProgressBar mBottomProgBar;//底侧
    private DonutProgress mDonutProgBar;//当gif等整合进度
    private ImageView mPreViewImg;//预览视频
    private ImageView mGifImgView;//显示生成的gif
    private MenuItem menuItem;

    /**
     * Set by the encoder thread once the GIF is written; onBackPressed then exits without the
     * confirm prompt.
     */
    private boolean isGifFinish = false;
    /**
     * Volatile because onDestroy clears it on the main thread while the encoder loop polls it on a
     * pool thread.
     */
    private volatile boolean isGifDecodeRunning = false;
    /**
     * Size of the first frame decoded for preview, applied to mGifImgView in the finish state;
     * zero means no frame was decoded.
     */
    private int gifViewW = 0;
    private int gifViewH = 0;

    private ShareDialog mDialog;

    /**
     * Message codes for mHandler; only PLAY_STEP_FINISH, GIF_FRAME_FINISH and GIF_FINISH are
     * handled.
     */
    static final int  INIT_DATA_FINISHED = 0;
    static final int  PLAY_STEP_FINISH = 1;
    static final int  GIF_FRAME_FINISH = 2;
    static final int  GIF_FINISH = 3;
    static final int  INIT_PREVIEW_FINISHED = 4;
    static final int  SWITCH_TEACHER = 5;
    static final int ADV_FINISH = 6;

    /**
     * Index reported by the core after the last step, used as the PNG file name and as the bottom
     * progress value.
     */
    private int mPartIndex;//当前播放步骤序号
    /**
     * Floor for the requested part count, for example a request of 12 becomes 20, while 35 stays
     * 35.
     */
    private final static int MIN_PART_CNT = 20;
    /**
     * After initData this holds what initSelfParts returned; it is the maximum of both progress
     * bars and the divisor of the percent text.
     */
    private int mTotalPart;//播放总步骤数

    private Painting painting;

    private GridView mGridView;
    private GifAdapter mAdapter;//gridView用于显示生成图片的adapter
    //因为生成图片因保存后才需要显示，故用一个该handler来显示
    private static final int GRID_COL_NUM = 8;
    private static final int GRID_SPACE = 5;//列之间的空间
    private static final int GRID_LEFT_PADDING = 10;
    private static final int GRID_RIGHT_PADDING = 10;

    /**
     * One capture step on a pool thread: it advances playback, redraws, and hands off to the main
     * thread, which saves the frame and calls this again until the last part.
     */
    private void beginThread(final boolean show){
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final GiCoreView core = mHelperDrawing.coreView();
                // Advances the replay to the next self part; mPartIndex is read right after so the
                // saved file gets this step's number.
                core.nextSelfPart(-30);
                mPartIndex = core.getCurSelfIndex();
                // Rebuilds all shapes so the snapshot taken on the main thread reflects the parts
                // just played.
                if(mHelperDrawing!=null &&
                        mHelperDrawing.getGraphView()!=null
                        && ((BaseGraphView)mHelperDrawing.getGraphView()).viewAdapter() != null) {
                    ((BaseGraphView) mHelperDrawing.getGraphView()).viewAdapter().regenAll(true);
                }
                xLog.i("test","isFirst="+core.isFirst(false)+", isLast=" +
                        core.isLast(false)+", mPartIndex="+mPartIndex);

                final ViewCreator viewCreator = mHelperDrawing.getViewCreator();
                if(viewCreator!=null) {
                    final BaseViewAdapter adaper = viewCreator.getMainAdapter();
                    //需要使test失效才能让能重刷
                    if (adaper != null){
                        // The posted message is sent only when the main adapter exists; otherwise
                        // the capture chain stops at this step.
                        adaper.redraw(true);
                        //此时画板已画完,该通知生成图片
                        mHandler.sendEmptyMessageDelayed(PLAY_STEP_FINISH, 0);
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread, so every message posted from pool threads is handled there and
     * may touch views; nothing runs once the activity is finishing.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isFinishing())
            {
                if (msg != null && msg.what==PLAY_STEP_FINISH)
                {
                    // Names like 7.png let generateGif sort frames numerically later.
                    String fileName = String.format("%d.png", mPartIndex);//序号用于gif生成顺序
                    String filePath = IOHelper.getFileInFolder(mTmpPicPath, fileName);
                    // Passing null as the second path skips the scaled copy, so only the full
                    // image is written.
                    savePNG(filePath, null);
                    xLog.d("test","savePng path="+filePath);
                    mAdapter.addItem(filePath);
                    //进度条控制
                    mBottomProgBar.setProgress(mPartIndex);

                    GiCoreView core = mHelperDrawing.coreView();
                    if (core != null)
                    {
                        // The last part has been captured, so the encoding stage starts; otherwise
                        // another capture step is queued.
                        if(core.isSelfLast(false))
                        {
                            //画生成图片已完成 画gif
                            setTitle(getString(R.string.share_generate_gif));
                            //ui相关
                            mDonutProgBar.setText("0%");
                            mDonutProgBar.setProgress(0);
                            generateGif();

                        }
                        else
                        {
                            beginThread(true);
                        }
                    }
                }
                else if (msg != null && msg.what == GIF_FRAME_FINISH)
                {//在生成gif时不断生成完成一帧就会通知现在已完成部分百分比
                    // arg1 is the 1-based frame count, so frame 5 of 20 parts shows "25%".
                    String showStr = String.format("%d%%", msg.arg1 * 100/mTotalPart);
                    mDonutProgBar.setText(showStr);
                    mDonutProgBar.setProgress(msg.arg1);
                    mBottomProgBar.setProgress(msg.arg1);

                    Bitmap bmp = null;
                    String path = (String)msg.obj;
                    //预览 先从缓存取图片
                    bmp = bitmapLruCache.getBitmapLruCache(path);
                    // On a cache miss the frame is decoded from disk and cached; the first
                    // successful decode fixes the GIF view size.
                    if (bmp == null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bmp = BitmapFactory.decodeFile(path, options);
                        if (bmp != null)
                        {
                            bitmapLruCache.addBitmapLruCache(path, bmp);

                            if (gifViewH == 0)
                            {
                                gifViewH = bmp.getHeight();
                            }
                            if (gifViewW == 0)
                            {
                                gifViewW = bmp.getWidth();
                            }
                        }
                    }
                    //设定bmp并刷新
                    mPreViewImg.setImageBitmap(bmp);
                }
                else if (msg != null && msg.what == GIF_FINISH)
                {//生成gif完成
                    // The encoder thread puts the output folder and the file name in the bundle;
                    // the full file is path + "/" + title.
                    Bundle bundle = msg.getData();
                    final String path = bundle.getString("path");
                    final String title = bundle.getString("title");
                    //正式工作完成
                    setState(UIState.finish);
                    updateUI(mState);
                    // Off the main thread, so the wait and the insert do not hold up the screen.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The media insert waits one second on its own pool thread, while
                                // the copy and scan below run on the main thread right away.
                                SystemClock.sleep(1000);
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        path + "/" + title, title, "DrawShow");
                            } catch (Exception e) {
                            }
                        }
                    });

                    // The copy goes to a DrawShow folder under the root path, and the media scan
                    // broadcast is sent for that copy.
                    String src = path + "/" + title;
                    String dist = IOHelper.getRootPath()+"DrawShow/" + title;
                    try {
                        FileUtil.copyFile2(src,dist);//复制到相册
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Builds the scanner intent from the copy's file so the gallery lists it.
                    intent.setData(Uri.fromFile(new File(dist)));
                    sendBroadcast(intent);

                    //gif展示 设置一张图
                    Glide.with(App.getInstance().mContext)
                            .load(new File(path+File.separator+title))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(mGifImgView);

                    // Builds a new ShareDialog each time, which also makes the share menu item
                    // work afterwards.
                    showShareDialog();
                }
            }
        }
    };

    /**
     * Switches the UI to the encoding screen, then encodes every PNG in the scratch folder on a
     * pool thread and reports per frame and at the end through mHandler.
     */
    private void generateGif()
    {
        setState(UIState.generate_gif);
        updateUI(mState);
        //生成gif
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                isGifDecodeRunning = true;
                // The export time in the name lets showShareDialog find the latest GIF by name
                // order.
                String fileName = "DrawShow_"+ TimeUtil.current() + ".gif";//命名方式为DrawShow_日期.gif
                String path = IOHelper.getFileInFolder(mGifPath, fileName);
                AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
                // 150 ms per frame, so 20 frames play in about 3 seconds per loop.
                gifEncoder.setDelay(150);
                gifEncoder.start(path);
                // A repeat count of 0 makes the GIF loop forever.
                gifEncoder.setRepeat(0);
                //到tmp中找png
                File parentFile = new File(mTmpPicPath);
                // The listing is taken before frames are added; the scratch folder holds only the
                // numbered PNGs saved during capture.
                File files[] = parentFile.listFiles();

                //首先填补成最后一个图片，如果存在
                String smilePic = String.format("%d.png",mTotalPart);
                // If a PNG numbered exactly mTotalPart exists, it is added first and is therefore
                // shown before the numbered sequence.
                String lastPath = IOHelper.getFileInFolder(mTmpPicPath, smilePic);
                File lastFile = new File(lastPath);

                // Without this frame the GIF simply starts at the lowest numbered PNG.
                if (lastFile.exists())
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(lastPath);
                    // Null when onDestroy deleted the frame meanwhile.
                    if (bitmap != null) {
                        gifEncoder.addFrame(bitmap);//添加一桢
                        bitmap.recycle();
                    }
                }

                if (files != null)
                {
                    // Frames in part order: 1, 2, ... 10, not the listing's order
                    Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".png", ""))));
                    // Counts frames actually added, starting at 1; undecodable files do not
                    // advance it.
                    int index = 1;
                    for (File file : files)
                    {
                        // Cleared by onDestroy; returning here skips finish() and GIF_FINISH, so
                        // no share flow starts after the activity is gone.
                        if (!isGifDecodeRunning) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A frame onDestroy deleted meanwhile decodes to null; it is skipped, and
                        // the check above then stops the loop.
                        if (bitmap == null) {
                            continue;
                        }
                        //gif添加帧
                        gifEncoder.addFrame(bitmap);//添加一桢
                        bitmap.recycle();

                        // Each encoded frame posts its count and path so the main thread can
                        // update progress and show a preview.
                        Message message = new Message();
                        message.what = GIF_FRAME_FINISH;
                        message.arg1 = index;//进度
                        message.obj = file.getAbsolutePath();
                        mHandler.sendMessage(message);
                        index++;
                    }
                }
                // Closes the GIF stream; the file is complete only after this call.
                gifEncoder.finish();//gif写入 结束

                //生成完成 通知
                Message message = new Message();
                // Sent before isGifFinish is set, so the finish UI can appear a moment before a
                // back press skips the prompt.
                message.what = GIF_FINISH;//生成图片生成完成
                Bundle data = new Bundle();
                data.putString("path", mGifPath);
                data.putString("title", fileName);
                message.setData(data);
                mHandler.sendMessage(message);

                // Set on the pool thread and read on the main thread in onBackPressed.
                isGifFinish = true;
                xLog.d("test","gif create finish");
            }
        });
    }

    /**
     * Snapshots the played document and writes it to filePath, first adding the watermark unless
     * it is turned off. When smilePath is non-empty, a scaled copy of the unwatermarked snapshot
     * is saved there as well.
     */
    private void savePNG(String filePath, String smilePath)
    {
        // Must precede extentSnapshot so the helper is ready to capture.
        mHelperDrawing.beforeSavePNG();
        // Takes the snapshot from the playing document; a null result means no file is written for
        // this step.
        Bitmap bmp = mHelperDrawing.extentSnapshot(20, false,
                MgCoreView.AcquireType.kPlayingDoc,
                true);
        if (bmp != null)
        {

            if (smilePath != null && !smilePath.isEmpty())
            {//压缩 light压缩为用于GridView显示,所以尺寸过大没必要显示,故缩影
                Bitmap smileBmp = ImageUtil.getScaleBitmap(bmp);
                mHelperDrawing.savePNG(smileBmp, smilePath);
            }

            // The watermark sits 3 px from the bottom-right corner and carries the nickname only
            // when the user is logged in, otherwise an empty string.
            if(!ImageUtil.isNoWaterMark()){//不是去水印
                Bitmap waterMark = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                bmp = ImageUtil.createWaterMaskRightBottom(this, bmp, waterMark, 3, 3,
                        App.getInstance().getsUser().isLogined()?App.getInstance().getsUser().getNickName():"");
            }

            // bmp now refers to the watermarked image when one was made, and it is recycled right
            // after writing.
            mHelperDrawing.savePNG(bmp, filePath);
            bmp.recycle();

        }
    }

    /**
     * Must run after initData because the scratch folder is derived from mPaintingPath.
     */
    private void initGifData()
    {
        //生成临时的图片路径
        mTmpPicPath = IOHelper.getGifFolder(mPaintingPath);
        File file = new File(mTmpPicPath);
        // Emptying first keeps PNGs from an earlier export out of this GIF.
        if (file.exists())
        {
            FileUtil.deleteDir(mTmpPicPath, true);
        }
        // Only the last folder level is created, so the parent path has to exist already.
        file.mkdir();
        //gif生成路径
        mGifPath=mPaintingPath;

    }

    /**
     * Looks up the views and sets up the frame grid; it must run before updateUI or the handler
     * touch any view.
     */
    private void initButton(){
        mDonutProgBar = findViewById(R.id.donut_progress);
        mPreViewImg = findViewById(R.id.previewImg);
        mBottomProgBar = findViewById(R.id.bottomProg);//底侧
        mGifImgView = findViewById(R.id.gifImgView);
        mGridView = findViewById(R.id.gridView);
        mGridView.getLayoutParams();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Each column gets an equal share of the screen width minus 55 dp. For example, a 1080 px
        // screen where 55 dp converts to 165 px gives (1080-165)/8 = 114 px.
        int itemWidth = (point.x - DensityUtil.dip2px(mContext, 55.0F)) / GRID_COL_NUM;
        mGridView.setHorizontalSpacing(GRID_SPACE);
        mGridView.setNumColumns(GRID_COL_NUM);

        // Each captured frame is appended here by the handler during capture, and the adapter is
        // cleared when encoding starts.
        mAdapter = new GifAdapter(this, itemWidth);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Reads the intent extras, sizes the canvas, configures the playback view, and starts playing
     * the painting's record folder.
     */
    private void initData(Bundle savedInstanceState){
        mPaintingPath = getIntent().getStringExtra("archivePath");
        mTutorialId = getIntent().getIntExtra("tutorialId", -1);
        mTotalPart = getIntent().getIntExtra("tutorialPartCnt", 0);
        // Requests of 20 or fewer parts are raised to exactly 20.
        if (mTotalPart <= MIN_PART_CNT) {
            mTotalPart = MIN_PART_CNT;
        }
        painting=new Painting(mPaintingPath);
        //画布大小根据某边进行伸缩
        ViewGroup outCont = findViewById(R.id.container);
        // Default canvas size. For tutorials, the shorter side keeps 300 px and the longer side
        // follows the snapshot's aspect ratio.
        int height=300;
        int width=300;
        if(mTutorialId >0){//预设置width和height
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            String snapPath = painting.getSnapshot(false);
            if(snapPath!=null && new File(snapPath).exists()){
                BitmapFactory.decodeFile(painting.getSnapshot(false), onlyBoundsOptions);
                int imgWidth = onlyBoundsOptions.outWidth;
                int imgHeight = onlyBoundsOptions.outHeight;
                // Portrait 600x900 gives a height of 900*300/600 = 450 with a width of 300;
                // landscape 900x600 gives a width of 450.
                if(imgWidth<imgHeight){
                    height = imgHeight*height/imgWidth;
                }else{
                    width = imgWidth*width/imgHeight;
                }
            }else{
                xLog.e("test", "ConvertGifActivity snap is error. snapPath= "+snapPath);
            }
            // Applied for any tutorial, even when the snapshot was missing and the size stayed
            // 300x300.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            outCont.setLayoutParams(lp);
        }

        mData.mEditToolSelectType = EditToolSelectType.Pen;
        // The surface must exist before the pen settings and playback calls below.
        mHelperDrawing.createSurfaceView(this, outCont, savedInstanceState);

        //利用回放的绘图设置绘图 回放前,得先把回放的配置设置了
        mHelperDrawing.setFillColor(0);
        mHelperDrawing.setCommand(mData.mPenShapeType);
        mHelperDrawing.setLineColor(mData.mPenColor);
        mHelperDrawing.setStrokeWidth(mData.mPenWidth);
        mHelperDrawing.setLineStyle(mData.mPenStyle);
        mHelperDrawing.coreView().setIsOptLine(true);//允许简化画复杂的线
        mHelperDrawing.coreView().setPlayNextQuick(true);

        ((BaseGraphView)mHelperDrawing.getGraphView()).setDisplayCursor(false);//禁止光标

        // Forces a full redraw so optimised drawing does not reuse stale content at the start of
        // playback.
        if (OptimizeDraw.enabledOptimizeDraw()) {//重设置
            OptimizeDraw.markRedrawAll(true);
        }
        GiCoreView core = mHelperDrawing.coreView();
        if (core != null) {
            core.zoomToInitial();
            core.setRecordZoomType(GiCoreView.RecordZoomType.kGifExport);
            // Starts replaying the record folder with the GIF-export zoom, which is set just
            // before.
            core.startPlay(painting.getRecordFolder(), BaseViewAdapter.getTick(), false);
        }
        xLog.d("test","path: "+painting.getRecordFolder());

        // Snapshots and drawing are taken from the playing document, matching kPlayingDoc in
        // savePNG.
        mHelperDrawing.coreView().setAcquireType(MgCoreView.AcquireType.kPlayingDoc, false);
        //手势禁止
        mHelperDrawing.getGraphView().setGestureEnabled(false);

        mHelperDrawing.loadFromFile(painting.getSavedFile());//加载图
        // The core may adjust the part count, and its value is what every later progress
        // calculation uses.
        mTotalPart = mHelperDrawing.coreView().initSelfParts(mTotalPart);

        // Created only at the end of initData; it is read only during the GIF stage.
        bitmapLruCache = new BitmapLruCache();
    }

    /**
     * The order matters: initData sets the paths and part count, initButton binds views, and
     * initGifData prepares the scratch folder. Only then does the first capture step start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);

        mHasDrawer=false;
        this.pageName = this.getResources().getString(R.string.flag_page_create_gif);
        setTitle(R.string.share_generate_picture);

        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }

        // Called before initButton, so nothing in initData may touch those views.
        initData(savedInstanceState);
        initButton();
        initGifData();

        //默认第一次进入画生成图片页面
        setState(UIState.generate_pic);
        updateUI(mState);

        // Starts the capture chain; each later step is queued from the handler.
        beginThread(true);
    }

    void setState(UIState state){
        mState = state;
    }

    /**
     * Shows the views for the given stage and resets both progress bars to 0 with mTotalPart as
     * their maximum.
     */
    void updateUI(UIState state)
    {
        switch (state) {
            case finish:
                mPreViewImg.setVisibility(View.GONE);
                bitmapLruCache.clear();
                mBottomProgBar.setVisibility(View.GONE);
                mDonutProgBar.setVisibility(View.GONE);

                // The view keeps its layout size if no preview frame was ever decoded.
                if (gifViewH > 0 && gifViewW > 0)
                {//找gif的真实尺寸
                    //展示
                    ViewGroup.LayoutParams layoutParams = mGifImgView.getLayoutParams();
                    layoutParams.height = gifViewH;
                    layoutParams.width = gifViewW;
                    mGifImgView.setLayoutParams(layoutParams);
                }
                mGifImgView.setVisibility(View.VISIBLE);
                // Depends on onCreateOptionsMenu having found the share item; the finish state is
                // reached only after the capture and encoding stages.
                menuItem.setVisible(true);
                break;
            case generate_pic:
                mGridView.setVisibility(View.VISIBLE);
                mDonutProgBar.setVisibility(View.GONE);
                mPreViewImg.setVisibility(View.GONE);

                mBottomProgBar.setProgress(0);
                mBottomProgBar.setMax(mTotalPart);
                break;
            case generate_gif:
                mGridView.setVisibility(View.GONE);
                // Drops the grid thumbnails once encoding starts, since the grid is hidden from
                // then on.
                mAdapter.clear();

                mDonutProgBar.setVisibility(View.VISIBLE);
                mPreViewImg.setVisibility(View.VISIBLE);

                mBottomProgBar.setProgress(0);
                mBottomProgBar.setMax(mTotalPart);
                mDonutProgBar.setProgress(0);
                mDonutProgBar.setMax(mTotalPart);
                break;
        }
    }


    /**
     * Keeps a reference to the share item so updateUI can show it when the GIF is ready.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gif_menu, menu);

        for(int i=0;i<menu.size();i++){
            if (menu.getItem(i).getItemId() == R.id.menu_share) {
                menuItem = menu.getItem(i);
                break;
            }
        }
        return true;
    }

    /**
     * Opens the share dialog for the latest GIF in mGifPath; dismissing it finishes the activity.
     */
    private void showShareDialog(){
        mDialog = new ShareDialog(ConvertGifActivity.this,1000);
        mDialog.setTitle(getString(R.string.share_dialog_title));
        mDialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshowlite");

        File file = new File(mGifPath);
        File[] files = file.listFiles();
        // If several .gif files exist, the newest is used: the names carry the export time.
        String picName="";
        // Names are compared as strings starting from "", so any .gif name wins the first
        // comparison. With no GIF at all, the path ends in "/".
        if(files!=null && files.length>0){
            for(File file1: files){
                if(file1.getName().endsWith(".gif") && file1.getName().compareTo(picName) > 0){
                    picName = file1.getName();
                }
            }
        }
        // Because of the name format DrawShow_<time>.gif, the largest name is taken as the newest
        // file.
        mDialog.setImgPath(mGifPath+"/"+picName);
        mDialog.setTutorialId(mTutorialId);
        mDialog.setShareType("gif");
        // Closing the dialog through its exit callback ends the activity.
        mDialog.setCallback(new ShareDialog.ExitCallback() {
            @Override
            public void dimiss() {
                finish();
            }
        });
        mDialog.show();
    }
    /**
     * Passes the saved bundle back to the drawing helper after the framework restores the views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mHelperDrawing.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the helper's view state tied to the painting root, skipped when either is null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mHelperDrawing != null && painting!=null){
            mHelperDrawing.onSaveInstanceState(outState, painting.getRoot());
        }
    }


    /**
     * OK runs the callback, which ends the activity; Cancel only closes the prompt.
     */
    private void exitDialog(final ExitInterface callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gif_terminate_tip)
                .setPositiveButton(R.string.Ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback!=null){
                            callback.exitCallback();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Called when the user confirms leaving during an export.
     */
    interface ExitInterface{
        void exitCallback();
    }


    /**
     * After the GIF is done, leaving needs no confirmation. Before that, the prompt guards against
     * dropping an export in progress.
     */
    @Override
    public void onBackPressed() {
        // In both branches, playback stops before the helper is destroyed and the activity
        // finishes.
        if(isGifFinish){
            //视频播放应该停止
            mHelperDrawing.coreView().stopPlayRecord();
            mHelperDrawing.onDestroy();
            finish();
        }else{
            exitDialog(new ExitInterface() {
                @Override
                public void exitCallback() {
                    //视频播放应该停止
                    mHelperDrawing.coreView().stopPlayRecord();
                    mHelperDrawing.onDestroy();
                    finish();
                }
            });
        }
    }

    /**
     * The Up arrow goes through the same confirm flow as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_share:
                // Reopens the share dialog only after one has been created by GIF_FINISH and only
                // when it is not already showing.
                if(mDialog != null && !mDialog.isShowing()){//必须没有显示
                    showShareDialog();
                }
                break;
        }
        // Passes the item on to the base class as well, even after handling it here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The helper resumes before the base activity.
     */
    @Override
    public void onResume() {
        mHelperDrawing.onResume();
        super.onResume();
    }

    /**
     * Releases Glide's hold on the GIF view and the drawing helper, then stops pending work.
     */
    @Override
    public void onDestroy() {
        Glide.clear(mGifImgView);
        mHelperDrawing.onDestroy();
        super.onDestroy();
        // Drops queued frame and finish messages so none reach views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // The encoder loop checks this flag and returns before its next frame.
        isGifDecodeRunning = false;
        // Removes the captured PNGs; the finished GIF in mGifPath stays.
        FileUtil.deleteDir(mTmpPicPath);
    }

    /**
     * Pauses the drawing helper before the base activity pauses.
     */
    @Override
    public void onPause() {
        mHelperDrawing.onPause();
        mHelperDrawing.onPause();
        super.onPause();
    }
}
