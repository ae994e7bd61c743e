/*
 * Refreshes the harbor results each time the search text changes. It reads the activity's search
 * field, stores its length and text on the activity, and empties the current list. It then asks
 * the harbor database for names like the text, stores that list and sets a new simple list adapter
 * over it. The stored searchText is what the item click listener later pairs with a row position
 * to find the harbor id.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.jalvono.paid.SearchHarborActivity;

public class HarborSearchTextWatcher implements TextWatcher{
    final SearchHarborActivity activity;

    public HarborSearchTextWatcher(SearchHarborActivity activity){
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        activity.searchLength = SearchHarborActivity.getSearchEditText(activity).getText().length();
        // clear list
        SearchHarborActivity.getHarborList(activity).clear();

        // This stored text must stay in step with the list shown, because the click listener uses
        // it to map a row back to a harbor.
        activity.searchText = SearchHarborActivity.getSearchEditText(activity).getText().toString();
        SearchHarborActivity.setHarborList(activity,activity.harborDb.getHarborLike(activity.searchText));
        // A new adapter is built over the list just stored, so the view shows the fresh results
        // rather than the cleared list.
        SearchHarborActivity.getHarborListView(activity).setAdapter(new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1, SearchHarborActivity.getHarborList(activity)));
    }

}
