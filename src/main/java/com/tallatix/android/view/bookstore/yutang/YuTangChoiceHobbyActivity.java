/*
 * Lists hobby tags as YuTangNativeButton items in a four-column grid and submits the user's
 * choice. loadData requests the tag list with a loading dialog and hands the reply to
 * HobbyLoadCallback. Selection is read from each button's type: submitSelection takes those with
 * type "1", joins their ids with "_" and passes them to submitHobbies, which posts them through
 * HobbySubmitCallback. The first-run flag that YuTangActivity checks is cleared here on first
 * open.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.BookBarApi;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import network.HttpRequest;

/***
 *选择感兴趣的标签
 */
public class YuTangChoiceHobbyActivity extends BaseActivity {
    ImageView finishButton;
    RecyclerView recyclerView;
    TextView confirmButton;
    TDStatusView statusView;
    YuTangHobbyAdapter adapter;

    /**
     * The same list object is given to the adapter in initViews and scanned by submitSelection, so
     * both see the same items and their type flags.
     */
    List<YuTangNativeButton> allButtons = new ArrayList<>();
    List<YuTangNativeButton> selectedButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTextMode(1);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yutang_choice_hobby);

        // Paired with unregister in onDestroy; the class's only subscriber is an empty String
        // handler.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(){
        statusView = (TDStatusView) findViewById(R.id.status);
        finishButton = (ImageView) findViewById(R.id.choice_hobby_finish);
        confirmButton = (TextView)findViewById(R.id.choice_hobby_confrim);
        finishButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.choice_hobby_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new YuTangHobbyAdapter(this,allButtons);
        recyclerView.setAdapter(adapter);

        adapter.setOnSelectListener(adapterListener);

        statusView.setStatusListener(statusListener);

        // On the first visit the flag is cleared at once and the close button hidden, so this
        // screen shows only the confirm action, with a first-run label.
        if (PreferenceUtil.getBoolean("yutang_is_frist_choice_hobby",true)) {
            PreferenceUtil.putBoolean("yutang_is_frist_choice_hobby", false);
            finishButton.setVisibility(View.GONE);
            confirmButton.setText("开启书荒大作战");
        }else{
            finishButton.setVisibility(View.VISIBLE);
            confirmButton.setText("确定");
        }

        loadData();
    }

    /***
     * 调取接口
     */
    public void loadData(){
        statusView.setStatus(48);

        BookBarApi choiceHobbyApi = new ApiClientBuilder().setParams(null).create(BookBarApi.class);

        HttpRequest choiceDataHttpRequest = choiceHobbyApi.buildHobbyRequest();
        ApiCallback<ChoiceHobbyResult> hobbyCallback = new HobbyLoadCallback(this);
        hobbyCallback.setDialog(this, choiceDataHttpRequest, "正在加载", true);
        choiceDataHttpRequest.enqueue(hobbyCallback);
    }

    @Override
    public void onClickCombo(View v) {
        // The base handling runs first, then this screen's own ids.
        super.onClickCombo(v);

        switch (v.getId()){
            case R.id.choice_hobby_finish:
                finish();
                break;
            case R.id.choice_hobby_confrim:
                submitSelection();
                break;
            default:
                break;
        }
    }

    /***
     * 选择结束，提交数据
     */
    public void submitSelection(){
        // Selected ids 3 and 7 build "3_7_", and the trailing "_" is cut off below to give "3_7".
        StringBuffer btnIds = new StringBuffer();

        // Rebuilt on each confirm, so it holds only the latest selection.
        selectedButtons.clear();

        for (YuTangNativeButton nb : allButtons){
            // Type "1" marks a selected tag; any other value is left out.
            if (nb.getType().equals("1")) {
                btnIds.append(nb.getId()).append("_");
                selectedButtons.add(nb);
            }
        }

        String ids = btnIds.toString();

        // With nothing selected the buffer is empty, this check fails, and a toast asks the user
        // to pick a tag.
        if(ids != null && ids.length() > 1) {
            ids = ids.substring(0,ids.length()-1);
            submitHobbies(ids);
        }else{
            ToastUtil.showToast("请选择标签",false);
        }
    }

    /**
     * Both listeners are built at field initialization, so they exist before initViews wires them.
     */
    TDStatusView.StatusListener statusListener = new HobbyStatusListener(this);

    YuTangHobbyAdapter.HobbySelectListener adapterListener = new HobbySelectHandler(this);

    /***
     * 提交标签信息
     * @param buttonIds 使用“_”分割
     */
    public void submitHobbies(String buttonIds){
        // The ids string goes out as given, already joined with "_"; HobbySubmitCallback handles
        // the reply.
        BookBarApi submitHobbyApi = new ApiClientBuilder().setParams(null).create(BookBarApi.class);

        HttpRequest request = submitHobbyApi.submit(buttonIds);
        request.enqueue(new HobbySubmitCallback(this));
    }

    /* 监听事件 */
    @Subscribe
    public void onEventMainThread(String info) {

    }
}
