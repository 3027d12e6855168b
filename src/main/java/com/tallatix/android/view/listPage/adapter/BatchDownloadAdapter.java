/*
 * Shows pages of chapters as an expandable list and keeps each chapter's selection in its download
 * status, changed in place: 0 unselected, 1 selected, 2 downloaded, 3 downloading. Taps,
 * select-all and unselect-all move statuses only between 0 and 1, redraw, then refreshSelection
 * posts every status-1 chapter to the handler for pricing. updateStatus sets statuses without
 * either step, so its caller has to redraw and reprice.
 */
package com.tallatix.android.view.listPage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The chapters in groups of 20; each change of the selection goes to the handler to be priced.
 */
public class BatchDownloadAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private final Context context;
	private final List<List<BatchDownloadListResultInfo>> pages;
	private final Handler handler;

	/**
	 * The page lists are kept by reference, so status changes made here are seen by whoever built
	 * them.
	 */
	public BatchDownloadAdapter(Context context, List<List<BatchDownloadListResultInfo>> pages,
			Set<Integer> downloadedChapterNums, Handler handler, String bookId, int waitingNum) {
		this.context = context;
		this.pages = pages;
		this.handler = handler;
	}

	/**
	 * Any status other than 0 or 1 returns before the redraw and the pricing message, so tapping
	 * such a row does nothing.
	 */
	public void select(BatchDownloadListResultInfo chapter) {
		if (chapter.getDownloadStatus() == 0) {
			chapter.setDownloadStatus(1);
		} else if (chapter.getDownloadStatus() == 1) {
			chapter.setDownloadStatus(0);
		} else {
			return;
		}
		notifyDataSetChanged();
		refreshSelection();
	}

	public void selectAll() {
		setSelection(0, 1);
	}

	public void unselectAll() {
		setSelection(1, 0);
	}

	/**
	 * Moves every chapter whose status equals from to the value to. For example, selectAll turns
	 * each 0 into 1 and leaves 2 and 3 alone; one redraw and one pricing message follow even if
	 * nothing changed.
	 */
	private void setSelection(int from, int to) {
		for (List<BatchDownloadListResultInfo> page : pages) {
			for (BatchDownloadListResultInfo chapter : page) {
				if (chapter.getDownloadStatus() == from) {
					chapter.setDownloadStatus(to);
				}
			}
		}
		notifyDataSetChanged();
		refreshSelection();
	}

	public boolean hasSelectable() {
		return hasStatus(0) || hasStatus(1);
	}

	public boolean hasDownloading() {
		return hasStatus(3);
	}

	/**
	 * Stops at the first match and returns false when there are no pages.
	 */
	private boolean hasStatus(int downloadStatus) {
		for (List<BatchDownloadListResultInfo> page : pages) {
			for (BatchDownloadListResultInfo chapter : page) {
				if (chapter.getDownloadStatus() == downloadStatus) {
					return true;
				}
			}
		}
		return false;
	}

	public void updateStatus(Set<Integer> chapterNums, int downloadStatus) {
		for (List<BatchDownloadListResultInfo> page : pages) {
			for (BatchDownloadListResultInfo chapter : page) {
				if (chapterNums.contains(chapter.getChapterNum())) {
					chapter.setDownloadStatus(downloadStatus);
				}
			}
		}
	}

	/**
	 * Builds a fresh list on every call, so the handler can keep it without later toggles changing
	 * its membership.
	 */
	public void refreshSelection() {
		List<BatchDownloadListResultInfo> selected = new ArrayList<>();
		// Starts at 1 and drops to 0 once any selected chapter has status -1, the state shown with
		// a price. With three selected chapters of which one is -1, arg2 is 0.
		int mowen = 1;
		for (List<BatchDownloadListResultInfo> page : pages) {
			for (BatchDownloadListResultInfo chapter : page) {
				if (chapter.getDownloadStatus() == 1) {
					selected.add(chapter);
					if (chapter.getStatus() == -1) {
						mowen = 0;
					}
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = BatchDownloadActivity.MSG_PAY_REFRESH;
		msg.arg1 = selected.size();
		msg.arg2 = mowen;
		msg.obj = selected;
		handler.sendMessage(msg);
	}

	@Override
	public int getGroupCount() {
		return pages.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pages.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pages.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return pages.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_batchdownload_group, null);
		}
		// Titles the group with its first and last chapter numbers, so an empty page would make
		// get(0) throw.
		List<BatchDownloadListResultInfo> page = pages.get(groupPosition);
		((TextView) convertView.findViewById(R.id.batchdownload_group_title)).setText(context.getString(
				R.string.batch_group_title, page.get(0).getChapterNum(), page.get(page.size() - 1).getChapterNum()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_batchdownload_chapter, null);
			// The listener is set once per new row, but the tag is reset on every bind, so onClick
			// toggles whichever chapter a recycled row shows now.
			convertView.setOnClickListener(this);
		}
		BatchDownloadListResultInfo chapter = pages.get(groupPosition).get(childPosition);
		convertView.setTag(chapter);
		((TextView) convertView.findViewById(R.id.batchdownload_chapter_name)).setText(chapter.getChapterName());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.batchdownload_chapter_check);
		check.setChecked(chapter.getDownloadStatus() == 1);
		// Only statuses 0 and 1 leave the box enabled.
		check.setEnabled(chapter.getDownloadStatus() < 2);
		String state;
		// Download state wins over purchase state: a downloaded chapter reads as downloaded even
		// at status -1. Otherwise -1 shows the price, 1 shows bought, and any other value shows
		// free.
		if (chapter.getDownloadStatus() == 2) {
			state = context.getString(R.string.batch_chapter_downloaded);
		} else if (chapter.getDownloadStatus() == 3) {
			state = context.getString(R.string.batch_chapter_downloading);
		} else if (chapter.getStatus() == -1) {
			state = context.getString(R.string.batch_chapter_price, chapter.getPrice());
		} else if (chapter.getStatus() == 1) {
			state = context.getString(R.string.batch_chapter_bought);
		} else {
			state = context.getString(R.string.batch_chapter_free);
		}
		((TextView) convertView.findViewById(R.id.batchdownload_chapter_state)).setText(state);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		select((BatchDownloadListResultInfo) v.getTag());
	}
}
