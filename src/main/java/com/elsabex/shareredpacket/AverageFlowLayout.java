/*
 * Lays out visible children left to right in rows, starting a new row when the next child no
 * longer fits, and stretches each row across the full available width. onMeasure rebuilds mLines
 * from scratch on each pass, and onLayout places those lines from the top, so layout relies on the
 * latest measure. In the default mode a row's spare width is added to each child's width. In
 * average mode the children keep their widths and the spare width becomes equal gaps before,
 * between and after them.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AverageFlowLayout extends ViewGroup {

	private List<Line> mLines = new ArrayList<AverageFlowLayout.Line>();
	private Line mCurrentLine;
	private int mHorizontalSpace = 10;//水平间距
	private int mVerticalSpace = 10;//竖直间距
	private boolean isSpaceAverage;


	public AverageFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AverageFlowLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * 设置间距
	 */
	public void setSpace(int hSpace, int vSpace) {
		mHorizontalSpace = hSpace;
		mVerticalSpace = vSpace;
	}

	/**
	 * 设置水平均分
	 */
	public void setAverageHorizontalSpace(boolean average) {
		// Average mode zeroes the fixed gap so that spacing comes only from spare width; passing
		// false later leaves mHorizontalSpace at 0.
		if (average) {
			mHorizontalSpace = 0;
		}
		isSpaceAverage = average;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure can run several times per layout, so the rows are rebuilt each time.
		mLines.clear();
		mCurrentLine = null;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int availableWidth = width - getPaddingLeft() - getPaddingRight();
		//获取子视图个数
		int count = getChildCount();
		//逐个测量子视图
		for (int i=0; i < count; i++) {
			View childView = getChildAt(i);
			//如果隐藏，则跳过。
			if (childView.getVisibility() == View.GONE) {
				continue;
			}
			//测量单个视图
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			if(mCurrentLine == null) {
				mCurrentLine = new Line(availableWidth, mHorizontalSpace);
				mLines.add(mCurrentLine);
			}
			// canAdd always accepts a child into an empty line, so a child wider than the row
			// still gets a line of its own.
			if(mCurrentLine.canAdd(childView)) {
				mCurrentLine.addView(childView);
			} else {
				mCurrentLine = new Line(availableWidth, mHorizontalSpace);
				mLines.add(mCurrentLine);
				mCurrentLine.addView(childView);
			}
		}
		//视图大小
		int measuredHeight = getPaddingTop() + getPaddingBottom();



		for (int i = 0; i < mLines.size(); i++) {
			measuredHeight += mLines.get(i).mHeight;
			if (i != 0) {
				measuredHeight += mVerticalSpace;
			}
		}
		
		// The width is taken from the spec size whatever its mode; only the height comes from the
		// lines.
		setMeasuredDimension(width, measuredHeight);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		
		for (int i = 0; i < mLines.size(); i++) {
			Line line = mLines.get(i);
			line.layout(getPaddingLeft(), top);
			top += line.mHeight;
			if (i != mLines.size() - 1) {
				top += mVerticalSpace;
			}
		}
	}

	class Line {
//		每一行的高度 ，当前每一行宽度 ，最大宽度 ，间隔 ，每一行所有view
		private int mHeight;
		private int mCurrentWidth;
		private int mMaxWidth;
		private int mSpace;
		private List<View> mViews = new ArrayList<View>();

		public Line(int maxWidth, int space) {//每一行的最大宽度以及view之间的间隔
			mMaxWidth = maxWidth;
			mSpace = space;
		}
		public void layout(int l, int t) {
			// Spare width in the row; it is never negative because addView caps an oversized first
			// child at mMaxWidth.
			int splitWidth = mMaxWidth - mCurrentWidth;
			int train;
			if (isSpaceAverage) {
				// With a row 300 wide, content 240 wide and 3 views: average mode gives 60/4=15
				// before the first view and after each one, while the default mode adds 60/3=20 to
				// each view's width.
				train = (int) (splitWidth * 1.0F / (mViews.size() + 1) + 0.5F);
				l += train;
			} else {
				train = (int) (splitWidth * 1.0f / mViews.size() + 0.5f);
			}
			for (int i=0; i < mViews.size(); i++) {
				View view = mViews.get(i);
				int measuredWidth = view.getMeasuredWidth();
				int measuredHeight = view.getMeasuredHeight();

				//若剩余空间大于0,均分
				if(train > 0) {
					measuredWidth += isSpaceAverage ? 0 : train;
					view.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
							, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
					measuredWidth = view.getMeasuredWidth();
					measuredHeight = view.getMeasuredHeight();
				}

				//计算居中
				int top = (int) (t + (mHeight - measuredHeight) / 2f + 0.5);
				//单个view的布局
				view.layout(l, top, l+measuredWidth, top+measuredHeight);
				//摆下一个view
				l += measuredWidth + mSpace + (isSpaceAverage ? train : 0);
			}
		}

		public void addView(View view) {
			int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = view.getMeasuredHeight();
			
			mHeight = mHeight < measuredHeight ? measuredHeight : mHeight;
			//没有view时，要排除第一个view已经超出的情况
			if(mViews.size() == 0) {
				// An oversized first child counts as exactly the full width, so the row is treated
				// as full.
				if(measuredWidth > mMaxWidth) {
					mCurrentWidth = mMaxWidth;
				} else {
					mCurrentWidth = measuredWidth;
				}
			} else {
				mCurrentWidth += mSpace + measuredWidth;
			}
			//将view添加到集合中
			mViews.add(view);
		}
		
		public boolean canAdd(View child) {
			int measuredWidth = child.getMeasuredWidth();
			
			if(mViews.size() == 0) {
				return true;
			}
			// The fit test includes the gap before the new child.
			return mCurrentWidth + mSpace + measuredWidth <= mMaxWidth;
		}
	}
}
