/*
 * Builds one category card, with a colored marker, a title, a "new this week" link and a grid of
 * tags, and opens book lists from it. bindCategory takes a SubCategory and a raw type number;
 * applyTypeStyle maps that number to a label, a color and typeCode, which onClick later sends
 * along. A tapped grid cell opens CategoryBookListActivity for that tag, and the update link opens
 * CategoryNewBookListActivity only when newBookCount is positive. The context must be a
 * TDMainActivity, since both click handlers cast it before starting an activity.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.TagBean;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.bookstore.CategoryNewBookListActivity;
import com.tallatix.android.view.bookstore.adapter.CategoryTagAdapter;

public class CategoryTagView implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Packed ARGB ints, negative because the alpha byte is set, passed as-is to
	 * GradientDrawable.setColor.
	 */
	private static final int FEMALE_COLOR = -38025, MALE_COLOR = -7951374, PUBLISH_COLOR = -349625;
	private View rootView, colorPiece;
	private TextView titleView, updateView;
	private String parentId, newBookLabel;
	/**
	 * typeCode is 1, 2 or 3 once applyTypeStyle sees a known type; it stays 0 until then.
	 */
	private int newBookCount, typeCode;
	private CategoryTagAdapter adapter;
	private Context context;
	/**
	 * Both arrays are indexed by the group that applyTypeStyle picks: 0 male, 1 female, 2 publish,
	 * so their order must match.
	 */
	private String[] typeNames = {"男生网文", "女生网文", "出版分类"};
	private String[] typeUpdateLabels = {"男频本周新增", "女频本周新增", "出版本周新增"};
	public CategoryTagView(Context context){
		initViews(context);
	}
	private void initViews(Context context){
		this.context = context;
		// Inflated with a null parent, so the card is only attached when a caller adds the view
		// from getView.
		rootView = LayoutInflater.from(context).inflate(R.layout.category_view, null);
		adapter = new CategoryTagAdapter(context);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridview_tag);
		colorPiece = rootView.findViewById(R.id.tag_color_piece);
		titleView = (TextView) rootView.findViewById(R.id.title);
		updateView = (TextView) rootView.findViewById(R.id.update);
		gridView.setOnItemClickListener(this);
		updateView.setOnClickListener(this);
		gridView.setAdapter(adapter);
	}
	public void bindCategory(CategoryData.SubCategory category, int type){
		parentId = category.getParentId();
		newBookCount = category.getNewbookCount();
		applyTypeStyle(type);
		adapter.setData(category.getCategoriesList());
		updateView.setText(context.getString(R.string.new_update_book, newBookCount));
	}
	public View getView(){return rootView;}
	/**
	 * Groups raw types: 0 and 1 give typeCode 1, 3 and 4 give typeCode 2, and 2 and 5 give
	 * typeCode 3. For example, type 4 sets the title to typeNames[1], the color to FEMALE_COLOR
	 * and typeCode to 2. An unknown type only logs, leaves the title empty and keeps the earlier
	 * newBookLabel and typeCode.
	 */
	private void applyTypeStyle(int type){
		String label = "";
		// unknown types fall back to the male color
		int colorInt = MALE_COLOR;
		switch (type) {
			case 0:
			case 1:
				label = typeNames[0];
				newBookLabel = typeUpdateLabels[0];
				typeCode = 1;
				colorInt = MALE_COLOR;
				break;
			case 3:
			case 4:
				label = typeNames[1];
				newBookLabel = typeUpdateLabels[1];
				typeCode = 2;
				colorInt = FEMALE_COLOR;
				break;
			case 2:
			case 5:
				label = typeNames[2];
				newBookLabel = typeUpdateLabels[2];
				typeCode = 3;
				colorInt = PUBLISH_COLOR;
				break;
			default: ToastUtil.log("tadu", "Invalid Model");
		}
		titleView.setText(label);
		((GradientDrawable)colorPiece.getBackground().mutate()).setColor(colorInt);
	}
	/**
	 * Only logs when typeCode is outside 1..3; it never stops the launch that follows.
	 */
	private void validateType(){
		switch (typeCode) {
			case 1: break;
			case 2: break;
			case 3: break;
			default: ToastUtil.log("tadu", "Missing Type");
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past getTagCount are ignored, so only cells backed by a tag open a list.
		if(position >= adapter.getTagCount()) return;
		TagBean item = (TagBean) adapter.getItem(position);
		if(item == null) return;
		String title = item.getCategoryName();
		String categoryId = item.getCategoryId();
		Intent intent = new Intent(context, CategoryBookListActivity.class);
		intent.putExtra("category_book_list_title", title);
		intent.putExtra("category_book_list_id", categoryId);
		((TDMainActivity)context).startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update:
				// With no new books a toast is shown instead of opening an empty list.
				if(newBookCount > 0){
					validateType();
					Intent intent = new Intent(context, CategoryNewBookListActivity.class);
					intent.putExtra("category_book_list_title", newBookLabel);
					intent.putExtra("category_new_book_list_id", parentId);
					intent.putExtra("category_new_book_list_type", typeCode);
					((TDMainActivity)context).startActivity(intent);
				}else ToastUtil.showToast("暂无更新", false);
				break;
			default: ToastUtil.log("tadu", "Missing ID");
		}
	}
}
