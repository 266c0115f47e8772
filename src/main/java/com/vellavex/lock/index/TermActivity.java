/*
 * Shows a back button and a WebView loading an HTML page bundled under the app's assets www
 * folder, whose file name comes from the terms string resource.
 */
package com.vellavex.lock.index;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

@L(R.layout.activity__term)
public class TermActivity extends BaseFontActivity {

    @V
    WebView wv;

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back})
    private void click(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wv.loadUrl("file:///android_asset/www/"+getResources().getString(R.string.terms));
    }
}
