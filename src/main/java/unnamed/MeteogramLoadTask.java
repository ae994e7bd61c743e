package unnamed;

import android.os.AsyncTask;
import com.jalvono.meteogram.MeteogramActivity;

public class MeteogramLoadTask extends AsyncTask<Void, Void, Void> {

    public MeteogramLoadTask(MeteogramActivity meteogramActivity0, Object object1) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("not yet");
    }
}
