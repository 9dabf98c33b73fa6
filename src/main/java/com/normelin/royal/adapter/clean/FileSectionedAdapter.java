/*
 * Lays out a sectioned recycler view from three caller-owned structures. dateList fixes the order
 * and count of sections, fileMap gives each date's files, and selectFileMap, keyed by absolute
 * path, says which files are ticked. The adapter only reads these and never edits the selection.
 * After the listener or the host changes a map, the caller must notify the adapter to redraw.
 * Sections have a header and items but no footer. Pictures are shown as thumbnails through the
 * image loader, and other files as a type icon picked by extension.
 */
package com.normelin.royal.adapter.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Chat files of one conversation grouped by date: a heading per date with a button that selects
 * or clears the whole day (its tag is the section index, handled by the host's
 * selectFile(View)), then the day's files as thumbnails, each with a tick showing whether it is
 * in the selection. A tap on a file goes to the ItemSelectListener, which changes the selection.
 */
public class FileSectionedAdapter extends SectionedRecyclerViewAdapter<FileSectionedAdapter.HeaderHolder,
		FileSectionedAdapter.ItemHolder, RecyclerView.ViewHolder> {

	private final Context context;
	/**
	 * The order of dates here is the order of sections, and each date is looked up as a key of
	 * fileMap.
	 */
	private final List<String> dateList;
	private final Map<String, List<File>> fileMap;
	/**
	 * Keyed by absolute path, matching the lookup in onBindItemViewHolder; its values are not read
	 * here.
	 */
	private final Map<String, File> selectFileMap;
	/**
	 * Optional; while it is null, taps on files do nothing.
	 */
	private ItemSelectListener itemSelectListener;

	public FileSectionedAdapter(Context context, List<String> dateList, Map<String, List<File>> fileMap, Map<String, File> selectFileMap) {
		this.context = context;
		this.dateList = dateList;
		this.fileMap = fileMap;
		this.selectFileMap = selectFileMap;
	}

	public void setItemSelectListener(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	private List<File> filesOf(int section) {
		// Looks up the files by the date at that section; a date missing from fileMap yields null.
		return fileMap.get(dateList.get(section));
	}

	@Override
	protected int getSectionCount() {
		return dateList.size();
	}

	@Override
	protected int getItemCountForSection(int section) {
		List<File> files = filesOf(section);
		// A date without files gives an empty section. With two dates where only the first has 3
		// files, the counts are 3 and 0.
		return files == null ? 0 : files.size();
	}

	@Override
	protected boolean hasFooterInSection(int section) {
		// No section has a footer, so the footer holder factory returns null and the footer bind
		// does nothing.
		return false;
	}

	@Override
	protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
		return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_clean_file_header, parent, false));
	}

	@Override
	protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected ItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_clean_file, parent, false));
	}

	@Override
	protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
		holder.tv_date.setText(dateList.get(section));
		// The section index travels as the button's tag, so a handler set elsewhere can tell which
		// day was pressed.
		holder.tv_select.setTag(section);
	}

	@Override
	protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
	}

	@Override
	protected void onBindItemViewHolder(final ItemHolder holder, final int section, final int position) {
		File file = filesOf(section).get(position);
		// Lower-cased so extensions match regardless of case; IMG.JPG is treated as .jpg.
		int typeIcon = typeIconOf(file.getName().toLowerCase());
		if (typeIcon == 0) {
			ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), holder.iv_file, ImageLoaderConfig.initDisplayOptions(6));
		} else {
			// Cancelling keeps a pending thumbnail load for the holder's earlier picture from
			// replacing the icon.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_file);
			holder.iv_file.setImageResource(typeIcon);
		}
		// The tick state is recomputed on every bind from selectFileMap, so the view follows the
		// map after a refresh.
		holder.iv_check.setImageResource(selectFileMap.containsKey(file.getAbsolutePath())
				? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked2);
		// Set on every bind, so a recycled holder reports its current section and its index within
		// that section, not the adapter position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemSelectListener != null) {
					// The listener gets the tick view as well as the indexes, so it can update
					// that view directly.
					itemSelectListener.onClick(holder.iv_check, section, position);
				}
			}
		});
	}

	/** The icon of a file that is not a picture, or 0 for a picture (shown as its thumbnail). */
	private static int typeIconOf(String name) {
		// Endings are checked in order and the first match wins. Names with none of these endings,
		// or with no extension, get the generic icon. report.PDF, lower-cased to report.pdf, gets
		// the pdf icon, while notes.txt gets the other icon.
		if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp")) {
			// Android never issues 0 as a resource id, so 0 can serve as the picture marker.
			return 0;
		}
		if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".mov")) {
			return R.drawable.icon_clean_video;
		}
		if (name.endsWith(".doc") || name.endsWith(".docx")) {
			return R.drawable.icon_clean_word;
		}
		if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			return R.drawable.icon_clean_excel;
		}
		if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			return R.drawable.icon_clean_ppt;
		}
		if (name.endsWith(".pdf")) {
			return R.drawable.icon_clean_pdf;
		}
		return R.drawable.icon_clean_other;
	}

	public interface ItemSelectListener {
		/** bagPosition is the date section, itemPosition the file within it. */
		void onClick(ImageView imageView, int bagPosition, int itemPosition);
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {
		TextView tv_date;
		TextView tv_select;

		HeaderHolder(View itemView) {
			super(itemView);
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tv_select = (TextView) itemView.findViewById(R.id.tv_select);
		}
	}

	static class ItemHolder extends RecyclerView.ViewHolder {
		ImageView iv_file;
		ImageView iv_check;

		ItemHolder(View itemView) {
			super(itemView);
			iv_file = (ImageView) itemView.findViewById(R.id.iv_file);
			iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
		}
	}
}
