/*
 * Builds a receive-money QR image, saves it as a PNG on a thread-pool worker and reports the
 * result on the main thread. Each save method does its bitmap and file work off the UI thread,
 * then posts MSG_SUCCESS carrying the File, or MSG_ERROR, to mHandler. mHandler is bound to the
 * main looper, and its handleMessage passes the outcome to the ScanCodeStoreReceiveImpl callback.
 * The four-argument save first draws the QR together with a title, amount and description onto a
 * white canvas through drawTextAtBitmap. destroy clears the callback, so results that arrive later
 * are dropped.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.elsabex.util.DensityUtils;
import com.alrevex.api.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DensityUtil;

import java.io.File;

/**
 * @Description 生成收款码的工具类
 */
public class ScanCodeStoreReceiveHelper implements Handler.Callback {
    /**
     * These codes only travel between the worker tasks and handleMessage inside this class.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_ERROR = 2;

    private Context mContext;
    private ScanCodeStoreReceiveImpl mStoreCollectionImpl;
    /**
     * The handler is bound to the main looper, so the callback runs on the UI thread even though
     * the messages are sent from pool threads.
     */
    private Handler mHandler;

    public ScanCodeStoreReceiveHelper(Context mContext, ScanCodeStoreReceiveImpl storeCollectionImpl) {
        this.mContext = mContext;
        mStoreCollectionImpl = storeCollectionImpl;
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 通过二维码，保存二维码到本地
     */
    public void saveQRCodeToNative(final Bitmap mQRCodeBitmap) {
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                // The bitmap check runs inside the worker, so a null or recycled bitmap is still
                // reported asynchronously through MSG_ERROR.
                if (mQRCodeBitmap == null || mQRCodeBitmap.isRecycled()) {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                    return;
                }

                // The name is "code_" followed by the current milliseconds, so each save writes a
                // new file rather than overwriting an earlier one.
                File codeFile = BitmapUtil.bitmapToFile(mQRCodeBitmap, Constants.CODE_PATH
                        , String.format("code_%s.png", System.currentTimeMillis()), mContext);
                // Success requires that the file exists and is non-empty; anything else is
                // reported as an error.
                if (codeFile.exists() && codeFile.length() > 0) {
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    msg.obj = codeFile;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });
    }

    public void saveQRCodeToNative(final Bitmap mQRCodeBitmap, final String title, final String money, final String desc) {

        // Unlike the one-argument save, a null or recycled bitmap is reported here synchronously
        // on the caller's thread, and no task is queued.
        if (mQRCodeBitmap == null || mQRCodeBitmap.isRecycled()) {
            if (mStoreCollectionImpl != null) {
                mStoreCollectionImpl.saveQRCodeToNative(false, null);
            }
            return;

        }
        ThreadPoolFactory.getThreadPoolManager().addTask((new ThreadTaskObject() {
            @Override
            public void run() {
                Bitmap bitmap = drawTextAtBitmap(mQRCodeBitmap, title, money, desc);
                if (bitmap == null || bitmap.isRecycled()) {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                    return;
                }


                File codeFile = BitmapUtil.bitmapToFile(bitmap, Constants.CODE_PATH
                        , String.format("code_%s.png", System.currentTimeMillis()), mContext);
                if (codeFile.exists() && codeFile.length() > 0) {
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    msg.obj = codeFile;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }

            }
        }));

    }

    /**
     * Composes a 550x600 dp white image with the QR scaled to 300x300 dp and drawn at (125, 120)
     * dp. This centres it horizontally, since (550 - 300) / 2 = 125, and it spans 120 to 420 dp
     * vertically. The title is centred in the band from 47 to 73 dp above the QR. Money and desc
     * go in the bands from 470 to 502 dp and from 527 to 548 dp below it.
     */
    private Bitmap drawTextAtBitmap(Bitmap old, String title, String money, String desc) {

        Bitmap mCodeBitMap = Bitmap.createScaledBitmap(old, DensityUtil.dp2px(mContext, 300)
                , DensityUtil.dp2px(mContext, 300), true);

        int width = DensityUtil.dp2px(mContext, 550);
        int height = DensityUtil.dp2px(mContext, 600);

        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.save();
        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, width, height);
        mPaint.setColor(Color.parseColor("#FFFFFF"));//设置背景颜色
        mCanvas.drawRect(mRect, mPaint);
        mCanvas.drawBitmap(mCodeBitMap, DensityUtil.dp2px(mContext, 125), DensityUtil.dp2px(mContext, 120), mPaint);


        Rect r = new Rect(0, DensityUtil.dp2px(mContext, 47), width, DensityUtil.dp2px(mContext, 73));
        mPaint.setColor(0x00000000);
        mCanvas.drawRect(r, mPaint);


        mPaint.setColor(mContext.getResources().getColor(R.color.color_333333));
        mPaint.setTextSize(DensityUtils.sp2px(mContext, 26));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 文字居中
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Centres the glyphs vertically in r, because fm.top is negative. For example, with r
        // spanning 47 to 73, fm.top = -30 and fm.bottom = 8, the baseline is (120 - 8 + 30) / 2 =
        // 71. The text then spans 41 to 79, whose centre of 60 matches the centre of the band.
        int baseLine = (r.bottom + r.top - fm.bottom - fm.top) / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mCanvas.drawText(title, r.centerX(), baseLine, mPaint);


        // Desc is drawn only together with money, so an empty money value leaves an image with
        // just the title and the QR.
        if (!StringUtil.isEmpty(money)) {
            r = new Rect(0, DensityUtil.dp2px(mContext, 470), width, DensityUtil.dp2px(mContext, 502));
            mPaint.setColor(0x00000000);
            mCanvas.drawRect(r, mPaint);
            mPaint.setColor(mContext.getResources().getColor(R.color.color_333333));
            mPaint.setTextSize(DensityUtils.sp2px(mContext, 32));
            // 文字居中
            fm = mPaint.getFontMetricsInt();
            baseLine = (r.bottom + r.top - fm.bottom - fm.top) / 2;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mCanvas.drawText(money, r.centerX(), baseLine, mPaint);


            r = new Rect(0, DensityUtil.dp2px(mContext, 527), width, DensityUtil.dp2px(mContext, 548));
            mPaint.setColor(0x00000000);
            mCanvas.drawRect(r, mPaint);
            mPaint.setColor(mContext.getResources().getColor(R.color.color_333333));
            mPaint.setTextSize(DensityUtils.sp2px(mContext, 21));
            // 文字居中
            fm = mPaint.getFontMetricsInt();
            baseLine = (r.bottom + r.top - fm.bottom - fm.top) / 2;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mCanvas.drawText(desc, r.centerX(), baseLine, mPaint);
        }
        // Pairs with the save() made before drawing began.
        mCanvas.restore();
        return mBitmap;
    }

    /**
     * Returning false lets Handler.dispatchMessage go on to the Handler's own handleMessage, which
     * does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR:  // 保存图片失败
                if (mStoreCollectionImpl != null) {
                    mStoreCollectionImpl.saveQRCodeToNative(false, null);
                }
                break;
            case MSG_SUCCESS: // 保存图片成功
                if (mStoreCollectionImpl != null) {
                    File codeFile = (File) msg.obj;
                    mStoreCollectionImpl.saveQRCodeToNative(true, codeFile);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * After this call, handleMessage finds no callback, and pending save results are silently
     * ignored.
     */
    public void destroy() {
        if (mStoreCollectionImpl != null) {
            mStoreCollectionImpl = null;
        }
    }
}
