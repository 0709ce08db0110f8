package cn.emagsoftware.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.google.gson.Gson;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.loader.MiguPrivacyLoader;
import com.talrario.gamehalltv.manager.entity.SignItem;
import com.talrario.gamehalltv.view.PopwinSignDataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderAndAdapterTest {

    @Test
    public void loaderDeliversOffTheMainThreadAndAdapterBuildsThenUpdatesItemViews() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> delivered = new ArrayList<Object>();
        activity.getSupportLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<String>() {
            @Override
            public Loader<LoaderResult<String>> onCreateLoader(int id, Bundle args) {
                return new MiguPrivacyLoader(activity);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<String>> loader, String data, boolean isRefresh) {
                delivered.add(data);
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<String>> loader, Exception e, boolean isRefresh) {
                delivered.add(e);
            }
        });
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.<Object>asList(""), delivered);

        Gson gson = new Gson();
        SignItem signed = gson.fromJson("{\"status\":\"1\"}", SignItem.class);
        SignItem open = gson.fromJson("{\"status\":\"0\",\"signDays\":\"3\",\"bonuse\":\"20\"}", SignItem.class);
        GenericAdapter adapter = new GenericAdapter(activity);
        adapter.addDataHolders(Arrays.<DataHolder>asList(new PopwinSignDataHolder(signed, null),
                new PopwinSignDataHolder(open, null)));
        ListView parent = new ListView(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals(activity.getString(R.string.sign_in_over),
                ((TextView) first.findViewById(R.id.tvSignName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llSignGray).getVisibility());

        // The recycled view of the first item is updated for the second one, not rebuilt.
        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals(activity.getString(R.string.sign_name, "3", "20"),
                ((TextView) second.findViewById(R.id.tvSignName)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.llSignGray).getVisibility());
    }
}
