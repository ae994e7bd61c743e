/*
 * Sets up a search field and a result list, creating a Harbor instance and an empty name list. It
 * then attaches a text watcher to the field and an item-click listener to the list, both given
 * this activity. The public fields and static accessors are how those listeners reach the harbour
 * data, the list and the views. setHarborList replaces the list object itself, not its contents.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvono.R;
import com.jalvono.tide.Harbor;
import java.util.ArrayList;

import unnamed.HarborItemClickListener;
import unnamed.HarborSearchTextWatcher;

/**
 * Harbour search: typing lists the harbours whose name contains the text (HarborSearchTextWatcher),
 * a tap shows that harbour's tide (HarborItemClickListener).
 */
public class SearchHarborActivity extends Activity {
    private ArrayList<String> harborList;
    private ListView harborListView;
    private EditText searchEditText;
    public Harbor harborDb;
    /**
     * Public and never set here, so searchLength starts at 0 and searchText at null until a
     * listener writes them.
     */
    public int searchLength;
    public String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_harbor);
        harborDb = new Harbor();
        // Starts empty; the text watcher fills or replaces it as the user types.
        harborList = new ArrayList<>();
        searchEditText = (EditText) findViewById(R.id.harbor_search_text);
        harborListView = (ListView) findViewById(R.id.harbor_list);
        searchEditText.addTextChangedListener(new HarborSearchTextWatcher(this));
        harborListView.setOnItemClickListener(new HarborItemClickListener(this));
    }

    public static ArrayList<String> getHarborList(SearchHarborActivity owner) {
        return owner.harborList;
    }

    public static ListView getHarborListView(SearchHarborActivity owner) {
        return owner.harborListView;
    }

    public static EditText getSearchEditText(SearchHarborActivity owner) {
        return owner.searchEditText;
    }

    public static void setHarborList(SearchHarborActivity owner, ArrayList<String> list) {
        owner.harborList = list;
    }
}
