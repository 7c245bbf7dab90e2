/*
 * Lists channel names in a side menu and forwards the tapped position to the host activity.
 * onActivityCreated fills the list after onCreateView has inflated rootView. A tap first notifies
 * the listener and then highlights the row in LeftMenuAdapter.
 */
package fragment;

import app.adapter.LeftMenuAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.wls.demo.MoreChannelActivity;
import com.example.wls.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Left side panel listing channel names.
 */
public class LeftFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    public List<String> channelNames;
    private LeftMenuAdapter adapter;
    private View rootView;

    public interface ChannelSelectListener {
        void onChannelSelected(int position);
    }

    public ChannelSelectListener channelSelectListener;

    public void setChannelSelectListener(ChannelSelectListener listener) {
        this.channelSelectListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ChannelSelectListener)) {
        }
        // The host context is taken as the listener, so it has to implement ChannelSelectListener;
        // setChannelSelectListener can replace it later.
        this.channelSelectListener = (ChannelSelectListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_layout, container, false);
        return rootView;
    }

    public void loadChannels() {
        // The names come from getChannelNames on a MoreChannelActivity created here only for that
        // call.
        MoreChannelActivity helper = new MoreChannelActivity();
        String[] names = helper.getChannelNames();

        // Needs rootView, so this can only run after onCreateView.
        listView = (ListView) rootView.findViewById(R.id.list_item);
        listView.setOnItemClickListener(this);

        channelNames = new ArrayList<>();
        // Copied in order, so list positions match indexes into the names array.
        for (int i = 0; i < names.length; i++) {
            channelNames.add(names[i]);
        }

        adapter = new LeftMenuAdapter(getActivity(), channelNames);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadChannels();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the position in channelNames as it stands.
        channelSelectListener.onChannelSelected(position);
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }
}
