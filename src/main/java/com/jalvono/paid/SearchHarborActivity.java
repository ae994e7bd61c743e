package com.jalvono.paid;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import com.jalvono.tide.TidesDb;
import java.util.ArrayList;

public class SearchHarborActivity extends Activity {
    private ArrayList<String> harborList;
    private ListView harborListView;
    private EditText searchEditText;
    public TidesDb harborDb;
    public int searchLength;
    public String searchText;

    public static ArrayList<String> getHarborList(SearchHarborActivity owner) {
        return owner.harborList;
    }

    public static ListView getHarborListView(SearchHarborActivity owner) {
        return owner.harborListView;
    }

    public static EditText getSearchEditText(SearchHarborActivity owner) {
        return owner.searchEditText;
    }

    public static void setHarborList(SearchHarborActivity owner, ArrayList<String> arg1) {
        owner.harborList = arg1;
    }
}
