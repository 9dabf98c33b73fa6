/*
 * Shows a dialog with a tappable list of text rows, each with an optional icon that is shown only
 * for selected rows. Callers add, insert or remove rows through the addItemView and removeItemView
 * methods, which edit the inner adapter's list directly. show() refreshes that list and pins the
 * window to the top of the screen, optionally just below the middle of an attached view. Tapping a
 * row closes the dialog and then passes the row's position to the registered listener.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.ArrayList;

/**
 * 作 用：Dialog 显示list item
 */
public class MBaseTopDialogPop extends Dialog implements View.OnClickListener {
	/**
	 * Theme values pick the list divider colour in init(); only the constructor that takes a theme
	 * changes it from light.
	 */
	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;
	/**
	 * When null, tapping a row only closes the dialog.
	 */
	private OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick;

	public OnMBaseTopDialogItemOnClick getOnMBaseTopDialogItemOnClick() {
		return onMBaseTopDialogItemOnClick;
	}

	public void setOnMBaseTopDialogItemOnClick(OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick) {
		this.onMBaseTopDialogItemOnClick = onMBaseTopDialogItemOnClick;
	}

	private Context context;
	private MBaseTopDialogAdapter adapter;
	View root;
	private ListView listView;
	/**
	 * Field initialisers run before the constructor body, so a theme passed to the constructor is
	 * already stored when init() reads it.
	 */
	private int theme = THEME_LIGHT;
	private float itemHeight;
	private float dividerTotalHeight;
	private float scaleHeight = 0.7f;
	/**
	 * When set, show() places the dialog below this view's vertical midpoint; when null, the
	 * window stays at the top.
	 */
	private View attachView;//绑定的view
	/**
	 * Both colours are colour resource ids given to getColor(), not colour values; they are
	 * applied only when both are non-zero.
	 */
	private int selectColor;
	private int defaulColor;

	public MBaseTopDialogPop(Context context) {
		super(context, R.style.custom_dialog);
		this.context = context;
		init();
	}

	public MBaseTopDialogPop(Context context, View attachView, int selectColor, int defaulColor) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.attachView = attachView;
		this.selectColor = selectColor;
		this.defaulColor = defaulColor;
		init();
	}

	public MBaseTopDialogPop(Context context, int theme) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.theme = theme;
		init();
	}

	private void init() {
		// Inflated once here and reused by every later show().
		root = View.inflate(context, R.layout.mbase_listview, null);
		listView = (ListView) root.findViewById(R.id.listView);
		adapter = new MBaseTopDialogAdapter();
		listView.setAdapter(adapter);
		// Both branches use the same divider height; only the colour differs.
		if (theme == THEME_DARK) {
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
		} else {
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();// 使用Dialog自带的取消方法
	}


	/**
	 * The id argument is always -1 when the call comes from a row tap, so use position to identify
	 * the row.
	 */
	public interface OnMBaseTopDialogItemOnClick {
		void mbaseTopDialogItemOnClick(View v, int position, long id, Dialog dialog);
	}

	public MBaseTopDialogAdapter getAdapter() {
		return adapter;
	}

	public MBaseTopDialogPop addItemView(CharSequence text) {
		// An icon of -1 means no image; the row is added unselected at the end of the list.
		return addItemView(text, -1);
	}

	public MBaseTopDialogPop addItemView(CharSequence text, int icon) {
		TopDialogItemEntity entity = new TopDialogItemEntity(text, icon, false);
		adapter.getAdapterList().add(entity);
		return this;
	}

	/**
	 * isSelect controls both the icon's visibility and, when colours are set, the text colour.
	 */
	public MBaseTopDialogPop addItemView(CharSequence text, int icon, boolean isSelect) {
		TopDialogItemEntity entity = new TopDialogItemEntity(text, icon, isSelect);
		adapter.getAdapterList().add(entity);
		return this;
	}

	/**
	 * which is an insertion index from 0 to the current size; ArrayList.add throws
	 * IndexOutOfBoundsException outside that range.
	 */
	public MBaseTopDialogPop addItemView(int which, CharSequence text) {
		addItemView(which, text, -1);
		return this;
	}

	public MBaseTopDialogPop addItemView(int which, CharSequence text, int icon) {
		TopDialogItemEntity entity = new TopDialogItemEntity(text, icon, false);
		adapter.getAdapterList().add(which, entity);
		return this;
	}


	public MBaseTopDialogPop removeItemView(int which) {
		// Later rows move down one position; the list on screen changes only after
		// notifyDataSetChanged() or show().
		adapter.getAdapterList().remove(which);
		return this;
	}

	public CharSequence getItemText(int which) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return adapter.getItemText(which);
	}

	public MBaseTopDialogPop notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		return this;
	}

	@Override
	public void show() {
		// Refreshes first, so rows added since the last show appear without a separate notify.
		adapter.notifyDataSetChanged();
		Window window = getWindow();
		// FILL_HORIZONTAL stretches the window to full width; with TOP, the y attribute is an
		// offset down from the top edge.
		window.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
		if (attachView != null) {
			// 显示在绑定view的垂直中点下方
			int[] location = new int[2];
			attachView.getLocationOnScreen(location);
			int height = attachView.getHeight();
			int x = location[0];
			int y = location[1];
			// Example: a view at screen y 300 with height 100 gives y = 300 + 50 = 350.
			window.getAttributes().y = y + height / 2;
		}
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		setContentView(root, params);
		// Both a tap outside the list and the back key close the dialog.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		super.show();
	}


	private int getViewHeight() {
		dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * adapter.getCount();
		itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_14dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp);

		float maxHeight = getScreenHeight(context) * scaleHeight;
		if (maxHeight < itemHeight * adapter.getCount() + dividerTotalHeight) {
			return (int) maxHeight;
		}
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}


	class MBaseTopDialogAdapter extends BaseAdapter {


		/**
		 * Owned by the adapter but edited directly by the dialog; setAdapterList swaps the
		 * reference, so later additions go to the new list.
		 */
		private ArrayList<TopDialogItemEntity> adapterList = new ArrayList<>();

		public ArrayList<TopDialogItemEntity> getAdapterList() {
			return adapterList;
		}

		public void setAdapterList(ArrayList<TopDialogItemEntity> adapterList) {
			this.adapterList = adapterList;
		}

		public MBaseTopDialogAdapter() {

		}


		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		public CharSequence getItemText(int position) {
			return adapterList.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag and skip inflation and view
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mbase_dialog_item, parent, false);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopDialogItemEntity entity = adapterList.get(position);
			holder.item_text.setText(entity.getName());
			// -1 marks a row without an icon; the image is cleared so a recycled row does not keep
			// an earlier icon.
			if (entity.icon != -1) {
				holder.item_icon.setImageResource(entity.icon);
			} else {
				holder.item_icon.setImageDrawable(null);
			}
			// Visibility depends only on isSelect, so an icon set on an unselected row never
			// appears.
			holder.item_icon.setVisibility(entity.isSelect ? View.VISIBLE : View.GONE);

			if (selectColor != 0 && defaulColor != 0) {
				holder.item_text.setTextColor(entity.isSelect ? context.getResources().getColor(selectColor) : context.getResources().getColor(defaulColor));
			}

			// Reattached on every bind so the captured position matches the row now shown in a
			// recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The dialog closes before the callback runs, so the callback can open another
					// dialog without this one on top.
					dismiss();
					if (onMBaseTopDialogItemOnClick != null) {
						onMBaseTopDialogItemOnClick.mbaseTopDialogItemOnClick(v, position, -1, MBaseTopDialogPop.this);
					}
				}
			});
			return convertView;
		}


		class ViewHolder {
			ImageView item_icon;
			TextView item_text;
		}
	}

	/**
	 * Holds one row's text, icon resource id (-1 for none) and selection flag.
	 */
	class TopDialogItemEntity {

		private CharSequence name;
		private int icon;
		private boolean isSelect;

		public TopDialogItemEntity(CharSequence name, int icon, boolean isSelect) {
			this.name = name;
			this.icon = icon;
			this.isSelect = isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public CharSequence getName() {
			return name;
		}

		public void setName(CharSequence name) {
			this.name = name;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}


}
