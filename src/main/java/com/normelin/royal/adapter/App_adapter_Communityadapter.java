/*
 * Turns each post in list into an item_community_post row, and because rows are recycled it
 * rebinds every part on each getView call: head portrait, name, text, time, pictures, likes and
 * comments. Pictures go through bindPictures, which fills a ScrollGridView with SelectImageAdapter
 * thumbnails and, on a tap, starts ImagePagerActivity with the larger URLs and the tapped index.
 * The comment button only reveals the caller's input bar and keyboard. The list and the input
 * views belong to the caller, so changes to the list show after notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.bean.CommentModle;
import com.normelin.royal.bean.CommunityModle;
import com.normelin.royal.bean.PictureModle;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Moments (friends circle) posts: poster's head portrait and name, text, pictures (a tap opens
 * them full screen), time, who liked it and the comments. The comment button shows the screen's
 * input bar (inputLayout with inputView and sendView) with the keyboard; userName is the
 * signed-in user's name.
 */
public class App_adapter_Communityadapter extends BaseAdapter {

	private final Context context;
	private final List<CommunityModle> list;
	private final String userName;
	private final View inputLayout;
	private final EditText inputView;

	public App_adapter_Communityadapter(Context context, List<CommunityModle> list, String userName, View inputLayout,
			TextView sendView, EditText inputView) {
		this.context = context;
		this.list = list;
		this.userName = userName;
		this.inputLayout = inputLayout;
		this.inputView = inputView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds another post's values, so every view below is set again,
		// including the hidden and empty cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_post, parent, false);
		}
		CommunityModle modle = list.get(position);
		ImageLoader.getInstance().displayImage(modle.getPosterImgstrurl(), (ImageView) convertView.findViewById(R.id.iv_poster_head),
				ImageLoaderConfig.initDisplayOptions(4));
		((TextView) convertView.findViewById(R.id.tv_poster_name)).setText(modle.getPosterName());
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_poster_content);
		tv_content.setText(modle.getPosterContent());
		// TextUtils.isEmpty is true for null as well as "", so a post with only pictures leaves no
		// blank text line.
		tv_content.setVisibility(TextUtils.isEmpty(modle.getPosterContent()) ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.tv_poster_time)).setText(modle.getOuttime());
		bindPictures((ScrollGridView) convertView.findViewById(R.id.gv_poster_pictures), modle.getPicList());

		TextView tv_favour = (TextView) convertView.findViewById(R.id.tv_poster_favour);
		List<String> names = modle.getList();
		// The likes line appears only when there is at least one name; the names are joined with a
		// full-width comma, so ["A","B"] becomes "♡ A，B".
		if (names != null && !names.isEmpty()) {
			tv_favour.setVisibility(View.VISIBLE);
			tv_favour.setText("♡ " + TextUtils.join("，", names));
		} else {
			tv_favour.setVisibility(View.GONE);
		}

		LinearLayout ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_poster_comments);
		// The comment views of the post this row showed before must be removed first, or comments
		// from several posts would pile up in one recycled row.
		ll_comments.removeAllViews();
		List<CommentModle> comments = modle.getChildren();
		if (comments != null) {
			for (CommentModle comment : comments) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dynamic_child_comment, ll_comments, false);
				StringBuilder text = new StringBuilder();
				// Builds one line per comment: reply user A, replied user B and info "hi" give "A
				// 回复 B：hi", and with no replied user they give "A：hi".
				text.append(comment.getReplyUser());
				if (!TextUtils.isEmpty(comment.getRepliedUser())) {
					text.append(" 回复 ").append(comment.getRepliedUser());
				}
				text.append("：").append(comment.getReplyInfo());
				tv.setText(text);
				ll_comments.addView(tv);
			}
		}
		// A null or empty comment list leaves no child views, so the block is hidden.
		ll_comments.setVisibility(ll_comments.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		// The listener uses only adapter fields, not the post, so every row's button does the same
		// thing.
		convertView.findViewById(R.id.tv_poster_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an input bar the tap does nothing.
				if (inputLayout != null && inputView != null) {
					inputLayout.setVisibility(View.VISIBLE);
					// The hint is userName followed by a full-width colon, or the fallback hint
					// when userName is null or empty.
					inputView.setHint(TextUtils.isEmpty(userName) ? "评论" : userName + "：");
					inputView.requestFocus();
					AppTools.showInput(context, inputView);
				}
			}
		});
		return convertView;
	}

	private void bindPictures(ScrollGridView gridView, final List<PictureModle> pictures) {
		// With no pictures the grid is hidden and keeps whatever adapter it had from an earlier
		// post, which cannot be seen.
		if (pictures == null || pictures.isEmpty()) {
			gridView.setVisibility(View.GONE);
			return;
		}
		gridView.setVisibility(View.VISIBLE);
		// thumbs and bigs are parallel: index i in both belongs to the same picture.
		final ArrayList<String> thumbs = new ArrayList<String>();
		final ArrayList<String> bigs = new ArrayList<String>();
		for (PictureModle picture : pictures) {
			thumbs.add(picture.getPicurl());
			// Falls back to the thumbnail URL when there is no big URL, so bigs always has one
			// entry per thumbnail and the indexes stay aligned.
			bigs.add(TextUtils.isEmpty(picture.getBigurl()) ? picture.getPicurl() : picture.getBigurl());
		}
		gridView.setAdapter(new SelectImageAdapter(context, thumbs));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, bigs);
				// The grid position is also the index into bigs, because both lists were built in
				// the same order.
				intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
				context.startActivity(intent);
			}
		});
	}
}
