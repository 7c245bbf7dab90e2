/*
 * Shows a list of twenty generated text rows for the channel id passed in the arguments. The id is
 * read in onCreate, the layout is inflated in onCreateView, and loadContent fills the list from
 * onActivityCreated once rootView exists.
 */
package fragment;

import app.adapter.RightItemAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.wls.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Right side panel listing content items.
 */
public class RightFragment extends Fragment {

    /**
     * Stays 0 when the arguments are missing or have no id key.
     */
    private int channelId = 0;
    private View rootView;
    private ListView listView;
    private RightItemAdapter contentAdapter;
    private List<String> contentList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            channelId = getArguments().getInt("id");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_right_item, container, false);
        return rootView;
    }

    public void loadContent() {
        listView = (ListView) rootView.findViewById(R.id.list_id);

        contentList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Example: id 3 gives the rows 3内容0 through 3内容19.
            contentList.add(channelId + "内容" + i);
        }

        contentAdapter = new RightItemAdapter(getActivity(), contentList);
        listView.setAdapter(contentAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }
}
