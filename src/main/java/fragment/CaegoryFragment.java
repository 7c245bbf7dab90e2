/*
 * Shows the channel grid built from the local classification table, lets the user toggle edit mode
 * on it, and reports channel changes to a ChannelChangeListener. initView reads the stored
 * classifications into ChannelBean items and calls setupChannelGrid, which binds the adapters and
 * click listeners. initData then fetches the full classification list from the server and signals
 * CategoryHandler through an empty message. The package-private state fields and views are read
 * and written by separate listener classes such as EditButtonListener, and applyChanges turns that
 * state into at most one listener callback per change.
 */
package fragment;

import app.adapter.ChannelAdapter;
import app.adapter.SelectedChannelAdapter;
import app.util.ApiConstants;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import base.BaseFragment;

import bean.ChannelBean;

import com.example.wls.demo.MoreChannelActivity;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import db.Classification;
import db.ClassificationHelper;

import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Channel / classification editor.
 */
public class CaegoryFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "print";

    // Parent callback
    private ChannelChangeListener channelListener;

    // Shared data
    List<ChannelBean> channelList;          // all available channels
    /**
     * Backs the selected-channels grid; it starts empty in initView and is bound to an adapter
     * only when setupSelectedGrid runs.
     */
    List<ChannelBean> selectedList;
    /**
     * Rows read from ClassificationHelper in initView; they are the only source of channelList.
     */
    List<Classification> classifications;

    // Views
    private GridView selectedGridView;
    GridView channelGridView;               // available channels

    // Adapters
    ChannelAdapter channelAdapter;
    SelectedChannelAdapter selectedAdapter;

    // State
    boolean editMode = false;
    /**
     * Position that applyChanges reports when keepSelection is set; otherwise -1 is reported
     * instead.
     */
    int selectedPosition;
    /**
     * While false, applyChanges only refreshes the grid; when true it fires one listener call and
     * clears itself.
     */
    boolean hasChanged = false;
    /**
     * Used up by applyChanges: it is cleared right after the selected position has been reported
     * once.
     */
    boolean keepSelection = false;
    /**
     * Replaced by the server's list in ChannelResponseCallback; it stays an empty list until that
     * response arrives.
     */
    List<ChannelBean> remoteChannels;

    // Helpers
    ClassificationHelper classificationHelper;
    Button editButton;
    private Button moreButton;

    /**
     * Receives the signal that the server channel list has been stored, so the follow-up work runs
     * through CategoryHandler's message handling rather than inside the network callback.
     */
    private Handler handler = new CategoryHandler(this);

    // ---- Callback interface ----

    public interface ChannelChangeListener {
        void onPositionSelected(int position);
    }

    /**
     * Replaces any listener picked up in onAttach; applyChanges calls whichever listener was set
     * last.
     */
    public void setChannelListener(ChannelChangeListener listener) {
        this.channelListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity becomes the listener only if it implements the interface; otherwise
        // channelListener keeps what setChannelListener gave it, or stays null.
        if (activity instanceof ChannelChangeListener) {
            this.channelListener = (ChannelChangeListener) activity;
        }
    }

    // -----------------------------------------------------------------------
    //  Lifecycle
    // -----------------------------------------------------------------------

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_letter_layout;
    }

    @Override
    protected void initView(View view) {
        // Created here so that remoteChannels is non-null before the server response replaces it.
        remoteChannels = new ArrayList<>();
        classificationHelper = new ClassificationHelper(getActivity());

        editButton = (Button) view.findViewById(R.id.btn_edit);
        moreButton = (Button) view.findViewById(R.id.btn_more);
        moreButton.setVisibility(View.GONE);

        channelGridView = (GridView) view.findViewById(R.id.drag_grid_view);
        selectedGridView = (GridView) view.findViewById(R.id.drag_grid_view2);
        selectedList = new ArrayList<>();

        // Build channel list from local DB
        channelList = new ArrayList<>();
        // Each stored classification becomes one ChannelBean, with its classify value as the id
        // and its name as the name, kept in query order.
        classifications = classificationHelper.queryList();
        for (int i = 0; i < classifications.size(); i++) {
            ChannelBean item = new ChannelBean();
            item.setId(classifications.get(i).getClassify());
            item.setName(classifications.get(i).getName());
            channelList.add(item);
        }

        // setupChannelGrid filters and binds channelList, so the list has to be filled first.
        setupChannelGrid();
    }

    @Override
    protected void initData() {
        // Fetches the full classification list; the Type from ChannelListType tells JsonCallback
        // how to parse the body.
        new ApiRequest(ApiConstants.Endpoints.allClassifyUrl).get(new HttpParams(), new ChannelResponseCallback<>(
                new ChannelListType(this).getType()), false);
    }

    // -----------------------------------------------------------------------
    //  Internal callback
    // -----------------------------------------------------------------------

    private class ChannelResponseCallback<T> extends JsonCallback<T> {

        public ChannelResponseCallback(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request,
                               @Nullable Response response) {
            // Unchecked cast; the type from ChannelListType has to describe a List of
            // ChannelBean. The previous list is replaced, not merged.
            remoteChannels = (List<ChannelBean>) body;
            // The Message carries no what or obj, so the handler learns only that the response
            // arrived; the data itself is in remoteChannels.
            handler.sendMessage(new Message());
        }
    }

    // -----------------------------------------------------------------------
    //  Grid setup
    // -----------------------------------------------------------------------

    public void setupSelectedGrid() {
        selectedAdapter = new SelectedChannelAdapter(getActivity(), selectedList);
        selectedGridView.setAdapter(selectedAdapter);
        bindSelectedClick();
    }

    public void setupChannelGrid() {
        // Remove the "分类" (classification) entry if present
        for (int i = 0; i < channelList.size(); i++) {
            // Compared by exact name string, so any other spelling stays in the grid.
            if (channelList.get(i).getName().equals("分类")) {
                channelList.remove(i);
            }
        }

        channelAdapter = new ChannelAdapter(getActivity(), channelList);
        channelGridView.setAdapter(channelAdapter);
        // Also called here so the selected grid has a click listener even if setupSelectedGrid
        // never runs.
        bindSelectedClick();
        // At setup hasChanged is still false, so this call only refreshes the grid.
        applyChanges();

        // Both listeners receive this fragment and work through its package-private fields.
        editButton.setOnClickListener(new EditButtonListener(this));
        channelGridView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    // -----------------------------------------------------------------------
    //  Apply / bind
    // -----------------------------------------------------------------------

    public void applyChanges() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < channelAdapter.getCount(); i++) {
            ids.add(channelAdapter.getItem(i).toString());
        }

        // Example: with selectedPosition 3 and keepSelection true, the listener gets 3 and
        // keepSelection is cleared; with keepSelection false it gets -1. Either way hasChanged is
        // reset, so each change is reported once. A listener must be set by the time hasChanged is
        // true.
        if (hasChanged) {
            if (keepSelection) {
                channelListener.onPositionSelected(selectedPosition);
                keepSelection = false;
            } else {
                channelListener.onPositionSelected(-1);
            }
            hasChanged = false;
        }

        // Redraws the grid, for example after EditButtonListener changes the adapter's edit mode.
        channelAdapter.notifyDataSetChanged();
    }

    private void bindSelectedClick() {
        // Setting the listener again replaces the previous one, so repeated calls do not stack
        // handlers.
        selectedGridView.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    // -----------------------------------------------------------------------
    //  Click handler: opens MoreChannelActivity
    // -----------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so every view this fragment listens to opens
        // MoreChannelActivity.
        startActivity(new Intent(getActivity(), MoreChannelActivity.class));
    }
}
