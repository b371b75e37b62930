package com.sysalor.drawshowlite;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void explore() throws Exception {
        Activity main = AppHost.home();
        AppHost.click(main.findViewById(R.id.NIVSearch));
        Activity search = AppHost.next(main);
        System.out.print(AppHost.tree(search.getWindow().getDecorView(), ""));
        EditText et = search.findViewById(R.id.etSearch);
        et.setText("sea");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppHost.next(search);
        System.out.print(AppHost.tree(result.getWindow().getDecorView(), ""));
    }
}
